/*
 * Builds a paged list of one category's images from a JSON intent extra and routes card actions to
 * favorites, downloads, sharing, wallpaper setting or a detail screen. onCreate reads the category
 * and wires the list, the scroll and swipe listeners and the download receiver, then schedules the
 * first load. Later pages come through ScrollPageListener and restarts through RefreshListener;
 * both work through the static currentPage. A static interstitial counter is stepped on every
 * fetch attempt and card action. An ad is shown once the counter reaches a random threshold.
 */
package com.sytaza.beeld.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.a.ac;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.sytaza.beeld.R;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one category's images as a paged list; fetch results arrive in onPhotosLoaded and prepared
 * files in onFileReady.
 */
public class CategoryDetailActivity extends ac implements CardClickListener, FileCallback,ImageSelectListener {

    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private JSONObject categoryJson;
    private String categoryName;
    private String categoryPhotoCount;
    /**
     * Null until the first non-empty page arrives. Each later non-empty page replaces it with the
     * result of Favorite.appendItems, and RefreshListener empties it.
     */
    ArrayList imageList;
    /**
     * Stays null until a first page with items arrives, which is why the resume callbacks and
     * RefreshListener check it first.
     */
    CardAdapter imageAdapter;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Static, so ScrollPageListener and RefreshListener set it directly and it outlives the
     * activity; onCreate resets it to 1 so each new screen starts from the first page.
     */
    static int currentPage = 1;
    /**
     * Set by every onActionClick before the action runs; the download and share-dialog branches
     * read the item at this index, and both resume callbacks rebind that row.
     */
    static int selectedPosition = 0;
    BeeldDatabaseHelper favoriteStore;
    String categoryUrl;
    /**
     * Both point at this activity once onCreate has run; loadImages hands dataListener to
     * JsonArrayTask.
     */
    ImageSelectListener dataListener;
    FileCallback fileListener;
    DownloadManager downloadManager;
    long downloadId;
    /**
     * Mode tags for a prepared file; onFileReady acts only on these two values.
     */
    static String SHARE_MODE="SHARE";
    static String WALLPAPER_MODE="WALLPAPER";

    //Interstitial Ad
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * adCounter and adThreshold are static, so the count toward the next interstitial carries
     * across activity instances, though onCreate draws a fresh threshold.
     */
    static int adCounter=0;
    Random random;
    static int adThreshold=0;
    /**
     * Thresholds are drawn as random.nextInt(max - min) + min: nextInt(6) gives 0 to 5, so each
     * threshold lies between 3 and 8 steps.
     */
    static  int minAdInterval=3;
    static int maxAdInterval=9;

    /**
     * Counts one step. With threshold 5, the ad request is loaded on the third step, and from the
     * fifth step on CategoryDetailShowAdRunnable is posted after 500 ms. The count keeps growing
     * until showInterstitialIfReady resets it, so every step past the threshold posts again.
     */
    void showAdIfDue(){
        ++adCounter;
        if(adCounter==adThreshold-2){
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }

        if(adCounter>=adThreshold){
            new Handler().postDelayed(new CategoryDetailShowAdRunnable(this), 500);
        }
    }
    /**
     * Posts CategoryDetailReloader after 500 ms on the calling thread's looper; ScrollPageListener
     * posts the same runnable with no delay.
     */
    void loadImagesDelayed() {
        new Handler().postDelayed(new CategoryDetailReloader(this), 500);
    }

    // Shows the interstitial when it is ready and picks the next ad threshold
    static void showInterstitialIfReady(CategoryDetailActivity activity){
        // When interstitialAd.a.b() holds, the count drops by one: with threshold 5 and count 5 it
        // becomes 4, so the next showAdIfDue brings it back to 5 and posts the show runnable
        // again.
        if(activity.interstitialAd!=null && activity.interstitialAd.a.b()){
            adCounter--;
        }
        // When interstitialAd.a.a() holds, the ad is shown and the cycle restarts with count 0 and
        // a new threshold of 3 to 8.
        if(activity.interstitialAd!=null && activity.interstitialAd.a.a()){
            adCounter=0;
            adThreshold=activity.random.nextInt(maxAdInterval-minAdInterval)+minAdInterval;
            activity.interstitialAd.show();
        }
        // When neither check holds, the cycle restarts without showing anything, so the next ad
        // request is loaded again at the new threshold minus two.
        if(activity.interstitialAd!=null && !activity.interstitialAd.a.a() && !activity.interstitialAd.a.b()){
            adCounter=0;
            adThreshold=activity.random.nextInt(maxAdInterval-minAdInterval)+minAdInterval;
        }
    }

    // Requests the current page of the category, or shows an alert when offline
    static void loadImages(CategoryDetailActivity activity){
        // The step is counted before the network check, so offline attempts count toward the ad
        // too.
        activity.showAdIfDue();
        if(Utils.isNetworkConnected(activity.getApplicationContext())){
            Utils.showLoader(activity, null);
            // For page 2 the query ends in page=2&per_page=30; categoryUrl comes from the
            // CATEGORY_URL key of the intent extra.
            String url=activity.categoryUrl+"?client_id=YOUR_CLIENT_ID&page="
                    +currentPage+"&per_page=30";
            // The task is given dataListener, which onCreate sets to this activity.
            new JsonArrayTask(activity.dataListener).execute(new String[]{url});
        }else{
            Utils.showAlert(activity,
                    activity.getResources().getString(R.string.txt_alert_head_nodata),
                    activity.getResources().getString(R.string.txt_alert_sub_nodata));
        }
    }

    /**
     * Type codes: 1 and 2 both open the poster's link, 4 toggles the favorite, 5 downloads, 6 and
     * 7 start the share and wallpaper threads, and 8 opens the share dialog. Any other code, 3
     * included, opens ImageDetailActivity. The ad step and selectedPosition are set before
     * branching, so every action counts and later branches read the chosen index.
     */
    @Override
    public void onActionClick(int position, int type) {
        showAdIfDue();
        Favorite currentItem=(Favorite) imageList.get(position);
        String imageId=currentItem.id;
        selectedPosition=position;
        if(type==1){
            Utils.openUrl(currentItem.userLink,this);
        }else if(type==2){
            Utils.openUrl(currentItem.userLink,this);
        }else if(type==4){
            // The item's flag and the database row change together, and the row is then rebound.
            if(currentItem.isFavorite){
                currentItem.isFavorite=false;
                favoriteStore.deleteFavorite(imageId);
            }else{
                currentItem.isFavorite=true;
                favoriteStore.saveFavorite((Favorite) imageList.get(position));
            }
            imageAdapter.notifyItemChanged(position);
        }else if(type==5){
            if(Utils.checkStoragePermission(this)) {
                if (imageList != null) {
                    String downloadUrl = null;
                    // An HD setting of 1 selects imgFull; any other value selects imgRegular.
                    if (favoriteStore.getIsHD() == 1) {
                        downloadUrl = ((Favorite) imageList.get(selectedPosition)).imgFull;
                    } else {
                        downloadUrl = ((Favorite) imageList.get(selectedPosition)).imgRegular;
                    }
                    if (downloadUrl != null) {
                        downloadManager = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                        request.setDescription(downloadUrl).setTitle(getResources().getString(R.string.txt_notification_title_download));
                        request.setVisibleInDownloadsUi(true);
                        // The name joins the app name, a dash, the time in milliseconds and a
                        // random int that may be negative: time 1000 and int -42 give
                        // <name>-1000-42.png.
                        String fileName=getResources().getString(R.string.app_name)+"-"+new Date().getTime()+new Random().nextInt()+".png";
                        // Saved to the shared Pictures folder and allowed over mobile or Wi-Fi.
                        // The enqueued id is kept in downloadId, where the receiver given this
                        // activity in onCreate can read it.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, fileName);
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                        downloadId = downloadManager.enqueue(request);
                    }
                }
            }
        }else if(type==6){
            // The loader is shown before the worker thread starts; onFileReady dismisses it on any
            // result, even a null file.
            Utils.showLoader(this,getResources().getString(R.string.txt_loader_share) );
            new CategoryDetailShareThread(this).start();
        }else if(type==7){
            Utils.showLoader(this,getResources().getString(R.string.txt_loader_wallpaper) );
            new CategoryDetailWallpaperThread(this).start();
        }else if(type==8){
            // The dialog gets the full, regular and small URLs, in that order.
            ArrayList imageUrls=new ArrayList();
            imageUrls.add(((Favorite) imageList.get(selectedPosition)).imgFull);
            imageUrls.add(((Favorite) imageList.get(selectedPosition)).imgRegular);
            imageUrls.add(((Favorite) imageList.get(selectedPosition)).imgSmall);
            Utils.showShareDialog(this,imageUrls);
        }
        else {
            // ImageDetailActivity reads EXTRA_OBJ with getSerializableExtra, so both sides must
            // use this key.
            Intent i=new Intent(this,ImageDetailActivity.class);
            i.putExtra("EXTRA_OBJ",currentItem);
            startActivity(i);
        }
    }

    /**
     * Dismisses the loader first, so it closes even when the file is null. A file is then shared
     * for SHARE_MODE or set as wallpaper for WALLPAPER_MODE; any other mode does nothing more.
     */
    @Override
    public void onFileReady(File localFile,String mode) {
        Utils.dismissLoader();
        if(localFile!=null) {
            if (mode == SHARE_MODE) {
                Utils.shareFile(localFile, this);
            } else if (mode == WALLPAPER_MODE) {
                Utils.setAsWallpaper(localFile, this);
            }
        }

    }

    /**
     * A null array only dismisses the loader, and an empty page leaves imageList unchanged. When
     * the list already holds items, the existing adapter is told to refresh. Otherwise a
     * CardAdapter is created only if items exist, so after an empty first page imageAdapter stays
     * null and the next load returns to this branch.
     */
    @Override
    public void onPhotosLoaded(JSONArray imageArray) {
        if(imageArray!=null) {
            if (imageList != null && imageList.size() > 0) {
                ArrayList images = Favorite.fromJson(imageArray);
                if (!images.isEmpty())
                    imageList = Favorite.appendItems(images);
                imageAdapter.notifier.notifyChanged();
            } else {
                ArrayList images = Favorite.fromJson(imageArray);
                if (!images.isEmpty())
                    imageList = Favorite.appendItems(images);
                if(imageList!=null && !imageList.isEmpty()){
                    imageAdapter = new CardAdapter(getApplicationContext(), imageList);
                    // Card taps on the new adapter come back to onActionClick.
                    imageAdapter.clickListener =this;
                    recyclerView.setAdapter(imageAdapter);
                }


            }
        }
        Utils.dismissLoader();
    }

    /**
     * The listeners, the page reset and Favorite.clearItems all come before the first load is
     * scheduled, and the scroll listener is attached before it too. The load is posted 500 ms
     * later, so it runs only after onCreate returns and the ad fields at its end are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        dataListener=this;
        fileListener=this;
        currentPage=1;
        this.toolbar=(Toolbar)findViewById(R.id.toolbarCategoryDetail);
        this.recyclerView=(RecyclerView)findViewById(R.id.recyclerview_beeld_category);
        Favorite.clearItems();
        Intent intent = getIntent();
        String jsonStr = intent.getStringExtra("CATEGORY_DATA");
        // If the extra is missing, the category fields stay null. If a key is absent, the fields
        // after it stay null and the parse error is only printed. Either way the title and
        // subtitle are left unset.
        if(jsonStr!=null){
            try {
                this.categoryJson=new JSONObject(jsonStr);
                this.categoryName=this.categoryJson.getString("CATEGORY_NAME");
                this.categoryUrl=this.categoryJson.getString("CATEGORY_URL");
                this.categoryPhotoCount=this.categoryJson.getString("CATEGORY_PHOTO_COUNT");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //Toolbar
        if (this.toolbar != null) {
            a(this.toolbar);
        }
        e().a().a(true);
        if(this.categoryName!=null){
            e().a().a(" "+this.categoryName);
            // A photo count of 42 gives the subtitle " 42 Images".
            e().a().b( " "+this.categoryPhotoCount+" Images");
        }
        LinearLayoutManager layoutManager;
        recyclerView.setHasFixedSize(false);
        favoriteStore=new BeeldDatabaseHelper(getApplicationContext());
        layoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.a(new ScrollPageListener(this,layoutManager));

        loadImagesDelayed();
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        downloadManager = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        registerReceiver(new CategoryDetailDownloadReceiver(this), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        //Interstitial Ad
        com.google.android.gms.ads.MobileAds.initialize(this.getApplicationContext(), "YOUR_AD_UNIT_ID");
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this.getApplicationContext());
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.setAdListener(new CategoryDetailAdListener(this));
        random=new Random();
        // The first threshold is drawn here, before any call to showAdIfDue in this class can run.
        adThreshold=random.nextInt(maxAdInterval-minAdInterval)+minAdInterval;
    }

    /**
     * Home closes the screen; the item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Both resume callbacks rebind the row at selectedPosition when the screen comes back; before
     * the adapter exists they do nothing.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if(imageAdapter!=null){
            imageAdapter.notifyItemChanged(selectedPosition);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(imageAdapter!=null){
            imageAdapter.notifyItemChanged(selectedPosition);
        }
    }
}
