/*
 * Forwards a tap on the favorite button to the adapter's clickListener as action 4 with
 * holder.d(); nothing happens while clickListener is null.
 */
package com.sytaza.beeld.adapter;

import android.view.View;

final class FavoriteClickListener implements View.OnClickListener {
    final CardViewHolder holder;
    final CardAdapter adapter;

    FavoriteClickListener(CardViewHolder holder, CardAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (holder.adapter.clickListener != null) {
            holder.adapter.clickListener.onActionClick(holder.d(), 4);
        }
    }
}
