package com.activityhook;

import android.app.Activity;
import android.util.Log;

/** Stand-in for an ad SDK's activity hook, which is not part of this build. */
public class ActivityHook
{
	public static void attach(Activity activity)
	{
		Log.i("ActivityHook", "attached to " + activity.getLocalClassName());
	}
}
