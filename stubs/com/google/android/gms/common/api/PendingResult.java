package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' pending result, which is not part of this build: the
 * result is ready at once and is delivered to the callback when it is set.
 */
public class PendingResult
{
	private final Result result;

	public PendingResult(Result ready)
	{
		result = ready;
	}

	/** Delivers the result to the callback */
	public void a(ResultCallback callback)
	{
		callback.a(result);
	}
}
