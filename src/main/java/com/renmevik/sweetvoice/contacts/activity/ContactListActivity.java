package com.renmevik.sweetvoice.contacts.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.contacts.adapter.ContactListAdapter;

/**
 * Picks a number from the phone's contacts for the dial pad: the chosen number comes back as the
 * extra "number".
 */
public class ContactListActivity extends AppCompatActivity {
    private ContactListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        final ListView list = (ListView) findViewById(R.id.contact_list);
        // The adapter is made only once READ_CONTACTS is granted. Until then adapter is null and
        // the list has no rows.
        Permissions.check(this, Manifest.permission.READ_CONTACTS, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                adapter = new ContactListAdapter(ContactListActivity.this, R.layout.item_contact);
                list.setAdapter(adapter);
            }
        });
        // position indexes filteredList, the rows shown after filtering, not the full contact
        // list.
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("number", adapter.filteredList.get(position).getContactNumber()));
            finish();
        });
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the permission is granted has no adapter to filter, so it is
                // ignored.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
