// Stand-in for pjsua2 (native, not served): a video window; there is no video here.
package org.pjsip.pjsua2;

public class VideoWindow {
    public VideoWindow(int win_id) {
    }
}
