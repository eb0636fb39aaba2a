/*
 * Network callback for the subscription payment request in WebViewActivity. On start it posts a
 * "Subscribing..." overlay to the UI thread. On success it reads id, paid_date and expiry_date
 * from the response and passes them to saveSubscription. On failure it resets subscribing, shows
 * an error toast and posts SubscribeStatusRunnable.
 */
package com.garsator;

import com.garsator.network.LoadCallback;
import com.garsator.network.ResponseParser;
import com.garsator.util.ToastUtil;

class PaymentCallback implements LoadCallback {
    final WebViewActivity activity;
    PaymentCallback(WebViewActivity act){
        this.activity=act;
    }
    @Override
    public void onLoadStart() {
        activity.runOnUiThread(new SubscribingRunnable(this));
    }

    @Override
    public void onLoadFinished(boolean success, String response) {
        ResponseParser parser=new ResponseParser(response);
        // The transport's success flag is not checked; only the parsed response decides which
        // branch runs.
        if(parser.isSuccess()){
            //payment done, parse details and save the subscription
            String id=parser.getDetail("id");
            String paidDate=parser.getDetail("paid_date");
            String expiryDate=parser.getDetail("expiry_date");
            
            activity.saveSubscription(id,paidDate,expiryDate);

        }else{
            activity.subscribing=false;
            ToastUtil.show(activity.context,"Some Error Occured");
            activity.runOnUiThread(new SubscribeStatusRunnable(this));
        }
    }
}
