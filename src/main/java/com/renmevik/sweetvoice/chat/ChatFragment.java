package com.renmevik.sweetvoice.chat;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renmevik.chat.data.database.messagerealm.MessageItem;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.chat.data.log.LogManager;
import com.renmevik.chat.data.message.AbstractChat;
import com.renmevik.chat.data.message.MessageManager;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.chat.ForwardMessage.OnMessageSelectedListListener;

import java.util.ArrayList;

/**
 * The messages of a chat, the text to send, and forwarding: a long press on a message selects it,
 * taps add or remove others, and forward sends their texts to a contact chosen from the chats.
 */
public class ChatFragment extends Fragment implements ChatMessageAdapter.Message.MessageClickListener,
        ChatMessageAdapter.Listener, OnMessageSelectedListListener {
    private static final String ARG_ACCOUNT = "account";
    private static final String ARG_USER = "user";

    /** Messages are being selected for forwarding; ChatMessageAdapter then toggles them on a tap. */
    public static boolean forwardFlag;
    /** The message list on screen, which ChatMessageAdapter scrolls to a quoted message. */
    public static RecyclerView realmRecyclerView;
    /** The texts to forward, sent by the chat that opens next: the one chosen from the chats. */
    private static ArrayList<String> forwardTexts;

    private AccountJid account;
    private UserJid user;
    private RecyclerView recyclerView;
    private ChatMessageAdapter chatMessageAdapter;
    private EditText input;
    private View forwardBar;
    private TextView forwardCount;
    private ArrayList<MessageItem> selectedMessages = new ArrayList<>();
    private AlertDialog contactChooser;

    public static ChatFragment newInstance(AccountJid account, UserJid user) {
        ChatFragment fragment = new ChatFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_ACCOUNT, account.toString());
        arguments.putString(ARG_USER, user.toString());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            account = AccountJid.from(getArguments().getString(ARG_ACCOUNT));
            user = UserJid.from(getArguments().getString(ARG_USER));
        } catch (Exception e) {
            // The fragment cannot show a chat without these arguments.
            throw new IllegalArgumentException(e);
        }
        // this chat was chosen to forward to; a new adapter must not start in forwarding
        if (forwardTexts != null) {
            for (String text : forwardTexts) {
                // Each text is sent as a forwarded message, on the sender thread, in list order.
                MessageManager.getInstance().sendMessage(account, user, text, true);
            }
        }
        // Cleared here, so only the first chat opened after choosing sends the texts.
        forwardTexts = null;
        forwardFlag = false;

        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        AbstractChat chat = MessageManager.getInstance().getOrCreateChat(account, user);
        chatMessageAdapter = new ChatMessageAdapter(getActivity(), chat.getMessages(), chat, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The list is filled from the bottom, so the newest message sits above the input.
        layoutManager.setStackFromEnd(true);
        recyclerView = (RecyclerView) view.findViewById(R.id.chat_messages_recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(chatMessageAdapter);
        // Each row gets its long-press handler when it is attached. A recycled row gets a new
        // handler, replacing the old one.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View row) {
                row.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View row) {
                        MessageItem messageItem = chatMessageAdapter.getMessageItem(recyclerView.getChildAdapterPosition(row));
                        // Returning false leaves the long press unhandled when the row has no
                        // message.
                        if (messageItem == null) {
                            return false;
                        }
                        // The flag is set before the first selection, because taps in the adapter
                        // check it to toggle rows.
                        forwardFlag = true;
                        chatMessageAdapter.addFirstSelectedMessage(messageItem);
                        return true;
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View row) {
            }
        });

        input = (EditText) view.findViewById(R.id.chat_input);
        view.findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed; whitespace-only input is not sent, and the input is left as
                // it was.
                String text = input.getText().toString().trim();
                if (!text.isEmpty()) {
                    MessageManager.getInstance().sendMessage(account, user, text);
                    input.setText("");
                }
            }
        });
        forwardBar = view.findViewById(R.id.forward_bar);
        forwardCount = (TextView) view.findViewById(R.id.forward_count);
        view.findViewById(R.id.forward_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseContact();
            }
        });
        view.findViewById(R.id.forward_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopForwarding();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is set on resume, so the static field points at the list of the fragment on screen.
        realmRecyclerView = recyclerView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // the chat chosen to forward to has opened, and sent the texts, by now
        if (contactChooser != null) {
            contactChooser.dismiss();
            contactChooser = null;
        }
        // Leaving the screen always ends the selection.
        stopForwarding();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the adapter stops listening to the messages (the UI-thread Realm stays open)
        recyclerView.setAdapter(null);
        // The field is cleared only if it is still ours. Another chat's fragment may have resumed
        // and set it already.
        if (realmRecyclerView == recyclerView) {
            realmRecyclerView = null;
        }
    }

    @Override
    public void selectedMessageList(ArrayList<MessageItem> selectedMessages) {
        // a tap on a row that was bound while forwarding, after it ended
        if (!forwardFlag) {
            return;
        }
        this.selectedMessages = selectedMessages;
        // Unselecting the last message ends forwarding.
        if (selectedMessages.isEmpty()) {
            stopForwarding();
            return;
        }
        forwardBar.setVisibility(View.VISIBLE);
        forwardCount.setText(getString(R.string.forward_count, selectedMessages.size()));
        chatMessageAdapter.notifyDataSetChanged();
    }

    private void stopForwarding() {
        forwardFlag = false;
        forwardTexts = null;
        forwardBar.setVisibility(View.GONE);
        chatMessageAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the selected texts, oldest first, and lists the chats: a tap on one opens it
     * (ContactItemInflater), and its ChatFragment sends them.
     */
    private void chooseContact() {
        // Texts are collected in adapter order, not the order they were selected in.
        forwardTexts = new ArrayList<>();
        for (int position = 0; position < chatMessageAdapter.getItemCount(); position++) {
            MessageItem messageItem = chatMessageAdapter.getMessageItem(position);
            if (selectedMessages.contains(messageItem)) {
                forwardTexts.add(messageItem.getText());
            }
        }
        RecyclerView contacts = new RecyclerView(getActivity());
        contacts.setLayoutManager(new LinearLayoutManager(getActivity()));
        ChatAdapter chatAdapter = new ChatAdapter(getActivity(), new ChatAdapter.ContactListAdapterListener() {
            @Override
            public void onContactListChanged(boolean isContactListNotEmpty) {
            }
        });
        contacts.setAdapter(chatAdapter);
        // The chats are loaded before the dialog shows.
        chatAdapter.onChange();
        contactChooser = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.forward_to)
                .setView(contacts)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or a tap outside drops the selection. Choosing a chat does not
                        // cancel; the dialog is dismissed in onStop instead.
                        contactChooser = null;
                        stopForwarding();
                    }
                })
                .show();
    }

    @Override
    public void onMessageImageClick(View view, int adapterPosition) {
        open(adapterPosition, "image/*");
    }

    @Override
    public void onAudioPlayPlauseClick(View view, int adapterPosition) {
        open(adapterPosition, "audio/*");
    }

    @Override
    public void onFileClick(View view, int adapterPosition) {
        // A null type lets the viewer be chosen from the URL alone.
        open(adapterPosition, null);
    }

    /**
     * A text message has nothing to open.
     */
    @Override
    public void onMessageClick(View view, int adapterPosition) {
    }

    /**
     * Opens the file that the message links to in the app that views that type.
     */
    private void open(int adapterPosition, String type) {
        MessageItem messageItem = chatMessageAdapter.getMessageItem(adapterPosition);
        if (messageItem == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file message's text is the file's URL, trimmed before parsing.
        intent.setDataAndType(Uri.parse(messageItem.getText().trim()), type);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app for the type, the error is logged and nothing opens.
            LogManager.exception(this, e);
        }
    }

    @Override
    public void onMessagesUpdated() {
    }

    /**
     * Shows the newest message.
     */
    @Override
    public void onMessageNumberChanged(int prevItemCount) {
        // This runs on every count change, including the first load.
        int count = chatMessageAdapter.getItemCount();
        if (count > 0) {
            recyclerView.scrollToPosition(count - 1);
        }
    }
}
