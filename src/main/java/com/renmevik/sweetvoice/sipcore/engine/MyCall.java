/*
 * Extends a pjsua2 Call to forward state changes to the app observer and to connect the call's
 * media once it is negotiated. On disconnect the call deletes itself after notifying. On a media
 * update, each active or remotely held audio stream is bridged both ways to the sound device with
 * fixed gain. An active incoming video stream yields a window and a preview for the UI to read.
 */
package com.renmevik.sweetvoice.sipcore.engine;

import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallMediaInfo;
import org.pjsip.pjsua2.CallMediaInfoVector;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.VideoPreview;
import org.pjsip.pjsua2.VideoWindow;
import org.pjsip.pjsua2.pjmedia_type;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsua2;
import org.pjsip.pjsua2.pjsua_call_media_status;

public class MyCall extends Call {

    public MyCall(MyAccount acc, int call_id) {
        super(acc, call_id);
    }

    /**
     * Set by onCallMediaState only when an incoming video window exists, so it stays null for
     * audio-only calls.
     */
    public VideoWindow vidWin = null;
    public VideoPreview vidPrev;
    @Override
    public void onCallState(OnCallStateParam prm) {
        // The observer is notified before delete, so it can still read the call while it handles
        // the disconnected state.
        MyApp.observer.notifyCallState(this);
        try {
            CallInfo info = getInfo();
            if (info.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                // Frees the native call; any exception from getInfo or delete is swallowed.
                delete();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCallMediaState(OnCallMediaStateParam prm) {
        CallInfo ci;
        try {
            ci = getInfo();
        } catch (Exception e) {
            return;
        }

        AudioMedia aud_med = null;

        CallMediaInfoVector cmiv = ci.getMedia();
        for (int i = 0; i < cmiv.size(); i++) {
            CallMediaInfo cmi = cmiv.get(i);
            // Audio on remote hold is bridged the same way as active audio.
            if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO &&
                    (cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE ||
                     cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD))
            {
                aud_med = AudioMedia.typecastFromMedia(getMedia(i));
                try {
                    // The microphone feeds the call and the call feeds the speaker; outgoing level
                    // is doubled and incoming level raised by half, and failures are ignored per
                    // stream.
                    MyApp.ep.audDevManager().getCaptureDevMedia().startTransmit(aud_med);
                    aud_med.startTransmit(MyApp.ep.audDevManager().
                            getPlaybackDevMedia());
                    aud_med.adjustTxLevel(2.0f);
                    aud_med.adjustRxLevel(1.5f);
                } catch (Exception e) {
                }


            } else if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_VIDEO &&
                    cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE &&
                    cmi.getVideoIncomingWindowId() != pjsua2.INVALID_ID)
            {
                vidWin = new VideoWindow(cmi.getVideoIncomingWindowId());
                vidPrev = new VideoPreview(cmi.getVideoCapDev());
            }
        }

        // Notified after every stream is handled, so vidWin and vidPrev are already set when the
        // observer runs.
        MyApp.observer.notifyCallMediaState(this);

    }
}
