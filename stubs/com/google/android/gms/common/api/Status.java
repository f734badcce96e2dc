package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' status of a call, which is not part of this build: a code
 * (0 for success) and a message.
 */
public final class Status
{
	public static final Status SUCCESS = new Status(0, "SUCCESS");

	private final int code;
	private final String message;

	public Status(int statusCode, String statusMessage)
	{
		code = statusCode;
		message = statusMessage;
	}

	/** The status code */
	public int g()
	{
		return code;
	}

	/** The status, for logs */
	public String c()
	{
		return "Status(" + code + ", " + message + ")";
	}

	public String toString()
	{
		return c();
	}
}
