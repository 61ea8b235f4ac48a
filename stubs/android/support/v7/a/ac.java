package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.widget.Toolbar;

/** Stands for the support library's AppCompatActivity: a platform Activity whose toolbar is the action bar. */
public class ac extends Activity {

    /** Makes the toolbar the action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** e().a() is the action bar. */
    public Delegate e() {
        return new Delegate();
    }

    /** d().a() begins a fragment transaction. */
    public Fragments d() {
        return new Fragments();
    }

    public final class Delegate {
        public Bar a() {
            return new Bar(getActionBar());
        }
    }

    public final class Fragments {
        public Transaction a() {
            return new Transaction(getFragmentManager().beginTransaction());
        }
    }

    /** The action bar under the names the activities call. */
    public static final class Bar {
        private final ActionBar bar;

        Bar(ActionBar bar) {
            this.bar = bar;
        }

        /** Shows or hides the Up button. */
        public void a(boolean up) {
            bar.setDisplayHomeAsUpEnabled(up);
        }

        /** Shows the bar. */
        public void a() {
            bar.show();
        }

        public void a(String title) {
            bar.setTitle(title);
        }

        public void b(String subtitle) {
            bar.setSubtitle(subtitle);
        }
    }

    /** A platform fragment transaction: a(id, fragment) replaces, a() commits. */
    public static final class Transaction {
        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        public Transaction a(int containerId, Fragment fragment) {
            transaction.replace(containerId, fragment);
            return this;
        }

        public int a() {
            return transaction.commit();
        }
    }
}
