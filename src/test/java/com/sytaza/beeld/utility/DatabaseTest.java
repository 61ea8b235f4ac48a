/*
 * Tests BeeldDatabaseHelper directly. The setters only update an existing settings row and never
 * insert one. Favourites round-trip every String field and the categories, both through the table
 * and through Favorite.appendItems. Repeated saves add rows, and one delete removes them all. An
 * upgrade from version 2 to 3 keeps favourites and settings but empties tTags. count closes the
 * helper after each query, and a later call reopens it.
 */
package com.sytaza.beeld.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.sytaza.beeld.AppTestBase;
import com.sytaza.beeld.R;
import com.sytaza.beeld.model.Favorite;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;

public class DatabaseTest extends AppTestBase {

    static long count(BeeldDatabaseHelper db, String table) {
        long n = DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
        db.close();
        return n;
    }

    /**
     * Compares the categories and every public String field by reflection, naming the field on a
     * mismatch. Fields of other types are not compared.
     */
    static void assertSameFields(Favorite expected, Favorite actual) throws Exception {
        assertArrayEquals(expected.categories, actual.categories);
        for (Field f : Favorite.class.getFields()) {
            if (f.getType() == String.class) {
                assertEquals(f.getName(), f.get(expected), f.get(actual));
            }
        }
    }

    @Test
    public void settingsUpdateOnlyAnExistingRowEachItsOwnColumn() throws Exception {
        BeeldDatabaseHelper db = new BeeldDatabaseHelper(context());
        // With no settings row yet, both setters change nothing and both getters return 0.
        db.setIsHD(1);
        db.setIsLowerData(1);
        assertEquals(0, count(db, "tSetting"));
        assertEquals(0, db.getIsHD());
        assertEquals(0, db.getIsLowerData());

        splashDefaults();
        db.setIsLowerData(1);
        assertEquals(1, db.getIsHD());
        assertEquals(1, db.getIsLowerData());
        // Setting HD leaves lower data unchanged, because each setter writes only its own column.
        db.setIsHD(0);
        assertEquals(0, db.getIsHD());
        assertEquals(1, db.getIsLowerData());
        assertEquals(1, count(db, "tSetting"));
    }

    @Test
    public void favouritesReadBackByColumnAndRepeatedSavesDeleteTogether() throws Exception {
        BeeldDatabaseHelper db = new BeeldDatabaseHelper(context());
        Favorite photo = photos(1).get(0);
        photo.categories = new String[]{"Nature", "Sky"};
        db.saveFavorite(photo);
        // Saving the same photo twice adds a second row rather than replacing the first, so
        // tFavorite holds 2.
        db.saveFavorite(photo);
        assertEquals(2, count(db, "tFavorite"));
        assertSameFields(photo, db.getFavorite(photo.id));
        // An id that was never saved gives null.
        assertNull(db.getFavorite("p99"));

        goOffline();
        showTab(R.id.nav_item_favorite);
        ArrayList listed = Favorite.appendItems(new ArrayList());
        // Waits until the favourites tab's load has put the saved photo into the list passed to
        // appendItems.
        waitFor(() -> listed.size() == 1);
        assertSameFields(photo, (Favorite) listed.get(0));

        db.deleteFavorite(photo.id);
        // One delete by id removes both duplicate rows.
        assertEquals(0, count(db, "tFavorite"));
    }

    @Test
    public void upgradeKeepsFavouritesAndSettingsButDropsTags() throws Exception {
        BeeldDatabaseHelper db = new BeeldDatabaseHelper(context());
        Favorite photo = photos(1).get(0);
        db.saveFavorite(photo);
        SQLiteDatabase old = db.getWritableDatabase();
        // Both settings read back as 1 after the upgrade, showing this row survived it.
        old.execSQL("INSERT INTO tSetting VALUES (1, 'token', 1)");
        old.execSQL("INSERT INTO tTags VALUES ('sky', 3)");
        // Marking the file as version 2 makes the next helper open upgrade it to version 3.
        old.setVersion(2);
        old.close();

        BeeldDatabaseHelper upgraded = new BeeldDatabaseHelper(context());
        assertSameFields(photo, upgraded.getFavorite(photo.id));
        assertEquals(1, upgraded.getIsHD());
        assertEquals(1, upgraded.getIsLowerData());
        assertEquals(0, count(upgraded, "tTags"));
        assertEquals(3, upgraded.getReadableDatabase().getVersion());
        upgraded.close();
    }
}
