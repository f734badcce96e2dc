package com.solderel.RunAndGun;

import android.content.Intent;
import android.os.Bundle;

import com.arellomobile.android.push.BasePushMessageReceiver;

class RunAndGun$2 extends BasePushMessageReceiver
{
	final RunAndGun activity;

	RunAndGun$2(RunAndGun gun)
	{
		super();
		activity = gun;
	}
	
	@Override
	protected void a(Intent intent) 
	{
		Bundle bundle = intent.getExtras();
		String json = bundle.getString("pw_data_json_string");
		activity.showMessage(json);
	}
}
