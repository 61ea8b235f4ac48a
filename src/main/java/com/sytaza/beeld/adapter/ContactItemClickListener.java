/*
 * Forwards a tap on a contact row to the adapter's clickListener through onItemClick with
 * holder.d(); no call is made while clickListener is null.
 */
package com.sytaza.beeld.adapter;

import android.view.View;

final class ContactItemClickListener implements View.OnClickListener {
    final ContactViewHolder holder;
    final ContactAdapter adapter;

    ContactItemClickListener(ContactViewHolder holder, ContactAdapter adapter) {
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
