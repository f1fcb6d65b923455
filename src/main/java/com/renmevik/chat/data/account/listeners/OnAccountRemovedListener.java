package com.renmevik.chat.data.account.listeners;

import com.renmevik.chat.data.BaseUIListener;
import com.renmevik.chat.data.account.AccountItem;

/**
 * Told on the UI thread when the account is no longer the stored one.
 */
public interface OnAccountRemovedListener extends BaseUIListener {

    /**
     * The item's disconnect() has already been called, but its connection may still be closing.
     */
    void onAccountRemoved(AccountItem accountItem);
}
