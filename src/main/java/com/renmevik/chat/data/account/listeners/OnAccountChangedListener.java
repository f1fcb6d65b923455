package com.renmevik.chat.data.account.listeners;

import com.renmevik.chat.data.BaseUIListener;
import com.renmevik.chat.data.entity.AccountJid;

import java.util.Collection;

/**
 * Told on the UI thread when an account's connection state changes.
 */
public interface OnAccountChangedListener extends BaseUIListener {

    /**
     * The collection holds only the account whose state changed.
     */
    void onAccountsChanged(Collection<AccountJid> accounts);
}
