/*
 * Starts the game under Robolectric and checks what startup wires together: the settings file in
 * the app's data directory, the GL renderer, the static activity references, the push receiver and
 * the Tapjoy listeners. The renderer test drives the GLSurfaceView callbacks by hand and reads the
 * engine's calls back from Engine.calls(). The push and lifecycle tests run RunAndGun through an
 * ActivityController so that broadcasts, new intents, pause, resume and stop reach it.
 */
package com.solderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.solderel.RunAndGun.RunAndGun;
import com.tapjoy.Tapjoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	private static final String PACKAGE = "com.solderel.RunAndGun";
	/**
	 * Settings file that game start fills with defaults when it is absent and leaves alone when it
	 * exists.
	 */
	private static final File BUNDLED = new File("/data/data/" + PACKAGE + "/data/settings.txt");

	/**
	 * True when a receiver on the application filters for the package's push action; pause and
	 * resume switch this.
	 */
	private static boolean pushReceiverRegistered()
	{
		for (ShadowApplication.Wrapper wrapper : shadowOf((Application) RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			if (wrapper.intentFilter.hasAction(PACKAGE + ".action.PUSH_MESSAGE_RECEIVE"))
				return true;
		return false;
	}

	/**
	 * GLSurfaceView has no getter for its renderer, so the private mRenderer field is read by
	 * reflection; if the framework class names it differently, getDeclaredField throws
	 * NoSuchFieldException.
	 */
	static GLSurfaceView.Renderer renderer(IceWaveActivity game) throws Exception
	{
		Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
		field.setAccessible(true);
		return (GLSurfaceView.Renderer) field.get(game.getGlView());
	}

	@Test
	public void applicationStartReachesTheTracker()
	{
		// The test only reads the log, so the application's start must already have logged under
		// this tag before the test method runs; get(0) throws if nothing was logged.
		assertEquals("tracking " + PACKAGE, ShadowLog.getLogsForTag("FiksuTracking").get(0).msg);
	}

	@Test
	public void gameStartSetsUpTheGame() throws Exception
	{
		BUNDLED.delete();
		IceWaveActivity game = Engine.startGame();

		assertEquals("music=1\nsound=1\n", new String(Files.readAllBytes(BUNDLED.toPath()), StandardCharsets.UTF_8));
		assertTrue(renderer(game) instanceof IcewaveRenderer);
		assertSame(game, ExternalInterface.activity);
		assertSame(game, JavaVideoManager.activity);
		assertTrue(pushReceiverRegistered());
		// Startup registration reaches the engine as the message "register" with an empty title
		// and header, in the message, title, header order that the push test also uses.
		assertTrue(Engine.calls().contains("EngineReceivedJSONPushMessage(register, , )"));
		assertSame(game, Tapjoy.getTapjoyViewListener());
		assertSame(game, Tapjoy.getVideoListener());
	}

	@Test
	public void bundledDataThatExistsIsKept() throws Exception
	{
		BUNDLED.getParentFile().mkdirs();
		// A non-default value, so a rewrite with defaults would show up as "music=1".
		Files.write(BUNDLED.toPath(), "music=0\n".getBytes(StandardCharsets.UTF_8));
		Engine.startGame();
		assertEquals("music=0\n", new String(Files.readAllBytes(BUNDLED.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void rendererDrivesTheEngine() throws Exception
	{
		IceWaveActivity game = Engine.startGame();
		GLSurfaceView.Renderer renderer = renderer(game);
		final List<String> glCalls = new ArrayList<String>();
		// Each GL10 call on this proxy only records the method's name, so the size check at the
		// end counts the renderer's GL calls.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> glCalls.add(method.getName()));
		// Touch is cleared first, so the check after onSurfaceCreated shows that creation turns it
		// back on.
		IceWaveActivity.setTouchEnabled(false);

		renderer.onSurfaceCreated(gl, null);
		assertTrue(Engine.calls().contains("EngineInit(false)"));
		assertTrue(IceWaveActivity.isTouchEnabled());

		renderer.onSurfaceChanged(gl, 800, 480);
		// 160 is the density that Robolectric reports by default, passed after the 800 by 480
		// size.
		assertTrue(Engine.calls().contains("EngineResizeScreen(800, 480, 160)"));

		renderer.onDrawFrame(gl);
		List<String> calls = Engine.calls();
		// A frame ends with the update, then a delta time of one sixtieth of a second (1/60 =
		// 0.016666666), then one more call that is not checked.
		assertEquals("EngineUpdate()", calls.get(calls.size() - 3));
		assertEquals("EngineSetCurrentDeltaTime(0.016666666)", calls.get(calls.size() - 2));

		// A second creation on the same renderer is reported to the engine as a context reset
		// rather than another init.
		renderer.onSurfaceCreated(gl, null);
		assertTrue(Engine.calls().contains("EngineGraphicContextReset()"));
		renderer.onDrawFrame(gl);
		assertEquals(1, glCalls.size());
	}

	@Test
	public void pushMessagesReachTheEngine() throws Exception
	{
		ActivityController<RunAndGun> controller = Robolectric.buildActivity(RunAndGun.class).setup();
		RunAndGun game = controller.get();

		String push = PACKAGE + ".action.PUSH_MESSAGE_RECEIVE";
		game.sendBroadcast(new Intent(push).putExtra("pw_data_json_string", "{\"title\":\"Hi\",\"header\":\"News\"}"));
		game.sendBroadcast(new Intent(push).putExtra("pw_data_json_string", "{\"u\":1}"));
		// Broadcasts are delivered on the main looper, so it must run before the engine sees them.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Engine.calls().contains("EngineReceivedJSONPushMessage({\"title\":\"Hi\",\"header\":\"News\"}, Hi, News)"));
		assertTrue(Engine.calls().contains("EngineReceivedJSONPushMessage({\"u\":1}, , )"));

		Intent opened = new Intent().putExtra("PUSH_RECEIVE_EVENT", "{\"title\":\"Sale\"}");
		// A push that opened the app arrives as a new intent: its JSON gets the prefix "push
		// message is ", its title is passed on, and the extra is removed from that intent.
		controller.newIntent(opened);
		assertTrue(Engine.calls().contains("EngineReceivedJSONPushMessage(push message is {\"title\":\"Sale\"}, Sale, )"));
		assertFalse(opened.hasExtra("PUSH_RECEIVE_EVENT"));

		// Registration events come on the push library's register action prefixed with the package
		// name, and each event key becomes a fixed message with an empty title and header.
		String events = PACKAGE + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION";
		game.sendBroadcast(new Intent(events).putExtra("UNREGISTER_EVENT", "t"));
		game.sendBroadcast(new Intent(events).putExtra("REGISTER_ERROR_EVENT", "e"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Engine.calls().contains("EngineReceivedJSONPushMessage(unregister, , )"));
		assertTrue(Engine.calls().contains("EngineReceivedJSONPushMessage(register error, , )"));
	}

	@Test
	public void lifecycleReachesPushAndTapjoy()
	{
		ActivityController<RunAndGun> controller = Robolectric.buildActivity(RunAndGun.class).setup();
		assertSame(controller.get(), Tapjoy.getActivity());

		controller.pause();
		assertFalse(pushReceiverRegistered());
		controller.resume();
		assertTrue(pushReceiverRegistered());

		// The receiver follows pause and resume, while Tapjoy's activity is only cleared once the
		// activity stops.
		controller.pause().stop();
		assertEquals(null, Tapjoy.getActivity());
	}
}
