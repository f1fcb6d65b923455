package com.renmevik.sweetvoice.main.utils;

/**
 * Request codes for runtime permission requests; they must stay distinct so results can be told
 * apart.
 */
public class PermissionVars {
    public final static int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    public final static int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 2;
}
