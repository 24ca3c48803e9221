/*
 * Mutable row holder filled through setters. The id is an int and reads 0 until setPortalUserId
 * runs, while the name and the avatar URL stay null.
 */
package com.belsatra.igolf;

/**
 * One friend of the contact list: nickname, avatar URL and user id.
 */
public class ContactData {
    private String username;
    private String logoUrl;
    private int portalUserId;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getPortalUserId() {
        return portalUserId;
    }

    public void setPortalUserId(int portalUserId) {
        this.portalUserId = portalUserId;
    }
}
