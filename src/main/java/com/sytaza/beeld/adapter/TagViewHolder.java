/*
 * Finds the name and count views once per holder and makes the whole row clickable through
 * TagItemClickListener, which reports to the adapter's clickListener. TagAdapter fills both views
 * on each bind.
 */
package com.sytaza.beeld.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sytaza.beeld.R;

public final class TagViewHolder extends RecyclerView.ViewHolder {
    final TagAdapter adapter;

    TextView nameView;
    TextView totalView;

    public TagViewHolder(TagAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;

        nameView = (TextView) view.findViewById(R.id.tv_tag_name);
        totalView = (TextView) view.findViewById(R.id.tv_tag_total);

        view.setOnClickListener(new TagItemClickListener(this, adapter));
    }
}
