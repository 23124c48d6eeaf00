/*
 * Runs a repeating timer on the main looper: start posts tick after the period, each tick calls
 * StaticsManager.onScheduleTimeOut and then posts itself again, and stop removes the pending tick,
 * which ends the chain.
 */
package com.minofen.statisticslib.core;

import android.os.Handler;
import android.os.Looper;

/**
 * The upload schedule: calls StaticsManager.onScheduleTimeOut every period, on the main thread,
 * until stop.
 */
public class StatiPollMgr {

    private final StaticsManager staticsManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long period;

    /**
     * Reads period each time it re-posts, so the delay always follows the latest start.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            staticsManager.onScheduleTimeOut();
            handler.postDelayed(this, period);
        }
    };

    public StatiPollMgr(StaticsManager staticsManager) {
        this.staticsManager = staticsManager;
    }

    /**
     * Replaces a running schedule, so the first tick comes one new period from now.
     */
    public void start(long periodMs) {
        stop();
        period = periodMs;
        handler.postDelayed(tick, period);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
