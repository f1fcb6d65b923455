package com.renmevik.sweetvoice.main.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.contacts.utils.ContactUtils;
import com.renmevik.sweetvoice.dialpad.ConstrainedDragAndDropView;
import com.renmevik.sweetvoice.dialpad.DialingFeedback;
import com.renmevik.sweetvoice.service.PjSipService;
import com.renmevik.sweetvoice.sipcore.engine.MyCall;
import com.renmevik.sweetvoice.sipcore.engine.SipProfile;
import com.skyfishjy.library.RippleBackground;

import de.hdodenhof.circleimageview.CircleImageView;

import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

/**
 * The screen of the current call: ringing (an incoming call is taken by dragging the handle along
 * its track), then the duration, with speaker, mute, hold and the DTMF pad; hang up ends it.
 */
public class CallActivity extends AppCompatActivity implements PjSipService.OnCallStateUpdate {
    TextView calleName;
    TextView callStatusView;
    CircleImageView calle_photo;
    ImageButton declineBtn;
    Button loudspeaker;
    Button muteButton;
    Button dtmfButton;
    ConstrainedDragAndDropView containerAccept;
    View imageAccept;
    RippleBackground rippleBackground;
    LinearLayout containerCallControl;
    Button callHoldButton;

    private Unbinder unbinder;
    private SipProfile sipProfile;
    private AudioManager audioManager;
    private boolean held;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        unbinder = ButterKnife.bind(this);
        sipProfile = SipProfile.getInstance();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Keeps the user part of a sip: or sips: address and drops every "z". Example:
        // "<sip:z123@host>" becomes "123". A value without such an address is kept whole, less its
        // "z"s.
        String number = sipProfile.getCallingNumber().replaceAll("^.*sips?:([^@]*)@.*$", "$1").replace("z", "");
        String name = ContactUtils.getContactNameAndPhotoUri(number).getContactName();
        // With no stored name only the number is shown; otherwise the name above the number.
        calleName.setText(name == null || name.isEmpty() ? number : name + "\n" + number);

        // Ringing only for an incoming call not yet answered, and only then is the accept track
        // shown.
        boolean ringing = sipProfile.isInComingCall() && !sipProfile.isCallOngoing();
        callStatusView.setText(ringing ? R.string.incoming_call : R.string.calling);
        containerAccept.setVisibility(ringing ? View.VISIBLE : View.GONE);
        containerAccept.setDragHandle(imageAccept);
        // Dragging the handle to the far end of the track answers the call.
        containerAccept.setOnDropListener(handle -> answer());
        containerCallControl.setVisibility(View.GONE);
        rippleBackground.startRippleAnimation();

        declineBtn.setOnClickListener(v -> hangUp());
        loudspeaker.setOnClickListener(v -> {
            // Each toggle button names the mode a tap will switch to, not the current one.
            audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn());
            loudspeaker.setText(audioManager.isSpeakerphoneOn() ? R.string.earpiece : R.string.speaker);
        });
        muteButton.setOnClickListener(v -> {
            audioManager.setMicrophoneMute(!audioManager.isMicrophoneMute());
            muteButton.setText(audioManager.isMicrophoneMute() ? R.string.unmute : R.string.mute);
        });
        callHoldButton.setOnClickListener(v -> {
            if (held) {
                sipProfile.unHoldCall();
            } else {
                sipProfile.holdCall();
            }
            // held follows the taps, not the engine, and starts false each time the screen is
            // made.
            held = !held;
            callHoldButton.setText(held ? R.string.unhold : R.string.hold);
        });
        dtmfButton.setOnClickListener(v -> showDtmfPad());

        // Both callbacks are cleared again in onDestroy.
        PjSipService.setCallStateListener(this);
        sipProfile.setDurationListener(duration -> callStatusView.setText(duration));
        // Reopened during a call, the screen goes straight to the call controls.
        if (sipProfile.isCallOngoing()) {
            showConnected();
        }
    }

    @Override
    public void onCallStateUpdate(pjsip_inv_state state) {
        // EARLY shows ringing only for outgoing calls; an incoming call keeps its incoming text.
        if (state == pjsip_inv_state.PJSIP_INV_STATE_EARLY && !sipProfile.isInComingCall()) {
            callStatusView.setText(R.string.ringing);
        } else if (state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            // Shows zero until the first duration tick replaces it.
            callStatusView.setText("00:00:00");
            showConnected();
        } else if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            callStatusView.setText(R.string.call_ended);
            // The engine's disconnect is what closes the screen, including after hangUp.
            finish();
        }
    }

    private void showConnected() {
        rippleBackground.stopRippleAnimation();
        containerAccept.setVisibility(View.GONE);
        containerCallControl.setVisibility(View.VISIBLE);
    }

    private void answer() {
        MyCall call = sipProfile.getCall();
        if (call == null) {
            return;
        }
        // Answers with 200 OK. A failure from the engine is only printed, and the call keeps
        // ringing.
        CallOpParam prm = new CallOpParam(true);
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_OK);
        try {
            call.answer(prm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no call yet (a push call still waiting to dial) the dial is called off and the screen
     * closes; else the call is ended and the screen closes when the engine says it is.
     */
    private void hangUp() {
        // Set before either branch, so it is false even when there is no call to hang up.
        sipProfile.setUserNotDisconnectedYet(false);
        MyCall call = sipProfile.getCall();
        if (call == null) {
            finish();
            return;
        }
        try {
            call.hangup(new CallOpParam(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDtmfPad() {
        // A new feedback object for each pad, with inCall true so key tones play on the voice call
        // stream. Its tone generator is released when the dialog is dismissed.
        final DialingFeedback feedback = new DialingFeedback(this, true);
        feedback.resume();
        ViewGroup pad = (ViewGroup) getLayoutInflater().inflate(R.layout.dialpad_keyboard, null);
        // Each child of the pad must be a row of keys, and each key a group whose first child is
        // the TextView label; that label is the digit sent.
        for (int row = 0; row < pad.getChildCount(); row++) {
            ViewGroup keys = (ViewGroup) pad.getChildAt(row);
            for (int i = 0; i < keys.getChildCount(); i++) {
                final String digit = ((TextView) ((ViewGroup) keys.getChildAt(i)).getChildAt(0)).getText().toString();
                keys.getChildAt(i).setOnClickListener(v -> {
                    sipProfile.sendDTMF(digit);
                    // Labels must be "#", "*" or a single digit; "#" and "*" become tone codes 10
                    // and 11.
                    feedback.giveFeedback(digit.equals("#") ? 10 : digit.equals("*") ? 11 : Integer.parseInt(digit));
                });
            }
        }
        new AlertDialog.Builder(this).setView(pad).setOnDismissListener(dialog -> feedback.pause()).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the callbacks so the engine no longer calls into this destroyed screen.
        PjSipService.setCallStateListener(null);
        sipProfile.cancelListener();
        rippleBackground.stopRippleAnimation();
        unbinder.unbind();
    }
}
