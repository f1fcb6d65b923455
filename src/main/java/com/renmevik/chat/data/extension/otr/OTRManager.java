package com.renmevik.chat.data.extension.otr;

/**
 * Off-the-record messaging. The app has no OTR session support, so an OTR message stays
 * encrypted; this tells such a text apart.
 */
public class OTRManager {

    private static OTRManager instance;

    public static synchronized OTRManager getInstance() {
        if (instance == null) {
            instance = new OTRManager();
        }
        return instance;
    }

    /**
     * True for the text of an OTR message (they all start with "?OTR").
     */
    public boolean isEncrypted(String text) {
        // Null gives false. The match is case-sensitive and only at the very start, so leading
        // whitespace misses it.
        return text != null && text.startsWith("?OTR");
    }
}
