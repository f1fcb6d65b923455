// Stand-in for pjsua2 (native, not served): a media port. No sound or video flows here.
package org.pjsip.pjsua2;

public class Media {
}
