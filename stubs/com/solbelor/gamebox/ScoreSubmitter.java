// Stand-in for the game-box leaderboard client: keeps the best score per package on this device.
package com.solbelor.gamebox;

import android.content.Context;
import android.content.SharedPreferences;

public class ScoreSubmitter {
	public ScoreSubmitter(GameBoxHost host) {
	}

	/** The device's board: best score under each package name. */
	static SharedPreferences scores(Context context) {
		return context.getSharedPreferences("gamebox_scores", Context.MODE_PRIVATE);
	}

	public void submitScore(Context context, int score) {
		SharedPreferences scores = scores(context);
		String packageName = context.getPackageName();
		if (score > scores.getInt(packageName, 0)) {
			scores.edit().putInt(packageName, score).apply();
		}
	}
}
