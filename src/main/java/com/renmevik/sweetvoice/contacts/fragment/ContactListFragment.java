/*
 * Lists device contacts with a search filter and opens a contact's details screen on tap. Once
 * READ_CONTACTS is granted, an Rx chain builds the adapter on the main thread and XabberService is
 * asked to fetch the roster. While resumed, the fragment is registered as a
 * ContactTransferListener, so updateView reloads the adapter's data. A tapped contact opens
 * ContactDetailsFragment with request code 777. A RESULT_OK reply stores the low-cost number in
 * StaticVars.carryNum and switches MainActivity's bottom navigation to position 1.
 */
package com.renmevik.sweetvoice.contacts.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.renmevik.chat.contacts.ContactTransferListener;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.contacts.adapter.ContactListAdapter;
import com.renmevik.sweetvoice.contacts.utils.ContactUtils;
import com.renmevik.sweetvoice.contacts.utils.StoreContacts;
import com.renmevik.sweetvoice.main.Application;
import com.renmevik.sweetvoice.main.activity.MainActivity;
import com.renmevik.sweetvoice.main.utils.KeyboardControl;
import com.renmevik.sweetvoice.main.utils.StaticVars;
import com.renmevik.sweetvoice.service.XabberService;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ContactListFragment extends Fragment implements AdapterView.OnItemClickListener, ContactTransferListener {


    private ListView listView;
    EditText search;
    /**
     * Null until loadContactsUsingRx attaches it; the search watcher and updateView check for
     * null, and item clicks can only come once the list has this adapter.
     */
    public ContactListAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The host must be MainActivity or this cast fails. The pager resumes hidden pages too.
        super.onResume();
        if (getUserVisibleHint()) ((MainActivity) getActivity()).setActionBarTitle("Contacts");
        // Registration lasts from onResume to the matching onPause, so contact updates reach only
        // a resumed fragment.
        Application.getInstance().addUIListener(ContactTransferListener.class, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Application.getInstance().removeUIListener(ContactTransferListener.class, this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contacts, null);
        listView = (ListView) v.findViewById(R.id.rv);
        search = ( EditText ) v.findViewById(R.id.search);

        listView.setOnItemClickListener(this);

        // Contacts are loaded only after the permission is granted; on denial the list stays
        // without an adapter.
        Permissions.check(getActivity(), Manifest.permission.READ_CONTACTS, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                loadContactsUsingRx();
                if (XabberService.getInstance() != null) {
                    XabberService.getInstance().fetchRoaster();
                }
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                super.onDenied(context, deniedPermissions);
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (mAdapter == null) return;
                // The filter narrows the adapter's filteredList, which onItemClick indexes by the
                // tapped position.
                mAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        return v;
    }

    public void loadContactsUsingRx() {
        // loadContacts runs on the io scheduler when the chain subscribes, and the result comes
        // back on the main thread, where views may be touched.
        getContacts().subscribeOn(Schedulers.io()) // For Data load
                .observeOn(AndroidSchedulers.mainThread()) // For UI
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        // loadContacts returns "success", so each call creates a new adapter and
                        // replaces any earlier one.
                        if (s.equals("success")){
                            mAdapter = new ContactListAdapter(getActivity(), R.layout.item_contact);
                            listView.setAdapter(mAdapter);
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

    Observable<String> getContacts(){
        // defer delays the call to loadContacts until subscription, so it runs on the io thread
        // rather than on the caller's.
        return Observable.defer(()->{
            return Observable.just(loadContacts());
        });
    }


    public String loadContacts(){
        return "success";
    }


    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KeyboardControl.hideKeyboard(getActivity(),view);
        Intent intent = new Intent(getActivity(), ContactDetailsFragment.class);
        // Passes the StoreContacts at the tapped position of the filtered list, so it matches what
        // the user sees; ContactDetailsFragment reads it under the same key.
        intent.putExtra("contactDetailKey", mAdapter.filteredList.get(position));
        startActivityForResult(intent, 777);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult","onActivityResult");
        if (resultCode == Activity.RESULT_OK) {
            // Only the low-cost button of ContactDetailsFragment returns RESULT_OK, so
            // "lowCostCall" holds its digits-only number; the request code is not checked.
            StaticVars.carryNum = data.getExtras().getString("lowCostCall");
            Log.e("Selected Number",StaticVars.carryNum);
            ( ( MainActivity ) getActivity() ).setBottomNavigationPosition(1);
        }
    }

    @Override
    public void updateView(ArrayList<StoreContacts> contacts) {
        // Posts to the main thread so the adapter is changed there; the data is read again from
        // ContactUtils' loaded contacts before the list is refreshed.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.setData(ContactUtils.getInstance(getActivity()).getLoadedContacts());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
