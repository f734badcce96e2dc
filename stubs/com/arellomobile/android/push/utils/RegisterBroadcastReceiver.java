package com.arellomobile.android.push.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the Pushwoosh push SDK: hands a registration event to the app. */
public abstract class RegisterBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		a(context, intent);
	}

	protected abstract void a(Context context, Intent intent);
}
