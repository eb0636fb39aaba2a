/*
 * Network callback for the logout request that shows the loading overlay while the request runs.
 * On a successful response it clears the coupon history and the stored user preferences, then
 * restarts at LoginActivity. Any failure resets loggingOut so logout can be tried again.
 */
package com.garsator;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.garsator.network.LoadCallback;
import com.garsator.network.ResponseParser;
import com.garsator.prefs.UserPreferences;
import com.garsator.util.ToastUtil;

class LoginCallback implements LoadCallback {
    final MapActivity activity;
    LoginCallback(MapActivity act){
        this.activity=act;
    }
    @Override
    public void onLoadStart() {
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinished(boolean success, String result) {
        //call back called on logout loaded
        activity.loadingLayout.setVisibility(View.GONE);
        ResponseParser parser=new ResponseParser(result);
        if(success){
            if(parser.isSuccess()){
                //logging out success so clearing data as current user is being logged out
                activity.clearCouponHistory();
                UserPreferences.clear(activity.context);
                Intent logoutIntent=new Intent(activity.context,LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back
                // cannot return to the signed-in screens.
                logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(logoutIntent);
                activity.finish();
            }else{
                activity.loggingOut=false;
                Log.e(MapActivity.tag, "err : " + parser.getMessage());
                // Only a non-null server message is shown as a toast; otherwise the failure is
                // just logged.
                if(parser.getMessage()!=null)
                    ToastUtil.show(activity.context, parser.getMessage());
            }

        }else{
            // A false success flag is treated as a connection problem, so a connectivity hint is
            // shown instead of a server message.
            activity.loggingOut=false;
            ToastUtil.show(activity.context, "Check your Internet Connection");
        }
    }
}
