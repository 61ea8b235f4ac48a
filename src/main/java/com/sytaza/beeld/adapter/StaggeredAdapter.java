/*
 * Binds Favorite entries from a caller-owned list into grid tiles that show only an image, and it
 * always loads the imgSmall URL, whatever the lower-data setting is. Tile taps go from
 * StaggeredViewHolder through StaggeredItemClickListener to clickListener.
 */
package com.sytaza.beeld.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.aj;
import com.sytaza.beeld.R;
import com.sytaza.beeld.model.Favorite;
import com.sytaza.beeld.utility.BeeldDatabaseHelper;

import java.util.ArrayList;

public final class StaggeredAdapter extends RecyclerView.Adapter<StaggeredViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Public and held by reference, so callers may change the list directly but must then notify
     * the adapter themselves; every element must be a Favorite.
     */
    public ArrayList images;
    private BeeldDatabaseHelper settings;

    public StaggeredClickListener clickListener;

    public StaggeredAdapter(Context context, ArrayList images) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.images = images;

        settings = new BeeldDatabaseHelper(context);
    }

    @Override
    public final int getItemCount() {
        return images.size();
    }

    @Override
    public final StaggeredViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.list_item_staggered_beeld, viewGroup, false);

        return new StaggeredViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(StaggeredViewHolder staggeredViewHolder, int i) {
        Favorite favorite = (Favorite) images.get(i);

        // The load is skipped when the tile layout has no view with the image id.
        if (staggeredViewHolder.image != null) {
            aj.a(context)
                    .a(favorite.imgSmall)
                    .a(R.drawable.ic_place_holder)
                    .a(staggeredViewHolder.image, null);
        }
    }
}
