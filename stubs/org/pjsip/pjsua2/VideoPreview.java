// Stand-in for pjsua2 (native, not served): a camera preview; there is no video here.
package org.pjsip.pjsua2;

public class VideoPreview {
    public VideoPreview(int dev_id) {
    }
}
