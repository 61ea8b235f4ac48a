/*
 * Shows the saved favorites in a RecyclerView and handles each card's actions. View creation opens
 * the database helper, starts loadFavorites, registers a download-complete receiver and prepares
 * an interstitial ad; pull-to-refresh clears the list and loads again. readFavorites reads the
 * tFavorite table, and onActionClick maps an action code to a link, a favorite toggle, a download,
 * a share, a wallpaper, a share dialog or the detail screen. Ad pacing lives in static counters
 * shared by every instance: each read and each click calls maybeShowAd, which requests an ad
 * shortly before a random threshold and posts AdRetryRunnable once the threshold is reached.
 */
package com.sytaza.beeld.home;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.sytaza.beeld.R;
import com.sytaza.beeld.adapter.CardAdapter;
import com.sytaza.beeld.adapter.CardClickListener;
import com.sytaza.beeld.activity.ImageDetailActivity;
import com.sytaza.beeld.callback.FileCallback;
import com.sytaza.beeld.model.Favorite;
import com.sytaza.beeld.utility.BeeldDatabaseHelper;
import com.sytaza.beeld.utility.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class FavoriteFragment extends Fragment implements CardClickListener, FileCallback {

    RecyclerView recyclerView;
    View noDataView;
    SwipeRefreshLayout swipeRefresh;
    BeeldDatabaseHelper dbHelper;
    CardAdapter adapter;
    DownloadManager downloadManager;
    /**
     * The list that card actions index by position. onActionClick removes an entry from it when
     * that favorite is cleared.
     */
    ArrayList favorites = new ArrayList();
    /**
     * Id of the most recently enqueued download; each new download overwrites it.
     */
    long downloadId;
    FileCallback fileCallback;
    FavoriteDownloadReceiver downloadReceiver;
    /**
     * Static, so it holds the last card clicked in any instance. onActionClick sets it before
     * acting, and p() passes it to adapter.notifyItemChanged.
     */
    static int currentPosition = 0;
    /**
     * onFileReady compares mode with these constants using ==, so callers must pass these same
     * String instances.
     */
    static String actionShare = "SHARE";
    static String actionWallpaper = "WALLPAPER";
    InterstitialAd interstitialAd;
    Random random;
    /**
     * The threshold is nextInt(adMaxInterval - adMinInterval) + adMinInterval. nextInt(4) gives 0
     * to 3, so the threshold falls between 4 and 7.
     */
    static int adCounter = 0;
    static int adThreshold = 0;
    static int adMinInterval = 4;
    static int adMaxInterval = 8;


    // Clears the current list and reloads the favorites.
    static void refreshFavorites(FavoriteFragment fragment) {
        // The adapter is cleared and notified before the lists are emptied. Because loadFavorites
        // only starts a thread, the spinner is stopped before the new list arrives.
        if (fragment.adapter != null) {
            fragment.adapter.clear();
            fragment.adapter.notifier.notifyChanged();
        }
        if (fragment.favorites != null) {
            fragment.favorites.clear();
        }

        Favorite.clearItems();
        fragment.loadFavorites();


        fragment.swipeRefresh.setRefreshing(false);
    }

    // Backs off while the interstitial is still loading, shows it once loaded,
    // and picks a new threshold in either case except while loading.
    static void checkInterstitialAd(FavoriteFragment fragment) {
        // After a reset, adCounter is 0, so a new threshold of 5 needs five more maybeShowAd
        // calls, with the ad request sent at the third.
        if (fragment.interstitialAd != null && fragment.interstitialAd.a.b()) {
            adCounter--;
        }
        if (fragment.interstitialAd != null && fragment.interstitialAd.a.a()) {
            adCounter = 0;
            adThreshold = fragment.random.nextInt(adMaxInterval - adMinInterval) + adMinInterval;
            fragment.interstitialAd.show();
        }
        if (fragment.interstitialAd != null && !fragment.interstitialAd.a.a() && !fragment.interstitialAd.a.b()) {
            adCounter = 0;
            adThreshold = fragment.random.nextInt(adMaxInterval - adMinInterval) + adMinInterval;
        }
    }

    // Reads the saved favorites, newest first; null when there are none.
    static ArrayList readFavorites(FavoriteFragment fragment) {
        // Every read counts as an ad action, just like a card click.
        fragment.maybeShowAd();
        ArrayList list;
        if (fragment.dbHelper != null) {
            BeeldDatabaseHelper dbHelper = fragment.dbHelper;
            list = new ArrayList();
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // Columns are read by position from SELECT *. Column 0 is skipped and columns 1 to 12
            // fill id through postDate, so the table's column order must match these indices.
            Cursor cursor = database.rawQuery("SELECT * FROM tFavorite ORDER BY id DESC", null);
            if (cursor.moveToFirst()) {
                do {
                    Favorite favorite = new Favorite();
                    // Splitting on a comma and a space turns "nature, sky" into two tags; a comma
                    // with no space after it is not split.
                    String[] tags = cursor.getString(2).split(", ");
                    favorite.id = cursor.getString(1);
                    favorite.categories = tags;
                    favorite.userId = cursor.getString(3);
                    favorite.userName = cursor.getString(4);
                    favorite.userProfileMedium = cursor.getString(5);
                    favorite.userProfileSmall = cursor.getString(6);
                    favorite.userLink = cursor.getString(7);
                    favorite.imgFull = cursor.getString(8);
                    favorite.imgRaw = cursor.getString(9);
                    favorite.imgRegular = cursor.getString(10);
                    favorite.imgSmall = cursor.getString(11);
                    favorite.postDate = cursor.getString(12);
                    list.add(favorite);
                } while (cursor.moveToNext());
            }
            // The cursor is closed before the database that produced it.
            cursor.close();
            database.close();
            // An empty table gives null, the same result as having no helper.
            if (list.size() <= 0) {
                list = null;
            }
        } else {
            list = null;
        }
        return list;
    }

    final void maybeShowAd(){

        // With a threshold of 6, the ad request goes out when the counter reaches 4. Every call
        // from 6 on posts an AdRetryRunnable after 500 ms until the counter is reset.
        adCounter++;
        if(adCounter == adThreshold-2){

            AdRequest adRequest =
                    new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }

        if(adCounter >= adThreshold){

            // new Handler() binds to the calling thread's Looper, so this call needs a thread that
            // has one.
            Handler adHandler = new Handler();
            adHandler.postDelayed(new AdRetryRunnable(this),500);
        }

    }







    final void loadFavorites() {
        new FavoriteLoadThread(this).start();
    }


    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        fileCallback = this;
        Utils.showLoader(f(), null);
        // dbHelper is created before loadFavorites runs, since readFavorites returns null without
        // it.
        dbHelper = new BeeldDatabaseHelper(f());
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_beeld_favorite);
        noDataView = view.findViewById(R.id.view_no_data);

        recyclerView.setHasFixedSize(false);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(f());
        recyclerView.setLayoutManager(layoutManager);
        Favorite.clearItems();

        //Pull to refresh
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeColors(h().getColor(R.color.colorAccent));
        swipeRefresh.setOnRefreshListener(new FavoriteRefreshListener(this));
        //End pull to refresh


        loadFavorites();
        downloadManager = (DownloadManager) g().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadReceiver = new FavoriteDownloadReceiver(this);
        // From here until onDestroyView, the DownloadManager completion broadcast reaches
        // downloadReceiver.
        f().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        /*********************************************************Ad Start*******************************************************************/


        MobileAds.initialize(f(),"YOUR_ADMOB_AD_UNIT_ID");

        interstitialAd=new InterstitialAd(f());
        interstitialAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");

        interstitialAd.setAdListener(new FavoriteAdListener(this));

        random = new Random();
        // Sets the first threshold to 4 to 7 actions. adCounter keeps whatever static value it
        // already has.
        adThreshold =random.nextInt(adMaxInterval-adMinInterval)+adMinInterval;


        /*********************************************************Ad End*******************************************************************/


        return view;
    }

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        a(false);

    }

    /**
     * position is the card's; action 1 and 2 open the profile link, 4 toggles the favorite, 5
     * downloads, 6 shares, 7 sets the wallpaper, 8 opens the share dialog, and any other value
     * opens the detail screen. Every click counts as an ad action.
     */
    @Override
    public final void onActionClick(int position,int action) {

        maybeShowAd();

        // position must be valid in favorites. currentPosition is set to it, so the branches below
        // that read currentPosition see the same card.
        Favorite favorite = (Favorite) favorites.get(position);
        String id = favorite.id;
        currentPosition = position;

        if (action == 1) {

            /******************** Open external url button************************/
            Utils.openUrl(favorite.userLink,f());
            /******************** End of external url button************************/

        } else if (action == 2) {

            Utils.openUrl(favorite.userLink,f());


        } else if (action == 4) {

            /******************** Save and delete favorite button************************/

            if (favorite.isFavorite) {
                // Clearing a favorite deletes its row and drops the card from the list. Saving one
                // only writes the row, and the card stays.
                favorite.isFavorite = false;
                dbHelper.deleteFavorite(id);
                // The item is removed from the shared list, which the adapter shows too.
                favorites.remove(position);
                adapter.notifier.notifyChanged();
            } else {
                favorite.isFavorite = true;
                dbHelper.saveFavorite((Favorite) favorites.get(position));

            }
            adapter.notifyItemChanged(position);
            // When the last card goes, the list is swapped for the no-data view.
            if (favorites.isEmpty()) {
                recyclerView.setVisibility(View.INVISIBLE);
                noDataView.setVisibility(View.VISIBLE);

            }


            /******************** End of favorite button************************/
        } else if (action == 5) {


            /******************** Download photo************************/

            if (Utils.checkStoragePermission(f()) && favorites != null) {

                String url = null;
                // A value of 1 from getIsHD picks the full-size url; any other value picks the
                // regular one.
                int isHD = dbHelper.getIsHD();
                if (isHD == 1) {
                    url=((Favorite) favorites.get(currentPosition)).imgFull;
                } else {
                    url=((Favorite) favorites.get(currentPosition)).imgRegular;
                }

                if (url != null) {
                    downloadManager = (DownloadManager) g().getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setDescription(url)
                            .setTitle(h().getString(R.string.txt_notification_title_download));
                    request.setVisibleInDownloadsUi(true);
                    // The name is the app name, a dash, the time in milliseconds and a random int,
                    // with no separator between the last two. A time of 1000 and a random 42 give
                    // a name ending in -100042.png, and a negative int adds another dash.
                    String fileName = h().getString(R.string.app_name) + "-" + new Date().getTime() +
                            new Random().nextInt() + ".png";
                    // The file is saved in the public Pictures directory, and the download may run
                    // over mobile data or Wi-Fi only.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, fileName);
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                    downloadId = downloadManager.enqueue(request);
                }

            }

            /******************** End of download photo************************/
        } else if (action == 6) {

            /******************** Share button************************/

            Utils.showLoader(f(), h().getString(R.string.txt_loader_share));
            // The loader stays up until Utils.dismissLoader is called, which onFileReady does
            // whatever file it gets.
            ShareThread shareThread = new ShareThread(this);
            shareThread.start();

            /******************** End of share button************************/
        } else if (action == 7) {

            /******************** Set as wallpaper************************/

            Utils.showLoader(f(), h().getString(R.string.txt_loader_wallpaper));
            WallpaperThread wallpaperThread = new WallpaperThread(this);
            wallpaperThread.start();


            /******************** End of set as wallpaper************************/
        }else if (action == 8) {

            /******************** Share Dialog************************/

            Favorite currentShareFavorite = (Favorite) favorites.get(currentPosition);
            // The dialog gets the urls in the order full, regular, small.
            ArrayList urls = new ArrayList();
            urls.add(currentShareFavorite.imgFull);
            urls.add(currentShareFavorite.imgRegular);
            urls.add(currentShareFavorite.imgSmall);
            Utils.showShareDialog(f(),urls);

            /******************** Share Dialog************************/
        }
        else {

            /******************** Go to detail************************/

            Intent i = new Intent(g(), ImageDetailActivity.class);
            i.putExtra("EXTRA_OBJ", favorite);
            a(i);

            /******************** End of goto detail************************/
        }
    }


    /**
     * Always dismisses the loader, even when file is null. It then shares the file or sets it as
     * wallpaper, depending on which constant mode is.
     */
    @Override
    public final void onFileReady(File file, String mode) {
        Utils.dismissLoader();
        if (file != null) {
            if (mode == actionShare) {
                Utils.shareFile(file, f());
            } else if (mode == actionWallpaper) {
                Utils.setAsWallpaper(file, f());
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The receiver goes with the view that registered it.
        f().unregisterReceiver(downloadReceiver);
    }

    @Override
    public final void p() {
        super.p();
        if (adapter != null) {
            adapter.notifyItemChanged(currentPosition);
        }

    }


}
