/*
 * Shows one image handed over as a Favorite extra, together with its poster's profile and buttons
 * for favorite, download, share and wallpaper. onCreate copies the item's URLs and poster fields
 * into fields and makes this activity the click listener of five views. It then starts
 * ImageDetailUiThread and registers a download-complete receiver. onClick routes each view id to
 * its action. Share and wallpaper show a loader and start a thread, and the loader is dismissed in
 * onFileReady.
 */
package com.sytaza.beeld.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.a.ac;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytaza.beeld.R;
import com.sytaza.beeld.callback.FileCallback;
import com.sytaza.beeld.model.Favorite;
import com.sytaza.beeld.utility.BeeldDatabaseHelper;
import com.sytaza.beeld.utility.TouchImageView;
import com.sytaza.beeld.utility.Utils;

import java.io.File;
import java.util.Date;
import java.util.Random;

public class ImageDetailActivity extends ac implements View.OnClickListener,FileCallback{

    TouchImageView imageView;
    private Toolbar toolbar;
    DownloadManager downloadManager;
    long downloadId;
    /**
     * fallbackUrl, shareUrl, primaryUrl and thumbUrl hold the item's regular, small, full and
     * medium profile image URLs, copied in onCreate.
     */
    String fallbackUrl;
    String shareUrl;
    String primaryUrl;
    String thumbUrl;
    private String[] tags;
    String authorName;
    private String imageId;
    private String profileUrl;
    String authorId;
    String dateString;
    ImageView profileImage;
    TextView userNameView;
    TextView postDateView;
    ImageView favoriteButton;
    /**
     * Starts from the item's flag; onClick then flips this flag and the database row, not the
     * item's own isFavorite.
     */
    boolean isFavorite;
    private ImageView downloadButton;
    private ImageView shareButton;
    private ImageView wallpaperButton;
    BeeldDatabaseHelper favoriteStore;
    FileCallback dataListener;
    /**
     * Mode tags for a prepared file; onFileReady acts only on these two values.
     */
    static String SHARE_MODE="SHARE";
    static String WALLPAPER_MODE="WALLPAPER";
    /**
     * The Favorite from the intent; it is saved whole when the image is marked favorite.
     */
    private Favorite currentImage;

    /**
     * Dismisses the loader before anything else, so a null file still closes it. A file is then
     * shared or set as wallpaper according to its mode, and other modes do nothing more.
     */
    @Override
    public void onFileReady(File localFile,String mode) {
        Utils.dismissLoader();
        if(localFile!=null){
            if(mode==SHARE_MODE){
                Utils.shareFile(localFile, this);
            }else if(mode==WALLPAPER_MODE){
                Utils.setAsWallpaper(localFile, this);
            }
        }
    }

    /**
     * The profile image and the user name both open profileUrl. The favorite button swaps between
     * ic_favorite and ic_favorite_sel, either deleting the row by imageId or saving currentImage.
     * Download needs storage permission and is handed to DownloadManager.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.img_user_profile){
            Utils.openUrl(profileUrl,this);
        }else if(v.getId()==R.id.tv_user_name){
            Utils.openUrl(profileUrl,this);
        }else if(v.getId()==R.id.img_action_favorite){
            if(isFavorite){
                favoriteButton.setImageResource(R.drawable.ic_favorite);
                isFavorite=false;
                favoriteStore.deleteFavorite(imageId);
            }else{
                favoriteButton.setImageResource(R.drawable.ic_favorite_sel);
                isFavorite=true;
                favoriteStore.saveFavorite(currentImage);
            }
        }else if(v.getId()==R.id.img_action_download){
            if(Utils.checkStoragePermission(this)){
                String downloadUrl=null;
                // An HD setting of 1 selects the full image; any other value the regular one.
                if(favoriteStore.getIsHD()==1)
                {
                    downloadUrl=  primaryUrl;
                }else{
                    downloadUrl=  fallbackUrl;
                }
                if(downloadUrl!=null){
                    downloadManager = (DownloadManager)getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                    request.setDescription(downloadUrl).setTitle(getResources().getString(R.string.txt_notification_title_download));
                    request.setVisibleInDownloadsUi(true);
                    // The name is the app name, a dash, the milliseconds and a random int joined
                    // with no separator: 1000 and 7 give <name>-10007.png.
                    String fileName=getResources().getString(R.string.app_name)+"-"+new Date().getTime()+new Random().nextInt()+".png";
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, fileName);
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                    // The id is kept in downloadId, where the receiver given this activity in
                    // onCreate can read it; the file goes to the shared Pictures folder over
                    // mobile or Wi-Fi.
                    downloadId = downloadManager.enqueue(request);
                }
            }
        }else if(v.getId()==R.id.img_action_share){
            // A loader is shown before each worker thread starts; onFileReady dismisses it.
            Utils.showLoader(this,getResources().getString(R.string.txt_loader_share) );
            new ImageDetailShareThread(this).start();
        }else if(v.getId()==R.id.img_action_wallpaper){
            Utils.showLoader(this,getResources().getString(R.string.txt_loader_wallpaper) );
            new ImageDetailWallpaperThread(this).start();
        }
    }

    /**
     * The intent must carry a Favorite under EXTRA_OBJ, because currentImage.id is read right away
     * and a missing extra throws there. Click listeners are set on every view before the item is
     * read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        dataListener=this;
        favoriteStore=new BeeldDatabaseHelper(this);
        this.toolbar=(Toolbar)findViewById(R.id.toolbarImageDetail);
        this.imageView=(TouchImageView)findViewById(R.id.img_content);
        this.profileImage=(ImageView)findViewById(R.id.img_user_profile);
        this.profileImage.setOnClickListener(this);
        this.userNameView=(TextView)findViewById(R.id.tv_user_name);
        this.userNameView.setOnClickListener(this);
        this.postDateView=(TextView)findViewById(R.id.tv_post_date);
        this.favoriteButton=(ImageView)findViewById(R.id.img_action_favorite);
        this.favoriteButton.setOnClickListener(this);
        this.downloadButton=(ImageView)findViewById(R.id.img_action_download);
        this.downloadButton.setOnClickListener(this);
        this.shareButton=(ImageView)findViewById(R.id.img_action_share);
        this.shareButton.setOnClickListener(this);
        this.wallpaperButton=(ImageView)findViewById(R.id.img_action_wallpaper);
        this.wallpaperButton.setOnClickListener(this);

        Intent i=getIntent();
        this.currentImage=(Favorite)i.getSerializableExtra("EXTRA_OBJ");
        imageId=currentImage.id;
        fallbackUrl=currentImage.imgRegular;
        // The HD download uses imgFull and the other download uses imgRegular; imgSmall is kept as
        // shareUrl.
        primaryUrl=currentImage.imgFull;
        shareUrl=currentImage.imgSmall;
        thumbUrl=currentImage.userProfileMedium;
        tags=currentImage.categories;
        authorName=currentImage.userName;
        profileUrl=currentImage.userLink;
        authorId=currentImage.userId;
        dateString=currentImage.postDate;
        isFavorite=currentImage.isFavorite;



        //Toolbar
        if (this.toolbar != null) {
            a(this.toolbar);
        }
        e().a().a(true);//give a back button

        e().a().a();

        e().a().a("");


        // Started only after every field above has been filled from the item.
        new ImageDetailUiThread(this).start();
        downloadManager = (DownloadManager)getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        registerReceiver(new ImageDetailDownloadCompleteReceiver(this), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));




    }

    /**
     * Home finishes the activity; the item is still passed to the superclass.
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


}
