package com.renmevik.chat.data.message;

import android.content.Context;

/**
 * What an action message (one whose MessageItem.getAction() is set) tells has happened.
 */
public class ChatAction {

    private final String action;

    public ChatAction(String action) {
        this.action = action;
    }

    /**
     * The action as a line: who, the action (underscores as spaces), and the message text if any.
     */
    public String getText(Context context, String name, String text) {
        // Example: action "a_b" with name N gives "N a b"; with text "x" it gives "N a b: x". An
        // empty text counts as none.
        String line = name + " " + action.replace('_', ' ');
        return text == null || text.isEmpty() ? line : line + ": " + text;
    }
}
