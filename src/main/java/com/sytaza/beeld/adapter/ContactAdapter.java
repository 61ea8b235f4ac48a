/*
 * Shows ContactItem entries from a caller-owned list as rows with a name, a number and a checkbox,
 * and supplies fast-scroll section labels through getSectionName. Row taps go from
 * ContactViewHolder through ContactItemClickListener to clickListener. The adapter never changes
 * the selected flag itself; it only mirrors that flag on each bind.
 */
package com.sytaza.beeld.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytaza.beeld.R;
import com.sytaza.beeld.model.ContactItem;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

public final class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder> implements FastScrollRecyclerView.SectionedAdapter {
    public ContactClickListener clickListener;

    private LayoutInflater inflater;
    private Context context;
    private ArrayList contacts;

    public ContactAdapter(Context context, ArrayList contacts) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public final int getItemCount() {
        return contacts.size();
    }

    @Override
    public final ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.list_item_contact, viewGroup, false);
        return new ContactViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(ContactViewHolder contactViewHolder, int i) {
        ContactItem contact = (ContactItem) contacts.get(i);
        contactViewHolder.nameView.setText(contact.name);
        contactViewHolder.numberView.setText(contact.number);

        // Both branches set the checkbox, because a recycled holder would otherwise keep the
        // previous contact's check state.
        if (contact.selected) {
            contactViewHolder.checkBox.setChecked(true);
        } else {
            contactViewHolder.checkBox.setChecked(false);
        }
    }

    @Override
    public final String getSectionName(int position) {
        ContactItem contact = (ContactItem) contacts.get(position);
        // The label is the name's first character as written, e.g. "xyz" gives "x"; an empty name
        // gives an empty label, and a null name throws NullPointerException.
        return contact.name.isEmpty() ? "" : contact.name.substring(0, 1);
    }
}
