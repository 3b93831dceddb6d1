/*
 * Reads the promotion from LocationTrackerHome's static promoName and promoBanner fields, so those
 * must be set before this activity starts; promoName is read again on every tap rather than
 * cached.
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
 * Shows LocationTrackerHome's promotion banner; a tap opens the store page of promoName.
 * Closes at once when there is no promotion.
 */
public class FullScreenAd extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tested before setContentView, so with no promotion nothing is inflated or loaded; the
        // return stops the rest of onCreate from running after finish().
        if (LocationTrackerHome.promoName == null) {
            finish();
            return;
        }
        setContentView(R.layout.full_screen_ad);
        ImageView banner = (ImageView) findViewById(R.id.full_ad_banner);
        Picasso.with(this).load(LocationTrackerHome.promoBanner).into(banner);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + LocationTrackerHome.promoName)));
            }
        });
    }
}
