/*
 * Task that opens the payment form in WebViewActivity's WebView. onPreExecute shows the loading
 * overlay and the background step does nothing. onPostExecute, through loadPaymentForm, enables
 * JavaScript, registers PaymentJsBridge as HTMLOUT and installs PaymentWebViewClient. It then
 * posts the order fields read from the activity's intent. The bridge and the client keep this task
 * to reach the activity.
 */
package com.garsator;

import android.os.AsyncTask;
import android.webkit.WebView;

import com.garsator.util.OrderIdGenerator;

import org.apache.http.util.EncodingUtils;

class PaymentPageTask extends AsyncTask<Void, Void, Void> {
    final WebViewActivity activity;
    PaymentPageTask(WebViewActivity wvAct){
       this.activity=wvAct;
    }

    protected void onPreExecute(){
        super.onPreExecute();
        activity.showLoading(true,"Loading...");
    }

    /**
     * No work needs a worker thread, so doInBackground returns at once and the form loads in
     * onPostExecute.
     */
    protected Void runInBackground(Void... params) {
        return null;
    }

    //load payment form with parameters
    protected void loadPaymentForm(Void results) {
        super.onPostExecute(results);

        WebView webview = (WebView)activity.findViewById(R.id.webview);
        // JavaScript and the HTMLOUT interface must be set up before the page loads, because
        // PaymentWebViewClient later injects script that calls window.HTMLOUT.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new PaymentJsBridge(PaymentPageTask.this), "HTMLOUT");
        webview.setWebViewClient(new PaymentWebViewClient(PaymentPageTask.this,webview));
        // orderId is stored on the activity from the same extra that is posted as order_id.
        activity.orderId  = activity.intent.getStringExtra("order_id");

        StringBuffer vPostParams=new StringBuffer();
        vPostParams.append(OrderIdGenerator.toParam("merchant_id",activity.intent.getStringExtra("merchant_id")));
        vPostParams.append(OrderIdGenerator.toParam("order_id",activity.intent.getStringExtra("order_id")));
        vPostParams.append(OrderIdGenerator.toParam("amount",activity.intent.getStringExtra("amount")));
        vPostParams.append(OrderIdGenerator.toParam("currency",activity.intent.getStringExtra("currency")));
        vPostParams.append(OrderIdGenerator.toParam("redirect_url",activity.intent.getStringExtra("redirect_url")));
        vPostParams.append(OrderIdGenerator.toParam("cancel_url",activity.intent.getStringExtra("cancel_url")));
        vPostParams.append(OrderIdGenerator.toParam("language","EN"));
        vPostParams.append(OrderIdGenerator.toParam("access_code",activity.intent.getStringExtra("access_code")));
        vPostParams.append(OrderIdGenerator.toParam("billing_name",activity.intent.getStringExtra("billing_name")));
        // The last character of the built string is dropped before posting.
        String postData=vPostParams.substring(0,vPostParams.length()-1);
        // postUrl sends the bytes as the POST body; any exception only shows a toast.
        try {
            webview.postUrl("https://coupons.example/ccavenue_test/ccavRequestHandler.php",
                EncodingUtils.getBytes(postData, "UTF-8"));
        } catch (Exception e) {
            activity.showToast("Exception occured while opening webview.");
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Void results) {
        loadPaymentForm(results);
    }
}
