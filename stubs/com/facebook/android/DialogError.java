package com.facebook.android;

/**
 * Stand-in for the Facebook SDK's DialogError, which is not part of this build: a dialog that
 * failed.
 */
public class DialogError extends Throwable
{
	public DialogError(String message)
	{
		super(message);
	}
}
