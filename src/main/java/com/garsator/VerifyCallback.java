/*
 * Network callback that shows the loading overlay while a verification request runs. A successful
 * parsed response triggers markUploadedAndLogout, and anything else resets loggingOut so logout
 * can be retried.
 */
package com.garsator;

import android.view.View;

import com.garsator.network.LoadCallback;
import com.garsator.network.ResponseParser;

class VerifyCallback implements LoadCallback {
    final MapActivity activity;
    VerifyCallback(MapActivity act){
        this.activity=act;
    }
    @Override
    public void onLoadStart() {
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinished(boolean success, String result) {
        ResponseParser parser=new ResponseParser(result);
        activity.loadingLayout.setVisibility(View.GONE);
        if(parser.isSuccess()){
            activity.markUploadedAndLogout();
        }else{
            activity.loggingOut=false;
        }
    }
}
