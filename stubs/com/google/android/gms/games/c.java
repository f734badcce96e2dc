package com.google.android.gms.games;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.a.e;
import com.google.android.gms.games.a.f;
import com.google.android.gms.games.a.o;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play games' entry point, which is not part of this build: the game's
 * server, kept in memory. Leaderboards keep each player's best score, achievements keep the
 * unlocks and the steps, and the signed-in player is the client's account.
 */
public class c
{
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

	/** The Games API */
	public static final Api c = new Api("Games");
	/** Its scope */
	public static final String b = "https://www.googleapis.com/auth/games";
	public static final Leaderboards j = new Leaderboards();
	public static final Achievements g = new Achievements();
	public static final Players o = new Players();

	/** Signs the player out of games: the client disconnects (the device keeps its account) */
	public static void b(GoogleApiClient client)
	{
		if (!client.d())
			throw new IllegalStateException("GoogleApiClient is not connected");
		client.c();
	}

	private static Player connected(GoogleApiClient client)
	{
		Player player = GoogleApiClient.getAccount();
		if (!client.d() || player == null)
			throw new IllegalStateException("GoogleApiClient is not connected");
		return player;
	}

	public static class Leaderboards
	{
		/** Each leaderboard's scores, by player id */
		private final Map<String, Map<String, e>> boards = new HashMap<String, Map<String, e>>();

		/** The server's data: keeps the player's score on the leaderboard, when it is the player's best */
		public synchronized void putScore(String leaderboardId, String playerId, String displayName, long score, Uri icon)
		{
			keep(leaderboardId, new e(new Player(playerId, displayName), icon, 0, score));
		}

		/** The leaderboard screen */
		public Intent a(GoogleApiClient client, String leaderboardId)
		{
			connected(client);
			return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		}

		/** Submits the signed-in player's score */
		public synchronized void a(GoogleApiClient client, String leaderboardId, long score)
		{
			keep(leaderboardId, new e(connected(client), null, 0, score));
		}

		/** Loads the top scores (every time span and collection alike) */
		public synchronized PendingResult a(GoogleApiClient client, String leaderboardId, int span, int collection, int maxResults, boolean forceReload)
		{
			connected(client);
			List<e> ranked = ranked(leaderboardId);
			return loaded(ranked.subList(0, Math.min(maxResults, ranked.size())));
		}

		/** Loads the scores around the signed-in player's (the top ones when the player has none) */
		public synchronized PendingResult b(GoogleApiClient client, String leaderboardId, int span, int collection, int maxResults, boolean forceReload)
		{
			String myId = connected(client).b();
			List<e> ranked = ranked(leaderboardId);
			int mine = 0;
			for (int i = 0; i < ranked.size(); i++)
			{
				if (ranked.get(i).l().b().equals(myId))
					mine = i;
			}
			int start = Math.max(0, Math.min(mine - maxResults / 2, ranked.size() - maxResults));
			return loaded(ranked.subList(start, Math.min(start + maxResults, ranked.size())));
		}

		private void keep(String leaderboardId, e score)
		{
			Map<String, e> board = boards.get(leaderboardId);
			if (board == null)
			{
				board = new HashMap<String, e>();
				boards.put(leaderboardId, board);
			}
			e kept = board.get(score.l().b());
			if (kept == null || kept.e() < score.e())
				board.put(score.l().b(), score);
		}

		/** The scores, best first, each with its rank (equal scores share one) */
		private List<e> ranked(String leaderboardId)
		{
			List<e> scores = new ArrayList<e>();
			if (boards.containsKey(leaderboardId))
				scores.addAll(boards.get(leaderboardId).values());
			Collections.sort(scores, new Comparator<e>()
			{
				public int compare(e left, e right)
				{
					if (left.e() != right.e())
						return left.e() > right.e() ? -1 : 1;
					return left.l().b().compareTo(right.l().b());
				}
			});
			List<e> ranked = new ArrayList<e>();
			for (int i = 0; i < scores.size(); i++)
			{
				e score = scores.get(i);
				long rank = (i > 0 && scores.get(i - 1).e() == score.e()) ? ranked.get(i - 1).b() : i + 1;
				ranked.add(new e(score.l(), score.h(), rank, score.e()));
			}
			return ranked;
		}

		private static PendingResult loaded(List<e> scores)
		{
			return new PendingResult(new o(Status.SUCCESS, new f(scores)));
		}
	}

	public static class Achievements
	{
		private final Map<String, Boolean> unlocked = new HashMap<String, Boolean>();
		private final Map<String, Integer> steps = new HashMap<String, Integer>();

		/** Unlocks the achievement */
		public synchronized void a(GoogleApiClient client, String achievementId)
		{
			connected(client);
			unlocked.put(achievementId, true);
		}

		/** Adds steps to the achievement */
		public synchronized void a(GoogleApiClient client, String achievementId, int added)
		{
			connected(client);
			if (added <= 0)
				throw new IllegalArgumentException("Steps must be more than 0");
			steps.put(achievementId, getSteps(achievementId) + added);
		}

		/** The achievements screen */
		public Intent a(GoogleApiClient client)
		{
			connected(client);
			return new Intent(ACTION_SHOW_ACHIEVEMENTS);
		}

		public synchronized boolean isUnlocked(String achievementId)
		{
			return unlocked.containsKey(achievementId);
		}

		public synchronized int getSteps(String achievementId)
		{
			Integer kept = steps.get(achievementId);
			return kept == null ? 0 : kept;
		}
	}

	public static class Players
	{
		/** The signed-in player's id */
		public String a(GoogleApiClient client)
		{
			return connected(client).b();
		}
	}
}
