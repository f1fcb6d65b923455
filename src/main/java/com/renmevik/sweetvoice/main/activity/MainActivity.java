package com.renmevik.sweetvoice.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.renmevik.chat.data.account.AccountManager;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.db.DBOfferHandler;
import com.renmevik.sweetvoice.db.OfferItem;
import com.renmevik.sweetvoice.calllog.fragment.CallLogListFragment;
import com.renmevik.sweetvoice.chat.ChatLogFragment;
import com.renmevik.sweetvoice.contacts.fragment.ContactListFragment;
import com.renmevik.sweetvoice.dialpad.DialerFragment;
import com.renmevik.sweetvoice.main.fragment.DrawerFragment;
import com.renmevik.sweetvoice.main.utils.SplViewPager;
import com.renmevik.sweetvoice.main.utils.ZemSettings;
import com.renmevik.sweetvoice.service.PjSipService;
import com.renmevik.sweetvoice.service.XabberService;
import com.renmevik.sweetvoice.sipcore.engine.PjsipVars;
import com.renmevik.sweetvoice.sipcore.engine.SipProfile;

import java.util.List;

/**
 * The main screen: a toolbar with the SIP registration status, and the pages of the bottom
 * navigation (call log, dialer, contacts, chats) in a pager, with the account's drawer beside them.
 */
public class MainActivity extends AppCompatActivity implements PjSipService.OnRegStateUpdate, DrawerFragment.DrawerListener {
    private Toolbar toolbar;
    private SplViewPager pager;
    private BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        pager = (SplViewPager) findViewById(R.id.pager);
        navigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);

        // With the four pages of getItem, a limit of 3 keeps every page alive (one shown, three
        // off screen), so switching tabs never recreates a fragment.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Pages and menu items are linked only by index, so this order must match the
                // bottom menu's order; every position from 3 on gets a chat page.
                switch (position) {
                    case 0: return new CallLogListFragment();
                    case 1: return new DialerFragment();
                    case 2: return new ContactListFragment();
                    default: return new ChatLogFragment();
                }
            }

            @Override
            public int getCount() {
                // The page count follows the menu, so a menu item added without its own case shows
                // a chat page.
                return navigation.getMenu().size();
            }
        });
        // A swipe checks the matching menu item and retitles the toolbar, keeping both in step
        // with the pager.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                navigation.getMenu().getItem(position).setChecked(true);
                setActionBarTitle(navigation.getMenu().getItem(position).getTitle().toString());
            }
        });
        // The tapped item's index is found by identity; returning true lets the menu show it as
        // selected.
        navigation.setOnNavigationItemSelectedListener(item -> {
            for (int i = 0; i < navigation.getMenu().size(); i++) {
                if (navigation.getMenu().getItem(i) == item) {
                    pager.setCurrentItem(i);
                }
            }
            return true;
        });
        // Opens on the dialer.
        setBottomNavigationPosition(1);
        setUpDrawer();
    }

    /**
     * position must be below the menu's size, or getItem(position) throws.
     */
    public void setBottomNavigationPosition(int position) {
        pager.setCurrentItem(position);
        navigation.getMenu().getItem(position).setChecked(true);
        setActionBarTitle(navigation.getMenu().getItem(position).getTitle().toString());
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /** The call log's details screen is started on this activity (CallLogAdapter): its result goes to the tab. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the call log's request code is forwarded, and only to the call log page.
        if (requestCode != 777) return;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CallLogListFragment) fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set only while the activity is resumed, so the status is read at once to
        // show changes made while it was paused.
        PjSipService.setRegStateListener(this);
        onRegStateUpdate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the static reference so the service no longer calls a paused activity.
        PjSipService.setRegStateListener(null);
    }

    /** The SIP registration status shows as the toolbar's subtitle, in its colour. */
    @Override
    public void onRegStateUpdate() {
        toolbar.setSubtitle(SipProfile.getInstance().getStatusText(this));
        toolbar.setSubtitleTextColor(SipProfile.getInstance().getStatusColor(this));
    }

    private void setUpDrawer() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon in the toolbar; syncState matches the icon to the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
    }

    @Override
    public void onDrawerProfileListener(AccountJid accountJid, String vCardXml) {
        startActivity(EditProfileActivity.createIntent(this, accountJid, vCardXml));
    }

    @Override
    public void onDrawerListener(int viewId) {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawers();
        ZemSettings zem = new ZemSettings(this);
        switch (viewId) {
            case R.id.drawer_action_reconnect:
                // The handler is null while the SIP service isn't running; the chat reconnect runs
                // either way.
                if (PjSipService.handler != null) {
                    Message.obtain(PjSipService.handler, PjsipVars.PJSIP_RECONNECT).sendToTarget();
                }
                AccountManager.getInstance().reconnect();
                break;
            case R.id.drawer_action_exit:
                zem.setIsExited(true);
                zem.save();
                stopServices();
                finish();
                break;
            case R.id.drawer_action_logout:
                // Logout also forgets the number, so the sign-in form opens empty; resetting the
                // PIN keeps it, and the form shows it again.
                zem.setSipUser("");
                signOut(zem);
                break;
            case R.id.drawer_action_reset_pin:
                signOut(zem);
                break;
            case R.id.drawer_action_notification:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.notifications)
                        .setMultiChoiceItems(R.array.notification_settings, new boolean[]{zem.getIsSoundOn(), zem.getIsVibrationOn()}, (dialog, which, isChecked) -> {
                            if (which == 0) {
                                zem.setIsSoundOn(isChecked);
                            } else {
                                zem.setIsVibrationOn(isChecked);
                            }
                            zem.save();
                        })
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                break;
            case R.id.drawer_action_offer:
                showOffers();
                break;
            case R.id.drawer_action_invitation:
                startActivity(new Intent(this, InsertInvitationActivity.class));
                break;
            case R.id.drawer_action_website:
                openPage(R.string.website_url);
                break;
            case R.id.drawer_action_support:
                openPage(R.string.support_url);
                break;
            case R.id.drawer_action_privacy:
                openPage(R.string.privacy_url);
                break;
        }
    }

    /**
     * Stops both services and the chat connection; what stays in the settings is up to the caller.
     */
    private void stopServices() {
        stopService(new Intent(this, PjSipService.class));
        stopService(XabberService.createIntent(this));
        AccountManager.getInstance().disconnect();
    }

    /** Forgets the PIN (and whatever else the caller cleared) and goes back to the sign-in. */
    private void signOut(ZemSettings zem) {
        // With isAccountCreated false, WelcomeActivity shows the sign-in form instead of starting
        // the services.
        zem.setSipPass("");
        zem.set_secret_pin("");
        zem.setIsAccountCreated(false);
        zem.save();
        stopServices();
        // NEW_TASK with CLEAR_TASK drops the main screen and everything under it, so Back cannot
        // return there after sign-out.
        startActivity(new Intent(this, WelcomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    /** The offers that haven't ended: title, description and end date. */
    private void showOffers() {
        List<OfferItem> offers = new DBOfferHandler(this).getAllValidData();
        String[] rows = new String[offers.size()];
        for (int i = 0; i < rows.length; i++) {
            OfferItem offer = offers.get(i);
            rows[i] = offer.getTitle() + "\n" + offer.getDes() + "\n" + offer.getEnd();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.offers).setPositiveButton(android.R.string.ok, null);
        // An empty list gives a message rather than an empty list of rows.
        if (rows.length == 0) {
            builder.setMessage(R.string.no_offers);
        } else {
            // With a null listener the rows are only shown; tapping one just closes the dialog.
            builder.setItems(rows, null);
        }
        builder.show();
    }

    private void openPage(int url) {
        // url is the id of a string resource, not the address itself.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(url))));
    }
}
