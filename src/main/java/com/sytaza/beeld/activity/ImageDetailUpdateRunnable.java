/*
 * Fills the image detail screen from fields already stored on the activity: the main image, a
 * round profile thumbnail, the author name, a relative post date and the favorite icon. It runs on
 * the UI thread, posted by ImageDetailUiThread, and reaches the activity through that owner. Each
 * block checks its own view and source value for null and is skipped on its own, so partial data
 * still fills whatever views it can.
 */
package com.sytaza.beeld.activity;

import android.text.format.DateUtils;
import android.widget.ImageView;

import com.a.a.aj;
import com.sytaza.beeld.R;
import com.sytaza.beeld.utility.CircleTransformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class ImageDetailUpdateRunnable implements Runnable {

    final ImageDetailUiThread owner;

    ImageDetailUpdateRunnable(ImageDetailUiThread owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(owner.activity.imageView != null && owner.activity.fallbackUrl != null) {
            // When lower-data is 1, the image is loaded from primaryUrl and fit-centered.
            // Otherwise fallbackUrl is loaded with the view's existing scale type.
            if(owner.activity.favoriteStore.getIsLowerData() == 1) {
                owner.activity.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                aj.a(owner.activity.getApplicationContext()).a(owner.activity.primaryUrl).a(R.drawable.ic_place_holder).a(owner.activity.imageView, null);
            } else {
                aj.a(owner.activity.getApplicationContext()).a(owner.activity.fallbackUrl).a(R.drawable.ic_place_holder).a(owner.activity.imageView, null);
            }
        }

        if(owner.activity.profileImage != null && owner.activity.thumbUrl != null) {
            aj.a(owner.activity.getApplicationContext()).a(owner.activity.thumbUrl).a(new CircleTransformation()).a(owner.activity.profileImage, null);
        }

        if(owner.activity.userNameView != null && owner.activity.authorName != null) {
            owner.activity.userNameView.setText(owner.activity.authorName);
        }

        if(owner.activity.postDateView != null && owner.activity.dateString != null) {
            // The pattern has no zone field, so the timestamp is read in the device's default time
            // zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss");
            Date date;

            try {
                date = format.parse(owner.activity.dateString);
            } catch (ParseException e) {
                // A date that cannot be parsed falls back to the current time, so the label shows
                // the present moment instead of failing.
                date = new Date();
                e.printStackTrace();
            }

            // With a resolution of one minute, minutes are the finest unit shown.
            owner.activity.postDateView.setText(DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_NO_NOON));
        }

        if(owner.activity.favoriteButton != null) {
            if(owner.activity.isFavorite) {
                owner.activity.favoriteButton.setImageResource(R.drawable.ic_favorite_sel);
            } else {
                owner.activity.favoriteButton.setImageResource(R.drawable.ic_favorite);
            }
        }

    }
}
