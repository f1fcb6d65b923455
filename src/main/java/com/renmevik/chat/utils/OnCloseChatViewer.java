/*
 * UI callback, built on BaseUIListener, that is called to close the chat view.
 */
package com.renmevik.chat.utils;

import com.renmevik.chat.data.BaseUIListener;

public interface OnCloseChatViewer extends BaseUIListener {
    void onCloseChatView();
}
