/*
 * Drives a navigation drawer that shows the current chat account's avatar, nickname and number,
 * and passes taps on its action rows to the host activity, which must implement DrawerListener
 * because onAttach casts it. While resumed, the fragment is registered as a UI listener for
 * account changes, vCard arrivals and account removal. Each resume picks the first account,
 * refreshes the avatar and requests that account's own vCard. onVCardReceived then fills the
 * header and caches the vCard, so the edit button can hand its XML to the host. onPause removes
 * the listeners, so updates arrive only between onResume and onPause.
 */
package com.renmevik.sweetvoice.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmevik.chat.ChatProfile;
import com.renmevik.chat.data.account.AccountItem;
import com.renmevik.chat.data.account.AccountManager;
import com.renmevik.chat.data.account.listeners.OnAccountChangedListener;
import com.renmevik.chat.data.account.listeners.OnAccountRemovedListener;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.extension.avatar.AvatarManager;
import com.renmevik.chat.data.extension.vcard.OnVCardListener;
import com.renmevik.chat.data.extension.vcard.VCardManager;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.main.Application;
import com.renmevik.sweetvoice.main.utils.ZemSettings;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collection;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jxmpp.jid.Jid;

public class DrawerFragment extends Fragment implements OnAccountChangedListener, OnVCardListener, OnAccountRemovedListener, View.OnClickListener {
    /**
     * Host activity, set in onAttach; it receives every drawer tap and the profile-edit request.
     */
    DrawerListener listener;
    /**
     * ButterKnife fills these three views in onCreateView through DrawerFragment_ViewBinding and
     * sets them back to null on unbind.
     */
    @BindView(R.id.image)
    CircleImageView profileImage;
    @BindView(R.id.name)
    TextView profileName;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    /**
     * Account shown in the header: the first of all accounts, or null after onAccountRemoved or
     * when none was ever found.
     */
    AccountJid account;
    /**
     * Handle returned by ButterKnife.bind; it is released in onDestroy.
     */
    Unbinder unbinder;
    /**
     * Last vCard received for the shown account; it stays null until one arrives, and while it is
     * null the edit button does nothing.
     */
    VCard vCard;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement DrawerListener.
        listener = (DrawerListener) activity;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);
        // Must run before phoneNumber is used below, because binding is what assigns the view
        // fields.
        this.unbinder = ButterKnife.bind(this, view);
        // All ten action rows share onClick, which passes the tapped view id to the host, so the
        // host tells them apart by id.
        view.findViewById(R.id.drawer_action_notification).setOnClickListener(this);
        view.findViewById(R.id.drawer_action_reset_pin).setOnClickListener(this);
        view.findViewById(R.id.drawer_action_privacy).setOnClickListener(this);
        view.findViewById(R.id.drawer_action_reconnect).setOnClickListener(this);
        view.findViewById(R.id.drawer_action_logout).setOnClickListener(this);
        view.findViewById(R.id.drawer_action_exit).setOnClickListener(this);
        view.findViewById(R.id.drawer_action_offer).setOnClickListener(this);
        view.findViewById(R.id.drawer_action_invitation).setOnClickListener(this);
        view.findViewById(R.id.drawer_action_website).setOnClickListener(this);
        view.findViewById(R.id.drawer_action_support).setOnClickListener(this);
        // Shows the stored SIP user with every "z" removed; updateHeader replaces this text once a
        // vCard arrives.
        phoneNumber.setText(new ZemSettings(getActivity()).getSipUser().replace("z",""));

        view.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no profile to edit until onVCardReceived has stored a vCard.
                if (vCard == null) {
                    return;
                }
                DrawerFragment.this.listener.onDrawerProfileListener(DrawerFragment.this.account, DrawerFragment.this.vCard.getChildElementXML().toString());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and removing in onPause limits callbacks to the time the fragment is in
        // the foreground.
        Application.getInstance().addUIListener(OnAccountChangedListener.class, this);
        Application.getInstance().addUIListener(OnVCardListener.class, this);
        Application.getInstance().addUIListener(OnAccountRemovedListener.class, this);
        try {
            // iterator().next() throws NoSuchElementException when there are no accounts; the
            // catch then leaves account as it was.
            this.account=AccountManager.getInstance().getAllAccounts().iterator().next();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            updateView();
            if (this.account != null) {
                // Requests the account's own vCard; onVCardReceived accepts only replies whose
                // bare JID matches the account.
                VCardManager.getInstance().request(this.account, this.account.getFullJid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Application.getInstance().removeUIListener(OnAccountChangedListener.class, this);
        Application.getInstance().removeUIListener(OnVCardListener.class, this);
        Application.getInstance().removeUIListener(OnAccountRemovedListener.class, this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    void updateHeader(final String name, final String number) {
        // Callbacks may arrive off the main thread, so view changes are posted to the UI thread;
        // getActivity() must be non-null when this is called.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    DrawerFragment.this.profileName.setText(name);
                    // Removes every "z" from the number, as onCreateView does; a null number
                    // throws inside the try and is caught.
                    DrawerFragment.this.phoneNumber.setText(number.replace("z",""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void updateView() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (DrawerFragment.this.account == null) {
                        return;
                    }
                    // Reads the avatar for whichever account is current when the runnable runs,
                    // not when it was posted.
                    DrawerFragment.this.profileImage.setImageDrawable(AvatarManager.getInstance().getAccountAvatar(DrawerFragment.this.account));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings; a second unbind throws IllegalStateException.
        this.unbinder.unbind();
    }

    @Override
    public void onAccountsChanged(Collection<AccountJid> accounts) {
        try {
            // Takes the first account in the changed collection; an empty collection throws and
            // leaves account unchanged.
            this.account=accounts.iterator().next();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateView();
        // A vCard is requested only while none is cached; with a null account the request throws,
        // and the exception is caught.
        if (this.vCard == null) {
            try {
                VCardManager.getInstance().request(this.account, this.account.getFullJid());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onVCardReceived(AccountJid accountJid, Jid jid, VCard vCard) {

        // Ignores vCards for other contacts: only a JID with the same bare part as the account
        // passes, whatever its resource.
        if (!accountJid.getFullJid().asBareJid().equals(jid.asBareJid())) {
            return;
        }
        this.vCard = vCard;
        // The number shown is the part of the account string before the first "@".
        updateHeader(vCard.getNickName(), accountJid.toString().split("@")[0]);
        updateView();
        // Publishes the nickname and the account to the shared ChatProfile for other parts of the
        // app.
        ChatProfile.getInstance().setUserName(vCard.getNickName());
        ChatProfile.getInstance().setChatAccount(accountJid);
    }

    @Override
    public void onVCardFailed(AccountJid accountJid, Jid jid) {

    }

    @Override
    public void onClick(View v) {
        // Hands every action-row click to the host by view id.
        this.listener.onDrawerListener(v.getId());
    }

    @Override
    public void onAccountRemoved(AccountItem accountItem) {
        // Clears the shown account and the cached vCard; the edit button does nothing until a new
        // vCard arrives.
        this.account = null;
        this.vCard = null;
    }

    /**
     * Implemented by the host activity to handle drawer actions and profile editing.
     */
    public interface DrawerListener {
        void onDrawerListener(int viewId);

        void onDrawerProfileListener(AccountJid accountJid, String vCardXml);
    }
}
