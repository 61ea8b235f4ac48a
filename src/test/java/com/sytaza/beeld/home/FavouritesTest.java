/*
 * Checks the favourites tab against rows saved through BeeldDatabaseHelper. The list shows the
 * newest save first. Each row shows its user, categories, the year of its date and the filled
 * heart. Tapping the heart removes a row, a pull picks up a later save, and the empty view appears
 * when nothing is saved. Both tests go offline first, because the favourites come from the local
 * database alone.
 */
package com.sytaza.beeld.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytaza.beeld.AppTestBase;
import com.sytaza.beeld.R;
import com.sytaza.beeld.activity.MainActivity;
import com.sytaza.beeld.model.Favorite;
import com.sytaza.beeld.utility.BeeldDatabaseHelper;

import java.util.ArrayList;

import org.junit.Test;

public class FavouritesTest extends AppTestBase {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void savedPhotosListNewestFirstUnfavouriteRemovesAndPullReloads() throws Exception {
        BeeldDatabaseHelper db = new BeeldDatabaseHelper(context());
        // Four photos are built but only three are saved now. The fourth is saved later to show
        // that a pull reloads from the database.
        ArrayList<Favorite> saved = photos(4);
        for (int i = 0; i < 3; i++) {
            db.saveFavorite(saved.get(i));
        }
        goOffline(); // favourites are local; offline the home tab shown first loads nothing
        MainActivity main = showTab(R.id.nav_item_favorite);
        View list = main.findViewById(R.id.recyclerview_beeld_favorite);
        waitFor(() -> rows(list).getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            // Row i shows saved.get(2 - i), so the list is in reverse save order. For example, row
            // 0 shows saved photo 2, the last one saved.
            Favorite p = saved.get(2 - i);
            View row = rows(list).getChildAt(i);
            assertEquals(p.userName, text(row, R.id.card_item_user_name));
            assertEquals(String.join(", ", p.categories), text(row, R.id.card_item_category));
            // The row's time text only has to contain the first four characters of postDate, not
            // the whole stored string.
            assertTrue(text(row, R.id.card_item_user_time).contains(p.postDate.substring(0, 4)));
            assertEquals(R.drawable.ic_favorite_sel, shadowOf(((ImageView) row.findViewById(R.id.card_item_action_favorite)).getDrawable()).getCreatedFromResId());
        }
        // Unfavouriting the middle row removes it from both the list and the database with no
        // wait. The oldest photo then moves up to row 1.
        rows(list).getChildAt(1).findViewById(R.id.card_item_action_favorite).performClick();
        assertEquals(2, rows(list).getChildCount());
        assertNull(db.getFavorite(saved.get(1).id));
        assertEquals(saved.get(0).userName, text(rows(list).getChildAt(1), R.id.card_item_user_name));

        db.saveFavorite(saved.get(3));
        // The pull goes to the list's parent, the refresh layout.
        pull((View) list.getParent());
        waitFor(() -> rows(list).getChildCount() == 3);
        // The photo saved after the others appears on top, keeping newest-first order.
        assertEquals(saved.get(3).userName, text(rows(list).getChildAt(0), R.id.card_item_user_name));
    }

    @Test
    public void noFavouritesShowsTheEmptyView() throws Exception {
        goOffline();
        MainActivity main = showTab(R.id.nav_item_favorite);
        View empty = main.findViewById(R.id.view_no_data);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // With nothing saved, the no-data view shows and the list is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.recyclerview_beeld_favorite).getVisibility());
    }
}
