package com.sytaza.beeld.utility;

import com.sytaza.beeld.model.ContactItem;

import java.util.Comparator;

/**
 * Orders contacts by name, ignoring case, so the section letters run in order.
 */
public final class ContactComparator implements Comparator<ContactItem> {
    @Override
    public int compare(ContactItem first, ContactItem second) {
        return first.name.compareToIgnoreCase(second.name);
    }
}
