/*
 * Handles the reply to an asynchronous Facebook achievements request and reports it to the engine
 * through IceWaveActivity.EngineFacebookGotAchievements, once per callback. On success the engine
 * gets a JSON object whose "achievements" array holds the id strings cut from each achievement
 * URL, followed by the number -1. Every error callback and every parse failure passes an empty
 * string instead, so the engine gets a report on each of these paths.
 */
package com.solderel;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AchievementsRequestListener implements RequestListener
{
	@Override
	public void onMalformedURLException(MalformedURLException e, Object state)
	{
		Log.e("libjupiter-java-facebook", "Couldn't Get Achievements Info: " + e.getMessage());
		e.printStackTrace();
		
		IceWaveActivity.EngineFacebookGotAchievements("");
	}

	@Override
	public void onIOException(IOException e, Object state)
	{
		Log.e("libjupiter-java-facebook", "Couldn't Get Achievements Info: " + e.getMessage());
		e.printStackTrace();
		
		IceWaveActivity.EngineFacebookGotAchievements("");
	}

	@Override
	public void onComplete(String response, Object state)
	{
		Log.v("libjupiter-java-facebook", "Received Achievements Info");
		
		try
		{
			JSONObject wObject = new JSONObject();
			JSONArray wArray = new JSONArray();
			
			// Util.parseJson can throw FacebookError as well as JSONException; both catches below
			// end in the same empty-string report.
			JSONObject jsonObject = Util.parseJson(response);
			JSONArray achievementArray = jsonObject.getJSONArray("data");
			
			// process each achievement
			for (int i = 0; i < achievementArray.length(); i++) {
				JSONObject achievementObject = achievementArray.getJSONObject(i);
				JSONObject details = achievementObject.getJSONObject("achievement");
				String url = details.getString("url");
				// The id is everything after the 14-character marker "/achievements/": a URL
				// ending in "/achievements/123" gives "123", and any trailing text, such as a
				// final slash, stays in the id.
				String id = url.substring(url.indexOf("/achievements/") + 14, url.length());
				wArray.put(id);
			}
			
			// append the id -1 after the parsed ids
			wArray.put(-1);
			
			// With an empty "data" array the result is {"achievements":[-1]}, so the engine still
			// receives the closing -1 after zero ids.
			wObject.put("achievements", wArray);
			
			String wAchievementsInfos = wObject.toString();
			
			IceWaveActivity.EngineFacebookGotAchievements(wAchievementsInfos);
		}
		catch (JSONException e)
		{
			Log.e("libjupiter-java-facebook", "Couldn't Parse Achievements Info: " + e.getMessage());
			e.printStackTrace();
			
			IceWaveActivity.EngineFacebookGotAchievements("");
		}
		catch (FacebookError e)
		{
			Log.e("libjupiter-java-facebook", "Couldn't Parse Achievements Info: " + e.getMessage());
			e.printStackTrace();
			
			IceWaveActivity.EngineFacebookGotAchievements("");
		}
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e, Object state)
	{
		Log.e("libjupiter-java-facebook", "Couldn't Get Achievements Info: " + e.getMessage());
		e.printStackTrace();
		
		IceWaveActivity.EngineFacebookGotAchievements("");
	}

	@Override
	public void onFacebookError(FacebookError e, Object state)
	{
		Log.e("libjupiter-java-facebook", "Couldn't Get Achievements Info: " + e.getMessage());
		e.printStackTrace();
		
		IceWaveActivity.EngineFacebookGotAchievements("");
	}
}
