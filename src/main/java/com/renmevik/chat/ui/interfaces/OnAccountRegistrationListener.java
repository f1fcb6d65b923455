/*
 * UI callback reporting whether account registration finished normally or with an error.
 */
package com.renmevik.chat.ui.interfaces;

import com.renmevik.chat.data.BaseUIListener;

public interface OnAccountRegistrationListener extends BaseUIListener {
    void onAccountsRegistrationFinished();

    void onAccountsRegistrationFinishedWithError();

}
