/*
 * Runs on NotificationService's timer thread and starts a nearby-coupon check only when both
 * notification preferences are on.
 */
package com.garsator.service;

import com.garsator.prefs.UserPreferences;

import java.util.TimerTask;

class NotificationCheckTask extends TimerTask {
    final NotificationService service;

    NotificationCheckTask(NotificationService associatedService){
        super();
        this.service = associatedService;
    }

    @Override
    public void run() {
        if(UserPreferences.isNotificationEnabled (service.getApplicationContext()))
        {
            // Catching here keeps one failed check from ending the Timer thread, which would stop
            // every later run.
            try {
                if(UserPreferences.isNearbyAlertEnabled(service.getApplicationContext()))
                    service.checkNearbyCoupons();
            }catch (Exception ex){
               ex.printStackTrace();
            }
        }
    }
}
