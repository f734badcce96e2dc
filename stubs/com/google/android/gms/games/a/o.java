package com.google.android.gms.games.a;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the result of loading Google Play games leaderboard scores, which is not part of
 * this build: a status and the scores.
 */
public class o implements Result
{
	private final Status status;
	private final f scores;

	public o(Status loadStatus, f loadedScores)
	{
		status = loadStatus;
		scores = loadedScores;
	}

	/** The status */
	public Status a()
	{
		return status;
	}

	/** The scores */
	public f c()
	{
		return scores;
	}
}
