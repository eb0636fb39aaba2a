/*
 * Turns a Volley error into a failed load on the ApiRequest's callback, passing the error's
 * message as the text.
 */
package com.garsator.network;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class AsyncLoadErrorListener implements Response.ErrorListener {

        final ApiRequest loader;

        AsyncLoadErrorListener(ApiRequest loader) {
            this.loader = loader;
        }

        @Override
        public void onErrorResponse(VolleyError errorResponse) {
            Log.e("AsyncLoadVolley Response", "onErrorResponse : " + errorResponse + " " + errorResponse.getMessage());
            // The message can be null when the VolleyError carries none.
            loader.callback.onLoadFinished(false, errorResponse.getMessage());
        }
    }
