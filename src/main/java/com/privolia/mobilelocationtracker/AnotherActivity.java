/*
 * Reads both intent extras once in onCreate: the image address goes straight to Picasso, which
 * fills the ImageView asynchronously, and the package name is captured by the click listener so
 * that each tap builds the store intent from it.
 */
package com.privolia.mobilelocationtracker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Opened from a notification (LocationTrackerHome's extras): shows the "image" extra; a tap opens
 * the store page of the "package_name" extra.
 */
public class AnotherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.another_activity);
        final String packageName = getIntent().getStringExtra("package_name");
        ImageView image = (ImageView) findViewById(R.id.another_image);
        Picasso.with(this).load(getIntent().getStringExtra("image")).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing package_name extra is concatenated as the text null; with no app that
                // handles market URIs, startActivity throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            }
        });
    }
}
