/*
 * Shows the stored call log as a list and reloads it each time the fragment resumes. onResume
 * starts loadCallLogUsingRx. That runs loadCallLog on an io thread, which reads every row from
 * DBHandlerCallLog, toggles the empty-page icon and builds a new CallLogAdapter in the shared
 * adapter field. onComplete then attaches that adapter on the main thread. onActivityResult takes
 * a picked number back, stores it in StaticVars.carryNum and moves the host MainActivity's bottom
 * navigation.
 */
package com.renmevik.sweetvoice.calllog.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.calllog.CallLogListener;
import com.renmevik.sweetvoice.calllog.adapter.CallLogAdapter;
import com.renmevik.sweetvoice.calllog.utils.StoreCallLog;
import com.renmevik.sweetvoice.db.DBHandlerCallLog;
import com.renmevik.sweetvoice.main.activity.MainActivity;
import com.renmevik.sweetvoice.main.utils.StaticVars;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CallLogListFragment extends Fragment {

    CallLogListener callLogListener;
    private RecyclerView mRecyclerView;
    private CallLogAdapter adapter;
    DBHandlerCallLog dbCallLog;
    private ArrayList<StoreCallLog> data;
    LinearLayout emptyPageIcon;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the system routes menu item clicks to onOptionsItemSelected.
        setHasOptionsMenu(true);
        // Created here so it exists before onResume first reaches loadCallLog.
        dbCallLog = new DBHandlerCallLog(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up calls logged while another screen was in front.
        loadCallLogUsingRx();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_calllogs, null);
        mRecyclerView = view.findViewById(R.id.rv);
        emptyPageIcon = view.findViewById(R.id.emptyPageIcon);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setClipToPadding(true);
        // On first creation adapter is still null, because only loadCallLog assigns it; the list
        // fills when onComplete sets the adapter again.
        mRecyclerView.setAdapter(adapter);

        return view;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    public void loadCallLogUsingRx() {

        getCallLog()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                        // Runs on the main thread after loadCallLog has replaced the adapter
                        // field, so the RecyclerView gets the freshly built adapter.
                        mRecyclerView.setAdapter(adapter);
                    }
                });
    }


    /**
     * defer delays the loadCallLog call until subscription, so it runs on the io scheduler chosen
     * by subscribeOn; Observable.just alone would read the database on the calling thread.
     */
    Observable<String> getCallLog() {
        return Observable.defer(() -> Observable.just(loadCallLog()));
    }


    // Runs on a background thread; view changes are posted to the UI thread
    public String loadCallLog() {
        try {
            data = dbCallLog.getAllData();

            if (data.size() > 0) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        emptyPageIcon.setVisibility(View.GONE);
                    }
                });
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        emptyPageIcon.setVisibility(View.VISIBLE);
                    }
                });
            }

            // If getAllData or a step before throws, this line is skipped and adapter keeps its
            // previous value, which onComplete then re-attaches.
            adapter = new CallLogAdapter(callLogListener, data, getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The empty string is only emitted so the chain reaches onComplete; onNext ignores it.
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "onActivityResult");

        // The extra key matches the one CalllogDetailsFragment puts in its RESULT_OK intent when
        // its low-cost call option is tapped.
        if (resultCode == Activity.RESULT_OK) {
            StaticVars.carryNum = data.getExtras().getString("lowCostCall");
            Log.e("Selected Number", StaticVars.carryNum);
            ((MainActivity) getActivity()).setBottomNavigationPosition(1);
        }
    }
}
