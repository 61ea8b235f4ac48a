/*
 * Static helpers that show dialogs, start share, view and wallpaper intents, check connectivity
 * and runtime permissions, and clear the app cache. showLoader and dismissLoader share a single
 * static ProgressDialog, so a dismiss only reaches the dialog from the latest show.
 * showShareDialog hands its links to ShareChoiceListener, which calls back into shareLink.
 * shareFile and setAsWallpaper turn a File into a content URI through the same FileProvider
 * authority. clearCache uses deleteRecursively on the whole cache directory.
 */
package com.sytaza.beeld.utility;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.a;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.sytaza.beeld.R;
import com.sytaza.beeld.callback.FileCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public final class Utils {

    private static ProgressDialog progressDialog;
    /**
     * Must match the authority of a FileProvider declared for the app; FileProvider.getUriForFile
     * throws IllegalArgumentException if no provider covers the file under this authority.
     */
    private static String fileProviderAuthority = "com.sytaza.beeld.fileprovider";

    public static void dismissLoader() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Each call builds a new dialog and overwrites the shared reference. A null message falls back
     * to a default string resource. The dialog cannot be cancelled by the user, so dismissLoader
     * must be called to close it.
     */
    public static void showLoader(Context context, String message) {
        if (message == null)
            message = context.getResources().getString(R.string.txt_loader_msg);
        progressDialog = new ProgressDialog(context);
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * A null title falls back to the app name and a null message to a default string; the single
     * neutral button only dismisses.
     */
    public static void showAlert(Context context, String title, String message) {
        AlertDialog ad = new AlertDialog.Builder(context).create();
        if (title != null)
            ad.setTitle(title);
        else
            ad.setTitle(context.getResources().getString(R.string.app_name));
        if (message != null)
            ad.setMessage(message);
        else
            ad.setMessage(context.getResources().getString(R.string.txt_alert_title_alert));
        ad.setButton(AlertDialog.BUTTON_NEUTRAL, context.getResources().getString(R.string.txt_alert_title_ok), new DismissListener());
        ad.show();
    }

    /**
     * The "shared" folder under the cache directory is created if missing, and the result of mkdir
     * is not checked. The file name joins the app name, the current time in milliseconds and a
     * random int so that repeated shares get distinct names. ImageDownloadTask receives, in order,
     * the source path, the mode, that name and the folder path.
     */
    public static void shareImage(Context context, String path, final String mode, FileCallback callback) {
        File dir = new File(context.getCacheDir(), "shared");
        dir.mkdir();
        final String filename = context.getResources().getString(R.string.app_name) + "-" + new Date().getTime() + "-" + (new Random().nextInt()) + "-cache.png";
        new ImageDownloadTask(callback).execute(new String[]{path, mode, filename, dir.getAbsolutePath()});
    }

    /**
     * imgURIs needs at least three entries, or get throws IndexOutOfBoundsException. Entries 0, 1
     * and 2 map to the QHD, HD and regular items, matching the index order that
     * ShareChoiceListener uses.
     */
    public static void showShareDialog(Context context, final ArrayList<String> imgURIs) {
        final String large = imgURIs.get(0);
        final String medium = imgURIs.get(1);
        final String small = imgURIs.get(2);
        CharSequence[] items = {
                context.getResources().getString(R.string.txt_share_qhd),
                context.getResources().getString(R.string.txt_share_hd),
                context.getResources().getString(R.string.txt_share_regular)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.txt_alert_title_share);
        builder.setItems(items, new ShareChoiceListener(context, large, medium, small));
        builder.show();
    }

    /**
     * A null file is ignored. The promotional text is put on the clipboard before the chooser
     * opens, so it stays available even if the target app drops EXTRA_TEXT.
     */
    public static void shareFile(File shareFile, Context context) {
        if (shareFile != null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(context.getResources().getString(R.string.app_name), context.getString(R.string.txt_share_text_photo) + "https://play.google.com/store/apps/details?id=com.sytaza.beeld");
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, R.string.txt_toast_textcopy, Toast.LENGTH_SHORT).show();
            Uri uri = FileProvider.getUriForFile(context, fileProviderAuthority, shareFile);
            if (uri != null) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // The grant flags let the chosen app open the content URI, which it could not read
                // otherwise.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The MIME type comes from the FileProvider, which derives it from the file
                // extension.
                share.setDataAndType(uri, context.getContentResolver().getType(uri));
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.txt_share_text_photo) + "https://play.google.com/store/apps/details?id=com.sytaza.beeld");
                share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.txt_share_subject_photo));
                context.startActivity(Intent.createChooser(share, context.getString(R.string.txt_chooser_share)));
            }
        }
    }

    /**
     * A null URL is ignored; startActivity throws ActivityNotFoundException if no app can view the
     * URI.
     */
    public static void openUrl(String url, Context context) {
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Returns false when there is no active network.
        return ni != null && ni.isConnected();
    }

    /**
     * Deletes depth-first and stops at the first child that fails. A directory is removed only
     * after all of its children are removed. For example, if the second of two files fails, the
     * loop breaks and the directory is kept, so the result is false. A null path, or one that is
     * neither a file nor a directory, also gives false.
     */
    private static boolean deleteRecursively(File f) {
        boolean deleted = false;
        if (f != null && f.isDirectory()) {
            String[] children = f.list();
            deleted = true;
            for (int i = 0; i < children.length; i++) {
                if (!(deleted = deleteRecursively(new File(f, children[i])))) {
                    break;
                }
            }
            deleted = deleted && f.delete();
        } else if (f != null && f.isFile()) {
            deleted = f.delete();
        }
        return deleted;
    }

    /**
     * The body holds the share text and store link, a blank line, the image-link label followed by
     * the URI, another blank line, and the thanks text.
     */
    public static void shareLink(Context context, String uri) {
        String body = context.getString(R.string.txt_share_text) + "https://play.google.com/store/apps/details?id=com.sytaza.beeld" + System.getProperty("line.separator") + System.getProperty("line.separator") + context.getResources().getString(R.string.txt_share_img_link)
                + uri + System.getProperty("line.separator") + System.getProperty("line.separator") + context.getResources().getString(R.string.txt_thanks);
        String subject = context.getString(R.string.txt_share_subject);
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.txt_chooser_share_beeld)));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setAsWallpaper(File wallpaperFile, final Context context) {
        if (wallpaperFile != null) {
            Uri wallpaperUri = FileProvider.getUriForFile(context, fileProviderAuthority, wallpaperFile);
            if (wallpaperUri != null) {
                Intent intent = WallpaperManager.getInstance(context).getCropAndSetWallpaperIntent(wallpaperUri);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Returns true below API 23 or when the permission check returns PERMISSION_GRANTED. Otherwise
     * it returns false after the call on the next branch, whose cast needs context to be an
     * Activity, or a ClassCastException is thrown.
     */
    public static boolean checkStoragePermission(final Context context) {
        boolean status = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (a.a(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted; request it.
                status = false;
                a.a((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET});
            } else {
                // Permission has already been granted
                status = true;
            }
        } else {
            // System OS is < Marshmallow
            status = true;
        }
        return status;
    }

    /**
     * Same pattern as checkStoragePermission, for READ_CONTACTS. The array passed on the
     * not-granted path also names SEND_SMS.
     */
    public static boolean checkContactsPermission(final Context context) {
        boolean status = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (a.a(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted; request it.
                status = false;
                a.a((Activity) context, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS});
            } else {
                // Permission has already been granted
                status = true;
            }
        } else {
            // System OS is < Marshmallow
            status = true;
        }
        return status;
    }

    /**
     * Same text intent as shareLink, with only the share text and store link in the body.
     */
    public static void shareApp(Context context) {
        String body = context.getString(R.string.txt_share_text) + "https://play.google.com/store/apps/details?id=com.sytaza.beeld";
        String subject = context.getString(R.string.txt_share_subject);
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.txt_chooser_share_beeld)));
    }

    /**
     * Passes the cache directory itself, so a full success also deletes that directory. Any failed
     * child gives false and leaves the directory in place.
     */
    public static boolean clearCache(Context context) {
        File dir = context.getCacheDir();
        return deleteRecursively(dir);
    }
}
