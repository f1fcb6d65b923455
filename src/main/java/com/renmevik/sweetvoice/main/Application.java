package com.renmevik.sweetvoice.main;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renmevik.chat.data.BaseUIListener;
import com.renmevik.chat.data.NetworkException;
import com.renmevik.chat.data.account.AccountManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's Application: the UI listener registry, the background executors, and the start of the
 * chat account when one is stored.
 */
public class Application extends android.app.Application {

    /**
     * Set in onCreate; null before the application has been created.
     */
    private static Application instance;

    /**
     * Each list holds only listeners of the class used as its key. The unchecked cast in
     * getOrCreateUIListeners relies on that.
     */
    private final Map<Class<? extends BaseUIListener>, Collection<? extends BaseUIListener>> uiListeners = new HashMap<>();
    /**
     * Separate pools, so work sent to one never waits behind work in the other. A cached pool
     * starts a new thread whenever none is idle.
     */
    private final ExecutorService backgroundExecutor = Executors.newCachedThreadPool();
    private final ExecutorService userRequestExecutor = Executors.newCachedThreadPool();
    private Handler handler;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        // connects in the background; nothing happens while no account is stored
        AccountManager.getInstance().connect();
    }

    /**
     * Not synchronized itself; it is called only from the synchronized methods, which hold the
     * lock.
     */
    @SuppressWarnings("unchecked")
    private <T extends BaseUIListener> Collection<T> getOrCreateUIListeners(Class<T> cls) {
        Collection<T> collection = (Collection<T>) uiListeners.get(cls);
        if (collection == null) {
            collection = new ArrayList<>();
            uiListeners.put(cls, collection);
        }
        return collection;
    }

    public synchronized <T extends BaseUIListener> void addUIListener(Class<T> cls, T listener) {
        Collection<T> listeners = getOrCreateUIListeners(cls);
        // A listener is added once per class, however often it is registered.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized <T extends BaseUIListener> void removeUIListener(Class<T> cls, T listener) {
        // Removing a listener that was never added does nothing, but leaves an empty list for the
        // class.
        getOrCreateUIListeners(cls).remove(listener);
    }

    /**
     * A copy of the listeners registered for the class, safe to iterate while they change.
     */
    public synchronized <T extends BaseUIListener> Collection<T> getUIListeners(Class<T> cls) {
        return new ArrayList<>(getOrCreateUIListeners(cls));
    }

    public void runInBackground(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }

    public void runInBackgroundUserRequest(Runnable runnable) {
        userRequestExecutor.execute(runnable);
    }

    public void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns; from any other thread
        // it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * What notifyUIListeners does with each listener.
     */
    public interface UIListenerCall<T extends BaseUIListener> {
        void call(T listener);
    }

    /**
     * On the UI thread, calls each UI listener registered for the class.
     */
    public <T extends BaseUIListener> void notifyUIListeners(final Class<T> cls, final UIListenerCall<T> call) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Iterates a copy, so a listener may add or remove listeners while being called.
                for (T listener : getUIListeners(cls)) {
                    call.call(listener);
                }
            }
        });
    }

    /**
     * May be called from any thread; the toast is always shown on the UI thread.
     */
    public void onError(final int resourceId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Application.this, resourceId, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void onError(NetworkException networkException) {
        onError(networkException.getResourceId());
    }
}
