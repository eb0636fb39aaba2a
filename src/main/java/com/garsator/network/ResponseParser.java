package com.garsator.network;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call parses the whole response again. On a JSON error the error is logged; a detail or
 * message that is missing reads as "", and success keeps its earlier value.
 */
public class ResponseParser {
    private JSONObject json;
    private JSONArray details;

    private String value = "";
    private boolean success = false;
    private String response = "";

    /**
     * A null response leaves the initial text, so every getter then takes its JSON error path.
     */
    public ResponseParser(String response){
        if (response != null)
            this.response = response;
    }

    public String getDetail(String key){
        value = "";
        try {
            json = new JSONObject(response);
            details = json.getJSONArray("details");
            // Only the first element of the "details" array is read.
            value = details.getJSONObject(0).getString(key);
        }   catch (JSONException e) {
            Log.e("AsyncResponse", "Error parsing data => "+e.toString());
        }
        return value;
    }

    public boolean isSuccess(){
        try {
            json = new JSONObject(response);
            success = json.getBoolean("success");
        }   catch (JSONException e) {
            Log.e("AsyncResponse", "Error parsing data => "+e.toString());
        }
        return success;
    }

    public String getMessage(){
        value = "";
        try {
            json = new JSONObject(response);
            value = json.getString("message");
        }   catch (JSONException e) {
            Log.e("AsyncResponse", "Error parsing data => "+e.toString());
        }
        return value;
    }
}
