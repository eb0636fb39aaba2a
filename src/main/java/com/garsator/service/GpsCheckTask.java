/*
 * Timer task that, on each run, calls back into its GpsActiveService to check the location
 * providers.
 */
package com.garsator.service;

import java.util.TimerTask;

class GpsCheckTask extends TimerTask {
    final GpsActiveService service;

    GpsCheckTask(
            GpsActiveService associatedService) {
        super();
        this.service = associatedService;
    }

    @Override
    public void run() {
        service.checkGpsEnabled();
    }
}
