package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK, whose server is not part of this build: it keeps the
 * current session and the events logged in it, in memory.
 */
public class FlurryAgent
{
	/** One logged event; a timed event stays open until it is ended. */
	public static class Event
	{
		public final String name;
		public final Map<String, String> parameters;
		public final boolean timed;
		public boolean ended = false;

		Event(String eventName, Map<String, String> eventParameters, boolean isTimed)
		{
			name = eventName;
			parameters = eventParameters;
			timed = isTimed;
		}
	}

	private static boolean logEnabled = false;
	private static boolean logEvents = false;
	private static String sessionKey = null;
	private static final List<Event> events = new ArrayList<Event>();

	/** Turns the agent's own logging on or off */
	public static void a(boolean enabled)
	{
		logEnabled = enabled;
	}

	/** Turns the logging of events on or off */
	public static void b(boolean enabled)
	{
		logEvents = enabled;
	}

	public static synchronized void onStartSession(Context context, String apiKey)
	{
		sessionKey = apiKey;
		events.clear();
		if (logEnabled)
			Log.i("FlurryAgent", "session started: " + apiKey);
	}

	public static synchronized void onEndSession(Context context)
	{
		if (logEnabled)
			Log.i("FlurryAgent", "session ended: " + sessionKey);
		sessionKey = null;
	}

	public static void logEvent(String eventId, boolean timed)
	{
		logEvent(eventId, new HashMap<String, String>(), timed);
	}

	public static synchronized void logEvent(String eventId, Map<String, String> parameters, boolean timed)
	{
		if (sessionKey == null || !logEvents)
			return;
		events.add(new Event(eventId, new HashMap<String, String>(parameters), timed));
		if (logEnabled)
			Log.i("FlurryAgent", "event " + eventId + " " + parameters + (timed ? " (timed)" : ""));
	}

	/** Ends the open timed event of that name */
	public static synchronized void a(String eventId)
	{
		for (Event event : events)
		{
			if (event.timed && !event.ended && event.name.equals(eventId))
				event.ended = true;
		}
	}

	public static synchronized String getSessionKey()
	{
		return sessionKey;
	}

	public static synchronized List<Event> getEvents()
	{
		return new ArrayList<Event>(events);
	}
}
