package com.solderel.RunAndGun;

import android.content.Context;
import android.content.Intent;

import com.arellomobile.android.push.utils.RegisterBroadcastReceiver;

class RunAndGun$1 extends RegisterBroadcastReceiver
{
	final RunAndGun activity;

	RunAndGun$1(RunAndGun gun)
	{
		super();
		activity = gun;
	}

	@Override
	protected void a(Context context, Intent intent) 
	{
			activity.checkMessage(intent);
	}
}
