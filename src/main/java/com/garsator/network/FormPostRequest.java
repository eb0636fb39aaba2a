package com.garsator.network;

import android.util.Log;

import com.android.volley.m;
import com.android.volley.o;
import com.android.volley.p;
import com.android.volley.t;
import com.android.volley.toolbox.i;
import com.android.volley.u;
import com.android.volley.v;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class FormPostRequest extends p {
    private List<BasicNameValuePair> params;
    private v<String> listener;

    public FormPostRequest(int method, String url, List<BasicNameValuePair> params, v<String> listener, u errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
        // params must not be null, since toString() is called on it here.
        Log.e("IN REQUEST", params.toString());
    }

    @Override
    public Map<String, String> m() {
        Map<String, String> params = new HashMap<String, String>();
        // Pairs are copied into a HashMap, so when names repeat the last value wins and the order
        // is not kept.
        for (BasicNameValuePair pair : this.params) {
            params.put(pair.getName(), pair.getValue());
        }
        return params;
    }

    @Override
    protected t<String> a(m response) {
        try {
            // The body bytes are decoded with the charset name that i.a derives from the response.
            // Any failure becomes an error result instead of an exception.
            String parsed = new String(response.b, i.a(response.c));
            return t.a(parsed, null);
        } catch (UnsupportedEncodingException e) {
            return t.a(new o(e));
        } catch (Exception e) {
            return t.a(new o(e));
        }
    }

    @Override
    protected void a(Object response) {
        // Assumes the delivered object is the String produced by a(m).
        deliverString((String) response);
    }

    protected void deliverString(String response) {
        listener.a(response);
    }

}
