package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for the Tapjoy SDK (an ad service): a request always succeeds and makes content ready;
 * showing content that is ready reports show and then dismiss.
 */
public class TJPlacement
{
	private final String name;
	private final TJPlacementListener listener;
	private boolean contentAvailable = false;

	public TJPlacement(Context context, String placementName, TJPlacementListener placementListener)
	{
		name = placementName;
		listener = placementListener;
	}

	public void requestContent()
	{
		contentAvailable = true;
		listener.onRequestSuccess(this);
		listener.onContentReady(this);
	}

	public boolean isContentAvailable()
	{
		return contentAvailable;
	}

	public void showContent()
	{
		if (!contentAvailable)
			return;
		listener.onContentShow(this);
		listener.onContentDismiss(this);
	}

	public String getName()
	{
		return name;
	}
}
