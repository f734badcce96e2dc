/*
 * Hands control from the splash to the game: when the fade ends, it starts RunAndGun and finishes
 * the splash activity, so Back does not return to it.
 */
package com.zalravan.xy;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.Animation;

import com.solderel.RunAndGun.RunAndGun;

/**
 * When the splash's fade ends, starts the game activity and finishes the splash.
 */
class SplashAnimationListener implements Animation.AnimationListener
{
	private final Activity activity;

	SplashAnimationListener(Activity iActivity)
	{
		activity = iActivity;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		activity.startActivity(new Intent(activity, RunAndGun.class));
		activity.finish();
	}

	/**
	 * The start and repeat events need no action.
	 */
	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
