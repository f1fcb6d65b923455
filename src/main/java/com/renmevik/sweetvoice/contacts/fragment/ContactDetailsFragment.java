/*
 * Shows one contact handed over by the caller and offers ways to reach it: a phone call, an SMS
 * and, for numbers found in the chat roster, a free SIP call and a chat. onCreate reads the
 * StoreContacts extra and fills in the name, number and photo. It shows the free options only when
 * the number's roster key is in ContactUtils' roster list. onClick rebuilds the same key for the
 * free call and chat. The digits-only number is kept for the cellular actions and for the low-cost
 * choice, which goes back to the caller as an activity result.
 */
package com.renmevik.sweetvoice.contacts.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.renmevik.chat.contacts.ChatLog;
import com.renmevik.chat.contacts.DBChatHistory;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.chat.data.roster.AbstractContact;
import com.renmevik.chat.data.roster.RosterManager;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.chat.ChatActivity;
import com.renmevik.sweetvoice.contacts.utils.ContactUtils;
import com.renmevik.sweetvoice.contacts.utils.StoreContacts;
import com.renmevik.sweetvoice.main.utils.ZemSettings;
import com.renmevik.sweetvoice.sipcore.engine.SipProfile;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ContactDetailsFragment extends AppCompatActivity implements View.OnClickListener {

    ImageView userPhoto, back;
    TextView userName, cellularCall,cellularMsg,lowCostCall,freeCall,freeChat;
    TextView userNumber;
    StoreContacts sc;
    /**
     * Contact number with every non-digit removed, set in onCreate; used in the tel: and sms: URIs
     * and returned as the low-cost result.
     */
    String number;
    /**
     * Row of call actions shown or hidden by tapping the number; it starts in whatever visibility
     * the layout gives it.
     */
    LinearLayout callLay;
    ZemSettings zem;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_contact_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("Contact Details");
        // This local back shadows the field of the same name, and only this local view gets the
        // close listener set at the end of onCreate.
        ImageView back = toolbar.findViewById(R.id.back);

        zem = new ZemSettings(ContactDetailsFragment.this);

        userPhoto = findViewById(R.id.user_photo);
        userName = findViewById(R.id.user_name);
        userNumber = findViewById(R.id.user_number);


        callLay = findViewById(R.id.callLay);

        userNumber.setOnClickListener(this);
        freeCall = findViewById(R.id.freeCall);



        lowCostCall = findViewById(R.id.lowCostCall);
        cellularCall = findViewById(R.id.cellularCall);
        cellularMsg = findViewById(R.id.cellularMsg);
        freeChat = findViewById(R.id.freeChat);

        freeCall.setOnClickListener(this);
        lowCostCall.setOnClickListener(this);
        cellularMsg.setOnClickListener(this);
        cellularCall.setOnClickListener(this);
        freeChat.setOnClickListener(this);



        // The caller must put a Serializable StoreContacts under "contactDetailKey", as
        // ContactListFragment does in onItemClick; with no extras, getExtras() returns null and
        // this line throws.
        sc = (StoreContacts) getIntent().getExtras().getSerializable("contactDetailKey");


        String displayName = sc.getContactName();

        // A null name is shown as empty; when the name equals the number, every lowercase z is
        // removed before display.
        if (sc.getContactName() == null) {
            displayName = "";
        } else if ((sc.getContactName().equals(sc.getContactNumber()))) {
            displayName = displayName.replace("z", "");
        }


        userName.setText(displayName);
        userNumber.setText(sc.getContactNumber());
        // Example: "+1 (555) 123-4567" becomes "15551234567".
        number= sc.getContactNumber().replaceAll("[\\D]", "").trim();


        // Roster keys from ContactUtils; membership of this contact's key decides whether the free
        // chat and free call options are shown.
        ArrayList<String> checkList = ContactUtils.getInstance(ContactDetailsFragment.this).getRosterContacts();

        // roster contacts are matched by the last 8 digits of the number
        String rosterKey = sc.getContactNumber().replaceAll("[\\D]", "").trim();
        // Example: "+1 555-123-4567" gives "15551234567" and then "51234567"; a number with fewer
        // than 8 digits is used whole.
        if (rosterKey != null && rosterKey.length() >= 8)
            rosterKey = rosterKey.substring(rosterKey.length() - 8);
        if (checkList.contains(rosterKey)) {
            freeChat.setVisibility(View.VISIBLE);
            freeCall.setVisibility(View.VISIBLE);

            DBChatHistory dbChatHistory = new DBChatHistory(ContactDetailsFragment.this);
            // The chat history maps the key to an account and a user JID, from which RosterManager
            // gives the contact whose avatar is shown; any exception here is caught and printed,
            // and the photo stays as the layout set it.
            ChatLog chatLog = dbChatHistory.getOpenFireUserByNumber(rosterKey);
            try {
                AbstractContact abstractContact = RosterManager.getInstance().getBestContact(AccountJid.from(chatLog.getAccountID()), UserJid.from(chatLog.getUserName()));
                userPhoto.setImageDrawable(abstractContact.getAvatarForContactList());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            freeChat.setVisibility(View.GONE);
            freeCall.setVisibility(View.GONE);
            // Contacts outside the roster load their device photo URI through Picasso, or a
            // placeholder when the URI is null or empty.
            if (!TextUtils.isEmpty(sc.getPhotoUri())) {
                Picasso.with(ContactDetailsFragment.this).load(sc.getPhotoUri()).into(userPhoto);
            } else {
                userPhoto.setImageResource(R.drawable.ic_empty_image);
            }
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.user_number:
                if (callLay.getVisibility()==View.GONE) callLay.setVisibility(View.VISIBLE);
                else callLay.setVisibility(View.GONE);
                break;
            case R.id.freeCall:
                DBChatHistory dbChatHistory = new DBChatHistory(ContactDetailsFragment.this);
                // Same last-8-digits key as in onCreate, so the lookup finds the same chat log
                // entry.
                String rosterKey = sc.getContactNumber().replaceAll("[\\D]", "").trim();
                if (rosterKey != null && rosterKey.length() >= 8)
                    rosterKey = rosterKey.substring(rosterKey.length() - 8);
                ChatLog chatLog = dbChatHistory.getOpenFireUserByNumber(rosterKey);
                // The SIP user is the JID part before the first @, e.g. "alice@host" gives
                // "alice".
                String sipUser = chatLog.getUserName().split("@")[0];
                try {
                    AbstractContact abstractContact = RosterManager.getInstance().getBestContact(AccountJid.from(chatLog.getAccountID()), UserJid.from(chatLog.getUserName()));
                    // online contacts are called directly, others through a push
                    if (abstractContact.getStatusMode().isOnline())
                        SipProfile.getInstance().makeCall("sip:" + sipUser + "@" + zem.get_SipIp(), ContactDetailsFragment.this);
                    else SipProfile.getInstance().makeCallWithPush(sipUser, ContactDetailsFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cellularCall:
                Permissions.check(this, Manifest.permission.CALL_PHONE, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        // Checks the grant again right before ACTION_CALL, which needs CALL_PHONE
                        // at the moment it starts.
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            // ACTION_CALL places the call straight away, without the dialer's
                            // confirmation step.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                            startActivity(intent);
                        }
                    }
                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        // On denial only the library's default handling runs, and nothing is
                        // dialed.
                        super.onDenied(context, deniedPermissions);
                    }
                });
                break;
            case R.id.cellularMsg:
                // ACTION_VIEW with an sms: URI opens a messaging app addressed to the number, and
                // needs no permission.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
                startActivity(intent);
                break;
            case R.id.freeChat:
                DBChatHistory chatHistory = new DBChatHistory(ContactDetailsFragment.this);
                String chatKey = sc.getContactNumber().replaceAll("[\\D]", "").trim();
                if (chatKey != null && chatKey.length() >= 8)
                    chatKey = chatKey.substring(chatKey.length() - 8);
                ChatLog chatPartner = chatHistory.getOpenFireUserByNumber(chatKey);
                try {
                    // Opens the chat with the roster entry found from the 8-digit key; on any
                    // exception it is printed and no chat opens.
                    startActivity(ChatActivity.createSpecificChatIntent(ContactDetailsFragment.this, AccountJid.from(chatPartner.getAccountID()), UserJid.from(chatPartner.getUserName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lowCostCall:
                Intent resultIntent = new Intent();
                // Hands the digits-only number back under "lowCostCall" with RESULT_OK;
                // ContactListFragment reads it in onActivityResult.
                resultIntent.putExtra("lowCostCall",number);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
                break;
        }
    }

    @OnClick(R.id.freeCall)
    void freeCallPressed() {


    }

}
