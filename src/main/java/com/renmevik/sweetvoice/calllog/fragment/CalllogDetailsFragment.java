/*
 * Shows the details and call history for one number as a full activity. onCreate reads a
 * StoreCallLog from the launching intent and fills the header. It uses the roster to decide
 * whether free call and free chat are offered, wires the three action buttons and then starts
 * loadCallLogUsingRx. That reads the number's rows from DBHandlerCallLog on an io thread and
 * attaches a new CallLogDetailsAdapter on the main thread. The free options match contacts by the
 * last eight digits of the number, while the low-cost option hands the number back through
 * setResult and closes.
 */
package com.renmevik.sweetvoice.calllog.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmevik.chat.contacts.ChatLog;
import com.renmevik.chat.contacts.DBChatHistory;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.chat.data.roster.RosterManager;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.calllog.adapter.CallLogDetailsAdapter;
import com.renmevik.sweetvoice.calllog.utils.StoreCallLog;
import com.renmevik.sweetvoice.chat.ChatActivity;
import com.renmevik.sweetvoice.contacts.utils.ContactUtils;
import com.renmevik.sweetvoice.db.DBHandlerCallLog;
import com.renmevik.sweetvoice.main.utils.ZemSettings;
import com.renmevik.sweetvoice.sipcore.engine.SipProfile;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CalllogDetailsFragment extends AppCompatActivity implements View.OnClickListener {

    RecyclerView listView;
    private ArrayList<StoreCallLog> data;

    DBHandlerCallLog dbCallLog;
    StoreCallLog sc;
    CallLogDetailsAdapter adapter;

    ImageView userPhoto, back;
    TextView userName, userNumber;
    LinearLayout callLay;
    Activity activity;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_calllog_details);
        // Kept so the anonymous click listeners below can pass this activity to SipProfile.
        activity = this;

        dbCallLog = new DBHandlerCallLog(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView title = (TextView) toolbar.findViewById(R.id.title);
        title.setText("Contact Details");
        back = (ImageView) toolbar.findViewById(R.id.back);
        back.setOnClickListener(this);

        userPhoto = (ImageView) findViewById(R.id.user_photo);
        userName = (TextView) findViewById(R.id.user_name);
        userNumber = (TextView) findViewById(R.id.user_number);
        userNumber.setOnClickListener(this);
        callLay = (LinearLayout) findViewById(R.id.callLay);

        listView = (RecyclerView) findViewById(R.id.listView);
        TextView tv_low_cost_call = (TextView) findViewById(R.id.tv_low_cost_call);
        TextView tv_free_call = (TextView) findViewById(R.id.tv_free_call);
        TextView tv_free_chat = (TextView) findViewById(R.id.tv_free_chat);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(mLayoutManager);
        listView.setHasFixedSize(true);
        listView.setClipToPadding(true);
        // adapter is still null here; onComplete later sets the one built by loadCallLog.
        listView.setAdapter(adapter);

        // The launcher must put a StoreCallLog under this key; both getExtras and the cast assume
        // it is there.
        sc = (StoreCallLog) getIntent().getExtras().getSerializable("calllogDetailKey");

        if(sc.getNumber() != null){
            // Any "z" in the stored number is stripped for display, e.g. "z5551234" shows as
            // "5551234".
            title.setText(sc.getNumber().replace("z", ""));
        } else {
            title.setText("Call History Details");
            // the number's uses below take an empty number for none
            sc.setNumber("");
        }

        if (!TextUtils.isEmpty(sc.getImageUri())) {
            Picasso.with(getApplicationContext())
                    .load(sc.getImageUri())
                    .into(userPhoto);
        } else {
            userPhoto.setImageResource(R.drawable.ic_empty_image);
        }

        // The name is shown as stored, except that a name equal to the number gets the same "z"
        // stripping as the number, so both read alike.
        String displayName = "";
        if (sc.getName() != null)
            displayName = sc.getName();

        if (sc.getName() != null) {
            if (sc.getName().equals(sc.getNumber()))
                displayName = displayName.replace("z", "");
        }

        userName.setText(displayName);

        userNumber.setText(sc.getNumber().replace("z", ""));

        // Non-digits are dropped and only the last eight digits kept, so "+1 (555) 123-4567"
        // becomes "15551234567" and then "51234567"; a number with fewer than eight digits stays
        // whole.
        String finalContact = sc.getNumber().replaceAll("[\\D]", "").trim();
        if (finalContact != null && finalContact.length() >= 8) {
            finalContact = finalContact.substring(finalContact.length() - 8);
        }


        ContactUtils contactUtils = ContactUtils.getInstance(this);

        // A match against the roster's numbers decides whether the free options are offered;
        // INVISIBLE keeps their layout space.
        if(contactUtils.getRosterContacts().contains(finalContact)){
            //free call and chat visible
            tv_free_call.setVisibility(View.VISIBLE);
            tv_free_chat.setVisibility(View.VISIBLE);
        } else {
            //free call and chat invisible
            tv_free_call.setVisibility(View.INVISIBLE);
            tv_free_chat.setVisibility(View.INVISIBLE);
        }

        tv_free_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZemSettings zemSettings=new ZemSettings(getApplicationContext());
                DBChatHistory dbChatHistory=new DBChatHistory(getApplicationContext());

                // Recomputed at click time with the same last-eight-digit rule, reading sc again.
                String finalContact = sc.getNumber().replaceAll("[\\D]", "").trim();
                if (finalContact != null && finalContact.length() >= 8) {
                    finalContact = finalContact.substring(finalContact.length() - 8);
                }

                ChatLog chatLog=dbChatHistory.getOpenFireUserByNumber(finalContact);
                // The part of the chat user name before "@" becomes the SIP user, e.g. "1234@host"
                // gives "1234".
                String to=chatLog.getUserName().split("@")[0];


                try {
                    // An online contact is called directly at a SIP URI on the IP from
                    // ZemSettings.get_SipIp; otherwise makeCallWithPush gets just the user part.
                    // An exception from the lookup or the call is caught and printed, so the tap
                    // then shows nothing.
                    if(RosterManager.getInstance().getBestContact(AccountJid.from(chatLog.getAccountID()), UserJid.from(chatLog.getUserName())).getStatusMode().isOnline()){
                        SipProfile.getInstance().makeCall("sip:"+to+"@"+zemSettings.get_SipIp(),activity);
                    }else{
                        SipProfile.getInstance().makeCallWithPush(to, activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A final copy is needed because finalContact is reassigned above and so cannot be
        // captured by the anonymous listener.
        final String numbers = finalContact;
        tv_free_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DBChatHistory dbChatHistory=new DBChatHistory(getApplicationContext());
                ChatLog chatLog=dbChatHistory.getOpenFireUserByNumber(numbers);

                try {

                    // Opens the chat for the account and user found for the number; if this
                    // throws, the exception is printed and no chat opens.
                    Intent intent=ChatActivity.createSpecificChatIntent(getApplicationContext(), AccountJid.from(chatLog.getAccountID()),UserJid.from(chatLog.getUserName()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        tv_low_cost_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent intent = new Intent();
                    // The number goes back without "z" under "lowCostCall", the key
                    // CallLogListFragment reads in onActivityResult.
                    intent.putExtra("lowCostCall",sc.getNumber().replace("z",""));
                    setResult(RESULT_OK, intent);

                    finish();
            }
        });


        // When the intent carried no number, this queries with the empty string set above.
        loadCallLogUsingRx(sc.getNumber());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadCallLogUsingRx(String number) {

        getCallLog(number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                        listView.setAdapter(adapter);
                    }
                });

    }

    Observable<String> getCallLog(String number) {
        // defer makes loadCallLog run at subscription time, on the io thread from subscribeOn,
        // rather than eagerly on the main thread.
        return Observable.defer(() -> Observable.just(loadCallLog(number)));
    }


    /**
     * On an exception the adapter keeps its previous value and the empty string is still returned,
     * so onComplete runs either way.
     */
    public String loadCallLog(String number) {
        try {
            data = dbCallLog.getLogByNumber(number);
            adapter = new CallLogDetailsAdapter(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back icon acts; clicks on userNumber, also routed here, fall to default
        // and do nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:

                break;
        }
    }
}
