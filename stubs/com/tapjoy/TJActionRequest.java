package com.tapjoy;

/** Stand-in for the Tapjoy SDK: a purchase or reward request that the app completes. */
public class TJActionRequest
{
	private boolean completed = false;

	public void completed()
	{
		completed = true;
	}

	public boolean isCompleted()
	{
		return completed;
	}
}
