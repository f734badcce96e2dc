package com.arellomobile.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the Pushwoosh push SDK: hands a received push message to the app. */
public abstract class BasePushMessageReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		a(intent);
	}

	protected abstract void a(Intent intent);
}
