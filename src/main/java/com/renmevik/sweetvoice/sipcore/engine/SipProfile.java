/*
 * Keeps one lazily created profile that holds the pjsua2 account and at most one tracked call.
 * Outgoing calls are either dialed at once or dialed after a push request and a 3 second delay.
 * Incoming calls are taken by storing the call and opening CallActivity. The class also turns the
 * registration status into a text and a colour, and runs a handler-driven duration timer whose
 * tick length is scaled by minInSec. When the timer is stopped, it writes a call-log row from the
 * shared fields: callingNumber, CallInitiatedTime, CallDuration and isInComingCall.
 */
package com.renmevik.sweetvoice.sipcore.engine;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.calllog.utils.StoreCallLog;
import com.renmevik.sweetvoice.contacts.utils.ContactUtils;
import com.renmevik.sweetvoice.contacts.utils.StoreContacts;
import com.renmevik.sweetvoice.db.DBHandlerCallLog;
import com.renmevik.sweetvoice.main.Application;
import com.renmevik.sweetvoice.main.activity.CallActivity;
import com.renmevik.sweetvoice.main.requestHandler.ApiUtils;
import com.renmevik.sweetvoice.main.requestHandler.ContactResponse;
import com.renmevik.sweetvoice.main.utils.ZemSettings;
import com.renmevik.sweetvoice.service.CallService;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.pjsua_call_flag;

public class SipProfile {

    private String lastOnlineStatus = "";
    private int lastStatusCode = 0;
    /**
     * Set true by showIncomingCall and false by both outgoing paths; updateCallLog reads it to
     * choose between an incoming or missed type and a dialed type.
     */
    private boolean isInComingCall=false;
    private String balance="";
    /**
     * Balance in coin units, where one unit of balance is 1000 coins (see convertToCoin).
     */
    private int coin=0;

    public boolean isCallOngoing() {
        return isCallOngoing;
    }

    public void setCallOngoing(boolean callOngoing) {
        isCallOngoing = callOngoing;
    }

    private String callingNumber="";
    /**
     * Filled by getTimeDate when an incoming call is taken or an outgoing call is placed, and
     * stored as the call-log row's datetime.
     */
    private String CallInitiatedTime="";
    private boolean isCallOngoing= false;
    /**
     * makeCallWithPush sets this true before its delayed dial, and the delayed runnable dials only
     * while it is still true, so setting it false within the 3 s window stops the dial.
     */
    private boolean userNotDisconnectedYet=true;
    /**
     * Seconds that one displayed minute should take, kept as text; the timer runnable parses it to
     * set the tick length, and an empty value means 1 s ticks.
     */
    private String minInSec="";
    public String getCallingNumber() {
        return callingNumber;
    }

    public void setCallingNumber(String callingNumber) {
        this.callingNumber = callingNumber;
    }

    public MyAccount getAccount() {
        return account;
    }

    public void setAccount(MyAccount account) {
        this.account = account;
    }

    /**
     * While non-null, showIncomingCall ignores new calls and both makeCall paths refuse to dial.
     */
    private MyCall call = null;
    private MyAccount account = null;

    public void setCall(MyCall call) {
        this.call = call;
    }

    public MyCall getCall() {
        return call;
    }

    public int getCoin() {
        return coin;
    }

    /**
     * Creates the single instance on first use; every caller shares it, including the timer
     * runnable and updateCallLog.
     */
    public static SipProfile getInstance(){
        if (instance==null){
            instance = new SipProfile();
        }
        return instance;
    }

    private static SipProfile instance = null;

    public String getLastOnlineStatus() {
        return lastOnlineStatus;
    }

    public void setLastOnlineStatus(String lastOnlineStatus) {
        this.lastOnlineStatus = lastOnlineStatus;
    }

    /**
     * If a call is already tracked, the new call is ignored. Otherwise the call, the time and the
     * remote URI are stored before the activity starts, so they stay set even if startActivity
     * throws. That exception is only printed.
     */
    public void showIncomingCall(MyCall call, Context context){
        try {
            if (this.call!=null){
                return;
            }
            this.call = call;
            isInComingCall = true;
            CallInitiatedTime = getTimeDate();
            setCallingNumber(call.getInfo().getRemoteUri());

            Intent intent = new Intent(context,CallActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Context that may not
            // be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);

        } catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Runs only after READ_CONTACTS and RECORD_AUDIO are granted. The number is passed unchanged
     * to pjsua2 as the destination, so it must already be a SIP URI. Dialing happens only when
     * registration is at 200.
     */
    public void makeCall(final String number, final Activity activity){
        String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO};
        Permissions.check(activity, permissions, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                try {
                    if (call!=null){
                        Toast.makeText(activity,"Call exist", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (account==null){
                        Toast.makeText(activity,"Invalid account", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // swigValue gives the numeric SIP status of the last registration; any value
                    // other than 200 falls through and does nothing.
                    int statuscode = account.getInfo().getRegStatus().swigValue();
                    if (statuscode==200){
                        isInComingCall = false;
                        setCallingNumber(number);
                        makeCallWithOptions(number);
                        // makeCallWithOptions leaves call null when dialing fails, so the activity
                        // opens only for a call that was placed.
                        if (call != null) showCallActivity(activity);
                        // CallService is started only if it is not already among the running
                        // services.
                        if (!isMyServiceRunning(activity, CallService.class)) {
                            activity.startService(CallService.createIntent(activity));
                        }
                    }


                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                super.onDenied(context, deniedPermissions);
            }
        });
    }
    /**
     * Compares the fully qualified class name with each running service; Integer.MAX_VALUE asks
     * for the whole list.
     */
    public boolean isMyServiceRunning(Context context, Class<?> aClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(
                Integer.MAX_VALUE)){
            if (aClass.getName().equals(service.service.getClassName())){
                return true;
            }
        }
        return false;
    }
    public void makeCallWithPush(final String number, final Activity activity){
        String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO};
        Permissions.check(activity, permissions, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                try {
                    if (call!=null){
                        Toast.makeText(activity,"Call exist", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (account==null){
                        Toast.makeText(activity,"Invalid account", Toast.LENGTH_LONG).show();
                        return;
                    }
                    int statuscode = account.getInfo().getRegStatus().swigValue();
                    if (statuscode==200){
                        ZemSettings zemSettings = new ZemSettings(activity);
                        String ip = zemSettings.get_SipIp();
                        final String sipNumber = "sip:" + number + "@" + ip;
                        userNotDisconnectedYet=true;
                        isInComingCall = false;
                        final Intent intent = new Intent(activity, CallActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        setCallingNumber(sipNumber);
                        activity.startActivity(intent);
                        Log.e("Number",number);
                        sendPush(number);
                        // Give the push time to wake the callee before dialing
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // The flag is checked when the delay ends, not when it is
                                // scheduled, so a disconnect during the wait cancels the dial.
                                if (userNotDisconnectedYet){
                                    makeCallWithOptions(sipNumber);
                                }

                            }
                        }, 3000);

                    }


                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                super.onDenied(context, deniedPermissions);
            }
        });
    }

    /**
     * Fire-and-forget request on the io scheduler: a response is only logged and an error only
     * printed, so call state never depends on the push result.
     */
    public void sendPush(String number){
        ApiUtils.getAPIServiceForRoaster()
                .sendPush(number,"YOUR_PUSH_API_KEY")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<ContactResponse>() {
                    @Override
                    public void onNext(ContactResponse value) {
                        Log.e("value",value.toString());
                    }
                    @Override
                    public void onError(Throwable e){
                        e.printStackTrace();
                    }
                    @Override
                    public void onComplete(){

                    }
                });
    }

    /**
     * Does nothing without an account. On success, the new call becomes the tracked call and
     * CallInitiatedTime is stamped. If makeCall throws, the native call object is deleted and call
     * stays null, which is what makeCall checks before opening the call screen.
     */
    public void makeCallWithOptions(String number) {
        if (account == null) {
            return;
        }

        // Cleared first so that the failure path below leaves no tracked call.
        this.call = null;
        MyCall call = new MyCall(account, -1);
        CallOpParam prm = new CallOpParam(true);

        try {
            call.makeCall(number, prm);
            CallInitiatedTime= getTimeDate();
        } catch (Exception e) {
            // The object is not tracked after a failed makeCall, so its native resources are freed
            // here.
            call.delete();
            return;
        }
        this.call = call;
    }

    private void showCallActivity(Activity activity){
        Intent intent = new Intent(activity, CallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public boolean isInComingCall() {
        return isInComingCall;
    }

    public void setInComingCall(boolean inComingCall) {
        isInComingCall = inComingCall;
    }

    /**
     * Maps the registration code to a message: 200 registered, 100 a fixed English "Trying to
     * register...", 401 wrong password, 408 timeout, 503 check internet, and both 403 and 404 user
     * not found. Any other code gives the code, a space and pjsua2's status text. If there is no
     * account, the exception is printed and "" is returned.
     */
    public String getStatusText(Activity activity){
        Account account = SipProfile.getInstance().getAccount();

        String status = "";

        try{
            int statuscode = account.getInfo().getRegStatus().swigValue();
            if (statuscode==200){
                status = status + activity.getResources().getString(R.string.acct_registered);
            } else if (statuscode==100){
                status = status + "Trying to register...";
            } else if (statuscode==403){
                status = status + activity.getResources().getString(R.string.user_not_found);
            } else if (statuscode==401){
                status = status + activity.getResources().getString(R.string.wrong_password);
            } else if (statuscode==408){
                status = status + activity.getResources().getString(R.string.request_time_out);
            } else if (statuscode==404){
                status = status + activity.getResources().getString(R.string.user_not_found);
            } else if (statuscode==503){
                status = status + activity.getResources().getString(R.string.check_internet);
            } else {
                status = status + statuscode + " " + account.getInfo().getRegStatusText();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return status;
    }

    /**
     * Returns green only when the status is 200. Every other code, including unlisted ones, keeps
     * the initial red. A missing account, info or status, or a status of 0, returns red early.
     */
    public int getStatusColor(Activity activity){
        int color = activity.getResources().getColor(R.color.red_400);
        Account account = SipProfile.getInstance().getAccount();
        if (account==null){
            return color;
        }

        try {
            if (account.getInfo()==null){
                return color;
            }
            if (account.getInfo().getRegStatus()==null){
                return color;
            }
            if (account.getInfo().getRegStatus().swigValue()==0){
                return color;
            }
            int statuscode = account.getInfo().getRegStatus().swigValue();
            if(statuscode==200){
                color = activity.getResources().getColor(R.color.green_400);
            } else if (statuscode==100){
                color = activity.getResources().getColor(R.color.red_400);
            } else if (statuscode==403){
                color = activity.getResources().getColor(R.color.red_400);
            } else if (statuscode==401){
                color = activity.getResources().getColor(R.color.red_400);
            } else if (statuscode==408){
                color = activity.getResources().getColor(R.color.red_400);
            } else if (statuscode==404){
                color = activity.getResources().getColor(R.color.red_400);
            } else if (statuscode==503){
                color = activity.getResources().getColor(R.color.red_400);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return color;
    }

    public void setBalance(String currentBalance){

        balance = currentBalance;
    }
    public void setCoin(int coin){

        this.coin = coin;
    }
    public String getBalance(){

        return balance;
    }

    /**
     * Puts the tracked call on hold with default call parameters; does nothing when there is no
     * call.
     */
    public void holdCall(){
        CallOpParam prm = new CallOpParam(true);
        if (call==null){
            return;
        }
        try {
            call.setHold(prm);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void unHoldCall(){
        CallOpParam prm = new CallOpParam(true);
        if (call==null){
            return;
        }
        // Sets the call-settings flag to PJSUA_CALL_UNHOLD so that the re-INVITE resumes the held
        // media.
        prm.getOpt().setFlag(pjsua_call_flag.PJSUA_CALL_UNHOLD.swigValue());
        try {
            call.reinvite(prm);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the given digits as DTMF on the tracked call; does nothing when there is no call.
     */
    public void sendDTMF(String num){
        if (call==null){
            return;
        }
        try {
            call.dialDtmf(num);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Receives the formatted duration on each timer tick; null when no screen is listening, and
     * cancelListener resets it.
     */
    callDurationListener listener;

    public void setDurationListener(callDurationListener callDurationListener){
        Log.e("setDurationListener","setDurationListener");
        listener = callDurationListener;
    }

    public void cancelListener(){
        listener = null;
    }

    public interface callDurationListener{
        void UpdateDuration(String CallDuration);
    }

    private String CallDuration = "00:00:00";
    /**
     * Counts ticks, not wall-clock seconds; with minInSec set, a tick may be shorter or longer
     * than 1 s.
     */
    private int time_counter = 0;
    boolean timerStarted = false;

    /**
     * Bound at field initialisation to the Looper of the thread that first calls getInstance, so
     * ticks and listener callbacks run on that thread.
     */
    private Handler timerHandler = new Handler();

    /**
     * Each tick adds one to the counter, formats it, pushes it to the listener and schedules
     * itself again, so the chain runs until stopTimer removes it.
     */
    private Runnable runnable = new Runnable() {

        public void run() {
            Log.e("Sipprofile","startTimer");
            timerStarted = true;
            time_counter = time_counter +1;
            CallDuration = ConvertSecondToHHMMString(time_counter);
            if(listener!=null) {
                listener.UpdateDuration(CallDuration);
            }
            if (timerHandler != null) {
                // Tick interval is scaled by the configured seconds-per-minute rate
                int interval=1000;
                String val = getInstance().getMinInSec().trim();
                if(!TextUtils.isEmpty(val)){
                    try{
                        // Tick length is minInSec/60 seconds. For example, "30" gives
                        // round(0.5*1000) = 500 ms, so the display gains one second every half
                        // second, while "60" keeps 1000 ms. Text that cannot be parsed leaves
                        // 1000.
                        interval = Math.round((Float.parseFloat(val)/60)*1000);
                        Log.e("inverval",interval+"");
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                timerHandler.postDelayed(runnable, interval);
            }

        }

    };

    /**
     * The first tick always comes after 1000 ms; only later ticks use the scaled interval.
     */
    public void startTimer(){
        timerHandler.postDelayed(runnable, 1000);
    }
    /**
     * updateCallLog must run before callingNumber is cleared, because it reads that number and the
     * current CallDuration to build the log row.
     */
    public void stopTimer(){
        timerHandler.removeCallbacks(runnable);
        timerStarted = false;
        Log.e("Sipprofile","stopTimer");
        time_counter=0;
        setCallOngoing(false);
        updateCallLog();
        CallDuration = "00:00:00";
        setCallingNumber("");
    }
    /**
     * Treats the seconds as milliseconds after the epoch in UTC so that HH:mm:ss reads as elapsed
     * time. For example, 3725 gives 01:02:05. The value wraps after a day, so 86400 gives
     * 00:00:00.
     */
    private String ConvertSecondToHHMMString(int secondtTime) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss"); // HH for hour of the day (0 - 23)
        df.setTimeZone(tz);
        return df.format(new Date(secondtTime*1000L));
    }
    /**
     * Pulls the user part out of a sip: or sips: URI that may have a quoted display name and angle
     * brackets: "\"Desk\" <sip:1001@host>" and "sip:1001@host" both give 1001. If the user part is
     * empty, the display name is used. Text that does not match, such as a plain 1001, is returned
     * unchanged.
     */
    private String formatPhoneNumber(String peerVal){
        String displayName = peerVal;

        String regexDisplayname = "^(?:\")?([^<\"]*)(?:\")?[ ]*(?:<)?sip(?:s)?:([^@]*)@[^>]*(?:>)?";
        Pattern patDisplayName = Pattern.compile(regexDisplayname);
        Matcher matDisplayName = patDisplayName.matcher(peerVal);
        if (matDisplayName.matches()){
            if (!TextUtils.isEmpty(matDisplayName.group(2))){
                displayName = matDisplayName.group(2);
            } else if (!TextUtils.isEmpty(matDisplayName.group(1))){
                displayName = matDisplayName.group(1);
            }
        }
        return displayName;
    }
    /**
     * Reads the current duration and then resets it to 00:00:00. The name comes from the contact
     * lookup when it is non-empty, otherwise from the number. Outgoing calls are logged as dialed,
     * and incoming calls with a zero duration as missed.
     */
    private void updateCallLog(){
        String number=formatPhoneNumber(SipProfile.getInstance().getCallingNumber());
        String duration=CallDuration;
        CallDuration = "00:00:00";

        StoreCallLog callLogItem = new StoreCallLog();
        StoreContacts contacts = ContactUtils.getContactNameAndPhotoUri(number);
        DBHandlerCallLog db = new DBHandlerCallLog(Application.getInstance().getApplicationContext());
        if(contacts.getContactName()!=null && !contacts.getContactName().equalsIgnoreCase("")){
            callLogItem.setName(contacts.getContactName());
        }else{
            callLogItem.setName(number);
        }
        // The prefix is removed only after the name is chosen, so "0001234" is stored as 1234 but
        // keeps the name "0001234" when no contact matches.
        if(number.startsWith("000")){
            number=number.substring(3);
        }
        callLogItem.setNumber(number);
        callLogItem.setImageUri(contacts.getPhotoUri());
        callLogItem.setDatetime(CallInitiatedTime);
        callLogItem.setDuration(duration);
        if(SipProfile.getInstance().isInComingCall()){
            if(duration.equalsIgnoreCase("00:00:00")){
                callLogItem.setCallType("Missed call");
            }else{
                callLogItem.setCallType("Incoming call");
            }
        }else{
            callLogItem.setCallType("Dialed call");
        }
        db.add(callLogItem);
    }
    public String getTimeDate(){
        // Uses the device's default time zone, a 12-hour clock with an AM/PM marker, and day
        // before month.
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        Calendar cal = Calendar.getInstance();
        return format.format(cal.getTime());
    }

    public boolean isUserNotDisconnectedYet() {
        return userNotDisconnectedYet;
    }

    public void setUserNotDisconnectedYet(boolean userNotDisconnectedYet) {
        this.userNotDisconnectedYet = userNotDisconnectedYet;
    }

    /**
     * Multiplies by 1000 and rounds, so "2.5" gives 2500; null or unparseable text gives 0.
     */
    public int convertToCoin(String amount){
        int coin = 0;
        try {
            coin = Math.round(Float.parseFloat(amount)*1000);
        } catch (Exception e){
            coin = 0;
        }
        return coin;
    }

    /**
     * Inverse of convertToCoin: divides by 1000.0, so "2500" gives "2.5"; unparseable text gives
     * "".
     */
    public String convertTobalance(String coin){
        try {
            Log.e("amount--", coin);
            double amount = Double.parseDouble(coin);
            Log.e("coin--", amount+"");
            double bal = amount/(1000.0);
            Log.e("balance--", bal+"");
            return String.valueOf(bal);
        } catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    public String getMinInSec(){
        return minInSec;
    }

    public void setMinInSec(String minInSec){
        this.minInSec = minInSec;
    }
}
