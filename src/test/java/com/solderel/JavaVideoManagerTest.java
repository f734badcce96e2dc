/*
 * Plays videos through JavaVideoManager in a RunAndGun activity and checks MediaPlayer states, the
 * video view's visibility and size, and the engine's EngineVideoEnded call. After Play, the test
 * runs the main looper, then plays the host's part by calling the surface holder callbacks and the
 * media framework's part by reporting the video size; the helpers keep that order. Pause and
 * resume on the controller show that a paused video is released and replayed from its position.
 */
package com.solderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import com.solderel.RunAndGun.RunAndGun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.LinkedHashSet;

/** The engine plays a video; the host creates the video surface and the media framework reports on it. */
@RunWith(RobolectricTestRunner.class)
public class JavaVideoManagerTest
{
	private ActivityController<RunAndGun> controller;
	private IceWaveActivity game;

	@Before
	public void startGame()
	{
		// The host's part: Robolectric's MediaPlayer plays any data source as a one-second video
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(RunAndGun.class).setup();
		game = controller.get();
		// Leaves the static mediaPlayer empty, so no test starts with a player already there.
		JavaVideoManager.Stop();
	}

	/** Plays the path as the engine does, up to the surface that the host creates */
	private MediaPlayer play(String path)
	{
		JavaVideoManager.Play(path);
		return surfaceCreated();
	}

	private MediaPlayer surfaceCreated()
	{
		// Runs what Play posted to the main looper before the surface callbacks are called.
		shadowOf(Looper.getMainLooper()).idle();
		SurfaceHolder holder = game.getVideoView().getHolder();
		// Copied into an ordered set, so callbacks that register or unregister while being called
		// can't disturb the loop, and a callback added twice runs once.
		for (SurfaceHolder.Callback callback : new LinkedHashSet<SurfaceHolder.Callback>(shadowOf(game.getVideoView()).getFakeSurfaceHolder().getCallbacks()))
		{
			callback.surfaceChanged(holder, 0, 1280, 720);
			callback.surfaceCreated(holder);
		}
		return JavaVideoManager.mediaPlayer;
	}

	/** The media framework reports the video's size, then that the player is prepared */
	private static void prepared(MediaPlayer player)
	{
		// After the 640 by 480 size is reported, running the looper lets the player start.
		JavaVideoManager.getInstance().onVideoSizeChanged(player, 640, 480);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playShowsTheVideoFittedToTheSurface()
	{
		MediaPlayer player = play("arch/video/intro.mp4");
		assertEquals(View.VISIBLE, game.getVideoView().getVisibility());
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player).getState());

		prepared(player);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		// A 4:3 video at the surface's 720 height fits to 720 × 640 / 480 = 960 wide; the layout
		// gets 959.
		assertEquals(959, game.getVideoView().getLayoutParams().width);
		assertEquals(720, game.getVideoView().getLayoutParams().height);
	}

	@Test
	public void anEndedOrFailedVideoGoesBackToTheGame()
	{
		MediaPlayer player = play("arch/video/intro.mp4");
		prepared(player);
		shadowOf(player).invokeCompletionListener();
		// Completion releases the player and clears mediaPlayer at once, but hiding the view waits
		// for the looper.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNull(JavaVideoManager.mediaPlayer);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, game.getVideoView().getVisibility());
		assertTrue(Engine.calls().contains("EngineVideoEnded()"));

		// Cleared so the record left by the completion can't satisfy the check after the error.
		ShadowLog.clear();
		player = play("arch/video/intro.mp4");
		shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertTrue(Engine.calls().contains("EngineVideoEnded()"));
	}

	@Test
	public void aPlayerThatIsReplacedOrCannotOpenItsVideoIsReleased()
	{
		MediaPlayer first = play("arch/video/intro.mp4");
		MediaPlayer second = play("arch/video/intro.mp4");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

		// A video that cannot be opened leaves mediaPlayer null, and the player before it is still
		// released.
		assertNull(play("arch/video/missing.mp4"));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
	}

	@Test
	public void stopReleasesThePlayer()
	{
		MediaPlayer player = play("arch/video/intro.mp4");
		JavaVideoManager.Stop();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNull(JavaVideoManager.mediaPlayer);
		assertEquals(View.INVISIBLE, game.getVideoView().getVisibility());
		assertEquals(View.VISIBLE, game.getGlView().getVisibility());

		ShadowLog.clear();
		JavaVideoManager.Stop();
		// With no player, Stop only logs, and this is the first record since the clear.
		assertEquals("JavaVideoManager.Stop called but mCurrentMp is null.", ShadowLog.getLogsForTag("libicewave-java").get(0).msg);
	}

	@Test
	public void pausingHardStopsTheVideoAndResumingReplaysItWhereItWas()
	{
		MediaPlayer player = play("arch/video/intro.mp4");
		prepared(player);
		player.seekTo(400);
		shadowOf(Looper.getMainLooper()).idle();

		controller.pause();
		// Pausing releases the player and hides the view instead of pausing playback.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertEquals(View.INVISIBLE, game.getVideoView().getVisibility());

		controller.resume();
		MediaPlayer replayed = surfaceCreated();
		prepared(replayed);
		shadowOf(Looper.getMainLooper()).idle();
		// The replacement player made on resume goes back to the 400 ms reached before the pause.
		assertEquals(400, replayed.getCurrentPosition());
	}
}
