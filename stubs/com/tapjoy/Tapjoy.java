package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

/**
 * Stand-in for the Tapjoy SDK (an ad service that is not part of this build): connecting always
 * succeeds, the listeners are kept, and the started activity is tracked.
 */
public class Tapjoy
{
	private static TJViewListener viewListener;
	private static TJVideoListener videoListener;
	private static Activity activity;

	public static void connect(Context context, String sdkKey, Hashtable<String, String> flags, TJConnectListener listener)
	{
		Log.i("Tapjoy", "connect " + sdkKey + " " + flags);
		listener.onConnectSuccess();
	}

	public static void setTapjoyViewListener(TJViewListener listener)
	{
		viewListener = listener;
	}

	public static void setVideoListener(TJVideoListener listener)
	{
		videoListener = listener;
	}

	public static void onActivityStart(Activity started)
	{
		activity = started;
	}

	public static void onActivityStop(Activity stopped)
	{
		if (activity == stopped)
			activity = null;
	}

	public static TJViewListener getTapjoyViewListener()
	{
		return viewListener;
	}

	public static TJVideoListener getVideoListener()
	{
		return videoListener;
	}

	public static Activity getActivity()
	{
		return activity;
	}
}
