/*
 * Sends analytics events to FlurryAgent on behalf of one activity. The constructor hands
 * iShowDebugInfo to the agent and starts a session with the activity and key, and onStop ends the
 * session for that same activity. Each send method logs to Logcat, then calls
 * FlurryAgent.logEvent, timed or not, with no parameters, one parameter, or label/value pairs.
 */
package com.solderel;

import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

class Flurry
{
	private IceWaveActivity activity = null;
	
	// Analytics Using the library
	Flurry(IceWaveActivity iActivity, String iKey, boolean iShowDebugInfo)
	{
		Log.v("libjupiter-java", "Flurry created with key : " + iKey + " and location : " + iShowDebugInfo);
		activity = iActivity;
		
		FlurryAgent.a(iShowDebugInfo);		
		FlurryAgent.onStartSession(activity, iKey);		
		FlurryAgent.b(true);
	}
	
	// Analytics Using the library
	public void onStop()
	{
		Log.v("libjupiter-java", "Flurry.onStop");
		FlurryAgent.onEndSession(activity);
	}
	
	// Analytics Using the library
	public void stopTimedEvent(String iEventID)
	{
		Log.w("libjupiter-java", "Flurry.StopTimedEvent : " + iEventID);
		FlurryAgent.a(iEventID);
	}
	
	// Analytics Using the library
	public void sendEventWithValue(String iEventID, String iValue,  boolean iTimed)
	{
		Log.v("libjupiter-java", "Flurry.SendEventWithValue : " + iEventID + ", value : " + iValue + " (timed: " + iTimed + ")");
		Map<String, String> params = new HashMap<String, String>();
		params.put("Value",iValue);
		FlurryAgent.logEvent(iEventID, params, iTimed);
	}	
	
	// Analytics Using the library
	public void sendEvent(String iEventID, boolean iTimed)
	{
		Log.v("libjupiter-java", "Flurry.SendEvent : " + iEventID + " (timed: " + iTimed + ")");
		FlurryAgent.logEvent(iEventID, iTimed);
	}
	
	// Analytics Using the library
	public void sendEventWithValues(String iEventID, String[] iLabels, String[] iValues, boolean iTimed)
	{
		Map<String, String> params = new HashMap<String, String>();
		
		// Pairs iLabels[i] with iValues[i], so iValues needs at least as many entries as iLabels;
		// a repeated label keeps its last value, and an empty iLabels logs the event with no
		// parameters.
		for (int i = 0; i < iLabels.length; i++)
		{
			Log.v("libjupiter-java", "Flurry.SendEventWithValues : " + iEventID + ", value : " + iLabels[i] + " - " + iValues[i]  + " (timed: " + iTimed + ")");
			params.put(iLabels[i],iValues[i]);
		}
		
		FlurryAgent.logEvent(iEventID, params, iTimed);
	}
}
