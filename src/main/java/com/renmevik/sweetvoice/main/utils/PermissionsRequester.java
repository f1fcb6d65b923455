package com.renmevik.sweetvoice.main.utils;

import android.content.pm.PackageManager;

public class PermissionsRequester {

    /** True when the request was answered and every permission in it granted. */
    public static boolean isPermissionGranted(int[] grantResults) {
        // An empty array means the request was interrupted, which counts as refused.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
