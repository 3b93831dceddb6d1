/*
 * MINUTES and BUTTONS are parallel arrays, where index i pairs a radio button with its minute
 * value. On open, the saved value checks its matching button. Each change writes the matching
 * minutes back and, when ServiceLocation.isRunning is true, restarts the service so that it
 * re-reads the interval.
 */
package com.privolia.mobilelocationtracker.gps;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.privolia.mobilelocationtracker.R;

/**
 * Picks the interval ServiceLocation records at, saved as prefs "myPrefs" int "time" (minutes).
 */
public class Setting extends Activity {
	static final int[] MINUTES = { 0, 1, 5, 15, 30, 60 };
	static final int[] BUTTONS = { R.id.time_every, R.id.time_1, R.id.time_5,
			R.id.time_15, R.id.time_30, R.id.time_60 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		final SharedPreferences prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		RadioGroup group = (RadioGroup) findViewById(R.id.time_group);
		int time = prefs.getInt("time", 0);
		for (int i = 0; i < MINUTES.length; i++) {
			// A saved value that is not in MINUTES leaves no button checked; the default 0 matches
			// time_every.
			if (MINUTES[i] == time)
				group.check(BUTTONS[i]);
		}
		// The listener is attached after the initial check, so restoring the saved choice neither
		// writes it back nor restarts the service.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < BUTTONS.length; i++) {
					if (BUTTONS[i] == checkedId)
						prefs.edit().putInt("time", MINUTES[i]).commit();
				}
				// A running service restarts its updates at the new interval.
				if (ServiceLocation.isRunning)
					startService(new Intent(Setting.this, ServiceLocation.class));
			}
		});
	}
}
