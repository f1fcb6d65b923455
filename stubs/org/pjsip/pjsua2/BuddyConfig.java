// Stand-in for pjsua2 (native, not served): a buddy's settings; presence is not served here.
package org.pjsip.pjsua2;

public class BuddyConfig {
}
