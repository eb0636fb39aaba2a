/*
 * JavaScript bridge called by the script that PaymentWebViewClient injects, receiving the response
 * page HTML. It extracts the order status and switches back to the UI thread to act on it.
 */
package com.garsator;

import android.webkit.JavascriptInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The HTMLOUT bridge: the payment page's script hands it the gateway's response page. A payment
 * made (order status "Success") starts the subscription; any other status is kept in statusText,
 * shown, and the screen closes without RESULT_OK.
 */
class PaymentJsBridge {
    /**
     * Matches a cell labelled order_status and captures the trimmed text of the next cell. For
     * example, "<td>order_status</td> <td class=x> Success </td>" yields "Success".
     */
    private static final Pattern ORDER_STATUS =
            Pattern.compile("order_status\\s*</td>\\s*<td[^>]*>\\s*([^<]*?)\\s*<", Pattern.CASE_INSENSITIVE);

    final PaymentPageTask task;
	 PaymentJsBridge (PaymentPageTask task){
		 this.task=task;
	 }

    @JavascriptInterface
    public void processHTML(String html) {
        // A null page is matched as empty, and no match gives an empty status, which takes the
        // failure path.
        Matcher matcher = ORDER_STATUS.matcher(html == null ? "" : html);
        final String status = matcher.find() ? matcher.group(1) : "";
        final WebViewActivity activity = task.activity;
        // The comparison is exact and case-sensitive even though the pattern is not, so "success"
        // takes the failure path.
        if (status.equals("Success")) {
            // JavascriptInterface methods run on a WebView background thread, so UI work is posted
            // with runOnUiThread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.StartSubscription();
                }
            });
        } else {
            activity.statusText = status;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showToast(activity.statusText);
                    activity.finish();
                }
            });
        }
    }
}
