/*
 * Callback that CustomDialouge's callback dialogs call after dismissing, when OK is pressed.
 */
package com.renmevik.sweetvoice.main.listener;

public interface AlertDialogueCallback {

    void AlertDialogueOkPressed(String data);
}
