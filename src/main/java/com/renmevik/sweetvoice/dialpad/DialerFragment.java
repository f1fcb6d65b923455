/*
 * Runs the dial-pad screen. A 12-key keypad inserts characters at the cursor of the number field
 * and gives haptic or tone feedback. Calls are placed through the shared SipProfile, and the
 * screen shows the account balance and a per-minute rate. Each pause-settled edit of the number
 * field sends an encrypted "rate_chart" request for the typed text, and the reply updates the rate
 * label. Balance pushes from PjSipService reach this screen through a listener set in onResume and
 * removed in onDestroy; they are re-posted to the UI thread. A number picked in
 * ContactListActivity or left in StaticVars.carryNum fills the field.
 */
package com.renmevik.sweetvoice.dialpad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.contacts.activity.ContactListActivity;
import com.renmevik.sweetvoice.main.activity.WelcomeActivity;
import com.renmevik.sweetvoice.main.requestHandler.ApiUtils;
import com.renmevik.sweetvoice.main.requestHandler.RateChartResponse;
import com.renmevik.sweetvoice.main.utils.Encryption;
import com.renmevik.sweetvoice.main.utils.JsonParser;
import com.renmevik.sweetvoice.main.utils.RxHelper;
import com.renmevik.sweetvoice.main.utils.StaticVars;
import com.renmevik.sweetvoice.main.utils.ZemSettings;
import com.renmevik.sweetvoice.service.PjSipService;
import com.renmevik.sweetvoice.sipcore.engine.SipProfile;

import cz.msebera.android.httpclient.extras.Base64;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DialerFragment extends Fragment implements View.OnClickListener, PjSipService.OnBalanceUpdate {

    private EditText et_dialed_number;
    private ImageButton deleteDialpadDigit, contacts;
    private TextView makeCallButton, balance, rate;
    /**
     * Created once in onAttach and paused in onDetach, so haptic and tone feedback is only set up
     * while the fragment is attached.
     */
    private DialingFeedback dialFeedback;
    ZemSettings zem;
    /**
     * Prefix of the last rate lookup that returned response code "3". It starts empty, and every
     * string contains "", so showBalance re-requests the rate for an empty prefix until a real
     * prefix succeeds.
     */
    String lastUsedPrefix = "";

    public DialerFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        // Read later by onClick for the last dialed number and the SIP host, so it must exist
        // before any button is tapped.
        zem = new ZemSettings(getActivity());
        /*
          Start Haptic Vibration Feedback for DialPad
         */
        if (dialFeedback == null) {
            // The null check keeps a single feedback instance across re-attachments; resume() is
            // called right away so feedback works at once.
            dialFeedback = new DialingFeedback(getActivity(), false);
            dialFeedback.resume();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Mirrors the resume() call in onAttach.
        dialFeedback.pause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed only here, not in onPause, so balance pushes arriving between
        // pause and destroy still run showBalance.
        PjSipService.removeBalanceListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        PjSipService.setBalanceListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Hides the soft keyboard at window level; disableKeyboardForEditText below also stops it
        // appearing when the field takes focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        View view = inflater.inflate(R.layout.fragment_dialpad, null);

        balance = (TextView) view.findViewById(R.id.acc_status_text);
        rate = (TextView) view.findViewById(R.id.rate);
        contacts = (ImageButton) view.findViewById(R.id.contacts);
        contacts.setOnClickListener(this);


        // Runs before et_dialed_number is looked up below. On first creation the field is still
        // null, so only the balance text is set and the rate step inside showBalance ends in its
        // catch.
        showBalance();

        et_dialed_number = (EditText) view.findViewById(R.id.phonedialpad);

        et_dialed_number.setTextIsSelectable(false);

        //Delete Dialpad digit
        deleteDialpadDigit = (ImageButton) view.findViewById(R.id.deletePhonepadDigit);
        deleteDialpadDigit.setOnClickListener(this);
        deleteDialpadDigit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //Call Delete All Character in dialpad
                deleteAllCharacterInDialpad();
                //Vibrate haptic feedback
                dialFeedback.hapticFeedback();
                return true;
            }
        });

        makeCallButton = (TextView) view.findViewById(R.id.make_call_button);
        makeCallButton.setOnClickListener(this);

        // Slots 0-9 hold the digit keys, 10 holds star and 11 holds pound, as filled by
        // setButtonView. Slot 0 is relied on below for the "+" long press.
        LinearLayout buttons[] = new LinearLayout[12];

        View dialingPad = view.findViewById(R.id.dialkeyboard);

        setButtonView(buttons, dialingPad);
        for (LinearLayout button : buttons) {
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialButtonPressed(v);
                }
            });
        }
        //Long Click Listener for Zero In Dialpad inserts "+"
        buttons[0].setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                dialFeedback.hapticFeedback();

                updatePhonePad("+");

                return true;
            }
        });

        //IMP: Don't Show Default Keyboard for dialpad
        disableKeyboardForEditText(et_dialed_number);

        // Subscribes to the field's text changes once for each view creation.
        rateChartValidator();

        return view;
    }

    /**
     * Returns true only when the focus-keyboard suppression could be applied. Below Lollipop it
     * changes nothing and returns false, and the result is not checked here.
     */
    public static boolean disableKeyboardForEditText(@NonNull EditText editText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Minutes left are the balance divided by the rate, rounded to the nearest whole number:
     * balance "10.00" and rate "0.03" give 333.33, which rounds to 333. A non-numeric string
     * throws NumberFormatException. A rate of "0" divides to Infinity, which Math.round turns into
     * Integer.MAX_VALUE.
     */
    int getTotalMinRemain(String rate) {
        SipProfile sp = SipProfile.getInstance();
        float balance = Float.parseFloat(sp.getBalance());
        return Math.round(balance / Float.parseFloat(rate));
    }

    private void deleteAllCharacterInDialpad() {

        et_dialed_number.setText("");
        et_dialed_number.setSelection(0);
        // Resets the call button colour, as deleteCharacterInDialpad does when the field becomes
        // empty.
        makeCallButton.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Lookups go by view id, so dialButtonPressed does not depend on this order. Only index 0 must
     * stay the zero key, for the "+" long press.
     */
    private void setButtonView(LinearLayout[] buttons, View v) {
        buttons[0] = (LinearLayout) v.findViewById(R.id.button0);
        buttons[1] = (LinearLayout) v.findViewById(R.id.button1);
        buttons[2] = (LinearLayout) v.findViewById(R.id.button2);
        buttons[3] = (LinearLayout) v.findViewById(R.id.button3);
        buttons[4] = (LinearLayout) v.findViewById(R.id.button4);
        buttons[5] = (LinearLayout) v.findViewById(R.id.button5);
        buttons[6] = (LinearLayout) v.findViewById(R.id.button6);
        buttons[7] = (LinearLayout) v.findViewById(R.id.button7);
        buttons[8] = (LinearLayout) v.findViewById(R.id.button8);
        buttons[9] = (LinearLayout) v.findViewById(R.id.button9);
        buttons[10] = (LinearLayout) v.findViewById(R.id.buttonstar);
        buttons[11] = (LinearLayout) v.findViewById(R.id.buttonpound);
    }

    /**
     * Maps the tapped key's id to its character, inserts it at the cursor and plays a tone. Digits
     * use their own value as the tone code, "#" uses 10 and "*" uses 11. The == checks match
     * because result holds the very literal assigned in the switch.
     */
    private void dialButtonPressed(View v) {
        String result = "";

        switch (v.getId()) {
            case R.id.button0:
                result = "0";
                break;

            case R.id.button1:
                result = "1";
                break;

            case R.id.button2:
                result = "2";
                break;

            case R.id.button3:
                result = "3";
                break;

            case R.id.button4:
                result = "4";
                break;

            case R.id.button5:
                result = "5";
                break;

            case R.id.button6:
                result = "6";
                break;

            case R.id.button7:
                result = "7";
                break;

            case R.id.button8:
                result = "8";
                break;
            case R.id.button9:
                result = "9";
                break;
            case R.id.buttonstar:
                result = "*";
                break;
            case R.id.buttonpound:
                result = "#";
                break;
        }

        System.out.println("pressed key" + result);

        updatePhonePad(result);
        //Simultaneously Generate Tone If tone is Required
        if (result == "*") {

            dialFeedback.giveFeedback(11);
        } else {

            if (result == "#") {

                dialFeedback.giveFeedback(10);
            } else {
                //Plays Tone according to the input
                dialFeedback.giveFeedback(Integer.valueOf(result));
            }
        }
    }

    /**
     * Inserts at the selection start without replacing any selected range: with "12|34" and the
     * cursor at 2, pressing 5 gives "1254".
     */
    private void updatePhonePad(String result) {
        int start = et_dialed_number.getSelectionStart();
        et_dialed_number.getText().insert(start, result);
    }

    //Delete Single Character with Click Event
    private void deleteCharacterInDialpad() {

        // Removes the character just before the selection end. For "1234" with the cursor at 2
        // this gives "134" with the cursor at 1; at position 0 nothing is removed. setText moves
        // the cursor, so it is put back at index - 1.
        int index = et_dialed_number.getSelectionEnd();

        StringBuilder sb = new StringBuilder(et_dialed_number.getText().toString());
        if (index > 0) {

            sb.deleteCharAt(index - 1);
            et_dialed_number.setText(sb.toString());
            et_dialed_number.setSelection(index - 1);
        }
        if (et_dialed_number.getText().length() == 0) {

            makeCallButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.contacts:
                Intent intent = new Intent(getActivity(), ContactListActivity.class);
                // Request code 2 is the one matched in onActivityResult.
                startActivityForResult(intent, 2);

                break;

            case R.id.deletePhonepadDigit:

                deleteCharacterInDialpad();
                System.out.println("comes here");

                break;
            case R.id.make_call_button:

                // If the field is empty and a last number is stored, the first tap only refills
                // the field and a second tap dials. Otherwise the trimmed text builds a URI such
                // as "sip:5551234@<SIP host>" and is saved as the new last number.
                if (!zem.getLastDialedNumber().equals("") && et_dialed_number.getText().toString().equals("")) {
                    et_dialed_number.setText(zem.getLastDialedNumber());
                    et_dialed_number.setSelection(zem.getLastDialedNumber().length());
                } else if (!et_dialed_number.getText().toString().equals("")) {
                    SipProfile sp = SipProfile.getInstance();
                    sp.makeCall("sip:" + et_dialed_number.getText().toString().trim() + "@" + zem.get_SipIp(), getActivity());
                    zem.setLastDialedNumber(et_dialed_number.getText().toString().trim());
                    // Persists the last dialed number set just above.
                    zem.save();
                } else {
                    Toast.makeText(getActivity(), "No number to dial", Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case (2): {
                if (resultCode == Activity.RESULT_OK) {
                    // Expects the chosen contact's number in the "number" extra, fills the field
                    // and puts the cursor at the end.
                    String phoneNumber = data.getStringExtra("number");
                    et_dialed_number.setText(phoneNumber);
                    et_dialed_number.setSelection(phoneNumber.length());

                }
                break;
            }
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);

        Log.e("setMenuVisibility", "DialerFragment" + StaticVars.carryNum.trim());

        // Copies a carried-over number into the field only when visible and after the view exists;
        // otherwise carryNum is kept for a later call. Clearing it afterwards stops the same
        // number being applied twice.
        if (visible && StaticVars.carryNum.length() != 0 && et_dialed_number != null) {
            et_dialed_number.setText(StaticVars.carryNum.trim());
            et_dialed_number.setSelection(StaticVars.carryNum.trim().length());
            StaticVars.carryNum = "";
        }
    }

    /**
     * Shows the SipProfile balance string, then refreshes the rate if the field contains the last
     * successful prefix anywhere in its text. Any exception is printed and skipped.
     */
    void showBalance() {
        try {
            String balanceStr = SipProfile.getInstance().getBalance();
            balance.setText("Balance: " + balanceStr);

            if (et_dialed_number.getText().toString().contains(lastUsedPrefix)) {
                getRate(lastUsedPrefix);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBalanceUpdate() {
        // The service callback may arrive off the main thread, and showBalance touches views, so
        // it is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBalance();
            }
        });

    }


    void rateChartValidator() {

        // Text changes are debounced by 200 ms, so only text left unchanged for that long triggers
        // a lookup. Each lookup sends the whole field as the prefix. onError is empty, so an error
        // ends the stream quietly and no further lookups follow.
        RxHelper.getTextWatcherObservable(et_dialed_number)
                .observeOn(Schedulers.io())
                .debounce(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                        Log.e("String", "==" + s);
                        getRate(s);

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }


    /**
     * Builds {"OperationName":"rate_chart","data":{"prefix":prefix}}, encrypts it with
     * WelcomeActivity.encKey, Base64-encodes it and sends it to the API host from ZemSettings. The
     * reply is handled on the main thread and updates the rate label. If the JSON cannot be built,
     * no request is sent.
     */
    void getRate(String prefix) {
        JSONObject jsonObj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            jsonObj.put("OperationName", "rate_chart");
            data.put("prefix", prefix);
            jsonObj.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Encrypt the request and Base64-encode it
        String result = "", encData = "";
        result = Encryption.EncryptOrDecrypt(jsonObj.toString(), WelcomeActivity.encKey);
        encData = new String(Base64.encode(result.getBytes(), Base64.DEFAULT));


        ApiUtils.getAPIService(new ZemSettings(getActivity()).get_api_ip()).operation(encData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        Log.e("response code", "==" + s);

                        try {
                            // Any parse or number-format failure goes to the catch below and
                            // leaves the rate label unchanged.
                            RateChartResponse rateChartResponse = JsonParser.getParser().fromJson(s, RateChartResponse.class);
                            if(rateChartResponse!=null && rateChartResponse.response_code.equals("3")){
                                // Set only on a "3" response, so showBalance repeats lookups only
                                // for prefixes that matched.
                                lastUsedPrefix = prefix;
                                // "#.###" keeps up to three decimals and drops trailing zeros:
                                // 0.02 shows as "0.02" and 0.12345 as "0.123".
                                DecimalFormat df = new DecimalFormat("#.###");
                                float voice_rate = Float.valueOf(rateChartResponse.voice_rate);
                                String r = df.format(voice_rate);

                                rate.setText("Rate: $" + r + "/min");
                            }
                            else {
                                // Shown for a null reply or any response code other than "3".
                                rate.setText("Rate: $" + "0.00" + "/min");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

}
