package com.facebook.android;

/**
 * Stand-in for the Facebook SDK's FacebookError, which is not part of this build: an error
 * answered by the server, with its type and code.
 */
public class FacebookError extends RuntimeException
{
	private final String type;
	private final int code;

	public FacebookError(String message, String errorType, int errorCode)
	{
		super(message);
		type = errorType;
		code = errorCode;
	}

	public String getErrorType()
	{
		return type;
	}

	public int getErrorCode()
	{
		return code;
	}
}
