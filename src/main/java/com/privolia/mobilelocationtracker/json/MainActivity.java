/*
 * Builds one list row per catalog app, taken from LocationTrackerHome.categories in category
 * order, and keeps the package names in a second list of the same order, so a tapped position
 * leads straight to that app's store page. Back finishes only this screen, or the whole task when
 * LocationTrackerHome.openedMain is set.
 */
package com.privolia.mobilelocationtracker.json;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privolia.mobilelocationtracker.LocationTrackerHome;
import com.privolia.mobilelocationtracker.R;
import com.privolia.mobilelocationtracker.common.AppCategory;
import com.privolia.mobilelocationtracker.common.AppItem;

import java.util.ArrayList;

/**
 * Lists the apps of LocationTrackerHome's catalog categories; a tap opens the app's store page.
 * Back leaves the app when LocationTrackerHome's Back opened this screen (openedMain).
 */
public class MainActivity extends Activity {
    /**
     * Runs alongside the adapter rows: index i holds the package of row i, because one loop fills
     * both lists.
     */
    final ArrayList<String> packages = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.json_main);
        ArrayList<String> rows = new ArrayList<String>();
        // The categories are read only once, here, so the list shows what the static catalog held
        // when the screen was created; no categories give an empty list.
        for (AppCategory category : LocationTrackerHome.categories) {
            for (AppItem app : category.getItems()) {
                // Row text is "category: app", for example "Navigation: Bus Times".
                rows.add(category.getName() + ": " + app.getApp());
                packages.add(app.getPackageName());
            }
        }
        ListView list = (ListView) findViewById(R.id.json_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes packages directly, which holds only while rows and packages are
                // filled in the same order.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packages.get(position))));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finishAffinity also closes the activities below this one in the task, so Back leaves the
        // app instead of returning to LocationTrackerHome.
        if (LocationTrackerHome.openedMain) {
            finishAffinity();
        } else {
            finish();
        }
    }
}
