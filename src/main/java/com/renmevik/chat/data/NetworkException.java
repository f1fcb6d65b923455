package com.renmevik.chat.data;

/**
 * A chat operation that needs the server failed; the string resource says why.
 */
public class NetworkException extends Exception {

    /**
     * This holds the id of the string resource that explains the failure, not the text itself.
     */
    private final int resourceId;

    public NetworkException(int resourceId) {
        this.resourceId = resourceId;
    }

    public NetworkException(int resourceId, Throwable cause) {
        super(cause);
        this.resourceId = resourceId;
    }

    /**
     * The caller turns this id into text to show.
     */
    public int getResourceId() {
        return resourceId;
    }
}
