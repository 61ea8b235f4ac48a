/*
 * Shows RecentTag entries from a caller-owned list as rows with the tag name and its search count.
 * Row taps go through TagViewHolder and TagItemClickListener to clickListener.
 */
package com.sytaza.beeld.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytaza.beeld.R;
import com.sytaza.beeld.model.RecentTag;

import java.util.ArrayList;
import java.util.Random;

public final class TagAdapter extends RecyclerView.Adapter<TagViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    public ArrayList tags;
    private Random random;

    public TagClickListener clickListener;

    public TagAdapter(Context context, ArrayList tags) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.tags = tags;

        this.random = new Random();
    }

    @Override
    public final int getItemCount() {
        return tags.size();
    }

    @Override
    public final TagViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.list_item_tag, viewGroup, false);
        return new TagViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(TagViewHolder tagViewHolder, int i) {
        // Every element must be a RecentTag, or this cast throws ClassCastException.
        RecentTag recentTag = (RecentTag) tags.get(i);

        int total = recentTag.searchCount;
        String name = recentTag.tagName;

        tagViewHolder.nameView.setText(name);
        // String.valueOf is needed because setText(int) would treat the count as a string resource
        // id; e.g. a count of 12 is shown as "12".
        tagViewHolder.totalView.setText(String.valueOf(total));
    }
}
