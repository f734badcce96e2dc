package com.google.android.gms.games.a;

import android.net.Uri;

import com.google.android.gms.games.Player;

/**
 * Stand-in for a Google Play games leaderboard score, which is not part of this build: the
 * player, the player's icon, the rank and the raw score.
 */
public class e
{
	private final Player player;
	private final Uri icon;
	private final long rank;
	private final long score;

	public e(Player scorePlayer, Uri iconUri, long scoreRank, long rawScore)
	{
		player = scorePlayer;
		icon = iconUri;
		rank = scoreRank;
		score = rawScore;
	}

	/** The player */
	public Player l()
	{
		return player;
	}

	/** The player's icon, or null */
	public Uri h()
	{
		return icon;
	}

	/** The player's display name */
	public String g()
	{
		return player.getDisplayName();
	}

	/** The rank, from 1 */
	public long b()
	{
		return rank;
	}

	/** The raw score */
	public long e()
	{
		return score;
	}
}
