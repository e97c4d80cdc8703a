// Stand-in for the game-box high-score screen: shows the best score kept for the "package_name" extra.
package com.solbelor.gamebox;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HighScore extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String packageName = getIntent().getStringExtra("package_name");
		TextView view = new TextView(this);
		view.setText(packageName + ": " + ScoreSubmitter.scores(this).getInt(packageName, 0));
		setContentView(view);
	}
}
