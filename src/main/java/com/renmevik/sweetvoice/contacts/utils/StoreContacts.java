/*
 * Serializable holder for one contact: its name, its number (digits only when filled by
 * ContactUtils), two ids, thumbnail and full photo URIs, two flags and a jid, each reached through
 * a plain getter and setter. The fields have package access, so ContactUtils, in the same package,
 * can also write them directly, as it does with photoUri.
 */
package com.renmevik.sweetvoice.contacts.utils;

import java.io.Serializable;

public class StoreContacts implements Serializable {
    String contactName;
    String contactNumber;
    /**
     * getAllContacts fills this from the same cursor column as contactID, read as an int instead
     * of a string.
     */
    int phoneContactID;
    String contactID;
    /**
     * Holds a thumbnail URI string, or null when the contact has none.
     */
    String photoUri;
    /**
     * Holds the full-size photo URI string, filled from PHOTO_URI.
     */
    String largePhotoUri;
    boolean isSynced;
    boolean isRoaster;
    String jid;


    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public int getPhoneContactID() {
        return phoneContactID;
    }

    public void setPhoneContactID(int phoneContactID) {
        this.phoneContactID = phoneContactID;
    }

    public String getContactID() {
        return contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public String getLargePhotoUri() {
        return largePhotoUri;
    }

    public void setLargePhotoUri(String largePhotoUri) {
        this.largePhotoUri = largePhotoUri;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setSynced(boolean synced) {
        isSynced = synced;
    }

    public boolean isRoaster() {
        return isRoaster;
    }

    public void setRoaster(boolean roaster) {
        isRoaster = roaster;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }
}
