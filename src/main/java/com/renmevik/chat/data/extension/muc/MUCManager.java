package com.renmevik.chat.data.extension.muc;

import com.renmevik.chat.data.account.AccountManager;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.parts.Resourcepart;

/**
 * Group chats (rooms), answered from the rooms the account's connection has joined.
 */
public class MUCManager {

    private static MUCManager instance;

    public static synchronized MUCManager getInstance() {
        if (instance == null) {
            instance = new MUCManager();
        }
        return instance;
    }

    /**
     * Null when the account has no connection, so every query below answers as if no room were
     * joined.
     */
    private static MultiUserChatManager getManager(AccountJid account) {
        XMPPConnection connection = AccountManager.getInstance().getConnection(account);
        return connection == null ? null : MultiUserChatManager.getInstanceFor(connection);
    }

    public boolean hasRoom(AccountJid account, EntityBareJid room) {
        MultiUserChatManager manager = getManager(account);
        // A null room (e.g. from asEntityBareJidIfPossible) gives false.
        return manager != null && room != null && manager.getJoinedRooms().contains(room);
    }

    /**
     * The account's nickname in the room, or null when it has not joined it.
     */
    public Resourcepart getNickname(AccountJid account, EntityBareJid room) {
        // getManager is called again only after hasRoom has found a connection.
        return hasRoom(account, room) ? getManager(account).getMultiUserChat(room).getNickname() : null;
    }

    /**
     * Whether the user is an occupant (room/nick) of a joined room.
     */
    public boolean isMucPrivateChat(AccountJid account, UserJid user) {
        // Only a JID with a resource whose bare part is a joined room counts;
        // asEntityBareJidIfPossible may give null, which hasRoom rejects.
        return user.getJid().hasResource() && hasRoom(account, user.getJid().asEntityBareJidIfPossible());
    }
}
