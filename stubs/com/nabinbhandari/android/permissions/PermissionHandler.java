// Stand-in for the permissions library com.nabinbhandari.android:permissions (not served by a registry):
// the callback of Permissions.check, with the members the app calls.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class PermissionHandler {

    public abstract void onGranted();

    /** Some permission was refused; the default tells the user so in a short toast. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Toast.makeText(context, "Permission denied.", Toast.LENGTH_SHORT).show();
    }
}
