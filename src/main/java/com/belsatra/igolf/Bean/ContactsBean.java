package com.belsatra.igolf.Bean;

import android.graphics.Bitmap;

/**
 * One phone-book contact offered for an invite: name, number and photo (null when the contact has
 * none). Built on the device by ContactGenerator, not parsed from the server.
 */
public class ContactsBean {

    private String name;
    private String phone;
    private Bitmap head;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Bitmap getHead() {
        return head;
    }

    public void setHead(Bitmap head) {
        this.head = head;
    }
}
