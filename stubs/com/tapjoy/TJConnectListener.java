package com.tapjoy;

/** Stand-in for the Tapjoy SDK: the outcome of Tapjoy.connect. */
public interface TJConnectListener
{
	void onConnectSuccess();

	void onConnectFailure();
}
