/*
 * Fragment that pages photo data from the Unsplash photos endpoint into a RecyclerView of cards
 * and handles the actions on each card: opening a link, favoriting, downloading, sharing, setting
 * a wallpaper, a share dialog and a detail screen. Loads are scheduled by posting a HomeReloader
 * on a Handler, at view setup, from HomeRefreshListener after a reset to page 1, and from
 * HomeScrollListener with a later page. JsonArrayTask is given this fragment as its
 * ImageSelectListener, and onPhotosLoaded merges each returned array through Favorite.appendItems.
 * An interstitial ad is shown after a random number of actions, counted by maybeShowAd and settled
 * by MaybeShowAdRunnable. The counter and threshold are static, so every instance shares them.
 */
package com.sytaza.beeld.home;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.sytaza.beeld.R;
import com.sytaza.beeld.activity.ImageDetailActivity;
import com.sytaza.beeld.adapter.CardAdapter;
import com.sytaza.beeld.adapter.CardClickListener;
import com.sytaza.beeld.callback.FileCallback;
import com.sytaza.beeld.callback.ImageSelectListener;
import com.sytaza.beeld.model.Favorite;
import com.sytaza.beeld.utility.BeeldDatabaseHelper;
import com.sytaza.beeld.utility.JsonArrayTask;
import com.sytaza.beeld.utility.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;

public class HomeFragment
        extends Fragment
        implements CardClickListener, FileCallback, ImageSelectListener
{
    /**
     * Static position of the card last acted on; the download and share-dialog branches read it,
     * and p() refreshes that card.
     */
    static int selectedPosition = 0;
    /**
     * Actions counted since the last ad reset, shared by all instances because it is static.
     */
    static int adCounter = 0;
    /**
     * Action count at which the ad is due; it stays 0 until view setup draws the first value.
     */
    static int adThreshold = 0;
    /**
     * With these bounds, nextInt(9 - 3) + 3 yields 3 to 8, because the nextInt bound is exclusive.
     */
    static int adMinInterval = 3;
    static int adMaxInterval = 9;
    /**
     * Type tags that onFileReady uses to choose between sharing the file and setting it as
     * wallpaper.
     */
    static String shareType = "SHARE";
    static String wallpaperType = "WALLPAPER";
    /**
     * Id of the latest enqueued download, the only one HomeDownloadReceiver looks up; a second
     * download replaces it before the first completes.
     */
    long downloadId;
    ImageSelectListener imageSelectListener;
    FileCallback fileCallback;
    HomeDownloadReceiver downloadReceiver;
    InterstitialAd interstitialAd;
    Random random;
    BeeldDatabaseHelper dbHelper;
    DownloadManager downloadManager;
    RecyclerView recyclerView;
    View noDataView;
    SwipeRefreshLayout swipeRefresh;
    CardAdapter adapter;
    /**
     * Page number put into the request URL; HomeRefreshListener resets it to 1 and
     * HomeScrollListener sets later values.
     */
    int page = 1;
    /**
     * Items backing the adapter; it is null until a load yields items, and action handlers index
     * into it by card position.
     */
    ArrayList favorites = null;

    // Preloads the interstitial two actions before it is due and shows it once the threshold is reached
    final void maybeShowAd()
    {
        // Example with threshold 6: the ad request goes out at count 4, and from count 6 onward
        // the show check is posted.
        adCounter = adCounter + 1;

        // With the smallest threshold of 3, the request is made on the first action.
        if (adCounter == (adThreshold - 2))
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
        // The show check runs 500 ms later through MaybeShowAdRunnable, which either steps the
        // counter back by one or resets it. Using >= keeps the check firing if the counter is ever
        // past the threshold.
        if (adCounter >= adThreshold)
            new Handler().postDelayed(new MaybeShowAdRunnable(this), 500L);
    }

    final void reloadItems()
    {
        // Posting rather than calling defers the reload until the current callback, such as view
        // setup, has returned.
        new Handler().post(new HomeReloader(this));
    }

    final void loadPhotos()
    {
        // Each page load also counts as an ad action.
        maybeShowAd();

        // When offline, no request is made, the no-data view replaces the list, and page is left
        // as it is.
        if (Utils.isNetworkConnected(f()))
        {
            Utils.showLoader(f(), null);
            recyclerView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.INVISIBLE);
            // Asks for 30 photos per page, so page 2 is the second block of 30.
            String url = "https://api.unsplash.com/photos?client_id=YOUR_UNSPLASH_CLIENT_ID&page="
                    + page + "&per_page=30";
            // Runs asynchronously; the result comes back through imageSelectListener, which view
            // setup sets to this fragment.
            new JsonArrayTask(imageSelectListener).execute(new String[]{url});
        }
        else
        {
            recyclerView.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container)
    {
        // Wires the list, scroll paging, the first reload, pull-to-refresh, the interstitial, the
        // download receiver and the first ad threshold, then returns the inflated view.
        View  view = inflater.inflate(R.layout.fragment_home, container, false);
        dbHelper = new BeeldDatabaseHelper(f());
        imageSelectListener = this;
        fileCallback = this;
        noDataView = view.findViewById(R.id.view_no_data);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_beeld);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager  = new LinearLayoutManager(f());
        recyclerView.setLayoutManager(linearLayoutManager);
        Favorite.clearItems();
        recyclerView.a(new HomeScrollListener(this, linearLayoutManager));
        // The reload is only posted here, so it runs after this method returns, by which time
        // interstitialAd, random and adThreshold below have been set.
        reloadItems();
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeColors(h().getColor(R.color.colorAccent));
        swipeRefresh.setOnRefreshListener(new HomeRefreshListener(this));
        MobileAds.initialize(f(), "YOUR_AD_UNIT_ID");
        interstitialAd = new InterstitialAd(f());
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.setAdListener(new HomeAdListener(this));
        downloadManager = (DownloadManager) g().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadReceiver = new HomeDownloadReceiver(this);
        // Registered once per view; onDestroyView removes it again.
        f().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        random = new Random();
        // Draws the first threshold, 3 to 8 inclusive. Because the field is static, each new view
        // draws a fresh value for all instances.
        adThreshold = random.nextInt(adMaxInterval - adMinInterval) + adMinInterval;

        return view;
    }

    @Override
    public final void onActionClick(int position, int action)
    {
        // Every card action counts toward the ad before it is handled.
        maybeShowAd();
        Favorite favorite  = (Favorite) favorites.get(position);
        String id = favorite.id;
        selectedPosition = position;

        // Codes 1 and 2 do the same thing: open the item's userLink.
        if (action == 1)
        {
            Utils.openUrl(favorite.userLink, f());
            return;
        }
        else if (action == 2)
        {
            Utils.openUrl(favorite.userLink, f());
            return;
        }
        else if (action == 4)
        {
            // Updates the flag in memory and in the database together, then redraws only that
            // card.
            if (favorite.isFavorite)
            {
                favorite.isFavorite = false;
                dbHelper.deleteFavorite(id);
            }
            else
            {
                favorite.isFavorite = true;
                dbHelper.saveFavorite((Favorite) favorites.get(position));
            }
            adapter.notifyItemChanged(position);
            return;
        }
        else if (action == 5)
        {
            // Without storage permission or without a list, action 5 does nothing beyond the ad
            // count.
            if (Utils.checkStoragePermission(f()) && favorites != null)
            {
                String url;

                // A getIsHD() value of 1 picks the full-size URL; any other value picks the
                // regular one.
                if (dbHelper.getIsHD() == 1)
                    url =  ((Favorite) favorites.get(selectedPosition)).imgFull;
                else
                    url =  ((Favorite) favorites.get(selectedPosition)).imgRegular;
                if (url != null)
                {
                    downloadManager = (DownloadManager)g().getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setDescription(url).setTitle(h().getString(R.string.txt_notification_title_download));
                    request.setVisibleInDownloadsUi(true);

                    // Format is app name, "-", epoch milliseconds, then the random int with no
                    // separator. For example, millis 1000 and a random value of -7 give a name
                    // ending "-1000-7.png".
                    String fileName = h().getString(R.string.app_name) +
                            "-" +
                            (new Date().getTime()) +
                            (new Random().nextInt())
                            + ".png";
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, fileName);
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                    // Stored so the completion broadcast can be matched to this request.
                    downloadId = downloadManager.enqueue(request);
                }
                return;
            }
        }
        else
        {
            if (action == 6)
            {
                // onFileReady dismisses this loader when a file or null is delivered to it.
                Utils.showLoader(f(), h().getString(R.string.txt_loader_share));
                (new HomeShareThread(this)).start();
                return;
            }
            else if (action == 7)
            {
                Utils.showLoader(f(), h().getString(R.string.txt_loader_wallpaper));
                (new HomeWallpaperThread(this)).start();
                return;
            }
            else if (action == 8)
            {
                ArrayList<String> urls = new ArrayList<>();

                // Offered in full, regular, small order.
                urls.add(((Favorite) favorites.get(selectedPosition)).imgFull);
                urls.add(((Favorite) favorites.get(selectedPosition)).imgRegular);
                urls.add(((Favorite) favorites.get(selectedPosition)).imgSmall);

                Utils.showShareDialog(f(), urls);

                return;
            }
            else
            {
                // Any other code, including 3, opens the detail screen with the tapped item.
                Intent intent  = new Intent(g(), ImageDetailActivity.class);
                intent.putExtra("EXTRA_OBJ", favorite);
                a(intent);

                return;
            }
        }
    }

    @Override
    public final void a(Bundle savedInstanceState)
    {
        super.a(savedInstanceState);
        a(false);
    }

    @Override
    public final void onFileReady(File file, String type)
    {
        // Dismissed first, so the loader closes even when file is null. A file with any tag other
        // than the two known ones is ignored.
        Utils.dismissLoader();
        if (file != null)
        {
            if (type == shareType)
            {
                Utils.shareFile(file, f());
                return;
            }
            if (type != wallpaperType)
            {
                return;
            }
            else
            {
                Utils.setAsWallpaper(file, f());
                return;
            }
        }
    }

    @Override
    public final void onPhotosLoaded(JSONArray photos)
    {
        // For null photos the only effect is dismissing the loader.
        if (photos != null)
        {
            // When items are already listed, the new page is merged and the existing adapter is
            // told to redraw; otherwise a new adapter is built.
            if (favorites != null && favorites.size() > 0)
            {
                ArrayList arrayList  = Favorite.fromJson(photos);

                if (! arrayList.isEmpty())
                    favorites = Favorite.appendItems(arrayList);

                // Notifies even when the page parsed to no items.
                adapter.notifier.notifyChanged();
            }
            else
            {
                ArrayList arrayList  = Favorite.fromJson(photos);

                if (! arrayList.isEmpty())
                    favorites = Favorite.appendItems(arrayList);

                // Checks the merged list, not the fresh page, before creating the adapter.
                if (favorites != null && ! favorites.isEmpty())
                {
                    adapter = new CardAdapter(f(), favorites);
                    adapter.clickListener = this;
                    recyclerView.setAdapter(adapter);
                }
            }
        }
        Utils.dismissLoader();
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // The receiver goes with the view that registered it.
        f().unregisterReceiver(downloadReceiver);
    }

    @Override
    public final void p()
    {
        super.p();
        // Before any page has loaded there is no adapter, so nothing is refreshed.
        if (adapter != null)
            adapter.notifyItemChanged(selectedPosition);
    }
}
