/*
 * Tapping a row reads the last known fix through TrafficActivity.lastFix and starts an ACTION_VIEW
 * geo: intent centred on that fix, with the row's text as the search query.
 */
package com.privolia.mobilelocationtracker.gps;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.privolia.mobilelocationtracker.R;

/**
 * "Around me": a list of place kinds; a tap searches that kind near the current location in the
 * device's map app.
 */
public class Act1 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act1);
		ListView placeKinds = (ListView) findViewById(R.id.placekinds);
		placeKinds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Location fix = TrafficActivity.lastFix(Act1.this);
				// With no fix, the tap only shows a toast and no intent is started.
				if (fix == null) {
					Toast.makeText(Act1.this, "No location fix yet", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// The item is turned into text with toString and then URI-encoded so that spaces
				// and symbols survive in the query, e.g. gas station becomes gas%20station.
				String kind = parent.getItemAtPosition(position).toString();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"
						+ fix.getLatitude() + "," + fix.getLongitude() + "?q="
						+ Uri.encode(kind))));
			}
		});
	}
}
