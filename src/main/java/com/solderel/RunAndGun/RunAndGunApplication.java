/*
 * Application subclass that runs the base setup, then passes itself to n.a.
 */
package com.solderel.RunAndGun;

import android.app.Application;

import com.fiksu.asotracking.n;

public class RunAndGunApplication extends Application 
{
	@Override
	public void onCreate()
	{
		super .onCreate();
        n.a(this);
	}
}
