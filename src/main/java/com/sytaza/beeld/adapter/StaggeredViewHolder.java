/*
 * Finds the tile's image view once per holder and makes the whole tile clickable, so taps go
 * through StaggeredItemClickListener to the adapter's clickListener.
 */
package com.sytaza.beeld.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sytaza.beeld.R;

public final class StaggeredViewHolder extends RecyclerView.ViewHolder {
    final StaggeredAdapter adapter;

    ImageView image;

    public StaggeredViewHolder(StaggeredAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;

        this.image = (ImageView) view.findViewById(R.id.card_item_staggered_image);

        view.setOnClickListener(new StaggeredItemClickListener(this, adapter));
    }
}
