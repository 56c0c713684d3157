// Stand-in for the Swarm leaderboard and sign-in service, which can't be had here: it signs in
// nobody and talks to no server. Called members only.
package com.swarmconnect;

import android.app.Activity;

public class Swarm {

	public static void setActive(Activity activity) {
	}

	public static void setInactive(Activity activity) {
	}

	public static void init(Activity activity, int appId, String appKey) {
	}

	public static void f() {
	}
}
