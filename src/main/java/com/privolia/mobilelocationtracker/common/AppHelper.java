/*
 * Groups two static checks, network connectivity and whether a package is installed, with an
 * instance method that orders catalog entries by their order field.
 */
package com.privolia.mobilelocationtracker.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Network, package and ordering helpers for the more-apps catalog.
 */
public class AppHelper {

    public static boolean hasInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null test treats
        // that case as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sorts the list in place by ascending order and returns it.
     */
    public ArrayList<AppItem> sortByOrder(ArrayList<AppItem> apps) {
        Collections.sort(apps, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem first, AppItem second) {
                // Integer.compare cannot overflow the way a plain subtraction of two ints can;
                // entries with equal orders keep their relative positions because Collections.sort
                // is stable.
                return Integer.compare(first.getOrder(), second.getOrder());
            }
        });
        return apps;
    }
}
