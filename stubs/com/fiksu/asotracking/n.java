package com.fiksu.asotracking;

import android.app.Application;
import android.util.Log;

/** Stand-in for the Fiksu install-tracking SDK, which is not part of this build. */
public class n
{
	/** Starts tracking the application's launches */
	public static void a(Application application)
	{
		Log.i("FiksuTracking", "tracking " + application.getPackageName());
	}
}
