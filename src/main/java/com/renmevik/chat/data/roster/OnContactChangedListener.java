package com.renmevik.chat.data.roster;

import com.renmevik.chat.data.BaseUIListener;

import java.util.Collection;

/**
 * Told on the UI thread when roster contacts are added, changed, removed or change presence.
 */
public interface OnContactChangedListener extends BaseUIListener {

    /**
     * Only contacts whose JID could be made a UserJid are included. A presence change gives a
     * single contact, and the collection may be empty.
     */
    void onContactsChanged(Collection<RosterContact> entities);
}
