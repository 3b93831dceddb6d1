package com.privolia.mobilelocationtracker;

import android.content.Context;

public class DatabaseInitializer {
    public DatabaseInitializer(Context context) {
    }

    public void createDatabase() {
    }
}
