/*
 * Tests the SMS invite screen against a contacts provider registered by the test. That provider
 * returns four phone rows out of order. SentSms records the number of every message sent.
 * openInvite builds SmsActivity and then gives it its own SmsManager, whose shadow the tests read.
 * The tests check sorting and section letters, toggling rows, one message per selected number with
 * a toast and finish, and the toast shown when nothing is selected.
 */
package com.sytaza.beeld.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView.SectionedAdapter;
import com.sytaza.beeld.AppTestBase;
import com.sytaza.beeld.R;
import com.sytaza.beeld.model.ContactItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = SmsInviteTest.SentSms.class)
public class SmsInviteTest extends AppTestBase {

    /**
     * The expected display order. "anna" comes first and "zoe" last, so sorting ignores letter
     * case; a case-sensitive sort would put "Bob" and "Carl" before "anna".
     */
    static final String[][] SORTED = {{"anna", "555-01"}, {"Bob", "555-02"}, {"Carl", "555-03"}, {"zoe", "555-04"}};

    /** The contacts provider: phone rows of display_name and data1, unsorted. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any URI other than the phone list gets a null cursor.
            if (!Phone.CONTENT_URI.equals(uri)) {
                return null;
            }
            // These are the column names behind Phone.DISPLAY_NAME and Phone.NUMBER. The rows are
            // added in the order zoe, Bob, anna, Carl.
            MatrixCursor c = new MatrixCursor(new String[]{"display_name", "data1"});
            for (int i : new int[]{3, 1, 0, 2}) {
                c.addRow(SORTED[i]);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Keeps the number of every text message sent, not only the last. */
    @Implements(SmsManager.class)
    public static class SentSms extends ShadowSmsManager {
        final List<String> to = new ArrayList<>();

        @Implementation
        @Override
        protected void sendTextMessage(String dest, String center, String text, PendingIntent sent, PendingIntent delivered) {
            to.add(dest);
            // Calling the base shadow keeps its own record of the last message, which
            // getLastSentTextMessageParams reads.
            super.sendTextMessage(dest, center, text, sent, delivered);
        }
    }

    SmsActivity sms;
    SentSms sent;

    @Before
    public void openInvite() {
        // The provider must be registered under the contacts authority before the activity is
        // built, or the activity's query would not reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        sms = Robolectric.buildActivity(SmsActivity.class).setup().get();
        idleFor(10);
        // getDefault() is made once per sandbox, maybe before this class's shadow applies: a manager of its own
        sms.smsManager = SmsManager.getSmsManagerForSubscriptionId(7);
        // Shadow.extract returns the SentSms for this new manager. Clearing it makes `to` hold
        // only messages the test's own taps send.
        sent = Shadow.extract(sms.smsManager);
        sent.to.clear();
    }

    View row(int i) {
        return rows(sms.contactRecycler).getChildAt(i);
    }

    boolean checked(int i) {
        return ((CheckBox) row(i).findViewById(R.id.check_contact)).isChecked();
    }

    @Test
    public void contactsSortedByNameSelectedOnesGetOneSmsEach() throws Exception {
        SectionedAdapter sections = (SectionedAdapter) sms.contactRecycler.getAdapter();
        assertEquals(SORTED.length, rows(sms.contactRecycler).getChildCount());
        for (int i = 0; i < SORTED.length; i++) {
            assertEquals(SORTED[i][0], ((TextView) row(i).findViewById(R.id.tv_contact_name)).getText().toString());
            assertEquals(SORTED[i][1], ((TextView) row(i).findViewById(R.id.tv_contact_number)).getText().toString());
            // Each section name is the name's first character with its case kept: "a", "B", "C",
            // "z".
            assertEquals(SORTED[i][0].substring(0, 1), sections.getSectionName(i));
        }
        // A contact with an empty name has no first character, and its section name is the empty
        // string. It is removed again so the rows stay as loaded.
        ContactItem unnamed = new ContactItem();
        unnamed.name = "";
        sms.contacts.add(unnamed);
        assertEquals("", sections.getSectionName(SORTED.length));
        sms.contacts.remove(unnamed);
        // Taps on rows 0, 1, 3 and then 1 again leave rows 0 and 3 checked, because the second tap
        // on row 1 clears it.
        for (int i : new int[]{0, 1, 3, 1}) {
            row(i).performClick();
        }
        assertTrue(checked(0) && checked(3));
        assertFalse(checked(1) || checked(2));

        shadowOf(sms).clickMenuItem(R.id.action_send);
        // One message goes to each checked number, in list order.
        assertEquals(List.of("555-01", "555-04"), sent.to);
        assertTrue(sent.getLastSentTextMessageParams().getText().contains(sms.getString(R.string.txt_share_text1)));
        assertEquals("Thanks for sharing @Beeld Application.", ShadowToast.getTextOfLatestToast());
        assertTrue(sms.isFinishing());
    }

    @Test
    public void sendWithNoneSelectedShowsToastAndStays() {
        shadowOf(sms).clickMenuItem(R.id.action_send);
        assertEquals("Please select atleast 1 Contact number", ShadowToast.getTextOfLatestToast());
        assertFalse(sms.isFinishing());
        assertTrue(sent.to.isEmpty());
    }
}
