/*
 * UI-thread step posted by PaymentCallback on failure that shows the "Subscribing..." overlay,
 * then calls finishWithResult.
 */
package com.garsator;

class SubscribeStatusRunnable implements Runnable {
    final PaymentCallback callback;
    SubscribeStatusRunnable(PaymentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showLoading(true,"Subscribing...");
        callback.activity.finishWithResult();
    }
}
