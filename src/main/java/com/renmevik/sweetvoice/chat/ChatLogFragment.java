/*
 * Shows the chat history list and a search box that filters it. Each conversation recorded in
 * DBChatHistory becomes a ChatItem in a ChatListAdapter. Loading runs in an AsyncTask:
 * doInBackground resolves each history entry to its best roster contact and last message, and
 * onPostExecute swaps the built list into the adapter and toggles the empty-page icon. The first
 * load starts in onCreateView. A full reload starts again on every resume, new-message event,
 * roster change and contact-transfer update. Listener registration follows the lifecycle: EventBus
 * runs between onStart and onStop, and the Application UI listeners between onResume and onPause.
 */
package com.renmevik.sweetvoice.chat;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renmevik.chat.contacts.ChatLog;
import com.renmevik.chat.contacts.ContactTransferListener;
import com.renmevik.chat.contacts.DBChatHistory;
import com.renmevik.chat.data.database.messagerealm.MessageItem;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.chat.data.message.MessageManager;
import com.renmevik.chat.data.message.NewMessageEvent;
import com.renmevik.chat.data.roster.AbstractContact;
import com.renmevik.chat.data.roster.OnContactChangedListener;
import com.renmevik.chat.data.roster.RosterContact;
import com.renmevik.chat.data.roster.RosterManager;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.contacts.utils.StoreContacts;
import com.renmevik.sweetvoice.main.Application;
import com.renmevik.sweetvoice.service.XabberService;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;
import java.util.Collection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatLogFragment extends Fragment implements OnContactChangedListener
        ,ContactTransferListener {


    private LinearLayoutManager linearLayoutManager;
    LinearLayout emptyPageIcon;
    /**
     * This is only the adapter's starting list. Each load hands the adapter its own list through
     * setData, so this one is never filled.
     */
    ArrayList<ChatItem> chatLogs = new ArrayList<>();
    private RecyclerView recyclerView;
    ChatListAdapter adapter;
    EditText search;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means layout params from the container are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.fragment_chat_log, null);
        emptyPageIcon = (LinearLayout) view.findViewById(R.id.emptyPageIcon);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        search = (EditText) view.findViewById(R.id.search);
        // The adapter exists before any task starts, so the adapter null checks in onPostExecute
        // pass once the view has been created.
        adapter = new ChatListAdapter(chatLogs, getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The first load runs in the background; each reload builds its own list and shows it
        // when done.
        new LoadChats().execute();
        searchEngine();
        // The roster is fetched only after READ_CONTACTS is granted, and this check repeats each
        // time the view is created.
        setPermission();
        return view;
    }

    /**
     * for asking phone contacts permission run time
     */

    void setPermission()
    {
        String permissionTORead = Manifest.permission.READ_CONTACTS;

        // Only onGranted is overridden, so a denial triggers nothing from this code. The rationale
        // argument is null.
        Permissions.check(getActivity(), permissionTORead, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                // When the service has no instance yet the fetch is skipped, and nothing here
                // retries it.
                if(XabberService.getInstance()!=null)
                {
                    XabberService.getInstance().fetchRoaster();
                }
            }
        });
    }


    /**
     *  For Adapter Filter operation
     */

    void searchEngine(){

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(adapter == null)
                {
                    return;
                }
                // Each change filters on the whole current text. Filter runs performFiltering on a
                // worker thread and publishes the results on the UI thread.
                adapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Registered here and unregistered in onStop, so new messages refresh the list again each
     * time the fragment is shown.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Contact and transfer callbacks are registered only while the fragment is resumed and are
        // removed again in onPause.
        Application.getInstance().addUIListener(OnContactChangedListener.class, this);
        Application.getInstance().addUIListener(ContactTransferListener.class, this);
        // Reloading on every resume makes a return from a chat show updated last messages.
        new updateOperation().execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        Application.getInstance().removeUIListener(OnContactChangedListener.class, this);
        Application.getInstance().removeUIListener(ContactTransferListener.class, this);

    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which is where AsyncTask.execute has
     * to be called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMessageEvent(NewMessageEvent event)
    {
        new updateOperation().execute();
    }

    /**
     * The changed contacts are ignored, and any change reloads the whole history.
     */
    @Override
    public void onContactsChanged(Collection<RosterContact> entities) {
        new updateOperation().execute();
    }


    /**
     * fetchedContacts is ignored as well, and a full reload runs instead.
     */
    @Override
    public void updateView(ArrayList<StoreContacts> fetchedContacts) {
        new updateOperation().execute();
    }

    /**
     * Each task fills its own list, so reloads never share one. Tasks started with execute() run
     * one after another on AsyncTask's default serial executor, so the last one started is the
     * last one shown.
     */
    private class updateOperation extends AsyncTask<String, Void, String> {
        private final ArrayList<ChatItem> chatLogs = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            // The helper is built from the application context, so the background work holds no
            // reference to the fragment's activity.
            DBChatHistory dbAgent = new DBChatHistory(Application.getInstance().getApplicationContext());
            ArrayList<ChatLog> items = dbAgent.getAllOfUsers();
            for (ChatLog entry : items) {
                try {
                    // Each history entry carries an account ID and a user name, which
                    // getBestContact resolves into a contact. An exception for one entry, for
                    // example from a JID that cannot be parsed, skips only that entry.
                    AbstractContact abstractContact = RosterManager.getInstance().getBestContact(AccountJid.from(entry.getAccountID()), UserJid.from(entry.getUserName()));
                    MessageManager messageManager = MessageManager.getInstance();
                    MessageItem lastMessage = messageManager.getOrCreateChat(abstractContact.getAccount(), abstractContact.getUser()).getLastMessage();
                    ChatItem chatItem = new ChatItem();
                    chatItem.name = abstractContact.getNameFromContacts(entry.getPhoneNumber());
                    chatItem.avater = abstractContact.getAvatarForContactList();
                    chatItem.status = abstractContact.getStatusMode();
                    if (lastMessage == null) {
                        // With no last message the preview is the greeting. It is not empty, so
                        // the adapter shows it as an ordinary preview.
                        chatItem.statusText = "Say Hello!!";
                    } else {
                        chatItem.statusText = lastMessage.getText();
                    }
                    chatItem.userjid = abstractContact.getUser();
                    chatItem.account = abstractContact.getAccount();
                    // Nothing here sorts, so rows keep the order that getAllOfUsers returns.
                    chatItem.time = entry.getTime();
                    chatLogs.add(chatItem);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result ) {
            try
            {
                if (adapter == null) {
                    return;
                }
                // setData resets both adapter lists, so a search that is still typed in the box no
                // longer narrows the rows until the text changes again.
                adapter.setData(chatLogs);
                adapter.notifyDataSetChanged();
                // The empty-page icon is shown again when the list becomes empty.
                emptyPageIcon.setVisibility(chatLogs.size() > 0 ? View.GONE : View.VISIBLE);
            }catch (Exception ex){ex.printStackTrace();}
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Initial load; same steps as updateOperation.
     */
    private class LoadChats extends AsyncTask<String, Void, String> {
        private final ArrayList<ChatItem> chatLogs = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            DBChatHistory dbAgent = new DBChatHistory(Application.getInstance().getApplicationContext());
            ArrayList<ChatLog> items = dbAgent.getAllOfUsers();
            // Logs the number of history entries at error level, under the tag "total items".
            Log.e("total items", items.size()+"");
            for (ChatLog entry : items) {
                try {
                    // Each entry is resolved exactly as in updateOperation, and a failing entry is
                    // skipped.
                    AbstractContact abstractContact = RosterManager.getInstance().getBestContact(AccountJid.from(entry.getAccountID()), UserJid.from(entry.getUserName()));
                    MessageManager messageManager = MessageManager.getInstance();
                    MessageItem lastMessage = messageManager.getOrCreateChat(abstractContact.getAccount(), abstractContact.getUser()).getLastMessage();
                    ChatItem chatItem = new ChatItem();
                    chatItem.name = abstractContact.getNameFromContacts(entry.getPhoneNumber());
                    chatItem.avater = abstractContact.getAvatarForContactList();
                    chatItem.status = abstractContact.getStatusMode();
                    if (lastMessage == null) {
                        chatItem.statusText = "Say Hello!!";
                    } else {
                        chatItem.statusText = lastMessage.getText();
                    }
                    chatItem.userjid = abstractContact.getUser();
                    chatItem.account = abstractContact.getAccount();
                    chatItem.time = entry.getTime();
                    chatLogs.add(chatItem);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            try
            {
                if (adapter == null) return;
                // The loaded list replaces the adapter's lists and the empty icon follows its
                // size, as in updateOperation.
                adapter.setData(chatLogs);
                adapter.notifyDataSetChanged();
                emptyPageIcon.setVisibility(chatLogs.size() > 0 ? View.GONE : View.VISIBLE);
            }catch (Exception ex){ex.printStackTrace();}
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
