package com.renmevik.chat.ui.color;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;

import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.main.Application;

/**
 * The colours of the chat list and the message balloons.
 */
public class ColorManager {

    private static ColorManager instance;

    /**
     * Made on first use; synchronized so only one manager is made.
     */
    public static synchronized ColorManager getInstance() {
        if (instance == null) {
            instance = new ColorManager();
        }
        return instance;
    }

    /**
     * Colours are resolved against the application context, so no activity theme applies.
     */
    private static int color(int id) {
        return ContextCompat.getColor(Application.getInstance(), id);
    }

    public ColorStateList getChatIncomingBalloonColorsStateList(AccountJid account) {
        return ContextCompat.getColorStateList(Application.getInstance(), R.color.incoming_message_color_state);
    }

    public int getColorMucPrivateChatText() {
        return color(R.color.muc_private_chat_text);
    }

    public int getActiveChatTextColor() {
        return color(R.color.active_chat_text);
    }

    public int getColorMain() {
        return color(R.color.text_primary);
    }

    public int getActiveChatSeparatorColor() {
        return color(R.color.active_chat_separator);
    }

    public int getContactSeparatorColor() {
        return color(R.color.contact_separator);
    }
}
