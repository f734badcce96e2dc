package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's Session, which is not part of this build: a sign-in that opens
 * when asked, holding a random token for sixty days, and reports each change of state to its
 * status callback. A test can make the next opening fail.
 */
public class Session
{
	private static final long LIFETIME = 60L * 24 * 60 * 60 * 1000;
	private static Session active;
	private static Exception nextFailure;

	private SessionState state = SessionState.CREATED;
	private StatusCallback callback;
	private List<String> permissions = Collections.emptyList();
	private String token;
	private long expiry;

	public Session(Context context)
	{
	}

	/** Makes the next opening of any session fail with the given exception. */
	public static void failNextOpening(Exception exception)
	{
		nextFailure = exception;
	}

	/** The active session, or null */
	public static Session k()
	{
		return active;
	}

	/** Sets the active session */
	public static void a(Session session)
	{
		active = session;
	}

	/** openActiveSession: a new session, made active and opened; allowLoginUI changes nothing here */
	public static Session a(Activity activity, boolean allowLoginUI, StatusCallback callback)
	{
		Session session = new Session(activity);
		active = session;
		session.open(Collections.<String>emptyList(), callback);
		return session;
	}

	/** openForRead */
	public void a(OpenRequest request)
	{
		open(request.permissions, request.callback);
	}

	private void open(List<String> requested, StatusCallback statusCallback)
	{
		callback = statusCallback;
		permissions = requested;
		Exception failure = nextFailure;
		nextFailure = null;
		if (failure != null)
		{
			change(SessionState.CLOSED_LOGIN_FAILED, failure);
			return;
		}
		token = UUID.randomUUID().toString();
		expiry = System.currentTimeMillis() + LIFETIME;
		change(SessionState.OPENED, null);
	}

	private void change(SessionState newState, Exception exception)
	{
		state = newState;
		if (callback != null)
			callback.a(this, state, exception);
	}

	/** isOpened */
	public boolean b()
	{
		return state.a();
	}

	/** isClosed */
	public boolean c()
	{
		return state.b();
	}

	/** The access token, null unless opened */
	public String f()
	{
		return token;
	}

	/** The token's expiry in milliseconds since the epoch, 0 without a token */
	public long getExpiry()
	{
		return expiry;
	}

	/** The permissions asked for */
	public List<String> h()
	{
		return permissions;
	}

	/** closeAndClearTokenInformation */
	public void j()
	{
		token = null;
		expiry = 0;
		change(SessionState.CLOSED, null);
	}

	/** onActivityResult: the result is only logged, under the tag "FacebookSession" */
	public boolean a(Activity activity, int requestCode, int resultCode, Intent data)
	{
		Log.i("FacebookSession", "onActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
		return true;
	}

	/** Session.StatusCallback: told of every change of a session's state. */
	public interface StatusCallback
	{
		void a(Session session, SessionState state, Exception exception);
	}

	/** Session.OpenRequest: the permissions and the status callback of an opening. */
	public static class OpenRequest
	{
		List<String> permissions = Collections.emptyList();
		StatusCallback callback;

		public OpenRequest(Activity activity)
		{
		}

		/** Sets the permissions */
		public OpenRequest b(List<String> requested)
		{
			permissions = requested;
			return this;
		}

		/** Sets the status callback */
		public OpenRequest b(StatusCallback statusCallback)
		{
			callback = statusCallback;
			return this;
		}
	}
}
