package com.tapjoy;

/** Stand-in for the Tapjoy SDK: why a placement request failed. */
public class TJError
{
	public final int code;
	public final String message;

	public TJError(int errorCode, String errorMessage)
	{
		code = errorCode;
		message = errorMessage;
	}
}
