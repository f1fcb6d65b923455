package com.renmevik.sweetvoice.dialpad;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import com.renmevik.sweetvoice.main.utils.ZemSettings;

/**
 * Key tone and vibration of the dial pad, as the sound and vibration switches of ZemSettings say at
 * each key press. The tone generator is made on the first tone and released by pause().
 * Tone codes: the digits 0 to 9, 10 for "#" and 11 for "*".
 */
public class DialingFeedback {
    private static final int TONE_LENGTH_MS = 150;
    private static final int VIBRATE_LENGTH_MS = 40;

    private final Activity context;
    private final boolean inCall;
    private ToneGenerator toneGenerator;
    private Vibrator vibrator;
    private final ZemSettings zem;

    public DialingFeedback(Activity context, boolean inCall) {
        this.context = context;
        this.inCall = inCall;
        zem = new ZemSettings(context);
    }

    /**
     * The vibrator is fetched only here; until resume() is called hapticFeedback does nothing.
     */
    public void resume() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void pause() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    public void giveFeedback(int tone) {
        if (zem.getIsSoundOn()) {
            if (toneGenerator == null) {
                // During a call the tone plays on the voice call stream, otherwise on the DTMF
                // stream. 80 is the volume on ToneGenerator's 0 to 100 scale.
                toneGenerator = new ToneGenerator(inCall ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_DTMF, 80);
            }
            // Digits pass through, as they equal TONE_DTMF_0 to 9. ToneGenerator numbers "*" 10
            // and "#" 11, the reverse of this class's codes, so those two are swapped here.
            int dtmf = tone == 10 ? ToneGenerator.TONE_DTMF_P : tone == 11 ? ToneGenerator.TONE_DTMF_S : tone;
            toneGenerator.startTone(dtmf, TONE_LENGTH_MS);
        }
        hapticFeedback();
    }

    public void hapticFeedback() {
        // giveFeedback calls this even when sound is off.
        if (vibrator != null && zem.getIsVibrationOn()) {
            vibrator.vibrate(VIBRATE_LENGTH_MS);
        }
    }
}
