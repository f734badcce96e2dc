package com.arellomobile.android.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the Pushwoosh push SDK, whose server is not part of this build: registering gives
 * the device a push token, kept in the app's preferences, and sends the register broadcast that
 * the app listens for.
 */
public class PushManager
{
	public static final String REGISTER_BROAD_CAST_ACTION = "com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION";
	public static final String REGISTER_EVENT = "REGISTER_EVENT";

	private final String appId;

	public PushManager(Context context, String applicationId, String projectNumber)
	{
		appId = applicationId;
	}

	/** Registers this device for push messages */
	public void a(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("com.arellomobile.android.push", Context.MODE_PRIVATE);
		String token = prefs.getString(appId, null);
		if (token == null)
		{
			token = UUID.randomUUID().toString();
			prefs.edit().putString(appId, token).commit();
		}
		Log.i("PushManager", "registered " + appId + " as " + token);

		Intent intent = new Intent(context.getPackageName() + "." + REGISTER_BROAD_CAST_ACTION);
		intent.putExtra(REGISTER_EVENT, token);
		context.sendBroadcast(intent);
	}
}
