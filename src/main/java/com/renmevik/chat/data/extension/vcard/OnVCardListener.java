package com.renmevik.chat.data.extension.vcard;

import com.renmevik.chat.data.BaseUIListener;
import com.renmevik.chat.data.entity.AccountJid;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jxmpp.jid.Jid;

/**
 * Told on the UI thread how a VCardManager.request ended.
 */
public interface OnVCardListener extends BaseUIListener {

    /**
     * vCard is never null here.
     */
    void onVCardReceived(AccountJid account, Jid jid, VCard vCard);

    /**
     * Also called when the account has no connection or the load threw.
     */
    void onVCardFailed(AccountJid account, Jid jid);
}
