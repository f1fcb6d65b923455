package com.renmevik.sweetvoice.main.requestHandler;

/**
 * Answer of the push API: the comma-separated numbers ("pins") that belong to app users.
 */
public class ContactResponse {
    /**
     * Filled by Gson from the "pins" key; null when the answer has none.
     */
    private String pins;

    public String getPins() {
        return pins;
    }

    @Override
    public String toString() {
        return "ContactResponse{pins='" + pins + "'}";
    }
}
