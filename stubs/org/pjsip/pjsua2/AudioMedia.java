// Stand-in for pjsua2 (native, not served): an audio port of a call or a sound device. There is no
// sound here, so connecting ports and setting levels do nothing.
package org.pjsip.pjsua2;

public class AudioMedia extends Media {
    /**
     * This is a plain Java cast that throws ClassCastException for any other Media, unlike pjsua2,
     * which wraps the native pointer.
     */
    public static AudioMedia typecastFromMedia(Media media) {
        return (AudioMedia) media;
    }

    public void startTransmit(AudioMedia sink) throws Exception {
    }

    public void adjustTxLevel(float level) throws Exception {
    }

    public void adjustRxLevel(float level) throws Exception {
    }
}
