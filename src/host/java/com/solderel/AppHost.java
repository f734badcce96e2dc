package com.solderel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

/**
 * The app's host here (README: the start): Robolectric stands in for the device. It launches the
 * launcher activity, lets the splash's fade run into the game activity, plays the GL thread's part
 * for a few frames, and prints the app's log as it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost
{
	@Test
	public void run() throws Exception
	{
		ShadowLog.stream = System.out;
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

		// The fade lasts five seconds; frames are drawn as the clock moves on
		for (int i = 0; i < 60 && !splash.isFinishing(); i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("host: splash finished " + splash.isFinishing() + ", next " + next);
		Class<? extends Activity> gameClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		IceWaveActivity game = (IceWaveActivity) Robolectric.buildActivity(gameClass, next).setup().get();

		// The GL thread's part: the surface is created and sized, then frames are drawn
		GLSurfaceView view = game.getGlView();
		Field rendererField = GLSurfaceView.class.getDeclaredField("mRenderer");
		rendererField.setAccessible(true);
		GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) rendererField.get(view);
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> null);
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
		for (int frame = 0; frame < 5; frame++)
		{
			renderer.onDrawFrame(gl);
			Thread.sleep(1000 / 30);
		}
	}
}
