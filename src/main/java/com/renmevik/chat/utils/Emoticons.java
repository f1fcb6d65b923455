package com.renmevik.chat.utils;

import android.content.Context;
import android.widget.TextView;

public class Emoticons {

    /**
     * The text with its emoticons as pictures. The app ships no emoticon set, so the text stays as
     * it is.
     */
    public static CharSequence getSmiledText(Context context, CharSequence text, TextView textView) {
        return text;
    }
}
