/*
 * Turns system broadcasts into calls on one ScheduleListener. onStart registers a receiver for
 * screen on, screen off and connectivity changes, onStop unregisters it, and the watching flag
 * keeps the two paired. The presenter is a singleton, so the listener from the first getInstance
 * and the context from init stay in use until destroy clears the instance.
 */
package com.minofen.statisticslib.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Watches the screen and the network for the upload schedule: screen off stops it, screen on
 * starts it, a network change restarts it.
 */
public class ObserverPresenter {

    public interface ScheduleListener {
        void onStart();

        void onStop();

        void onReStart();
    }

    private static ObserverPresenter sInstance;

    /**
     * Taken from the first getInstance call; a listener passed to any later call is ignored.
     */
    private final ScheduleListener listener;
    /**
     * Kept only so destroy can unregister without being handed a context.
     */
    private Context mContext;
    private boolean watching;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onStop();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onStart();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && !isInitialStickyBroadcast()) {
                // The network state at registration is no change.
                listener.onReStart();
            }
        }
    };

    private ObserverPresenter(ScheduleListener listener) {
        this.listener = listener;
    }

    public static synchronized ObserverPresenter getInstance(ScheduleListener listener) {
        if (null == sInstance) {
            sInstance = new ObserverPresenter(listener);
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void onStart(Context context) {
        // A second start while watching returns early, so the receiver is registered at most once.
        if (watching) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // On the application context, which outlives the activity whose context the SDK may hold.
        context.getApplicationContext().registerReceiver(receiver, filter);
        watching = true;
    }

    public void onStop(Context context) {
        // Android throws when unregistering a receiver that isn't registered, so the flag guards
        // the call. It must use the application context, because onStart registered the receiver
        // there.
        if (watching) {
            context.getApplicationContext().unregisterReceiver(receiver);
            watching = false;
        }
    }

    /**
     * Stops watching; the next getInstance makes a new presenter.
     */
    public void destroy() {
        onStop(mContext);
        synchronized (ObserverPresenter.class) {
            sInstance = null;
        }
    }
}
