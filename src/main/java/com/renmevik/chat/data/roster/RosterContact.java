package com.renmevik.chat.data.roster;

import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;

/**
 * A contact in the account's roster, named by its roster entry when that has a name.
 */
public class RosterContact extends AbstractContact {

    private final String name;

    public RosterContact(AccountJid account, UserJid user, String name) {
        super(account, user);
        this.name = name;
    }

    @Override
    public String getName() {
        // An empty roster name counts as none and falls back to the user part of the JID.
        return name == null || name.isEmpty() ? super.getName() : name;
    }
}
