package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookException, which is not part of this build: an error
 * from a session or a dialog.
 */
public class FacebookException extends RuntimeException
{
	public FacebookException(String message)
	{
		super(message);
	}
}
