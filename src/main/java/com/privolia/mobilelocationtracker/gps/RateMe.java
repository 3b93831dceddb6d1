package com.privolia.mobilelocationtracker.gps;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.privolia.mobilelocationtracker.R;

/**
 * Asks for a rating: "Rate" opens this app's store page and saves "isRated" (so the homes stop
 * opening this screen); "Later" closes it.
 */
public class RateMe extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate_me);
		findViewById(R.id.rate_now).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences.Editor editor = getSharedPreferences("myPrefs", MODE_PRIVATE).edit();
				editor.putBoolean("isRated", true);
				editor.commit();
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + getPackageName())));
				finish();
			}
		});
		findViewById(R.id.rate_later).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
