/*
 * On each broadcast it receives, starts NotificationService unless ServiceChecker reports it is
 * already running. A second start would call onStartCommand again and schedule another repeating
 * check task.
 */
package com.garsator.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garsator.util.Logger;
import com.garsator.util.ServiceChecker;

public class NotificationReceiver extends BroadcastReceiver {
    /*
     * (non-Javadoc)
     *
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (ServiceChecker.isServiceRunning(context, NotificationService.class))
        {
            Logger.debug("NotificationReceiver", "Service Running");
        }
        else
        {
            Logger.debug("NotificationReceiver", "Service Started");
            context.startService(new Intent(context, NotificationService.class));
        }
    }
}
