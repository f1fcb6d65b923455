package com.renmevik.sweetvoice.chat;

/**
 * An adapter that rebuilds its rows when asked.
 */
public interface UpdatableAdapter {
    /**
     * Called when the data behind the adapter changes, so its rows are rebuilt.
     */
    void onChange();
}
