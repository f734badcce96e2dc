package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play games' options, which are not part of this build: whether to show the
 * connecting popup, and where.
 */
public class g implements Api.ApiOptions
{
	public static class Builder
	{
		private boolean showPopup = false;
		private int popupGravity = 0;

		/** Sets the connecting popup */
		public Builder a(boolean show, int gravity)
		{
			showPopup = show;
			popupGravity = gravity;
			return this;
		}

		/** Builds the options */
		public g a()
		{
			return new g(showPopup, popupGravity);
		}
	}

	public final boolean showConnectingPopup;
	public final int connectingPopupGravity;

	private g(boolean show, int gravity)
	{
		showConnectingPopup = show;
		connectingPopupGravity = gravity;
	}

	/** A builder for the options */
	public static Builder a()
	{
		return new Builder();
	}
}
