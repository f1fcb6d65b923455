// Stand-in for pjsua2 (native, not served): a presence buddy. Presence (SUBSCRIBE/NOTIFY) is not
// served, so onBuddyState is never called and the info shows no subscription.
package org.pjsip.pjsua2;

public class Buddy {
    public BuddyInfo getInfo() throws Exception {
        return new BuddyInfo();
    }

    public void onBuddyState() {
    }
}
