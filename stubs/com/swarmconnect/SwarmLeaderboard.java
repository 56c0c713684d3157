// Stand-in for the Swarm leaderboards, which can't be had here: no server is reached; each score
// submitted is kept by leaderboard id, so that what was submitted can be read back.
package com.swarmconnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwarmLeaderboard {

	public static final Map<Integer, List<Long>> SUBMITTED = new HashMap<Integer, List<Long>>();

	public static void submitScore(int leaderboardId, long score) {
		SUBMITTED.computeIfAbsent(leaderboardId, id -> new ArrayList<Long>()).add(score);
	}
}
