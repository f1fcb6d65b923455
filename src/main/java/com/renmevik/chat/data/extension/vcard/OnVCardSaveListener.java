package com.renmevik.chat.data.extension.vcard;

import com.renmevik.chat.data.BaseUIListener;
import com.renmevik.chat.data.entity.AccountJid;

/**
 * Told on the UI thread how a VCardManager.saveVCard ended.
 */
public interface OnVCardSaveListener extends BaseUIListener {

    void onVCardSaveSuccess(AccountJid account);

    /**
     * Also called when the account has no connection.
     */
    void onVCardSaveFailed(AccountJid account);
}
