/* Stand-in for the Facebook SDK's GraphObject: a JSON object. */
package com.facebook.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public interface GraphObject {

	JSONObject getInnerJSONObject();

	Map<String, Object> asMap();

	final class Factory {
		/**
		 * This always returns a GraphUser; the SDK gives a GraphUser only from create(json,
		 * GraphUser.class).
		 */
		public static GraphUser create(final JSONObject json) {
			return new GraphUser() {
				@Override
				public JSONObject getInnerJSONObject() {
					return json;
				}

				@Override
				public Map<String, Object> asMap() {
					Map<String, Object> map = new HashMap<String, Object>();
					for (Iterator<String> keys = json.keys(); keys.hasNext();) {
						String key = keys.next();
						map.put(key, json.opt(key));
					}
					return map;
				}

				@Override
				public String getId() {
					return json.optString("id", null);
				}

				@Override
				public String getFirstName() {
					return json.optString("first_name", null);
				}

				@Override
				public String getLastName() {
					return json.optString("last_name", null);
				}
			};
		}
	}
}
