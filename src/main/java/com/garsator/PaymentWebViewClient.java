/*
 * WebView client for the payment flow. It hides the loading overlay when a page whose URL contains
 * transaction/transaction.do finishes. On the response-handler page it hides the WebView and hands
 * the page to PaymentJsBridge. Load errors show a toast with the WebView's description.
 */
package com.garsator;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garsator.util.ToastUtil;

class PaymentWebViewClient extends WebViewClient {
    final PaymentPageTask task;
    final WebView view;
    PaymentWebViewClient(PaymentPageTask task,WebView view) {
        super();
        this.task=task;
        this.view=view;
    }

    public void onPageFinished(WebView webView, String url) {
						/* On the response page, inject JavaScript that hands the page HTML to the HTMLOUT interface. */

        super.onPageFinished(view, url);
        Log.e("",""+url);
        if(url.indexOf("transaction/transaction.do")!=-1){
            task.activity.showLoading(false,"Loading...");
        }
        if(url.indexOf("/ccavResponseHandler.php")!=-1){
            Log.e("WebViewActivity","Show This");
            // The WebView is hidden so the raw response page is not shown while the bridge decides
            // the outcome.
            view.setVisibility(View.INVISIBLE);
            // The markup is wrapped in head tags, and the bridge only searches it for the
            // order_status cell.
            view.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

        }
    }
    public void onReceivedError(WebView v, int errorCode, String description, String failingUrl) {
        ToastUtil.show(task.activity.getApplicationContext(), "Oh no! " + description);
    }
}
