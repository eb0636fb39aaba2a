/*
 * Sends a list of name-value pairs through Volley as form parameters and hands the response body
 * as a String to a listener. Volley calls getParams to build the body and parseNetworkResponse to
 * decode the reply. It then calls deliverResponse, which forwards to the listener.
 */
package com.garsator.network;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class FormPostRequest extends Request {
    private List<BasicNameValuePair> params;
    private Response.Listener<String> listener;

    public FormPostRequest(int method, String url, List<BasicNameValuePair> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
        // params must not be null; toString is called here, so null fails at construction.
        Log.e("IN REQUEST", params.toString());
    }

    @Override
    public Map<String, String> getParams() {
        // Builds a fresh map on every call; pairs that share a name collapse to one entry, and the
        // last in list order wins.
        Map<String, String> params = new HashMap<String, String>();
        for (BasicNameValuePair pair : this.params) {
            params.put(pair.getName(), pair.getValue());
        }
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body bytes are decoded with the charset name that HttpHeaderParser.parseCharset derives from the response.
            // Any failure becomes an error result instead of an exception.
            String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // A null cache entry means Volley stores nothing in its cache for this response.
            return Response.success(parsed, null);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Object response) {
        // Assumes the delivered object is the String produced by parseNetworkResponse.
        deliverString((String) response);
    }

    protected void deliverString(String response) {
        listener.onResponse(response);
    }

}
