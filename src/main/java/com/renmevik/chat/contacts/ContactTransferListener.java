/*
 * Callback through which a UI receives a list of StoreContacts to show.
 */
package com.renmevik.chat.contacts;

import com.renmevik.chat.data.BaseUIListener;
import com.renmevik.sweetvoice.contacts.utils.StoreContacts;

import java.util.ArrayList;

public interface ContactTransferListener extends BaseUIListener {

    void updateView(ArrayList<StoreContacts> list);
}
