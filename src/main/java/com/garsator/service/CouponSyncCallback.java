/*
 * Handles the server reply to a used-coupon and rating upload. If ResponseParser reports success,
 * it tells UpdateUsedCouponService to flag the sent rows as synced; otherwise they stay pending
 * and are resent on a later tick.
 */
package com.garsator.service;

import com.garsator.network.LoadCallback;
import com.garsator.network.ResponseParser;

class CouponSyncCallback implements LoadCallback {
    final UpdateUsedCouponService service;


    CouponSyncCallback(
            UpdateUsedCouponService associatedService) {
        this.service = associatedService;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinished(boolean loadCancelled, String contents) {
        ResponseParser responseParser = new ResponseParser(contents);
        if (responseParser.isSuccess()) {
            service.markSynced();

        }
    }
}
