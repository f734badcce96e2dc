package com.google.android.gms.games;

/**
 * Stand-in for a Google Play games player, which is not part of this build: an id and a display
 * name.
 */
public class Player
{
	private final String id;
	private final String name;

	public Player(String playerId, String displayName)
	{
		id = playerId;
		name = displayName;
	}

	/** The player id */
	public String b()
	{
		return id;
	}

	public String getDisplayName()
	{
		return name;
	}
}
