/*
 * Connects the IceWaveActivity host to Facebook through the SDK Session and a Facebook client
 * built from the key. The constructor stores the activity and client in static fields and
 * registers a new Session when Session.k() yields null. login opens or reopens that session with
 * the shared statusCallback, whose changes reach onSessionStateChange and from there
 * IceWaveActivity's static Engine callbacks; authorizeCallback passes activity results on to the
 * session. The other methods show dialogs or start synchronous or asynchronous requests through
 * the client, reporting to listener classes. Because activity and facebook are static, the
 * constructor must run before storeAccessToken or showDialogWithoutNotificationBar, and each new
 * instance replaces both for every caller.
 */
package com.solderel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.facebook.widget.WebDialog;

import java.util.Arrays;

class IWFacebook {

	/**
	 * Static, so it is shared by every instance and by the static helpers; the constructor writes
	 * it through this.activity.
	 */
	private static IceWaveActivity activity;

	/**
	 * Created from the key on each construction; used by the dialogs, the async runners, publish
	 * and storeAccessToken.
	 */
	private static Facebook facebook = null;
	private String[] permissions = null;
	String ssoPrefsName = "AndroidSSO_data";
	
	/**
	 * Forwards every session status change to onSessionStateChange. Kept as one field so both
	 * open paths in login register the same callback.
	 */
	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void a(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};
	/* Private functions */
	
	
	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		Log.i("libicewave-java-facebook", "IWFacebook <<<<<<< onSessionStateChange >>>>>>> : Session = "+session);
		Log.i("libicewave-java-facebook", "IWFacebook <<<<<<< onSessionStateChange >>>>>>> : SessionState = "+state);
		Log.i("libicewave-java-facebook", "IWFacebook <<<<<<< onSessionStateChange >>>>>>> : Exception = "+exception);
		
		// A failed login is checked first and reported as session invalidation rather than logout.
		if (state == SessionState.CLOSED_LOGIN_FAILED) {
			Log.i("libicewave-java-facebook", "IWFacebook - Login Failed...");
			Log.i("libicewave-java-facebook", "IWFacebook : Error Message = "+exception.getMessage());

			IceWaveActivity.EngineFacebookDidSessionInvalidate();
			
		} else if (state.a()) {
			Log.i("libicewave-java-facebook", "IWFacebook - Logged in...");
			IceWaveActivity.EngineFacebookDidLogin();
		} else if (state.b()) {
			Log.i("libicewave-java-facebook", "IWFacebook - Logged out...");
			IceWaveActivity.EngineFacebookDidLogout();
		}
	}

	public static void showDialogWithoutNotificationBar(String action,
			Bundle params) {
		// With no session nothing is shown; only a log line is written.
		Session tSession = Session.k();
		if(tSession == null){
			Log.v("libicewave-java-facebook", "IWFacebook ShowDialogWithoutNotificationBar tSession = null");
			return;
		}
		(new WebDialog.Builder(activity, tSession, action,
				params).a(new WebDialog.OnCompleteListener() {
			/* Completion listener used by showDialogWithoutNotificationBar */
			@Override
			public void a(Bundle bundle, FacebookException error) {
				// Success and cancellation pass silently; any other error is only logged.
				if (error != null && !(error instanceof FacebookOperationCanceledException)){
					/* Pas de notification bar */
					Log.v("libicewave-java-facebook", "IWFacebook ShowDialogWithoutNotificationBar error = "+error);
				}
			}
		})).a().show();
	}
	

	/* Methodes publiques */
	IWFacebook(IceWaveActivity activity, String[] permissions, String key, String secret) {
		Log.v("libicewave-java-facebook", "IWFacebook constructor");
		this.activity = activity;
		this.permissions = permissions;
		// Replaces the shared client, so earlier instances now use this key too.
		facebook = new Facebook(key);

		
		Session tSession = Session.k();
		
		// A session is created only when none exists; if activity is null, tSession stays null and
		// that null is still passed to Session.a.
		if(tSession == null){
			Log.v("libicewave-java-facebook", "IWFacebook() session = null");
			if(this.activity == null){
				Log.v("libicewave-java-facebook", "ERROR - IWFacebook() mActivity = null");
			} else {
				tSession = new Session(this.activity);
			}
			Log.i("libicewave-java-facebook", "IWFacebook() session = "+tSession);
			Session.a(tSession);
		}
	}
	
	/**
	 * Only writes a log line; the context is not read.
	 */
	void extendAccessTokenIfNeeded(Context p_ctx)
    {
        Log.v("libicewave-java-facebook", "IWFacebook.ExtendAccessTokenIfNeeded");
    }

	/**
	 * Reads both static fields, so the constructor must have run; the token and expiry go to the
	 * activity's private preferences under access_token and access_expires.
	 */
	static void storeAccessToken() {
		Log.v("libicewave-java-facebook", "IWFacebook.StoreAccesToken");

		/* --- Save the access token to the activity's preferences --- */
		SharedPreferences tPrefs = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor tEditor = tPrefs.edit();
		tEditor.putString("access_token", facebook.c());
		tEditor.putLong("access_expires", facebook.d());
		// commit writes synchronously before returning.
		tEditor.commit();
	}

	public void login() {
		Log.v("libicewave-java-facebook", "IWFacebook.Login");
		Session tSession = Session.k();
		Log.i("libicewave-java-facebook", "Login() session = "+tSession);
		// When b() or c() is true a new session is obtained from Session.a with allowLoginUI true;
		// otherwise the current session is opened with an OpenRequest. Both paths register
		// statusCallback so the outcome reaches onSessionStateChange.
		if (tSession.b() || tSession.c()) {
			Log.i("libicewave-java-facebook", "Login() session is Open");

			tSession = Session.a(activity, true, statusCallback);
			Log.i("libicewave-java-facebook", "Login() session = "+tSession);
		} else {
			Log.i("libicewave-java-facebook", "Login() session not Open and not close");

			// The open request asks only for basic_info.
			tSession.a(new Session.OpenRequest(activity).b(Arrays.asList("basic_info")).b(statusCallback));
		}

	}
	
	public void authorizeCallback(int p_mRequestCode, int p_mResultCode, Intent p_mData) {
		Log.v("libicewave-java-facebook", "IWFacebook.AuthorizeCallback");
		Log.i("libicewave-java-facebook", "REQUEST CODE = "+p_mRequestCode);
		Log.i("libicewave-java-facebook", "RESULT CODE = "+p_mResultCode);
		Log.i("libicewave-java-facebook", "INTENT = "+p_mData);
		// Forwards the activity result unchanged, together with the stored activity, to the
		// session from Session.k().
		Session.k().a(activity, p_mRequestCode, p_mResultCode, p_mData);
	}

	
	public void publishWithDialog(Bundle params) {
		Log.v("libicewave-java-facebook", "IWFacebook.PublishWithDialog");

		try {
			/* Afficher la boite de dialogue Facebook pour le poster */
			Log.v("libicewave-java-facebook", "CALL DIALOG");
			// A null bundle picks the overload without parameters, so the feed dialog opens with
			// its defaults; any exception is logged and the caller gets no result.
			if (params == null) {
				facebook.a(activity, "feed", new PublishDialogListener());
			} else {				
				facebook.a(activity, "feed", params, new PublishDialogListener());
			}
		} catch (Exception e) {
			Log.e("libicewave-java-facebook", "IWFacebook.PublishWithDialog Error: " + e.getMessage());
		}

	}
	
	public void requestAchievements(String k){
		AsyncFacebookRunner tRunner = new AsyncFacebookRunner(facebook);
		// The path wraps k, so k = "123" gives "/123/achievements"; the answer arrives later in
		// AchievementsRequestListener.
		tRunner.a("/"+k+"/achievements" ,new AchievementsRequestListener());
	}

	public boolean isLoggedIn() {
		Log.v("libicewave-java-facebook", "IWFacebook.IsLoggedIn");
		Session tSession = Session.k();
		// With no session the answer is false; otherwise it is tSession.b(), and the other calls
		// only feed the logs.
		if(tSession == null){
			Log.v("libicewave-java-facebook", "IWFacebook.IsLoggedIn - No session return false");
			return false;
		} else {
			Log.v("libicewave-java-facebook", "Facebook - isOpened() = "+tSession.b());
			Log.v("libicewave-java-facebook", "Facebook - isClosed() = "+tSession.c());
			Log.v("libicewave-java-facebook", "Facebook - Permissions list = "+tSession.h());

			Log.v("libicewave-java-facebook", "IWFacebook.IsLoggedIn - theSession.isOpened() = "+tSession.b());
			return tSession.b();
		}
	}
	
	public String getFacebookToken() {
		String token = "";
		Session tSession = Session.k();
		
		// An empty string, not null, is returned when there is no session.
		if(tSession == null) {
			Log.v("libicewave-java-facebook", "ERROR Facebook - GetFacebookToken = session is null");
			return token;
		}
		
		token = tSession.f();
		return token;
	}

	public void logout() {
		Log.v("libicewave-java-facebook", "IWFacebook.Logout");
		Session session = Session.k();
		// Returns early only when b() is false and c() is true; every other combination reaches
		// session.j().
		if (!session.b() && session.c()) {
			return;
		}
		Log.v("libicewave-java-facebook", "IWFacebook.Logout() - closeAndClearTokenInformation");
		session.j();
	}

	public void publishToFriends(Bundle params) {
		Log.v("libicewave-java-facebook", "IWFacebook.PublishToFriends");

		try {
			/* Afficher la boite de dialogue Facebook pour le poster */
			Log.v("libicewave-java-facebook", "CALL DIALOG");
			// Same null-bundle choice as publishWithDialog but for the apprequests dialog;
			// exceptions here are dropped without a log.
			if (params == null) {
				facebook.a(activity, "apprequests", new PublishDialogListener());
			} else {
				facebook.a(activity, "apprequests", params,
						new PublishDialogListener());
			}
		} catch (Exception e) {
			// Errors are ignored
		}

	}

	public void inviteAFriend(String p_mMessage) {
		Log.v("libicewave-java-facebook", "IWFacebook.InviteAFriend");

		// Posts through IceWaveActivity.getInstance() rather than the stored field, so this may be
		// called from any thread.
		IceWaveActivity.getInstance().runOnUiThread(new InviteFriendsRunnable(p_mMessage));
	}
	
	public void requestUsername() {
		Log.v("libicewave-java-facebook", "IWFacebook.RequestUsername");

	    AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
		mAsyncRunner.a("me", new UserNameRequestListener());

	}

	public void requestUserInfos() {
		Log.v("libicewave-java-facebook", "Request User Infos");

	    AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);

		Bundle params = new Bundle();
		// The query travels in the method and query parameters with a null path; rows go to
		// UserInfoRequestListener.
		params.putString("method", "fql.query");
		params.putString(
				"query",
				"SELECT name, first_name, uid, pic_square FROM user WHERE uid = me()");
		mAsyncRunner.a(null, params, new UserInfoRequestListener());
	}

	public void requestFriendsList() {
		Log.v("libicewave-java-facebook", "Request friends list");

	    AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
		Bundle params = new Bundle();
		params.putString("method", "fql.query");
		// Limits the list to friends who also use the app, sorted by name.
		params.putString(
				"query",
				"select name, first_name, uid, pic_square from user where uid in (select uid2 from friend where uid1=me()) AND is_app_user order by name");

		mAsyncRunner.a(null, params, new UserFriendsInfoRequestListener());

	}

	public boolean publish(String p_name, String p_link,
			String p_caption, String p_description, String p_picturePath) {
		Log.v("libicewave-java-facebook", "IWFacebook.Publish");
		boolean tRes = false;

		// 1- Init parameters request
		Bundle params = new Bundle();
		params.putString("picture", p_picturePath); // Link of the image
		params.putString("caption", p_caption);
		params.putString("description", p_description);
		params.putString("name", p_name); // Post name
		params.putString("link", p_link); // Associated link

		try {

			// The response string is returned directly, so this call waits for the server on the
			// calling thread.
			String response = facebook.a("/me/feed", params, "POST");
			try {

				// tRes becomes true whenever Util.c parses the response without a FacebookError,
				// whether or not it holds an id; the id check only picks the log line, and any
				// other exception yields false.
				if (!Util.c(response).isNull("id")) {

					Log.i("libicewave-java-facebook", "IWFacebook.Publish Image link submitted.");
				} else {
					Log.e("libicewave-java-facebook", "IWFacebook.Publish Error: " + response);
				}

				tRes = true;
			} catch (FacebookError e) {
				tRes = false;
				Log.e("libicewave-java-facebook", "IWFacebook.Publish Error: " + e.getMessage());
			}
		} catch (Exception e) {
			tRes = false;
			Log.e("libicewave-java-facebook", "IWFacebook.Publish Error: " + e.getMessage());
		}
		return tRes;
	}

}
