package com.garsator.customs;

import android.os.Handler;
import android.os.Message;

/**
 * Runs DynamicPageCurlView's flip ticks on the looper of the thread that created it.
 */
class DynamicFlipHandler extends Handler {

    final DynamicPageCurlView view;

    DynamicFlipHandler(DynamicPageCurlView a) {
        view = a;
    }

    /**
     * Schedules a call to call animateFlip at a future time
     *
     * @param delay The delay, in milliseconds, until the call executes
     */
    public void scheduleFlip(long delay) {
        // Dropping any pending message 0 keeps at most one tick queued.
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), delay);
    }

    /**
     * Called when enough time elapses after a call to {@link #scheduleFlip(long)}
     */
    @Override
    public void handleMessage(Message msg) {
        view.animateFlip();
    }

}
