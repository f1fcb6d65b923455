package com.renmevik.sweetvoice.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.chat.data.log.LogManager;
import com.renmevik.chat.data.message.MessageManager;
import com.renmevik.chat.data.roster.OnContactChangedListener;
import com.renmevik.chat.data.roster.RosterContact;
import com.renmevik.chat.data.roster.RosterManager;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.main.Application;

import java.util.Collection;

/**
 * The chat with one contact: the contact's header, kept up to date with its presence and chat
 * state, over the ChatFragment.
 */
public class ChatActivity extends AppCompatActivity implements OnContactChangedListener {
    /**
     * The JIDs travel as strings and are parsed back in onCreate.
     */
    private static final String EXTRA_ACCOUNT = "com.renmevik.sweetvoice.chat.ACCOUNT";
    private static final String EXTRA_USER = "com.renmevik.sweetvoice.chat.USER";

    private AccountJid account;
    private UserJid user;

    public static Intent createSpecificChatIntent(Context context, AccountJid account, UserJid user) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account.toString());
        intent.putExtra(EXTRA_USER, user.toString());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        try {
            account = AccountJid.from(getIntent().getStringExtra(EXTRA_ACCOUNT));
            user = UserJid.from(getIntent().getStringExtra(EXTRA_USER));
        } catch (Exception e) {
            LogManager.exception(this, e);
            finish();
            return;
        }
        // This runs on every create, including recreation, so the chat counts as active again.
        MessageManager.getInstance().openChat(account, user);
        // On recreation the FragmentManager restores the fragment. Adding it again would stack two
        // of them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.chat_container, ChatFragment.newInstance(account, user)).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only while resumed. Changes missed while paused are caught by
        // refreshing the title here.
        Application.getInstance().addUIListener(OnContactChangedListener.class, this);
        updateTitle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Application.getInstance().removeUIListener(OnContactChangedListener.class, this);
    }

    @Override
    public void onContactsChanged(Collection<RosterContact> entities) {
        // Any contact change refreshes the title, not only changes to this contact.
        updateTitle();
    }

    private void updateTitle() {
        ContactTitleInflater.updateTitle(findViewById(R.id.chat_title), this,
                RosterManager.getInstance().getBestContact(account, user));
    }
}
