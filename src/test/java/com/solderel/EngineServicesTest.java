/*
 * Checks the Java services the engine relies on, each built on the freshly started game activity.
 * It covers FrimaRegister's bundle name and device identifier, the Flurry wrapper's session and
 * events, and the Tapjoy placements' order of callbacks. It also checks that the download alarm
 * starts the downloader service only when the expansion file is absent. Results are read back from
 * FlurryAgent's recorded events, the Tapjoy tag's log lines and Robolectric's record of started
 * services.
 */
package com.solderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.flurry.android.FlurryAgent;
import com.solderel.Tapjoy.AdsNonPayers;
import com.solderel.Tapjoy.BasicPlacement;
import com.solderel.Tapjoy.DidYouKnow;
import com.solderel.Tapjoy.GetFreeDiamondsPlacement;
import com.solderel.Tapjoy.WatchVideoPlacement;
import com.tapjoy.TJActionRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineServicesTest
{
	private IceWaveActivity game;

	@Before
	public void startGame()
	{
		game = Engine.startGame();
	}

	/**
	 * ShadowLog keeps messages in the order they were logged, so this list gives the placements'
	 * callbacks in sequence.
	 */
	private static List<String> tapjoyLog()
	{
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RunAndGun-java-TAPJOY"))
			lines.add(item.msg);
		return lines;
	}

	@Test
	public void frimaRegisterGivesTheBundleAndDevice() throws Exception
	{
		// activity is static and would carry over from an earlier registration. Clearing it shows
		// that both getters return empty strings before any registration.
		Field activity = FrimaRegister.class.getDeclaredField("activity");
		activity.setAccessible(true);
		activity.set(null, null);
		assertEquals("", FrimaRegister.GetBundleName());
		assertEquals("", FrimaRegister.GetDeviceIdentifier());

		// Once an activity is registered, GetDeviceIdentifier returns this secure ANDROID_ID
		// value.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "d3v1ce");
		new FrimaRegister(game);
		assertEquals("com.solderel.RunAndGun", FrimaRegister.GetBundleName());
		assertEquals("d3v1ce", FrimaRegister.GetDeviceIdentifier());
	}

	@Test
	public void flurryKeepsTheSessionAndItsEvents()
	{
		// Building the wrapper opens the session under the given key; onStop closes it, after
		// which the key reads null.
		Flurry flurry = new Flurry(game, "FLURRY_KEY", true);
		assertEquals("FLURRY_KEY", FlurryAgent.getSessionKey());

		flurry.sendEvent("level_start", true);
		flurry.sendEventWithValue("coins", "250", true);
		flurry.sendEventWithValues("shop", new String[] { "item", "price" }, new String[] { "sword", "3" }, true);
		// The last argument marks an event as timed: the first three are timed and menu is not.
		// Only level_start is later ended by stopTimedEvent.
		flurry.sendEvent("menu", false);
		flurry.stopTimedEvent("level_start");
		List<FlurryAgent.Event> events = FlurryAgent.getEvents();
		assertEquals(4, events.size());
		String[] names = { "level_start", "coins", "shop", "menu" };
		for (int i = 0; i < names.length; i++)
		{
			assertEquals(names[i], events.get(i).name);
			assertEquals(names[i], i < 3, events.get(i).timed);
			assertEquals(names[i], i == 0, events.get(i).ended);
		}
		// A single value goes under the key Value, while the paired arrays become one parameter
		// per name.
		assertEquals("{Value=250}", events.get(1).parameters.toString());
		assertEquals("sword", events.get(2).parameters.get("item"));
		assertEquals("3", events.get(2).parameters.get("price"));

		flurry.onStop();
		assertNull(FlurryAgent.getSessionKey());
	}

	@Test
	public void placementsShowTheirContentWhenTheyShould()
	{
		// Both orders end with content ready. showFirst logs show and dismiss before request
		// success, while showOnReady logs request success first; only GetFreeDiamondsPlacement
		// uses showOnReady.
		String[] showFirst = { "onContentShow for %s", "onContentDismiss for %s", "onRequestSuccess for %s", "onContentReady for %s" };
		String[] showOnReady = { "onRequestSuccess for %s", "onContentShow for %s", "onContentDismiss for %s", "onContentReady for %s" };
		for (BasicPlacement placement : Arrays.asList(new AdsNonPayers(game), new DidYouKnow(game), new GetFreeDiamondsPlacement(game)))
		{
			// Clearing the log for each placement keeps the comparison to that placement's own
			// lines.
			ShadowLog.clear();
			assertFalse(placement.isPlacementAvailable());
			placement.requestPlacement();
			assertTrue(placement.isPlacementAvailable());
			List<String> expected = new ArrayList<String>();
			for (String line : placement instanceof GetFreeDiamondsPlacement ? showOnReady : showFirst)
				expected.add(String.format(line, placement.getPlacementName()));
			assertEquals(expected, tapjoyLog());
		}

		ShadowLog.clear();
		// The video placement only readies its content on request and shows it on showPlacement.
		WatchVideoPlacement video = new WatchVideoPlacement(game);
		video.requestPlacement();
		assertTrue(tapjoyLog().contains("onContentReady for WATCH_VIDEO_BUTTON"));
		assertFalse(tapjoyLog().contains("onContentShow for WATCH_VIDEO_BUTTON"));
		video.showPlacement();
		assertTrue(tapjoyLog().contains("onContentShow for WATCH_VIDEO_BUTTON"));

		TJActionRequest purchase = new TJActionRequest();
		TJActionRequest reward = new TJActionRequest();
		// Both handlers must mark their request completed.
		video.onPurchaseRequest(null, purchase, "diamonds_10");
		video.onRewardRequest(null, reward, "diamond", 5);
		assertTrue(purchase.isCompleted());
		assertTrue(reward.isCompleted());
	}

	/** The download alarm goes off: Android sends its broadcast to the receiver */
	private static void alarm(Application app)
	{
		// FLAG_IMMUTABLE is given because Android 12 and later require a mutability flag on every
		// PendingIntent. Idling the main looper lets the receiver run before the caller checks.
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		alarms.set(AlarmManager.RTC, 0, PendingIntent.getBroadcast(app, 0, new Intent(app, IceWaveAlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE));
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void downloadAlarmStartsTheDownloaderOnlyWithoutTheExpansionFile() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		// Expansion files follow the main.<version>.<package>.obb name under
		// Android/obb/<package>; deleting it first makes the missing case certain.
		File expansion = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.solderel.RunAndGun/main.1.com.solderel.RunAndGun.obb");
		expansion.delete();
		alarm(app);
		Intent started = shadowOf(app).getNextStartedService();
		// Resolving the started intent through the package manager checks it against the declared
		// service, whatever form the intent takes.
		assertEquals(IceWaveDownloaderService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
		// Running onStartCommand shows that the service stops itself at once.
		IceWaveDownloaderService service = Robolectric.buildService(IceWaveDownloaderService.class, started).create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());

		// With the file present, the same alarm starts no service.
		expansion.getParentFile().mkdirs();
		expansion.createNewFile();
		alarm(app);
		assertNull(shadowOf(app).getNextStartedService());
	}
}
