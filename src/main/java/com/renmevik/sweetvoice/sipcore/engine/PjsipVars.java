/*
 * Names two distinct integer codes: 101 for reconnecting and 102 for a new account.
 */
package com.renmevik.sweetvoice.sipcore.engine;

public class PjsipVars {
    public static final int PJSIP_NEW_ACCOUNT = 102;
    public static final int PJSIP_RECONNECT = 101;
}
