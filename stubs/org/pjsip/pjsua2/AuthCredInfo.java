// Stand-in for pjsua2 (native, not served): digest credentials for a realm ("*" for any realm). Only
// plain passwords (data type 0) are served.
package org.pjsip.pjsua2;

public class AuthCredInfo {
    private final String realm;
    private final String username;
    private final String data;

    /**
     * The scheme and data_type are ignored, so data is always used as a plain password, even where
     * pjsua2 would take a hashed one.
     */
    public AuthCredInfo(String scheme, String realm, String user_name, int data_type, String data) {
        this.realm = realm;
        this.username = user_name;
        this.data = data;
    }

    public String getRealm() {
        return realm;
    }

    public String getUsername() {
        return username;
    }

    public String getData() {
        return data;
    }
}
