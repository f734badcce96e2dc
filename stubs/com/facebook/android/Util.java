package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Util, which is not part of this build: reads a server answer,
 * whose "error" object becomes a FacebookError.
 */
public final class Util
{
	/** The answer as JSON; an error payload throws FacebookError */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError
	{
		JSONObject json = new JSONObject(response);
		JSONObject error = json.optJSONObject("error");
		if (error != null)
			throw new FacebookError(error.optString("message"), error.optString("type"), error.optInt("code"));
		return json;
	}

	/** The same as parseJson */
	public static JSONObject c(String response) throws JSONException, FacebookError
	{
		return parseJson(response);
	}
}
