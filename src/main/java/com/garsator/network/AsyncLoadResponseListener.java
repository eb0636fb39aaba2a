/*
 * Passes a successful Volley string response to the ApiRequest's callback as a finished load,
 * logging the full body at error level first.
 */
package com.garsator.network;

import android.util.Log;

import com.android.volley.Response;

class AsyncLoadResponseListener implements Response.Listener<String> {

        final ApiRequest loader;

        AsyncLoadResponseListener(ApiRequest loader) {
            this.loader = loader;
        }

        @Override
        public void onResponse(String response) {
            Log.e("AsyncLoadVolley Response", response);
            loader.callback.onLoadFinished(true, response);
        }
    }
