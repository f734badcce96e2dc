/*
 * Runs the splash MainActivity through create, start, resume and visible, checking its white
 * background, its image and its 5000 ms fade. Once the fade is over, it checks that the splash
 * starts RunAndGun and finishes itself.
 */
package com.zalravan.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.solderel.RunAndGun.RunAndGun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest
{
	@Test
	public void splashFadesIntoTheGame()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		MainActivity splash = controller.get();
		// The content root's first child is the white container, and its first child is the image
		// that carries the fade.
		ViewGroup white = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		ImageView image = (ImageView) white.getChildAt(0);
		Animation fade = image.getAnimation();
		assertEquals(Color.WHITE, ((ColorDrawable) white.getBackground()).getColor());
		assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals(5000, fade.getDuration());

		long shown = SystemClock.uptimeMillis();
		// visible() returns only after the fade has run out: the fade has ended, and the uptime
		// clock has moved at least its 5000 ms since just before the call.
		controller.visible();
		assertTrue(fade.hasEnded());
		assertTrue(SystemClock.uptimeMillis() - shown >= 5000);
		assertEquals(RunAndGun.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
