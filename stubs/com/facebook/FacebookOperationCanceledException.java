package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookOperationCanceledException, which is not part of this
 * build: the user cancelled.
 */
public class FacebookOperationCanceledException extends FacebookException
{
	public FacebookOperationCanceledException(String message)
	{
		super(message);
	}
}
