/*
 * UI-thread step posted by PaymentCallback.onLoadStart that shows the "Subscribing..." loading
 * overlay.
 */
package com.garsator;

class SubscribingRunnable implements Runnable {
    final PaymentCallback callback;
    SubscribingRunnable(PaymentCallback callback) {
        this.callback=callback;
    }

    @Override
    public void run() {
        callback.activity.showLoading(true,"Subscribing...");
    }
}
