/*
 * Binds Favorite entries from a caller-owned list into card rows: onCreateViewHolder inflates the
 * card layout and wraps it in a CardViewHolder, whose listeners report taps through clickListener,
 * and onBindViewHolder fills the row from the Favorite at that index. The constructor reads the
 * lower-data setting once, so changing that setting only affects adapters built afterwards. Each
 * bind also asks settings.getFavorite for the entry's id and writes the answer onto the model's
 * isFavorite flag. clear() empties the very list object the caller passed in.
 */
package com.sytaza.beeld.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.aj;
import com.sytaza.beeld.R;
import com.sytaza.beeld.model.Favorite;
import com.sytaza.beeld.utility.BeeldDatabaseHelper;
import com.sytaza.beeld.utility.CircleTransformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Raw list held by reference, not copied; every element must be a Favorite, or the cast in
     * onBindViewHolder throws ClassCastException.
     */
    ArrayList cards;
    public CardClickListener clickListener;
    private int displayMode = 0;

    private BeeldDatabaseHelper settings;

    public CardAdapter(Context context, ArrayList cards) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.cards = cards;

        settings = new BeeldDatabaseHelper(context);

        // 1 loads HD images; 0, when lower-data mode is on, loads the lower-resolution URL.
        displayMode = settings.getIsLowerData() == 1 ? 0 : 1;
    }

    @Override
    public final int getItemCount() {
        return cards.size();
    }

    @Override
    public final CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.list_item_beeld, viewGroup, false);
        return new CardViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(CardViewHolder cardViewHolder, int i) {
        Favorite favorite = (Favorite) cards.get(i);

        cardViewHolder.userName.setText(favorite.userName);

        if (cardViewHolder.userImage != null) {
            aj.a(context)
                    .a(favorite.userProfileMedium)
                    .a(new CircleTransformation())
                    .a(R.drawable.ic_launcher)
                    .a(cardViewHolder.userImage, null);
        }

        if (cardViewHolder.image != null) {
            if (displayMode == 1) {
                aj.a(context)
                        .a(favorite.imgRegular)
                        .a(R.drawable.ic_place_holder)
                        .a(cardViewHolder.image, null);
            } else {
                aj.a(context)
                        .a(favorite.imgSmall)
                        .a(R.drawable.ic_place_holder)
                        .a(cardViewHolder.image, null);
            }
        }

        String[] categories = favorite.categories;
        StringBuilder sb = new StringBuilder();

        // Joins names with a comma and space, e.g. {"nature", "sky"} gives "nature, sky"; an empty
        // array leaves the view blank, and a null array throws NullPointerException.
        for (String category : categories) {
            if (sb.length() > 0) {
                sb.append(", ");
            }

            sb.append(category);
        }

        cardViewHolder.categoryView.setText(sb);

        // When postDate is null the time view is not touched, so a recycled holder keeps the time
        // text of the item it showed before.
        if (favorite.postDate != null) {

            // Parsed in the device's default time zone; DateFormat.parse(String) need not consume
            // the whole string, so any text after the seconds is ignored.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            Date d;

            try {
                d = sdf.parse(favorite.postDate);
            } catch (ParseException e) {
                // An unparseable date falls back to the current time, so the card shows a span of
                // zero minutes instead of failing the bind.
                d = new Date();

                e.printStackTrace();
            }

            // One minute is the smallest unit the span reports.
            cardViewHolder.timeView.setText(DateUtils.getRelativeTimeSpanString(d.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_NO_NOON));
        }

        // Looked up on every bind, and both branches set the icon and the flag, so a recycled
        // holder never keeps the previous item's favorite state.
        if (settings.getFavorite(favorite.id) != null) {
            cardViewHolder.favoriteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_sel));

            favorite.isFavorite = true;
        } else {
            cardViewHolder.favoriteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite));

            favorite.isFavorite = false;
        }
    }

    public final void clear() {
        if (cards.size() > 0) {
            cards.clear();

            // notify the adapter's observers that the data set changed
            notifier.notifyChanged();
        }
    }
}
