/*
 * Checks ExternalInterface's static helpers against the game activity that onCreate registered
 * with it. The helpers cover opening URLs, showing and hiding the soft keyboard, copying archive
 * assets to the cache, resolving host names, network state and emulator detection. Robolectric's
 * shadows supply the resolvers, touch mode, focus, connectivity and secure settings that the
 * helpers read. One test installs a shadow on AssetManager.AssetInputStream that fails a read
 * partway, to show that a broken copy is not kept.
 */
package com.solderel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowArscAssetInputStream;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExternalInterfaceTest
{
	private IceWaveActivity game;

	@Before
	public void startGame()
	{
		game = Engine.startGame();
	}

	@Test
	public void urlsOpenInAViewActivity()
	{
		String url = "https://example.com/news";
		// With no activity able to handle ACTION_VIEW for the URL, CanOpenURL is false.
		// Registering a ResolveInfo for that exact intent makes it true.
		assertFalse(ExternalInterface.CanOpenURL(url));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
		assertTrue(ExternalInterface.CanOpenURL(url));

		// The VIEW intent is started from the registered game activity, so it shows up as that
		// activity's next started intent.
		ExternalInterface.OpenURL(url);
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(url, started.getDataString());
	}

	@Test
	public void keyboardOpensAndClosesInTouchMode()
	{
		InputMethodManager keyboard = (InputMethodManager) game.getSystemService(Context.INPUT_METHOD_SERVICE);
		View window = game.getWindow().getDecorView();
		// A touch on the screen puts the window in touch mode
		ReflectionHelpers.callInstanceMethod(window.getViewRootImpl(), "ensureTouchModeLocally", ClassParameter.from(boolean.class, true));
		assertTrue(window.isInTouchMode());
		// Two rounds show that the keyboard opens again after being closed.
		for (int i = 0; i < 2; i++)
		{
			// Robolectric's activity reports the focus that its host gives it: the window's focused view
			shadowOf(game).setCurrentFocus(window.findFocus());
			assertTrue(ExternalInterface.OpenKeyboard());
			// Opening needs the main looper to run before the keyboard shows; closing takes effect
			// without it.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(shadowOf(keyboard).isSoftInputVisible());

			shadowOf(game).setCurrentFocus(window.findFocus());
			ExternalInterface.CloseKeyboard();
			assertFalse(shadowOf(keyboard).isSoftInputVisible());
		}

		// With no view focused, the GL view takes the focus and the keyboard, which still closes
		shadowOf(game).setCurrentFocus(null);
		ExternalInterface.OpenKeyboard();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		ExternalInterface.CloseKeyboard();
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void archiveFilesAreCopiedToTheCacheOnce() throws Exception
	{
		// The copy goes to the cache under the same relative path, while the asset is read from
		// arch/ plus that path.
		File copy = new File(game.getCacheDir(), "video/intro.mp4");
		copy.delete();
		assertEquals(game.getCacheDir().getPath(), ExternalInterface.GetCachePath());
		assertEquals(game.getFilesDir().getPath(), ExternalInterface.GetDocumentPath());
		assertEquals(copy.getPath(), ExternalInterface.CopyFileCache("video/intro.mp4"));
		AssetManager assets = (AssetManager) ExternalInterface.GetAssetManager();
		assertArrayEquals(assets.open("arch/video/intro.mp4").readAllBytes(), Files.readAllBytes(copy.toPath()));

		// After the copy is overwritten with four bytes, a second call returns the same path and
		// the length stays 4. The existing file is reused, not copied again.
		Files.write(copy.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
		assertEquals(copy.getPath(), ExternalInterface.CopyFileCache("video/intro.mp4"));
		assertEquals(4, copy.length());

		// A missing asset gives back the relative path unchanged instead of a cache path.
		assertEquals("video/missing.mp4", ExternalInterface.CopyFileCache("video/missing.mp4"));
	}

	/** Once armed, reading an asset fails after its first block, as a storage error would */
	@Implements(AssetManager.AssetInputStream.class)
	public static class FailingAssetRead extends ShadowArscAssetInputStream
	{
		/**
		 * Decremented on every read; a read throws when the value was 0. With 1, the first read
		 * passes and the second throws. The default of -1 only moves further from 0, so no read
		 * fails.
		 */
		static int blocksBeforeFailure = -1;
		@RealObject private AssetManager.AssetInputStream stream;

		@Implementation
		protected int read(byte[] b) throws IOException
		{
			if (blocksBeforeFailure-- == 0)
				throw new IOException("I/O error");
			// @Direct calls the real AssetInputStream.read and bypasses this shadow, so passing
			// reads still return the asset's bytes.
			return reflector(Reader.class, stream).read(b);
		}

		@ForType(AssetManager.AssetInputStream.class)
		interface Reader
		{
			@Direct
			int read(byte[] b) throws IOException;
		}
	}

	@Test
	@Config(shadows = FailingAssetRead.class)
	public void aFailedCopyLeavesNoFileToReuse()
	{
		File copy = new File(game.getCacheDir(), "video/intro.mp4");
		copy.delete();
		// One block is read before the failure, so a partial file would exist if the copy kept it.
		FailingAssetRead.blocksBeforeFailure = 1;
		assertEquals("video/intro.mp4", ExternalInterface.CopyFileCache("video/intro.mp4"));
		assertFalse(copy.exists());
	}

	@Test
	public void deviceFactsComeFromTheDevice()
	{
		// localhost resolves to the loopback bytes; names under .invalid are reserved never to
		// resolve, which gives null.
		assertArrayEquals(new byte[] { 127, 0, 0, 1 }, ExternalInterface.GetResolvedAddress("localhost", 80));
		assertNull(ExternalInterface.GetResolvedAddress("nowhere.invalid", 80));

		ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Online needs an active network in the connected state: connected gives true, while
		// disconnected and no network at all give false.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(ExternalInterface.IsDeviceOnline());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(ExternalInterface.IsDeviceOnline());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(ExternalInterface.IsDeviceOnline());

		// An empty ANDROID_ID is taken as an emulator; a non-empty one such as a1b2c3 is not.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "");
		assertTrue(ExternalInterface.IsRunningOnEmulator());
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertFalse(ExternalInterface.IsRunningOnEmulator());
	}
}
