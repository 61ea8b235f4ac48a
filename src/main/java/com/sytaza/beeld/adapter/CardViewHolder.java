/*
 * Looks up the card's child views once when the holder is created and attaches a listener to the
 * row itself and to eight of its child views, nine in all. Each listener keeps this holder and
 * reports its own fixed action code, from the card at 0 to the more button at 8, to the adapter's
 * clickListener. CardAdapter.onBindViewHolder writes into the fields here, while the listeners
 * hold no item data of their own.
 */
package com.sytaza.beeld.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytaza.beeld.R;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    final CardAdapter adapter;

    ImageView userImage;
    TextView userName;
    TextView timeView;
    ImageView image;
    TextView categoryView;
    ImageView favoriteButton;
    ImageView downloadButton;
    ImageView shareButton;
    ImageView wallpaperButton;
    ImageView moreButton;

    public CardViewHolder(CardAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;

        // The listener calls below require userImage, userName, categoryView and the five action
        // buttons to be found in list_item_beeld; if one is missing, the constructor throws
        // NullPointerException.
        this.userImage = (ImageView) view.findViewById(R.id.card_item_user_img);
        this.userName = (TextView) view.findViewById(R.id.card_item_user_name);
        this.timeView = (TextView) view.findViewById(R.id.card_item_user_time);
        this.image = (ImageView) view.findViewById(R.id.card_item_image);
        this.categoryView = (TextView) view.findViewById(R.id.card_item_category);
        this.favoriteButton = (ImageView) view.findViewById(R.id.card_item_action_favorite);
        this.downloadButton = (ImageView) view.findViewById(R.id.card_item_action_download);
        this.shareButton = (ImageView) view.findViewById(R.id.card_item_action_share);
        this.wallpaperButton = (ImageView) view.findViewById(R.id.card_item_action_wallpaper);
        this.moreButton = (ImageView) view.findViewById(R.id.card_action_more);

        view.setOnClickListener(new CardItemClickListener(this, adapter));
        userImage.setOnClickListener(new UserImageClickListener(this, adapter));
        userName.setOnClickListener(new UserNameClickListener(this, adapter));
        categoryView.setOnClickListener(new CategoryClickListener(this, adapter));
        favoriteButton.setOnClickListener(new FavoriteClickListener(this, adapter));
        downloadButton.setOnClickListener(new DownloadClickListener(this, adapter));
        shareButton.setOnClickListener(new ShareClickListener(this, adapter));
        wallpaperButton.setOnClickListener(new WallpaperClickListener(this, adapter));
        moreButton.setOnClickListener(new MoreClickListener(this, adapter));
    }
}
