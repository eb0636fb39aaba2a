/*
 * Timer task that, on each run, calls back into its UpdateUsedCouponService to push unsynced
 * coupons and ratings.
 */
package com.garsator.service;

import java.util.TimerTask;

class UpdateCouponTask extends TimerTask {
    final UpdateUsedCouponService service;

    UpdateCouponTask(UpdateUsedCouponService associatedService) {
        super();
        this.service = associatedService;
    }

    @Override
    public void run() {
        service.syncUsedCoupons();
    }
}
