/*
 * Sets up the contact list on an SmsActivity. It attaches a linear layout manager, loads the
 * contacts, sorts them with ContactComparator and binds a ContactAdapter. Nothing happens if the
 * recycler is missing.
 */
package com.sytaza.beeld.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.sytaza.beeld.adapter.ContactAdapter;
import com.sytaza.beeld.utility.ContactComparator;

import java.util.Collections;

final class SmsLoadRunnable implements Runnable {

    final SmsActivity activity;

    SmsLoadRunnable(SmsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        if(this.activity.contactRecycler != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity.getApplicationContext());
            this.activity.contactRecycler.setLayoutManager(layoutManager);
            this.activity.contactRecycler.setHasFixedSize(false);
            this.activity.contacts = SmsActivity.loadContacts(this.activity);
            // A null contact list means no new adapter is set, though the layout manager is
            // already attached.
            if(this.activity.contacts != null) {
                Collections.sort(this.activity.contacts, new ContactComparator());
                this.activity.contactAdapter = new ContactAdapter(this.activity.getApplicationContext(), this.activity.contacts);
                // The activity itself receives item clicks, so it must be of the adapter's click
                // listener type.
                this.activity.contactAdapter.clickListener = this.activity;
                this.activity.contactRecycler.setAdapter(this.activity.contactAdapter);
            }
        }

    }
}
