/*
 * Builds an exit screen from FirstPage's static firstUninstalledPackage and firstUninstalledApp,
 * which must be set before it starts. When the package is null, the app name and the store button
 * are hidden; otherwise the name is shown and the button opens that package's market page. Exit
 * finishes this activity together with those beneath it in the task, while Cancel finishes only
 * this one.
 */
package com.privolia.mobilelocationtracker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The exit page FirstPage's Back opens: the catalog app FirstPage picked, with a button to its
 * store page when there is one, "Exit" to leave the app and "Cancel" to go back.
 */
public class NativeFullScreenNew extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_full_screen);
        TextView appName = (TextView) findViewById(R.id.nfs_app_name);
        Button storeButton = (Button) findViewById(R.id.nfs_store);
        // Only the package is tested; the displayed name comes from the separate field
        // firstUninstalledApp.
        if (FirstPage.firstUninstalledPackage == null) {
            appName.setVisibility(View.GONE);
            storeButton.setVisibility(View.GONE);
        } else {
            appName.setText(FirstPage.firstUninstalledApp);
            storeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The package is read when the button is tapped, not when the listener is set.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + FirstPage.firstUninstalledPackage)));
                }
            });
        }
        findViewById(R.id.nfs_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and the ones below it that share its
                // affinity, so the user leaves the app.
                finishAffinity();
            }
        });
        findViewById(R.id.nfs_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
