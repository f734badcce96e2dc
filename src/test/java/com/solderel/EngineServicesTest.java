package com.solderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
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
		Field activity = FrimaRegister.class.getDeclaredField("activity");
		activity.setAccessible(true);
		activity.set(null, null);
		assertEquals("", FrimaRegister.GetBundleName());
		assertEquals("", FrimaRegister.GetDeviceIdentifier());

		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "d3v1ce");
		new FrimaRegister(game);
		assertEquals("com.solderel.RunAndGun", FrimaRegister.GetBundleName());
		assertEquals("d3v1ce", FrimaRegister.GetDeviceIdentifier());
	}

	@Test
	public void flurryKeepsTheSessionAndItsEvents()
	{
		Flurry flurry = new Flurry(game, "FLURRY_KEY", true);
		assertEquals("FLURRY_KEY", FlurryAgent.getSessionKey());

		flurry.sendEvent("level_start", true);
		flurry.sendEventWithValue("coins", "250", false);
		flurry.sendEventWithValues("shop", new String[] { "item", "price" }, new String[] { "sword", "3" }, false);
		flurry.stopTimedEvent("level_start");
		List<FlurryAgent.Event> events = FlurryAgent.getEvents();
		assertEquals(3, events.size());
		assertTrue(events.get(0).timed);
		assertTrue(events.get(0).ended);
		assertEquals("{Value=250}", events.get(1).parameters.toString());
		assertEquals("sword", events.get(2).parameters.get("item"));
		assertEquals("3", events.get(2).parameters.get("price"));

		flurry.onStop();
		assertNull(FlurryAgent.getSessionKey());
	}

	@Test
	public void placementsShowTheirContentWhenTheyShould()
	{
		for (BasicPlacement placement : Arrays.asList(new AdsNonPayers(game), new DidYouKnow(game), new GetFreeDiamondsPlacement(game)))
		{
			ShadowLog.clear();
			placement.requestPlacement();
			assertTrue(placement.isPlacementAvailable());
			assertTrue(tapjoyLog().contains("onContentShow for " + placement.getPlacementName()));
			assertTrue(tapjoyLog().contains("onContentDismiss for " + placement.getPlacementName()));
		}

		ShadowLog.clear();
		WatchVideoPlacement video = new WatchVideoPlacement(game);
		video.requestPlacement();
		assertTrue(tapjoyLog().contains("onContentReady for WATCH_VIDEO_BUTTON"));
		assertFalse(tapjoyLog().contains("onContentShow for WATCH_VIDEO_BUTTON"));
		video.showPlacement();
		assertTrue(tapjoyLog().contains("onContentShow for WATCH_VIDEO_BUTTON"));

		TJActionRequest purchase = new TJActionRequest();
		TJActionRequest reward = new TJActionRequest();
		video.onPurchaseRequest(null, purchase, "diamonds_10");
		video.onRewardRequest(null, reward, "diamond", 5);
		assertTrue(purchase.isCompleted());
		assertTrue(reward.isCompleted());
	}

	@Test
	public void downloadAlarmStartsTheDownloaderOnlyWithoutTheExpansionFile() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		File expansion = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.solderel.RunAndGun/main.1.com.solderel.RunAndGun.obb");
		expansion.delete();
		new IceWaveAlarmReceiver().onReceive(app, new Intent());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(IceWaveDownloaderService.class.getName(), started.getComponent().getClassName());
		IceWaveDownloaderService service = Robolectric.buildService(IceWaveDownloaderService.class, started).create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());

		expansion.getParentFile().mkdirs();
		expansion.createNewFile();
		new IceWaveAlarmReceiver().onReceive(app, new Intent());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
