/*
 * On Calculate it trims both fields and rejects empty ones. It then geocodes the start address and
 * looks up the destination only inside that callback, so the second lookup never starts when the
 * first one fails. The two Address results feed Location.distanceBetween, and the result in metres
 * is shown divided by 1000.
 */
package com.privolia.mobilelocationtracker.gps;

import android.app.Activity;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privolia.mobilelocationtracker.R;

/**
 * Finds two typed addresses through Geocoder and shows the distance between them in kilometres.
 */
public class DistanceActivity extends Activity {
	EditText fromField, toField;
	TextView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distance);
		fromField = (EditText) findViewById(R.id.from);
		toField = (EditText) findViewById(R.id.to);
		resultView = (TextView) findViewById(R.id.result);
		findViewById(R.id.calculate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final String from = fromField.getText().toString().trim();
				final String to = toField.getText().toString().trim();
				if (from.length() == 0 || to.length() == 0) {
					showMessage("Enter both addresses");
					return;
				}
				// MapActivtiy.lookUp calls back on the main thread in both of its branches when
				// called from this click, so the callbacks may touch views directly.
				MapActivtiy.lookUp(DistanceActivity.this, from, new MapActivtiy.Found() {
					@Override
					public void found(final Address start) {
						if (start == null) {
							showMessage("Address not found: " + from);
							return;
						}
						MapActivtiy.lookUp(DistanceActivity.this, to, new MapActivtiy.Found() {
							@Override
							public void found(Address end) {
								if (end == null) {
									showMessage("Address not found: " + to);
									return;
								}
								// distanceBetween writes the distance in metres into element 0;
								// one element is enough because no bearings are read.
								float[] meters = new float[1];
								Location.distanceBetween(start.getLatitude(),
										start.getLongitude(), end.getLatitude(),
										end.getLongitude(), meters);
								// e.g. 12345.6 m becomes 12.35 km; String.format uses the default
								// locale, so the decimal separator may be a comma.
								resultView.setText(String.format("%.2f km",
										meters[0] / 1000));
							}
						});
					}
				});
			}
		});
	}

	void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
