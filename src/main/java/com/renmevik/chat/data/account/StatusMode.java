package com.renmevik.chat.data.account;

import com.renmevik.sweetvoice.R;

import org.jivesoftware.smack.packet.Presence;

/**
 * A contact's presence. The level is the status icon's drawable level; 6 is offline.
 */
public enum StatusMode {
    chat(0, R.string.status_chat),
    available(1, R.string.status_available),
    away(2, R.string.status_away),
    xa(3, R.string.status_xa),
    dnd(4, R.string.status_dnd),
    unavailable(6, R.string.status_unavailable);

    private final int statusLevel;
    private final int stringID;

    StatusMode(int statusLevel, int stringID) {
        this.statusLevel = statusLevel;
        this.stringID = stringID;
    }

    public static StatusMode createStatusMode(Presence presence) {
        // A missing or unavailable presence reads as offline, whatever its mode.
        if (presence == null || !presence.isAvailable()) {
            return unavailable;
        }
        switch (presence.getMode()) {
            case chat:
                return chat;
            case away:
                return away;
            case xa:
                return xa;
            case dnd:
                return dnd;
            // The default covers available and any mode not listed above.
            default:
                return available;
        }
    }

    /**
     * xa and dnd count as online. Only unavailable does not.
     */
    public boolean isOnline() {
        return this != unavailable;
    }

    public int getStatusLevel() {
        return statusLevel;
    }

    public int getStringID() {
        return stringID;
    }
}
