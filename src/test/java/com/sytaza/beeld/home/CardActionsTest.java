/*
 * Tests the photo cards shown by the home feed, the category detail screen and the favourites tab.
 * prepare() writes the splash's defaults and registers the cropper. cardOf() picks a row of a list
 * and fills the shared fields screen and card that the other helpers use. eachControlActsOn() taps
 * every control of that card and checks each result against the photo's fields. Share and
 * wallpaper results are compared by their bytes: the file the app saved in its cache against the
 * bytes the photo's URL serves. The last test checks that downloads wait for storage permission
 * and that the HD setting picks the image size.
 */
package com.sytaza.beeld.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytaza.beeld.AppTestBase;
import com.sytaza.beeld.R;
import com.sytaza.beeld.activity.CategoryDetailActivity;
import com.sytaza.beeld.activity.ImageDetailActivity;
import com.sytaza.beeld.activity.MainActivity;
import com.sytaza.beeld.model.Favorite;
import com.sytaza.beeld.utility.BeeldDatabaseHelper;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = CardActionsTest.PlainWallpaperManager.class)
public class CardActionsTest extends AppTestBase {
    /** Robolectric's own WallpaperManager shadow names an SDK 36 class; the platform code runs instead. */
    @Implements(WallpaperManager.class)
    public static class PlainWallpaperManager {
    }

    /**
     * Base URL of photo p31's images; full.png, regular.png and small.png are appended to it.
     */
    static final String IMG = "https://api.unsplash.com/images/p31/";
    Activity screen;
    HomeFragment home;
    ViewGroup card;
    BeeldDatabaseHelper db;
    String cropper;

    /** Writes the splash's defaults and gives the platform a wallpaper cropper to start. */
    void prepare() throws Exception {
        db = splashDefaults();
        Resources sys = Resources.getSystem();
        // The cropper package name comes from the platform's own config_wallpaperCropperPackage
        // string. wallpaper() later expects the intent to name that package.
        cropper = sys.getString(sys.getIdentifier("config_wallpaperCropperPackage", "string", "android"));
        ComponentName crop = new ComponentName(cropper, cropper + ".CropActivity");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(crop);
        IntentFilter cropFilter = new IntentFilter(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER);
        cropFilter.addDataScheme("content");
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(crop, cropFilter);
    }

    /** Shows the first card of a list on a screen. */
    void cardOf(Activity screen, View list, int rowCount, int row) throws Exception {
        this.screen = screen;
        // Waits until the list shows rowCount rows, then keeps row `row` as the card.
        waitFor(() -> rows(list).getChildCount() == rowCount);
        card = (ViewGroup) rows(list).getChildAt(row);
        // The empty loop takes every activity queued while the screen loaded, so tap() only sees
        // activities its own tap starts.
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }
    }

    void openHome() throws Exception {
        prepare();
        MainActivity main = showTab(R.id.nav_item_beeld);
        home = (HomeFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        cardOf(main, home.recyclerView, 30, 0);
    }

    /** Taps the card's control of that id (0: the card itself) and returns the activity it starts. */
    Intent tap(int id) throws Exception {
        (id == 0 ? card : card.findViewById(id)).performClick();
        // Waiting until an activity has been started covers work that finishes on a later looper
        // turn. A value of 0 for id taps the card itself.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    int favouriteIcon() {
        return shadowOf(((ImageView) card.findViewById(R.id.card_item_action_favorite)).getDrawable()).getCreatedFromResId();
    }

    ShadowDownloadManager.ShadowRequest download() {
        card.findViewById(R.id.card_item_action_download).performClick();
        DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        // Looks up a request using the request count minus one as its id.
        return shadowOf(shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1));
    }

    String toastAfterCompletion(ShadowDownloadManager.ShadowRequest request, int status) {
        request.setStatus(status);
        // Toasts are reset first, so a null result means this completion broadcast showed no
        // toast.
        ShadowToast.reset();
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idleFor(10);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The image a content URI of the app's FileProvider names in the cache folder "shared". */
    String saved(Uri uri) throws Exception {
        // The URI must be the app's FileProvider authority with the "shared" path, which maps to
        // the "shared" folder in the cache directory.
        assertEquals("content://com.sytaza.beeld.fileprovider/shared/" + uri.getLastPathSegment(), uri.toString());
        return Arrays.toString(Files.readAllBytes(new File(new File(screen.getCacheDir(), "shared"), uri.getLastPathSegment()).toPath()));
    }

    static String served(String url) throws Exception {
        // Arrays.toString turns the byte arrays into strings, so assertEquals compares their
        // content rather than the array objects.
        return Arrays.toString(new URL(url).openStream().readAllBytes());
    }

    String shared() throws Exception {
        Intent chooser = tap(R.id.card_item_action_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        return saved(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    String wallpaper() throws Exception {
        Intent wallpaper = tap(R.id.card_item_action_wallpaper);
        assertEquals(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER, wallpaper.getAction());
        assertEquals(cropper, wallpaper.getPackage());
        return saved(wallpaper.getData());
    }

    String sharedText(Intent chooser) {
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** With HD on, each control of the card acts on its photo p, through the screen's own onActionClick. */
    void eachControlActsOn(Favorite p) throws Exception {
        // Both the author's picture and the author's name open the photo's user link.
        for (int id : new int[] {R.id.card_item_user_img, R.id.card_item_user_name}) {
            Intent view = tap(id);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(p.userLink, view.getDataString());
        }
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDownloadManager.ShadowRequest request = download();
        assertEquals(p.imgFull, request.getUri().toString());
        // With HD on, the download uses imgFull, and a successful completion shows a toast.
        assertEquals("Download complete", toastAfterCompletion(request, DownloadManager.STATUS_SUCCESSFUL));

        // With HD on, share and wallpaper both save the regular-size image.
        assertEquals(served(p.imgRegular), shared());
        assertEquals(served(p.imgRegular), wallpaper());

        // The three dialog items, in order, share the full, regular and small URLs as text.
        String[] urls = {p.imgFull, p.imgRegular, p.imgSmall};
        for (int i = 0; i < 3; i++) {
            card.findViewById(R.id.card_action_more).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(3, shadowOf(dialog).getItems().length);
            shadowOf(dialog).clickOnItem(i);
            assertTrue(sharedText(shadowOf(screen).getNextStartedActivity()).contains(urls[i]));
        }

        Intent detail = tap(0);
        assertEquals(ImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(p.id, ((Favorite) detail.getSerializableExtra("EXTRA_OBJ")).id);
    }

    @Test
    public void eachCardControlDoesItsAction() throws Exception {
        openHome();
        card.findViewById(R.id.card_item_action_favorite).performClick();
        // Favouriting the first home card stores photo p31 under that id.
        assertEquals("Jonas Weber", db.getFavorite("p31").userName);
        assertEquals(R.drawable.ic_favorite_sel, favouriteIcon());
        card.findViewById(R.id.card_item_action_favorite).performClick();
        assertNull(db.getFavorite("p31"));
        assertEquals(R.drawable.ic_favorite, favouriteIcon());
        assertEquals(IMG + "full.png", ((Favorite) home.favorites.get(0)).imgFull);
        eachControlActsOn((Favorite) home.favorites.get(0));
    }

    @Test
    public void categoryDetailAndFavouriteCardsActOnTheirTappedPhoto() throws Exception {
        prepare();
        String data = new JSONObject().put("CATEGORY_NAME", "Objects")
                .put("CATEGORY_URL", "https://api.unsplash.com/categories/3/photos").put("CATEGORY_PHOTO_COUNT", 6).toString();
        Activity detail = Robolectric.buildActivity(CategoryDetailActivity.class,
                new Intent(context(), CategoryDetailActivity.class).putExtra("CATEGORY_DATA", data)).setup().get();
        // Row 1 of the category list is photo p21, which the test finds among the first 36 photos
        // by its id.
        cardOf(detail, detail.findViewById(R.id.recyclerview_beeld_category), 6, 1);
        ArrayList<Favorite> all = photos(36);
        eachControlActsOn(all.stream().filter(p -> p.id.equals("p21")).findFirst().get());

        db.saveFavorite(all.get(0));
        db.saveFavorite(all.get(1));
        MainActivity main = showTab(R.id.nav_item_favorite);
        // Two favourites are saved, so two rows are shown. Row 1 is expected to show the first one
        // saved.
        cardOf(main, main.findViewById(R.id.recyclerview_beeld_favorite), 2, 1);
        eachControlActsOn(all.get(0));
    }

    @Test
    public void downloadAndSavesFollowPermissionAndHdSettingAndOnlyASuccessToasts() throws Exception {
        openHome();
        card.findViewById(R.id.card_item_action_download).performClick();
        DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        // Without storage permission the tap enqueues nothing and asks for the permission instead.
        assertEquals(0, shadowOf(dm).getRequestCount());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Takes the next started activity off the queue, the one the permission request left, so
        // later taps start from an empty queue.
        shadowOf(screen).getNextStartedActivity();

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With HD off, the download uses imgRegular, and share and wallpaper save the small image.
        db.setIsHD(0);
        ShadowDownloadManager.ShadowRequest request = download();
        assertEquals(IMG + "regular.png", request.getUri().toString());
        // A failed download shows no toast.
        assertNull(toastAfterCompletion(request, DownloadManager.STATUS_FAILED));
        assertEquals(served(IMG + "small.png"), shared());
        assertEquals(served(IMG + "small.png"), wallpaper());
    }
}
