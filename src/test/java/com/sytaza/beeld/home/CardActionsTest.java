package com.sytaza.beeld.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytaza.beeld.AppTestBase;
import com.sytaza.beeld.R;
import com.sytaza.beeld.activity.ImageDetailActivity;
import com.sytaza.beeld.activity.MainActivity;
import com.sytaza.beeld.activity.SplashActivity;
import com.sytaza.beeld.model.Favorite;
import com.sytaza.beeld.utility.BeeldDatabaseHelper;

import java.io.File;
import javax.imageio.ImageIO;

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

    static final String IMG = "https://api.unsplash.com/images/p31/";
    MainActivity main;
    HomeFragment home;
    ViewGroup card;
    BeeldDatabaseHelper db;
    String cropper;

    void openHome() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        db = new BeeldDatabaseHelper(context());
        waitFor(() -> db.getIsHD() == 1);
        main = showTab(R.id.nav_item_beeld);
        home = (HomeFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        ViewGroup rows = rows(home.recyclerView);
        waitFor(() -> rows.getChildCount() == 30);
        card = (ViewGroup) rows.getChildAt(0);
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        Resources sys = Resources.getSystem();
        cropper = sys.getString(sys.getIdentifier("config_wallpaperCropperPackage", "string", "android"));
        ComponentName crop = new ComponentName(cropper, cropper + ".CropActivity");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(crop);
        IntentFilter cropFilter = new IntentFilter(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER);
        cropFilter.addDataScheme("content");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(crop, cropFilter);
    }

    /** Taps the card's control of that id (0: the card itself) and returns the activity it starts. */
    Intent tap(int id) throws Exception {
        (id == 0 ? card : card.findViewById(id)).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    int favouriteIcon() {
        return shadowOf(((ImageView) card.findViewById(R.id.card_item_action_favorite)).getDrawable()).getCreatedFromResId();
    }

    ShadowDownloadManager.ShadowRequest download() {
        card.findViewById(R.id.card_item_action_download).performClick();
        DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(shadowOf(dm).getRequest(home.downloadId));
    }

    String toastAfterCompletion(ShadowDownloadManager.ShadowRequest request, int status) {
        request.setStatus(status);
        ShadowToast.reset();
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, home.downloadId));
        idleFor(10);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The width of the image a content URI of the app's FileProvider names in the cache folder "shared". */
    int width(Uri uri) throws Exception {
        assertEquals("content://com.sytaza.beeld.fileprovider/shared/" + uri.getLastPathSegment(), uri.toString());
        return ImageIO.read(new File(new File(main.getCacheDir(), "shared"), uri.getLastPathSegment())).getWidth();
    }

    int sharedWidth() throws Exception {
        Intent chooser = tap(R.id.card_item_action_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        return width(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    int wallpaperWidth() throws Exception {
        Intent wallpaper = tap(R.id.card_item_action_wallpaper);
        assertEquals(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER, wallpaper.getAction());
        assertEquals(cropper, wallpaper.getPackage());
        return width(wallpaper.getData());
    }

    String sharedText(Intent chooser) {
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void eachCardControlDoesItsAction() throws Exception {
        openHome();
        for (int id : new int[] {R.id.card_item_user_img, R.id.card_item_user_name}) {
            Intent view = tap(id);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://example.com/@u6", view.getDataString());
        }

        card.findViewById(R.id.card_item_action_favorite).performClick();
        assertEquals("Jonas Weber", db.getFavorite("p31").userName);
        assertEquals(R.drawable.ic_favorite_sel, favouriteIcon());
        card.findViewById(R.id.card_item_action_favorite).performClick();
        assertNull(db.getFavorite("p31"));
        assertEquals(R.drawable.ic_favorite, favouriteIcon());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDownloadManager.ShadowRequest request = download();
        assertEquals(IMG + "full.png", request.getUri().toString());
        assertEquals("Download complete", toastAfterCompletion(request, DownloadManager.STATUS_SUCCESSFUL));

        assertEquals(64, sharedWidth());
        assertEquals(64, wallpaperWidth());

        String[] sizes = {"full", "regular", "small"};
        for (int i = 0; i < 3; i++) {
            card.findViewById(R.id.card_action_more).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(3, shadowOf(dialog).getItems().length);
            shadowOf(dialog).clickOnItem(i);
            assertTrue(sharedText(shadowOf(main).getNextStartedActivity()).contains(IMG + sizes[i] + ".png"));
        }

        Intent detail = tap(0);
        assertEquals(ImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p31", ((Favorite) detail.getSerializableExtra("EXTRA_OBJ")).id);
    }

    @Test
    public void downloadAndSavesFollowPermissionAndHdSettingAndOnlyASuccessToasts() throws Exception {
        openHome();
        card.findViewById(R.id.card_item_action_download).performClick();
        DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(dm).getRequestCount());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main).getNextStartedActivity();

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        db.setIsHD(0);
        ShadowDownloadManager.ShadowRequest request = download();
        assertEquals(IMG + "regular.png", request.getUri().toString());
        assertNull(toastAfterCompletion(request, DownloadManager.STATUS_FAILED));
        assertEquals(32, sharedWidth());
        assertEquals(32, wallpaperWidth());
    }
}
