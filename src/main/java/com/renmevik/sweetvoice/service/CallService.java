package com.renmevik.sweetvoice.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.sipcore.engine.SipProfile;

/**
 * The foreground service that keeps the app running while a call lasts; PjSipService stops it when
 * the call ends, and it stops itself when started with no call (a dial that failed).
 */
public class CallService extends Service {
    private static final String CHANNEL_ID = "call";
    private static final int NOTIFICATION_ID = 1;

    public static Intent createIntent(Context context) {
        return new Intent(context, CallService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist from Android 8 on; creating an existing channel again only
        // updates it, so every start may do this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.ongoing_call),
                    NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.ongoing_call))
                .setOngoing(true)
                .build();
        // Foreground status keeps the process alive for the call; the ongoing notification can't
        // be swiped away.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no call the service stops at once; START_NOT_STICKY keeps the system from
        // restarting it after its process is killed.
        if (SipProfile.getInstance().getCall() == null) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes the notification along with the foreground status.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
