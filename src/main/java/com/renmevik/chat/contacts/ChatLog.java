package com.renmevik.chat.contacts;

/**
 * One row of the chat history table: the contact's JID, the account's JID, the 8-digit roster
 * key (stored in lastMessage) and the phone number the row is keyed by.
 */
public class ChatLog {
    /**
     * Time is kept as a plain string, so no format or zone is enforced by this class.
     */
    private int id;
    private String userName;
    private String accountID;
    /**
     * Both numbers are plain strings, and nothing checks their format when they are set.
     */
    private String userNumber;
    private String phoneNumber;
    private String time;

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
