/*
 * Drives IWFacebook and its login, logout, dialog and request jobs the way the engine does. It
 * checks what reaches the engine through the IceWaveEngine log, which dialogs show and what the
 * preferences hold. Facebook.storeResponse sets the answer for a graph path or query. Each request
 * test first stores a reply, then waits with Engine.await for the engine call that the reply
 * should produce. Every test starts from a freshly started game and a new IWFacebook.
 */
package com.solderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.android.Facebook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** The engine's Facebook jobs, run as the engine runs them, against the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest
{
	/**
	 * Stored answers are tied to this exact query text, so it has to match what IWFacebook sends
	 * character for character.
	 */
	private static final String USER_INFOS_QUERY = "SELECT name, first_name, uid, pic_square FROM user WHERE uid = me()";
	private static final String FRIENDS_QUERY = "select name, first_name, uid, pic_square from user where uid in "
		+ "(select uid2 from friend where uid1=me()) AND is_app_user order by name";
	/**
	 * A graph error body whose message, Bad token, appears in the logged Facebook error.
	 */
	private static final String ERROR = "{\"error\":{\"message\":\"Bad token\",\"type\":\"OAuthException\",\"code\":190}}";

	private IceWaveActivity activity;
	private IWFacebook facebook;

	@Before
	public void startWithoutSession()
	{
		activity = Engine.startGame();
		Session.a((Session) null);
		facebook = new IWFacebook(activity, new String[] {"email"}, "1234", "secret");
	}

	private void login() throws InterruptedException
	{
		// run() executes the login job on this thread; the engine's login callback is then
		// awaited.
		new FacebookLoginAsync(facebook).run();
		assertNotNull(Engine.await("EngineFacebookDidLogin()"));
	}

	/**
	 * Unlike await, this does not wait, so it is only used after an awaited line shows that the
	 * request has finished.
	 */
	private static boolean called(String prefix)
	{
		for (String call : Engine.calls())
			if (call.startsWith(prefix))
				return true;
		return false;
	}

	/**
	 * Idles the main looper so that a dialog posted to it is showing, then reports it as title /
	 * message.
	 */
	private static String shownDialog()
	{
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage();
	}

	private static Bundle bundle(String key, String value)
	{
		Bundle params = new Bundle();
		params.putString(key, value);
		return params;
	}

	@Test
	public void loginOpensTheSessionAndTellsTheEngine() throws InterruptedException
	{
		assertFalse(facebook.isLoggedIn());
		login();
		assertTrue(facebook.isLoggedIn());
		assertNotNull(facebook.getFacebookToken());
		assertEquals(Session.k().f(), facebook.getFacebookToken());
		assertEquals(Arrays.asList("basic_info"), Session.k().h());
	}

	@Test
	public void logoutClosesTheSessionAndALaterLoginOpensANewOne() throws InterruptedException
	{
		login();
		Session first = Session.k();
		// Logout clears the token, and a later login gives a different Session object than the
		// first.
		new FacebookLogoutAsync(facebook).run();
		assertNotNull(Engine.await("EngineFacebookDidLogout()"));
		assertFalse(facebook.isLoggedIn());
		assertNull(facebook.getFacebookToken());

		// Resetting the log makes the second login's await find its own EngineFacebookDidLogin
		// rather than the first one.
		ShadowLog.reset();
		login();
		assertTrue(facebook.isLoggedIn());
		assertNotSame(first, Session.k());
	}

	@Test
	public void failedLoginInvalidatesTheSession() throws InterruptedException
	{
		// The next opening fails, so the engine hears that the session was invalidated and never
		// hears of a login.
		Session.failNextOpening(new FacebookException("User denied the app"));
		new FacebookLoginAsync(facebook).run();
		assertNotNull(Engine.await("EngineFacebookDidSessionInvalidate()"));
		assertFalse(Engine.calls().contains("EngineFacebookDidLogin()"));
		assertFalse(facebook.isLoggedIn());
	}

	@Test
	public void authorizeCallbackHandsTheResultToTheSession() throws InterruptedException
	{
		login();
		Intent data = new Intent("com.facebook.LOGIN");
		// The request code, result and data reach the session as given; RESULT_OK is -1, hence the
		// -1 in the awaited line.
		facebook.authorizeCallback(64206, Activity.RESULT_OK, data);
		assertNotNull(Engine.awaitLog("FacebookSession", "onActivityResult(64206, -1, " + data + ")"));
	}

	@Test
	public void publishDialogsAndInviteShowTheirParams()
	{
		// Each dialog shows with its name as the title and its params as key: value text as the
		// message.
		new FacebookPublishDialogAsync(facebook, bundle("name", "Run and Gun")).run();
		assertEquals("feed / name: Run and Gun", shownDialog());
		new FacebookFriendsAsync(facebook, bundle("message", "Play with me")).run();
		assertEquals("apprequests / message: Play with me", shownDialog());
		facebook.inviteAFriend("Join me");
		assertEquals("apprequests / message: Join me", shownDialog());
	}

	@Test
	public void publishDialogsWithoutParamsStillShow()
	{
		// A null bundle still shows the dialog, with an empty message.
		new FacebookPublishDialogAsync(facebook, null).run();
		assertEquals("feed / ", shownDialog());
		new FacebookFriendsAsync(facebook, null).run();
		assertEquals("apprequests / ", shownDialog());
	}

	@Test
	public void requestUsernameGivesTheEngineTheName() throws InterruptedException
	{
		Facebook.storeResponse("me", "{\"id\":\"4\",\"name\":\"Ann\"}");
		facebook.requestUsername();
		assertEquals("EngineFacebookSetUsername(Ann)", Engine.await("EngineFacebookSetUsername("));
	}

	@Test
	public void usernameAnswersWithoutANameCallNothing() throws InterruptedException
	{
		// An answer without a name logs a JSON error, and an error body logs the Facebook message;
		// neither reaches the engine.
		Facebook.storeResponse("me", "{\"id\":\"4\"}");
		facebook.requestUsername();
		assertNotNull(Engine.awaitLog("libjupiter-java-facebook", "JSON Error"));
		Facebook.storeResponse("me", ERROR);
		facebook.requestUsername();
		assertNotNull(Engine.awaitLog("libjupiter-java-facebook", "Facebook Error: Bad token"));
		assertFalse(called("EngineFacebookSetUsername"));
	}

	@Test
	public void requestUserInfosGivesTheEngineTheRawAnswer() throws InterruptedException
	{
		String answer = "[{\"name\":\"Ann Lee\",\"first_name\":\"Ann\",\"uid\":4,\"pic_square\":\"http://p/4.jpg\"}]";
		Facebook.storeResponse(USER_INFOS_QUERY, answer);
		facebook.requestUserInfos();
		// The answer is passed on as raw JSON text, unparsed.
		assertEquals("EngineFacebookGotUserInfos(" + answer + ")", Engine.await("EngineFacebookGotUserInfos("));
	}

	@Test
	public void requestFriendsListGivesTheEngineTheAnswerAndItsCount() throws InterruptedException
	{
		String answer = "[{\"name\":\"Bob\",\"uid\":5},{\"name\":\"Eve\",\"uid\":6}]";
		Facebook.storeResponse(FRIENDS_QUERY, answer);
		facebook.requestFriendsList();
		// The count is the number of entries in the array: two here.
		assertEquals("EngineFacebookGotFriendsList(" + answer + ", 2)", Engine.await("EngineFacebookGotFriendsList("));
	}

	@Test
	public void malformedFriendsListCallsNothing() throws InterruptedException
	{
		// The error body is an object, not an array, so org.json's conversion message, which
		// begins with Value, is logged and nothing is sent.
		Facebook.storeResponse(FRIENDS_QUERY, ERROR);
		facebook.requestFriendsList();
		assertNotNull(Engine.awaitLog("libjupiter-java-facebook", "Value "));
		assertFalse(called("EngineFacebookGotFriendsList"));
	}

	@Test
	public void requestAchievementsGivesTheEngineTheIdsEndedByMinusOne() throws InterruptedException
	{
		// Each id is the last path segment of its achievement URL, whatever comes before it. URLs
		// ending in 42 and 7 give ["42","7",-1].
		Facebook.storeResponse("/123/achievements", "{\"data\":["
			+ "{\"achievement\":{\"url\":\"http://game.example/achievements/42\"}},"
			+ "{\"achievement\":{\"url\":\"http://game.example/fb/achievements/7\"}}]}");
		facebook.requestAchievements("123");
		assertEquals("EngineFacebookGotAchievements({\"achievements\":[\"42\",\"7\",-1]})",
			Engine.await("EngineFacebookGotAchievements("));
	}

	@Test
	public void everyAchievementsFailurePassesEmpty() throws InterruptedException
	{
		// unknown has no stored answer, error gets the error body and nodata has no data field;
		// each ends in an empty engine call.
		Facebook.storeResponse("/error/achievements", ERROR);
		Facebook.storeResponse("/nodata/achievements", "{\"paging\":{}}");
		for (String user : new String[] {"unknown", "error", "nodata"})
		{
			// Resetting the log for each user makes await find that user's call rather than an
			// earlier one.
			ShadowLog.reset();
			facebook.requestAchievements(user);
			assertEquals(user, "EngineFacebookGotAchievements()", Engine.await("EngineFacebookGotAchievements("));
		}
	}

	@Test
	public void publishPostsToTheFeed()
	{
		// With a stored post id, the feed post succeeds.
		Facebook.storeResponse("/me/feed", "{\"id\":\"4_99\"}");
		assertTrue(facebook.publish("Run and Gun", "http://game.example", "Caption", "Text", "http://game.example/p.png"));
	}

	@Test
	public void publishIsFalseWhenThePostThrows()
	{
		Facebook.storeResponse("/me/feed", ERROR);
		assertFalse(facebook.publish("Run and Gun", "http://game.example", "Caption", "Text", "http://game.example/p.png"));
		// A null stored answer also ends in false.
		Facebook.storeResponse("/me/feed", null);
		assertFalse(facebook.publish("Run and Gun", "http://game.example", "Caption", "Text", "http://game.example/p.png"));
	}

	@Test
	public void storeAccessTokenSavesTokenAndExpiry() throws InterruptedException
	{
		login();
		// It takes no arguments, yet the token and expiry land in the game activity's private
		// preferences under access_token and access_expires.
		IWFacebook.storeAccessToken();
		SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
		assertEquals(Session.k().f(), prefs.getString("access_token", null));
		assertNotNull(Session.k().f());
		// The expiry is saved as a long and must lie in the future just after a login.
		assertEquals(Session.k().getExpiry(), prefs.getLong("access_expires", 0));
		assertTrue(Session.k().getExpiry() > System.currentTimeMillis());
	}
}
