package com.renmevik.sweetvoice.main.requestHandler;

/**
 * Answer of the API operation "invite": response_code "3" when the code is accepted (amount is
 * what it adds to the balance), "1" when it is not (message tells why).
 */
public class InvitationResponse {
    /**
     * Gson maps these by name, so field names must equal the JSON keys; codes are compared as
     * strings.
     */
    private String response_code;
    private String amount;
    private String message;

    public String getResponse_code() {
        return response_code;
    }

    public String getAmount() {
        return amount;
    }

    public String getMessage() {
        return message;
    }
}
