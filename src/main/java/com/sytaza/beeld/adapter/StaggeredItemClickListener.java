/*
 * Forwards a tap on an image tile to the adapter's clickListener through onItemClick with
 * holder.d(); it does nothing while clickListener is null.
 */
package com.sytaza.beeld.adapter;

import android.view.View;

final class StaggeredItemClickListener implements View.OnClickListener {
    final StaggeredViewHolder holder;
    final StaggeredAdapter adapter;

    StaggeredItemClickListener(StaggeredViewHolder holder, StaggeredAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (holder.adapter.clickListener != null) {
            holder.adapter.clickListener.onItemClick(holder.d());
        }
    }
}
