package com.sytaza.beeld.model;

/**
 * One phone number of the contacts, and whether it is picked for the invite.
 */
public class ContactItem {
    public String name;
    public String number;
    public boolean selected;
}
