package com.lormedor.wyft;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Makes a GET through RestClient and parses the reply as a JSON object. A failed request ends in
 * a JSONException, as a reply that is not JSON does.
 */
public class JSONParser {

	public JSONObject makeHttpsRequestGet(String url) throws JSONException {
		try {
			return new JSONObject(RestClient.getInstance().get(url));
		} catch (IOException e) {
			throw new JSONException("Request failed: " + e);
		}
	}
}
