package com.facebook;

/**
 * Stand-in for the Facebook SDK's SessionState, which is not part of this build: the states a
 * session goes through.
 */
public enum SessionState
{
	CREATED, OPENED, CLOSED, CLOSED_LOGIN_FAILED;

	/** isOpened */
	public boolean a()
	{
		return this == OPENED;
	}

	/** isClosed */
	public boolean b()
	{
		return this == CLOSED || this == CLOSED_LOGIN_FAILED;
	}
}
