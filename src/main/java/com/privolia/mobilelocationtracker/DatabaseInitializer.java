package com.privolia.mobilelocationtracker;

import android.content.Context;

/**
 * Creates the (empty) database file "mobileNumberfinderdatabase" that FirstPage's migration checks.
 */
public class DatabaseInitializer {
    private final Context context;

    public DatabaseInitializer(Context context) {
        this.context = context;
    }

    public void createDatabase() {
        context.openOrCreateDatabase("mobileNumberfinderdatabase", Context.MODE_PRIVATE, null).close();
    }
}
