package com.renmevik.sweetvoice.main.activity;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.chat.ChatLogFragment;
import com.renmevik.sweetvoice.dialpad.DialerFragment;
import com.renmevik.sweetvoice.main.utils.SplViewPager;
import com.renmevik.sweetvoice.service.PjSipService;
import com.renmevik.sweetvoice.sipcore.engine.SipProfile;

/**
 * The main screen: a toolbar with the SIP registration status, and the pages of the bottom
 * navigation (call log, dialer, contacts, chats) in a pager.
 */
public class MainActivity extends AppCompatActivity implements PjSipService.OnRegStateUpdate {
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

        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 1 ? new DialerFragment() : position == 3 ? new ChatLogFragment() : new Fragment();
            }

            @Override
            public int getCount() {
                return navigation.getMenu().size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                navigation.getMenu().getItem(position).setChecked(true);
                setActionBarTitle(navigation.getMenu().getItem(position).getTitle().toString());
            }
        });
        navigation.setOnNavigationItemSelectedListener(item -> {
            for (int i = 0; i < navigation.getMenu().size(); i++) {
                if (navigation.getMenu().getItem(i) == item) {
                    pager.setCurrentItem(i);
                }
            }
            return true;
        });
        setBottomNavigationPosition(1);
    }

    public void setBottomNavigationPosition(int position) {
        pager.setCurrentItem(position);
        navigation.getMenu().getItem(position).setChecked(true);
        setActionBarTitle(navigation.getMenu().getItem(position).getTitle().toString());
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PjSipService.setRegStateListener(this);
        onRegStateUpdate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PjSipService.setRegStateListener(null);
    }

    /** The SIP registration status shows as the toolbar's subtitle, in its colour. */
    @Override
    public void onRegStateUpdate() {
        toolbar.setSubtitle(SipProfile.getInstance().getStatusText(this));
        toolbar.setSubtitleTextColor(SipProfile.getInstance().getStatusColor(this));
    }
}
