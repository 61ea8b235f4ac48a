/*
 * Finds the name, number and checkbox views once per holder and sets a single click listener on
 * the whole row, which reports to the adapter's clickListener. The checkbox gets no listener of
 * its own here; its checked state is set in ContactAdapter.onBindViewHolder.
 */
package com.sytaza.beeld.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sytaza.beeld.R;

public final class ContactViewHolder extends RecyclerView.ViewHolder {
    final ContactAdapter adapter;

    TextView nameView;
    TextView numberView;
    CheckBox checkBox;

    public ContactViewHolder(ContactAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;

        nameView = (TextView) view.findViewById(R.id.tv_contact_name);
        numberView = (TextView) view.findViewById(R.id.tv_contact_number);
        checkBox = (CheckBox) view.findViewById(R.id.check_contact);

        view.setOnClickListener(new ContactItemClickListener(this, adapter));
    }
}
