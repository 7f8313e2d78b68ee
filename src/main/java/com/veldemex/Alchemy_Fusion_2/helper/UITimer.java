/*
 * Repeats a task on a handler. start posts a tick after one period, and each tick runs the task
 * and posts itself again. This continues until stop clears the flag and removes any pending tick.
 */
package com.veldemex.Alchemy_Fusion_2.helper;

import android.os.Handler;

/**
 * Runs a task on a handler every period milliseconds while it is enabled.
 */
public class UITimer {
    private Handler handler;
    private Runnable runnable;
    private int period;
    private boolean enabled = false;

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            // This check makes a tick that runs after stop do nothing and not repost itself.
            if (!enabled)
                return;
            runnable.run();
            handler.postDelayed(this, period);
        }
    };

    public UITimer(Handler handler, Runnable runnable, int period) {
        this.handler = handler;
        this.runnable = runnable;
        this.period = period;
    }

    public void start() {
        if (enabled)
            return;
        enabled = true;
        handler.postDelayed(tick, period);
    }

    public void stop() {
        enabled = false;
        handler.removeCallbacks(tick);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
