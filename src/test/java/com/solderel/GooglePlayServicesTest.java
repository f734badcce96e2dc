/*
 * Checks how GooglePlayServices signs in, handles failed connections and their resolutions, and
 * forwards leaderboard, achievement and invite calls. Results are read back from Engine.calls(),
 * from the activity's started intents and from shared preferences. setUp gives each test a started
 * game, no queued connection failure, no account and a fresh instance for all clients, and a test
 * queues a failure on GoogleApiClient before the sign-in that should meet it. Resolution results
 * come back through onActivityResult with RC_RESOLVE. Cancellations counted in GPS_SHARED_PREFS
 * decide whether an automatic sign-in from onStart2 may start a resolution.
 */
package com.solderel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.c;
import com.google.android.gms.plus.h;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The engine's part: it creates GooglePlayServices and calls it */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayServicesTest
{
	/**
	 * Engine callback names that count() matches as prefixes, so calls with any arguments are
	 * counted.
	 */
	private static final String SUCCEEDED = "EngineGooglePlayGameOnSignInSucceeded";
	private static final String FAILED = "EngineGooglePlayGameOnSignInFailed";
	private static final String SCORES = "EngineGooglePlayGameOnLeaderboardScore";
	/**
	 * The signed-in player's fields as they appear in each score entry for the device's account.
	 */
	private static final String ME = "mName=Device Player, mPlayerId=device-player";

	private IceWaveActivity activity;
	private GooglePlayServices gps;

	@Before
	public void setUp()
	{
		activity = Engine.startGame();
		// Clears any failure and account left on GoogleApiClient's static state, so nothing from
		// an earlier test carries over.
		GoogleApiClient.failNextConnection(null);
		GoogleApiClient.clearAccount();
		gps = new GooglePlayServices(activity, GooglePlayServices.CLIENT_ALL);
	}

	private int count(String prefix)
	{
		int n = 0;
		for (String call : Engine.calls())
			if (call.startsWith(prefix))
				n++;
		return n;
	}

	/** A failed connection that the PendingIntent of the request code resolves */
	private PendingIntent failNextResolvably(int requestCode)
	{
		// Android 12 and later require a mutability flag on a PendingIntent. Different request
		// codes give different intent senders, which is how the automatic sign-in test tells a new
		// resolution from the first one.
		PendingIntent resolution = PendingIntent.getActivity(activity, requestCode, new Intent("x"), PendingIntent.FLAG_IMMUTABLE);
		GoogleApiClient.failNextConnection(new ConnectionResult(4, resolution));
		return resolution;
	}

	private ShadowActivity.IntentForResult started()
	{
		// Null when nothing was started for a result, which the signed-out test relies on.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private int cancellations()
	{
		// Stored count of cancelled resolutions, 0 when never written.
		return activity.getSharedPreferences("GPS_SHARED_PREFS", 0).getInt("KEY_SIGN_IN_CANCELLATIONS", 0);
	}

	@Test
	public void signInConnectsAndTellsTheEngine() throws Exception
	{
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		assertTrue(gps.isConnected());
		assertEquals("device-player", GoogleApiClient.getAccount().b());
		assertEquals(SUCCEEDED + "()", Engine.await(SUCCEEDED));
	}

	@Test
	public void signInWhenConnectedSucceedsAtOnce()
	{
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		// Already connected, the second sign-in reports success again without connecting, so there
		// are two success calls.
		assertEquals(2, count(SUCCEEDED));
	}

	@Test
	public void signOutDisconnectsClearsTheAccountAndStaysOut()
	{
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		gps.signOut();
		assertFalse(gps.isConnected());
		assertNull(GoogleApiClient.getAccount());
		// A signed-in client would reconnect on onStop2 then onStart2, as the reconnect test
		// shows; after signOut it stays disconnected.
		gps.onStop2();
		gps.onStart2(activity);
		assertFalse(gps.isConnected());
	}

	@Test
	public void resolvableFailureOfUserSignInStartsTheResolution()
	{
		PendingIntent resolution = failNextResolvably(1);
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		assertEquals(resolution.getIntentSender(), request.intentSender);
		assertEquals(GooglePlayServices.RC_RESOLVE, request.requestCode);
		// While the resolution is pending, the engine hears neither failure nor success.
		assertEquals(0, count(FAILED));
	}

	@Test
	public void unresolvableFailureShowsItsDialogAndFails()
	{
		// A failure without a resolution shows the error dialog and reports one failure; for this
		// code the dialog offers to get Google Play services.
		GoogleApiClient.failNextConnection(new ConnectionResult(1, null));
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Get Google Play services", shadowOf(dialog).getTitle().toString());
		assertEquals(1, count(FAILED));
		assertFalse(gps.isConnected());

		// Without a standard dialog, a fallback one names the error
		GooglePlayServices other = new GooglePlayServices(activity, GooglePlayServices.CLIENT_GAMES);
		// For code 8 the fallback message puts the code's name and number after "Unknown error.",
		// and the failure count grows to 2.
		GoogleApiClient.failNextConnection(new ConnectionResult(8, null));
		other.signIn(GooglePlayServices.CLIENT_GAMES);
		assertEquals("Unknown error. INTERNAL_ERROR(8)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(2, count(FAILED));
	}

	@Test
	public void signInAfterAGivenUpFailureConnects()
	{
		// A failure is not retried on its own; the next signIn meets no queued failure and
		// connects with a single success.
		GoogleApiClient.failNextConnection(new ConnectionResult(7, null));
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		assertEquals(1, count(FAILED));
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		assertTrue(gps.isConnected());
		assertEquals(1, count(SUCCEEDED));
	}

	@Test
	public void automaticSignInResolvesOnlyBelowTheAllowedCancellations()
	{
		gps.signIn(GooglePlayServices.CLIENT_ALL); // later, onStart2 signs in without the user
		// With 2 stored cancellations, the automatic sign-in from onStart2 still starts the
		// resolution.
		activity.getSharedPreferences("GPS_SHARED_PREFS", 0).edit().putInt("KEY_SIGN_IN_CANCELLATIONS", 2).commit();
		gps.onStop2();
		PendingIntent resolution = failNextResolvably(1);
		gps.onStart2(activity);
		assertEquals(resolution.getIntentSender(), shadowOf(activity).getLastIntentSenderRequest().intentSender);

		// With 3 it does not. Request code 2 would give a new intent sender, so the last request
		// still matching the first proves that none was started.
		activity.getSharedPreferences("GPS_SHARED_PREFS", 0).edit().putInt("KEY_SIGN_IN_CANCELLATIONS", 3).commit();
		gps.onStop2();
		failNextResolvably(2);
		gps.onStart2(activity);
		assertEquals(resolution.getIntentSender(), shadowOf(activity).getLastIntentSenderRequest().intentSender); // no new one
		// The single failure is the refused automatic sign-in; the first resolution stays pending
		// and is never reported.
		assertEquals(1, count(FAILED));
		assertFalse(gps.isConnected());
	}

	@Test
	public void suspendedConnectionFails()
	{
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		gps.a(1);
		assertFalse(gps.isConnected());
		assertEquals(1, count(FAILED));
	}

	@Test
	public void resolutionOkOrReconnectRequiredReconnects()
	{
		failNextResolvably(1);
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		gps.onActivityResult(GooglePlayServices.RC_RESOLVE, Activity.RESULT_OK, null);
		assertTrue(gps.isConnected());
		gps.signOut();
		// RESULT_OK connected it, and after signOut the next signIn connects without another
		// resolution.
		gps.signIn(GooglePlayServices.CLIENT_ALL); // the finished resolution is not started again
		assertTrue(gps.isConnected());

		GooglePlayServices other = new GooglePlayServices(activity, GooglePlayServices.CLIENT_GAMES);
		failNextResolvably(1);
		other.signIn(GooglePlayServices.CLIENT_GAMES);
		assertFalse(other.isConnected());
		// 10001 reconnects just as RESULT_OK does.
		other.onActivityResult(GooglePlayServices.RC_RESOLVE, 10001, null);
		assertTrue(other.isConnected());
		// Three successes: the OK result, the sign-in after signOut, and the 10001 result on the
		// second instance.
		assertEquals(3, count(SUCCEEDED));
	}

	@Test
	public void cancelledResolutionIsCountedAndFails()
	{
		failNextResolvably(1);
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		gps.onActivityResult(GooglePlayServices.RC_RESOLVE, Activity.RESULT_CANCELED, null);
		assertFalse(gps.isConnected());
		assertEquals(1, count(FAILED));
		assertEquals(1, cancellations());

		gps.signIn(GooglePlayServices.CLIENT_ALL); // resets the count, resolves the pending failure again
		gps.onActivityResult(GooglePlayServices.RC_RESOLVE, Activity.RESULT_CANCELED, null);
		// signIn reset the count to 0 and this second cancellation brought it back to 1.
		assertEquals(1, cancellations());
	}

	@Test
	public void failedResolutionsShowTheirDialog()
	{
		// Result codes 10002, 10003 and 10004 map in order to dialogs whose messages start with
		// these texts. Each round uses a fresh instance, and failures build up to i + 1.
		String[] messages = { "Failed to sign in.", "License check failed.", "The application is incorrectly configured." };
		for (int i = 0; i < messages.length; i++)
		{
			GooglePlayServices services = new GooglePlayServices(activity, GooglePlayServices.CLIENT_ALL);
			failNextResolvably(1);
			services.signIn(GooglePlayServices.CLIENT_ALL);
			services.onActivityResult(GooglePlayServices.RC_RESOLVE, 10002 + i, null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertTrue(shadowOf(dialog).getMessage().toString().startsWith(messages[i]));
			assertEquals(i + 1, count(FAILED));
		}
	}

	@Test
	public void resultsOfOtherRequestsAreIgnored()
	{
		failNextResolvably(1);
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		// Results for another request code neither connect nor report anything, and even
		// RESULT_CANCELED is not counted as a cancellation.
		gps.onActivityResult(GooglePlayServices.RC_UI_LEADERBOARD, Activity.RESULT_OK, null);
		gps.onActivityResult(GooglePlayServices.RC_UI_LEADERBOARD, Activity.RESULT_CANCELED, null);
		assertFalse(gps.isConnected());
		assertEquals(0, count(FAILED) + count(SUCCEEDED));
		assertEquals(0, cancellations());
	}

	@Test
	public void onStart2ReconnectsAfterSignInAndOnStop2Disconnects()
	{
		gps.onStart2(activity);
		assertFalse(gps.isConnected());
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		gps.onStop2();
		assertFalse(gps.isConnected());
		gps.onStart2(activity);
		assertTrue(gps.isConnected());
		// Two successes: the signIn and the reconnect from onStart2.
		assertEquals(2, count(SUCCEEDED));
		assertThrows(IllegalStateException.class, () -> gps.onStart2(null));
	}

	@Test
	public void loadedScoresReachTheEngineWithTheSignedInPlayer()
	{
		c.j.putScore("lb-top", "rival-1", "Rival One", 500, Uri.parse("http://icons/1.png"));
		c.j.putScore("lb-top", "rival-2", "Rival Two", 100, null);
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		gps.submitScore("lb-top", 300);
		gps.loadTopScores("lb-top", 2, 0, 2, false);
		// Three scores exist (500, 300, 100) and only two come back, ranked by score. Rival Two at
		// 100 is left out, and an entry without an icon has an empty mUrl.
		assertEquals(SCORES + "(0, [{mName=Rival One, mPlayerId=rival-1, mRank=1, mScore=500, mIsMyself=false, mUrl=http://icons/1.png}, {"
				+ ME + ", mRank=2, mScore=300, mIsMyself=true, mUrl=}])", Engine.calls().get(Engine.calls().size() - 1));
	}

	@Test
	public void playerCenteredScoresReachTheEngine()
	{
		for (int i = 1; i <= 4; i++)
			c.j.putScore("lb-centred", "rival-" + i, "Rival " + i, i * 100, null);
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		gps.submitScore("lb-centred", 250);
		gps.loadPlayerCenteredScores("lb-centred", 2, 0, 3, false);
		// Scores 400, 300, 250 (the player), 200 and 100 rank 1 to 5; three entries centred on the
		// player's rank 3 give ranks 2 to 4.
		assertEquals(SCORES + "(0, [{mName=Rival 3, mPlayerId=rival-3, mRank=2, mScore=300, mIsMyself=false, mUrl=}, {"
				+ ME + ", mRank=3, mScore=250, mIsMyself=true, mUrl=}, {mName=Rival 2, mPlayerId=rival-2, mRank=4, mScore=200, mIsMyself=false, mUrl=}])",
				Engine.calls().get(Engine.calls().size() - 1));
	}

	@Test
	public void emptyLeaderboardCallsNothing()
	{
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		gps.loadTopScores("lb-empty", 2, 0, 25, false);
		gps.loadPlayerCenteredScores("lb-empty", 2, 0, 25, false);
		// An empty leaderboard makes no engine call at all, rather than one with an empty list.
		assertEquals(0, count(SCORES));
	}

	@Test
	public void showLeaderboardStartsItsScreen()
	{
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		gps.showLeaderboard("lb-top");
		ShadowActivity.IntentForResult screen = started();
		// The leaderboard screen is started for result with request code 2000, and the
		// achievements screen with 3000.
		assertEquals(2000, screen.requestCode);
		assertEquals(c.ACTION_SHOW_LEADERBOARD, screen.intent.getAction());
		assertEquals("lb-top", screen.intent.getStringExtra(c.EXTRA_LEADERBOARD_ID));
	}

	@Test
	public void achievementsReachTheServiceAndTheirScreenStarts()
	{
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		gps.unlockAchievement("ach-unlocked");
		gps.incrementAchievement("ach-steps", 3);
		gps.incrementAchievement("ach-steps", 0);
		gps.incrementAchievement("ach-steps", -2);
		assertTrue(c.g.isUnlocked("ach-unlocked"));
		// The zero and negative increments leave the steps at 3.
		assertEquals(3, c.g.getSteps("ach-steps"));

		gps.showAchievements();
		ShadowActivity.IntentForResult screen = started();
		assertEquals(3000, screen.requestCode);
		assertEquals(c.ACTION_SHOW_ACHIEVEMENTS, screen.intent.getAction());
	}

	@Test
	public void inviteFriendStartsTheShareIntent()
	{
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		gps.inviteFriend(56, "Come and play", "http://game/invite", "http://game/content");
		Intent share = started().intent;
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("INVITE", share.getStringExtra(h.EXTRA_CALL_TO_ACTION));
		assertEquals(Uri.parse("http://game/invite"), share.getParcelableExtra(h.EXTRA_CALL_TO_ACTION_URL));
		assertEquals(Uri.parse("http://game/content"), share.getParcelableExtra(h.EXTRA_CONTENT_URL));
		assertEquals("Come and play", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void signedOutEveryCallDoesNothing()
	{
		c.j.putScore("lb-out", "rival-1", "Rival One", 500, null);
		gps.signIn(GooglePlayServices.CLIENT_ALL);
		gps.signOut();
		gps.submitScore("lb-out", 900);
		gps.loadTopScores("lb-out", 2, 0, 25, false);
		gps.loadPlayerCenteredScores("lb-out", 2, 0, 25, false);
		gps.unlockAchievement("ach-out");
		gps.incrementAchievement("ach-out", 5);
		gps.showLeaderboard("lb-out");
		gps.showAchievements();
		gps.inviteFriend(56, "Come and play", "http://game/invite", "http://game/content");
		// While signed out, every call is dropped: no screen starts, no scores reach the engine
		// although lb-out has one, and no achievement changes.
		assertNull(started());
		assertEquals(0, count(SCORES));
		assertFalse(c.g.isUnlocked("ach-out"));
		assertEquals(0, c.g.getSteps("ach-out"));
	}

	@Test
	public void constructorRejectsNullActivityAndUnknownClients()
	{
		assertThrows(IllegalStateException.class, () -> new GooglePlayServices(null, GooglePlayServices.CLIENT_ALL));
		assertThrows(IllegalStateException.class, () -> new GooglePlayServices(activity, GooglePlayServices.CLIENT_NONE));
		assertThrows(IllegalStateException.class, () -> new GooglePlayServices(activity, 4));
	}
}
