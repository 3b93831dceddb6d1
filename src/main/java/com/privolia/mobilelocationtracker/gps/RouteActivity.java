/*
 * Trims both fields and shows a toast when either one is empty. Otherwise it starts an ACTION_VIEW
 * intent for a Google Maps web URL with saddr and daddr parameters, which a maps app or a browser
 * can handle.
 */
package com.privolia.mobilelocationtracker.gps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privolia.mobilelocationtracker.R;

/**
 * Hands directions from one typed place to another to the device's map app.
 */
public class RouteActivity extends Activity {
	EditText fromField, toField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route);
		fromField = (EditText) findViewById(R.id.from);
		toField = (EditText) findViewById(R.id.to);
		findViewById(R.id.route).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String from = fromField.getText().toString().trim();
				String to = toField.getText().toString().trim();
				if (from.length() == 0 || to.length() == 0) {
					Toast.makeText(RouteActivity.this, "Enter both places",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Each place is URI-encoded so that spaces or an ampersand cannot break the query,
				// e.g. A & B becomes A%20%26%20B.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://maps.google.com/maps?saddr=" + Uri.encode(from)
								+ "&daddr=" + Uri.encode(to))));
			}
		});
	}
}
