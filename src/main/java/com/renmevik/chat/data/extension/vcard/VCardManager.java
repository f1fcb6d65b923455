package com.renmevik.chat.data.extension.vcard;

import com.renmevik.chat.data.account.AccountManager;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.extension.avatar.AvatarManager;
import com.renmevik.chat.data.log.LogManager;
import com.renmevik.sweetvoice.main.Application;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jxmpp.jid.Jid;

/**
 * Loads and saves vCards (XEP-0054) in the background; the photos go to AvatarManager.
 */
public class VCardManager {

    private static VCardManager instance;

    public static synchronized VCardManager getInstance() {
        if (instance == null) {
            instance = new VCardManager();
        }
        return instance;
    }

    /**
     * Loads the vCard of jid (the account's own for its own JID); OnVCardListener gets the result.
     */
    public void request(final AccountJid account, final Jid jid) {
        Application.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                VCard vCard = null;
                try {
                    XMPPConnection connection = AccountManager.getInstance().getConnection(account);
                    if (connection != null) {
                        org.jivesoftware.smackx.vcardtemp.VCardManager manager =
                                org.jivesoftware.smackx.vcardtemp.VCardManager.getInstanceFor(connection);
                        // The own vCard is found by comparing bare JIDs and loaded without a
                        // target. Any other JID must be an entity bare JID; a domain JID throws,
                        // which is caught and reported as a failure.
                        vCard = jid.asBareJid().equals(account.getFullJid().asBareJid())
                                ? manager.loadVCard() : manager.loadVCard(jid.asEntityBareJidOrThrow());
                        // The avatar cache is updated before the listeners run, so they already
                        // see the new photo.
                        AvatarManager.getInstance().onVCardReceived(jid, vCard);
                    }
                } catch (Exception e) {
                    LogManager.exception(VCardManager.this, e);
                }
                // The lambda needs an effectively final copy of the result.
                final VCard result = vCard;
                Application.getInstance().notifyUIListeners(OnVCardListener.class, listener -> {
                    if (result == null) {
                        listener.onVCardFailed(account, jid);
                    } else {
                        listener.onVCardReceived(account, jid, result);
                    }
                });
            }
        });
    }

    /**
     * Stores the account's vCard on the server; OnVCardSaveListener gets the result.
     */
    public void saveVCard(final AccountJid account, final VCard vCard) {
        Application.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    XMPPConnection connection = AccountManager.getInstance().getConnection(account);
                    if (connection != null) {
                        // The avatar cache changes only after the server has accepted the vCard; a
                        // failed save leaves the old photo.
                        org.jivesoftware.smackx.vcardtemp.VCardManager.getInstanceFor(connection).saveVCard(vCard);
                        AvatarManager.getInstance().onVCardReceived(account.getFullJid(), vCard);
                        saved = true;
                    }
                } catch (Exception e) {
                    LogManager.exception(VCardManager.this, e);
                }
                final boolean success = saved;
                Application.getInstance().notifyUIListeners(OnVCardSaveListener.class, listener -> {
                    if (success) {
                        listener.onVCardSaveSuccess(account);
                    } else {
                        listener.onVCardSaveFailed(account);
                    }
                });
            }
        });
    }
}
