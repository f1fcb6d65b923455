package com.renmevik.chat.data;

import com.renmevik.sweetvoice.R;

/**
 * The chat's appearance and loading settings. The app has no settings screen, so these are its
 * fixed choices.
 */
public class SettingsManager {

    public enum InterfaceTheme {
        light,
        dark
    }

    /**
     * These values are fixed. A change here changes the chat for every user, because nothing
     * overrides them.
     */
    public static int chatsAppearanceStyle() {
        return R.style.ChatText;
    }

    /**
     * Images are always loaded, whatever the network.
     */
    public static boolean connectionLoadImages() {
        return true;
    }

    public static InterfaceTheme interfaceTheme() {
        return InterfaceTheme.light;
    }

    public static boolean chatsShowAvatars() {
        return true;
    }

    public static boolean contactsShowAvatars() {
        return true;
    }
}
