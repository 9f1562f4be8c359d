package com.drarovex.androidtools.colorfulphonecall.Database;

/**
 * One phone contact as the contacts screen lists it: its id, name, number text and photo path.
 */
public class ContactModel {
    /**
     * All four values are set once in the constructor and there are no setters.
     */
    private String contactID;
    private String contactName;
    private String contactNumber;
    private String contactPhoto;

    /**
     * Any argument may be null; nothing here checks them.
     */
    public ContactModel(String contactID, String contactName, String contactNumber, String contactPhoto) {
        this.contactID = contactID;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.contactPhoto = contactPhoto;
    }

    public String getContactID() {
        return contactID;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getContactPhoto() {
        return contactPhoto;
    }
}
