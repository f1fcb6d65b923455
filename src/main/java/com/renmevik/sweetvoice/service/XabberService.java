/*
 * Runs a background Android service that keeps the device address book in step with a chat roster.
 * startSyncing reads the loaded contacts, cuts each number down to its last eight digits, joins
 * them with '|' and sends them to a remote API through getRoasters. Each returned pin that is not
 * already in the roster list, and is not the user's own SIP user, goes to addContacts. addContacts
 * creates the roster entry, requests and accepts presence subscription, opens a chat and stores a
 * ChatLog row. A contacts-provider observer, registered on the first sync, reruns the sync on a
 * background thread whenever contacts change.
 */
package com.renmevik.sweetvoice.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.renmevik.chat.contacts.ChatLog;
import com.renmevik.chat.contacts.ContactTransferListener;
import com.renmevik.chat.contacts.DBChatHistory;
import com.renmevik.chat.data.NetworkException;
import com.renmevik.chat.data.account.AccountManager;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.chat.data.log.LogManager;
import com.renmevik.chat.data.message.MessageManager;
import com.renmevik.chat.data.roster.PresenceManager;
import com.renmevik.chat.data.roster.RosterManager;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.contacts.utils.ContactUtils;
import com.renmevik.sweetvoice.contacts.utils.StoreContacts;
import com.renmevik.sweetvoice.main.Application;
import com.renmevik.sweetvoice.main.requestHandler.ApiUtils;
import com.renmevik.sweetvoice.main.requestHandler.ContactResponse;
import com.renmevik.sweetvoice.main.utils.ZemSettings;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

public class XabberService extends Service{
    /**
     * Set in onCreate and reset to null in onDestroy, so getInstance returns null whenever the
     * service is not running.
     */
    private static XabberService instance = null;
    ZemSettings zemSettings;
    /**
     * Set true once a permitted sync begins and set false only when READ_CONTACTS is denied; while
     * it is true, fetchRoaster schedules nothing.
     */
    boolean isSyncing = false;
    /**
     * Stops the contacts observer from being registered twice, and tells onDestroy whether there
     * is an observer to unregister.
     */
    boolean isRegistered = false;
    MyCOntentObserver contentObserver;

    public static XabberService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        zemSettings = new ZemSettings(Application.getInstance().getApplicationContext());



        LogManager.i(this, "onCreate");
    }

    /**
     * Runs at the start of each sync and returns at once after the first successful registration;
     * if registration throws, the flag stays false so the next sync tries again.
     */
    void registerContactsObserver(){
        if (isRegistered){
            return;
        }
        try {
            contentObserver = new MyCOntentObserver();
            // notifyForDescendants is true, so a change under any single contact's URI also fires
            // the observer.
            getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
                    contentObserver);
            isRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
            isRegistered = false;
        }
    }


    public void removeNotification(){
        Log.e("changeForeground", "stopForeground");
        stopForeground(true);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        LogManager.i(this, "onStartCommand");

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogManager.i(this, "onDestroy");

        stopForeground(true);
        // Unregisters only when registration succeeded, since otherwise contentObserver was never
        // registered.
        if (isRegistered) {
            getContentResolver().unregisterContentObserver(contentObserver);
        }
        instance = null;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, XabberService.class);
    }



    /**
     * Hands startSyncing to the application's background runner unless a sync is already marked as
     * running.
     */
    public void fetchRoaster(){
        if(!isSyncing)
            Application.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    startSyncing();
                }
            });
    }

    /**
     * Works only with READ_CONTACTS granted; without it the sync flag is cleared and no request is
     * sent.
     */
    public void startSyncing(){
        registerContactsObserver();
        Log.e("startSyncing", "Syncing Contacts");

        ArrayList<String> contactNumber = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

            ArrayList<StoreContacts> storeContacts = ContactUtils.getInstance(this).
                    getLoadedContacts();

            isSyncing = true;
            ArrayList<String> contList = new ArrayList<String>();

            for (int i = 0; i < storeContacts.size(); i++){
                // Strips every non-digit and keeps the last eight digits, so '+47 912 34 567'
                // becomes '4791234567' and then '91234567'; numbers with fewer than eight digits
                // fail the length check below and are dropped.
                String cont = storeContacts.get(i).getContactNumber().replaceAll("[\\D]","").trim();
                if (cont!= null && cont.length() >= 8)
                    cont= cont.substring(cont.length() - 8);

                if(cont.length() == 8)
                    contList.add(cont);
            }
            // With contacts 91234567 and 40000000, the request parameter becomes
            // '91234567|40000000'.
            String joinedContacts = TextUtils.join("|",contList);
            Log.e("TEXT", joinedContacts);
            System.out.println(joinedContacts);
            getRoasters(joinedContacts);
        }
        else{
            isSyncing = false;
        }
    }

    void getRoasters(final String cont){
        // Roster numbers are read once, before the request, and this list is not refreshed while
        // onNext adds contacts.
        final ArrayList<String> roasters = ContactUtils.getInstance(this).getRosterContacts();
        // Both the subscription and the callbacks run on the RxJava io scheduler, so onNext and
        // onComplete execute off the main thread.
        ApiUtils.getAPIServiceForRoaster()
                .getRoasters(cont , "YOUR_API_TOKEN")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<ContactResponse>() {
                    @Override
                    public void onNext(ContactResponse value) {
                        Log.e("onNext", value.toString());
                        String contacts[];
                        try {
                            // getPins holds a comma-separated string; if reading or splitting it
                            // throws, the whole response is ignored.
                            contacts = value.getPins().split(",");
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        for (int i = 0; i < contacts.length; i++){
                            String cont = contacts[i];
                            // Only the eight-character tail is compared with the roster list, but
                            // the full pin is compared with the own SIP user and passed to
                            // addContacts.
                            if (cont!= null && cont.length() >= 8)
                                cont= cont.substring(cont.length() - 8);
                            if (!roasters.contains(cont))
                                if (!contacts[i].equals(zemSettings.getSipUser()))
                                    addContacts(contacts[i]);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Once the stream completes, each registered ContactTransferListener is
                        // told to refresh with a null argument; onError does not notify them.
                        for (ContactTransferListener listener : Application.getInstance().getUIListeners(ContactTransferListener.class)) {
                            listener.updateView(null);
                        }
                    }
                });
    }

    public void addContacts(String contactNumber){

        // Reads a fresh settings object on each call rather than using the field.
        ZemSettings zemSettings = new ZemSettings(
                Application.getInstance().getApplicationContext());

        // Leaves out the user's own SIP account.
        if (zemSettings.getSipUser().equals(contactNumber)){
            return;
        }

        UserJid user;
        try {
            // The JID domain is the configured API address with any port removed, so pin
            // 4791234567 with address 'host:8080' gives '4791234567@host'.
            user = UserJid.from(contactNumber + "@" + zemSettings.get_api_ip().split(":")[0]);
        } catch (UserJid.UserJidCreateException e) {
            LogManager.exception(this, e);
            return;
        }
        LogManager.i(this, "user: " + user);

        String cont = contactNumber;
        if (cont!= null && cont.length() >= 8)
            cont= cont.substring(cont.length() - 8);

        ArrayList<String> group = new ArrayList<>();

        try {
            // Uses the first account returned; with no accounts, next() throws
            // NoSuchElementException, which the last catch prints.
            AccountJid accountJid = AccountManager.getInstance().getAllAccounts().iterator().next();
            RosterManager.getInstance().createContact(accountJid,user,
                    "", group);
            PresenceManager.getInstance().requestSubscription(accountJid, user);
            MessageManager.getInstance().openChat(accountJid, user);

            //try to accept incoming subscriptions when adding new contact
            PresenceManager.getInstance().acceptSubscription(accountJid, user);
            DBChatHistory dbChatHistory = new DBChatHistory(Application.
                    getInstance().getApplicationContext());
            ChatLog chatLog = new ChatLog();
            chatLog.setUserName(user.toString());
            chatLog.setAccountID(accountJid.toString());
            chatLog.setUserNumber(cont);
            Log.e("-----id--",contactNumber.substring(1, contactNumber.length()));
            // Stores the pin without its first character as the phone number, for example
            // '4791234567' becomes '791234567', while userNumber holds the eight-digit tail.
            chatLog.setPhoneNumber(contactNumber.substring(1, contactNumber.length()) );
            dbChatHistory.add(chatLog);
            // Records the tail through ContactUtils, the same helper whose getRosterContacts
            // supplies the list that getRoasters filters against.
            ContactUtils.getInstance(this).addRoaserContact(cont);


        } catch (SmackException.NotLoggedInException | SmackException.NotConnectedException e) {
            Application.getInstance().onError(R.string.NOT_CONNECTED);
        } catch (XMPPException.XMPPErrorException e) {
            Application.getInstance().onError(R.string.XMPP_EXCEPTION);
        } catch (SmackException.NoResponseException e) {
            Application.getInstance().onError(R.string.CONNECTION_FAILED);
        } catch (NetworkException e) {
            Application.getInstance().onError(e);
        } catch (InterruptedException e) {
            LogManager.exception(this, e);
        }
        catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * Built without a Handler, so onChange runs on whichever thread delivers the notification; the
     * work is therefore moved to the background runner.
     */
    public class MyCOntentObserver  extends ContentObserver{


        public MyCOntentObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Also reacts to changes this app makes to the contacts provider itself.
            return true;
        }

        /**
         * This is the overload the framework calls. On a background thread it reloads all
         * contacts, then runs a full sync on them.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            Application.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    ContactUtils.getInstance(getApplicationContext()).
                            getAllContacts();
                    startSyncing();
                }
            });

        }
    }
}
