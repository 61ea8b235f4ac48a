/*
 * Forwards a tap on a tag row to the adapter's clickListener through onTagClick with holder.d();
 * nothing happens while clickListener is null.
 */
package com.sytaza.beeld.adapter;

import android.view.View;

final class TagItemClickListener implements View.OnClickListener {
    final TagViewHolder holder;
    final TagAdapter adapter;

    TagItemClickListener(TagViewHolder holder, TagAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (holder.adapter.clickListener != null) {
            holder.adapter.clickListener.onTagClick(holder.d());
        }
    }
}
