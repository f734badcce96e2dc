package com.facebook;

/**
 * Stand-in for the Facebook SDK's Session.StatusCallback, which is not part of this build: told
 * of every change of a session's state.
 */
public interface Session$StatusCallback
{
	void a(Session session, SessionState state, Exception exception);
}
