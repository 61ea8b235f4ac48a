package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Stands for the support library's AlertDialog.Builder: the platform builder under the names SettingsFragment calls. */
public class ab extends AlertDialog.Builder {

    public ab(Context context) {
        super(context);
    }

    public void a(String title) {
        setTitle(title);
    }

    /** The message, from a string resource. */
    public void a(int message) {
        setMessage(message);
    }

    /** The OK button. */
    public void a(DialogInterface.OnClickListener ok) {
        setPositiveButton(android.R.string.ok, ok);
    }

    /** The Cancel button. */
    public void b(DialogInterface.OnClickListener cancel) {
        setNegativeButton(android.R.string.cancel, cancel);
    }

    /** Shows the dialog. */
    public void b() {
        show();
    }
}
