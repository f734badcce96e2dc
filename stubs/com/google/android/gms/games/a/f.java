package com.google.android.gms.games.a;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for a Google Play games buffer of leaderboard scores, which is not part of this
 * build: the scores, until the buffer is released.
 */
public class f implements Iterable<e>
{
	private final List<e> scores;

	public f(List<e> bufferScores)
	{
		scores = new ArrayList<e>(bufferScores);
	}

	/** How many scores */
	public int a()
	{
		return scores.size();
	}

	/** Releases the buffer */
	public void c()
	{
		scores.clear();
	}

	public Iterator<e> iterator()
	{
		return scores.iterator();
	}
}
