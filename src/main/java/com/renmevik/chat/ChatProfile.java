/*
 * Holds one process-wide chat profile (the user's photo, name and chat account), reached through a
 * single instance that getInstance creates on first use; getPhoneNumber derives a number from the
 * stored account.
 */
package com.renmevik.chat;

import android.graphics.drawable.Drawable;

import com.renmevik.chat.data.entity.AccountJid;

public class ChatProfile {

    private static ChatProfile instance;

    private Drawable userPhoto=null;

    private String userName="";

    private AccountJid chatAccount=null;

    public Drawable getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(Drawable userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public AccountJid getChatAccount() {
        return chatAccount;
    }

    public void setChatAccount(AccountJid chatAccount) {
        this.chatAccount = chatAccount;
    }

    public static ChatProfile getInstance(){
        if (instance == null){
            instance =new ChatProfile();
        }
        return instance;
    }

    /**
     * Returns the account's text before the first "@", e.g. "4471@host" gives "4471"; text with no
     * "@" comes back whole, and with no account set the result is an empty string.
     */
    public String getPhoneNumber(){
        if(chatAccount==null){
            return "";
        }
        String str = chatAccount.toString();
        String[] split=str.split("@");
        return split[0];
    }
}
