/*
 * Runs the app's home screen. onCreate shows a Facebook banner, falling back to the AdMob banner
 * in the layout, and starts a Facebook interstitial load. It reads first-run and service flags
 * from the "myPrefs" preferences, starts ServiceLocation when needed, and wires a grid whose
 * positions open the tracking features. It then either downloads the more-apps catalogue into the
 * static lists or waits two seconds. Either path can end in showFullScreenAd, which the static
 * fullScreenShown flag limits to one successful launch. The interstitial's error callback also
 * leads to showFullScreenAd.
 */
package com.privolia.mobilelocationtracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privolia.mobilelocationtracker.common.AppCategory;
import com.privolia.mobilelocationtracker.common.AppHelper;
import com.privolia.mobilelocationtracker.common.AppItem;
import com.privolia.mobilelocationtracker.common.HttpFetcher;
import com.privolia.mobilelocationtracker.gps.CurrentLocation;
import com.privolia.mobilelocationtracker.gps.DistanceActivity;
import com.privolia.mobilelocationtracker.gps.LocationHistory;
import com.privolia.mobilelocationtracker.gps.MapActivtiy;
import com.privolia.mobilelocationtracker.gps.ServiceLocation;
import com.privolia.mobilelocationtracker.gps.Setting;
import com.privolia.mobilelocationtracker.gps.Settings;
import com.privolia.mobilelocationtracker.json.MainActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The InterstitialAdListener callbacks below receive events for the ad built in loadInterstitial:
 * a loaded ad is shown at once, and an error falls back to showFullScreenAd.
 */
public class LocationTrackerHome extends Activity implements InterstitialAdListener {
    /**
     * The three top images are filled by showTopApps from the first three entries of topApps.
     */
    ImageView topImage1, topImage2, topImage3;
    /**
     * The AdMob banner is looked up and loaded only when the Facebook banner throws during setup
     * or reports an error.
     */
    AdView adView;

    SharedPreferences prefs;
    static Boolean adsEnabled = true;
    /**
     * Static copy of the "isserviceon" preference, read once in onCreate and flipped on every
     * click of grid position 0.
     */
    static Boolean isServiceOn = false;
    static int savedTime = 0;
    LocationManager locationManager = null;
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    /**
     * Each grid click moves this counter through 2, 3, 4, 5, then back to 1.
     */
    int clickCount = 1;
    String jsonText;
    ArrayList<AppItem> categoryApps;
    ArrayList<AppItem> fullScreenApps, fullApps;
    /**
     * Filled in the background by MoreAppsLoader and replaced with new empty collections on each
     * onCreate.
     */
    public static ArrayList<AppCategory> categories;
    public static ArrayList<AppItem> topApps;
    Boolean firstTime = true;
    static String promoBanner, promoName;
    public static HashMap<String, AppItem> appsByName;
    /**
     * Parse cursors are held in fields so MoreAppsLoader.doInBackground can reach them; they keep
     * the last category parsed.
     */
    JSONObject currentCategory;
    public static Boolean isOnline;
    JSONArray categoryArray, itemArray;
    /**
     * Set true by onBackPressed and false by grid position 6, each just before MainActivity is
     * started.
     */
    public static boolean openedMain = false;
    private InterstitialAd interstitialAd;
    /**
     * Once true, showFullScreenAd does nothing; it is static, so it holds across every instance of
     * this activity in the process.
     */
    public static boolean fullScreenShown = false;
    private LocationManager gpsManager;

    /**
     * The LocationManager is fetched lazily and reused. Either provider query that throws leaves
     * its flag at the previous value, false at first, so a failing query counts as a disabled
     * provider. The dialog appears only when both providers read as disabled.
     */
    public void checkLocationProviders() {
        if (locationManager == null) {
            locationManager = (LocationManager) getApplicationContext()
                    .getSystemService(Context.LOCATION_SERVICE);
        }
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {

        }
        try {
            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {

        }

        if (!gpsEnabled && !networkEnabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.create();
            builder.setMessage("Location Resources disabled in your device." +
                    "This app won't work without location resources." +
                    "Please enable it."
            );

            builder.setPositiveButton("Goto Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // The settings screen is started from the application context, which is not an
                    // Activity, so FLAG_ACTIVITY_NEW_TASK is required for the start to succeed.
                    Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(myIntent);

                }
            });
            // Cancel has no action of its own; pressing it only dismisses the dialog.
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                }
            });
            builder.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_home);
        topImage1 = (ImageView) findViewById(R.id.topimage1);
        topImage2 = (ImageView) findViewById(R.id.topimage2);
        topImage3 = (ImageView) findViewById(R.id.topimage3);
        // An interstitial setup failure is swallowed so the rest of the screen still initialises.
        try {
            loadInterstitial();
        } catch (Exception ex) {

        }
        try {
            // The banner is created in code and pinned to the bottom of topmainlay. If any step
            // here throws, the catch below loads the AdMob banner instead.
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(LocationTrackerHome.this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            RelativeLayout rootLay = (RelativeLayout) findViewById(R.id.topmainlay);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootLay.addView(adView, lp);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to the AdMob banner when the Facebook banner fails
                    try {
                        // The field is named through LocationTrackerHome.this because the local
                        // Facebook adView shadows it here.
                        LocationTrackerHome.this.adView = (AdView) findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        LocationTrackerHome.this.adView.loadAd(adRequest);
                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {


                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });

            adView.loadAd();
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                adView.loadAd(adRequest);
            } catch (Exception ex2) {

                ex2.printStackTrace();
            }
        }

        // Keys used: "firsttime" (defaults true), "time" (defaults 0) and "isserviceon".
        prefs = getSharedPreferences(
                "myPrefs", MODE_PRIVATE);
        firstTime = prefs.getBoolean("firsttime", true);
        savedTime = prefs.getInt("time", 0);

        appsByName = new HashMap<String, AppItem>();
        categories = new ArrayList<AppCategory>();
        topApps = new ArrayList<AppItem>();
        fullScreenApps = new ArrayList<AppItem>();
        fullApps = new ArrayList<AppItem>();
        // Decides at the end of onCreate whether the catalogue is downloaded or the offline delay
        // runs.
        isOnline = AppHelper.hasInternet(getApplicationContext());
        int maps = GooglePlayServicesUtil
                    .isGooglePlayServicesAvailable(this);
        // When Play services are missing or outdated, checkPlayServices shows the download or
        // update dialog; other results pass silently.
        if (maps == ConnectionResult.SERVICE_MISSING || maps == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            checkPlayServices();
        }
        checkLocationProviders();
        // On first run the service is started here and the three flags are written, each followed
        // by a synchronous commit. The local firstTime stays true for the rest of this call, so
        // the restart check below cannot start the service a second time.
        if (firstTime) {
            startService(new Intent(this, ServiceLocation.class));
            Toast.makeText(getBaseContext(), "Location Updates are ON", Toast.LENGTH_SHORT)
                    .show();

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firsttime", false);
            editor.commit();
            editor.putBoolean("isserviceon", true);
            editor.commit();
            editor.putInt("time", 0);
            editor.commit();

        }
        // After a first run this reads back true, the value just committed.
        isServiceOn = prefs.getBoolean("isserviceon", false);
        // On later launches the service is restarted only when the user left it on and
        // ServiceLocation reports that it is not running.
        if (!ServiceLocation.isRunning && !firstTime && isServiceOn) {
            startService(new Intent(this, ServiceLocation.class));
        }

        GridView gv = (GridView) findViewById(R.id.grid_view);
        gv.setAdapter(new GridAdapter(this));
        // Grid positions map to features: 0 toggles tracking, 1 history, 2 distance, 3 map, 4
        // current location, 5 settings, 6 MainActivity, 7 a store search.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                clickCount++;
                if (clickCount == 6) {
                    clickCount = 1;
                }

                if (position == 0) {

                    // The static flag is flipped unconditionally, but which branch runs depends on
                    // the stored preference, read with a default of true.
                    if (isServiceOn) {
                        isServiceOn = false;
                    } else {
                        isServiceOn = true;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    if (prefs.getBoolean("isserviceon", true) == false) {
                        // If the clicked view is not an ImageView, the cast throws before the
                        // preference is written, and the catch leaves tracking unchanged.
                        try {
                            savedTime = prefs.getInt("time", 0);
                            ((ImageView) view).setImageResource(R.drawable.serviceon);
                            editor.putBoolean("isserviceon", true);
                            editor.commit();
                            startService(new Intent(LocationTrackerHome.this, ServiceLocation.class));
                            checkGps();
                            Toast.makeText(getBaseContext(), "Location Updates are ON", Toast.LENGTH_SHORT)
                                    .show();
                        } catch (Exception ex) {

                        }
                    } else {
                        // Turning off stores false and clears the static ServiceLocation.isRunning
                        // flag; no stopService call is made here.
                        try {
                            savedTime = prefs.getInt("time", 0);
                            ((ImageView) view).setImageResource(R.drawable.serviceoff);
                            editor.putBoolean("isserviceon", false);
                            editor.commit();
                            ServiceLocation.isRunning = false;
                            Toast.makeText(getBaseContext(), "Location Updates are OFF", Toast.LENGTH_SHORT)
                                    .show();
                        } catch (Exception ex) {

                        }
                    }

                }
                if (position == 1) {
                    Intent homeIntent = new Intent(LocationTrackerHome.this, LocationHistory.class);
                    startActivity(homeIntent);
                }
                if (position == 2) {
                    // Positions 2, 3 and 4 each re-check Play services on every click, opening
                    // their screen only when the status is neither missing nor update-required.
                    int maps = GooglePlayServicesUtil
                            .isGooglePlayServicesAvailable(LocationTrackerHome.this);
                    if (maps == ConnectionResult.SERVICE_MISSING || maps == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                        checkPlayServices();
                    } else {
                        Intent distanceIntent = new Intent(LocationTrackerHome.this, DistanceActivity.class);
                        startActivity(distanceIntent);
                    }
                }
                if (position == 3) {
                    int maps = GooglePlayServicesUtil
                            .isGooglePlayServicesAvailable(LocationTrackerHome.this);
                    if (maps == ConnectionResult.SERVICE_MISSING || maps == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                        checkPlayServices();
                    } else {
                        Intent mapIntent = new Intent(LocationTrackerHome.this, MapActivtiy.class);
                        startActivity(mapIntent);
                    }
                }
                if (position == 4) {
                    int maps = GooglePlayServicesUtil
                            .isGooglePlayServicesAvailable(LocationTrackerHome.this);
                    if (maps == ConnectionResult.SERVICE_MISSING || maps == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                        checkPlayServices();
                    } else {
                        Intent currentLocationIntent = new Intent(LocationTrackerHome.this, CurrentLocation.class);
                        startActivity(currentLocationIntent);
                    }

                }
                if (position == 5) {
                    // The major version is parsed from the release string. For example, "4.4.2"
                    // gives "4", so 4.0 opens Setting, while "2.3.7" gives 2.0 and opens Settings.
                    // A release string with no dot, such as "10", parses whole as 10.0.
                    double androidversion = Double.parseDouble(Build.VERSION.RELEASE.replace("v", "").replace("V", "").split("\\.")[0]);

                    if (androidversion < 3.0) {
                        startActivity(new Intent(getApplicationContext(), Settings.class));
                    } else {
                        startActivity(new Intent(getApplicationContext(), Setting.class));
                    }

                }
                if (position == 7) {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://search?q=pub:Example+Publisher")));
                    startActivity(marketIntent);
                }
                if (position == 6) {
                    openedMain = false;
                    Intent mainIntent = new Intent(LocationTrackerHome.this, MainActivity.class);
                    startActivity(mainIntent);
                }
            }

        });
        // Online, the catalogue task runs and may launch the full-screen ad. Offline, the ad
        // launch is attempted after a two-second delay.
        if (isOnline) {
            new MoreAppsLoader().execute();

        } else {
            new DelayedAdTask().execute();
        }
        // handleIntentExtras also calls registerFirebaseTopic on its normal path, so the topic
        // subscription runs twice per onCreate.
        handleIntentExtras();
        registerFirebaseTopic();
    }

    /**
     * Each extra is read as a String. "AnotherActivity" and "isWeb" take effect only when they
     * equal "True" exactly. Both actions can fire from one intent, and the full-screen branch also
     * finishes this activity. An extra that is missing or null under either flag key throws when
     * compared, and the catch skips every remaining step, including the topic registration.
     */
    public void handleIntentExtras() {
        try {
            String image = null, packageName = null;
            boolean full = false;
            boolean web = false;
            String url = null;
            if (getIntent().getExtras() != null) {
                for (String key : getIntent().getExtras().keySet()) {
                    String value = getIntent().getExtras().getString(key);
                    if (key.equals("package_name")) {
                        packageName = value;

                    }
                    if (key.equals("image")) {
                        image = value;
                    }
                    if (key.equals("AnotherActivity")) {
                        if (value.equals("True")) {
                            full = true;
                        }
                    }
                    if (key.equals("isWeb")) {
                        if (value.equals("True")) {
                            web = true;
                        }
                    }
                    if (key.equals("url")) {
                        url = value;
                    }


                }
                if (full) {
                    Intent i = new Intent(this, AnotherActivity.class);
                    i.putExtra("image", image);
                    i.putExtra("package_name", packageName);
                    startActivity(i);
                    finish();
                }
                if (web) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
            }
            registerFirebaseTopic();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Subscribes this install to the "news" messaging topic; the token returned by getToken is not
     * used here.
     */
    private void registerFirebaseTopic() {

        FirebaseMessaging.getInstance().subscribeToTopic("news");
        FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * super is not called, so Back does not close this screen; it opens MainActivity and marks
     * openedMain instead.
     */
    @Override
    public void onBackPressed() {
        openedMain = true;
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Only the GPS provider is checked here, with no exception handling. The local gpsEnabled
     * shadows the field, so the field set by checkLocationProviders is not updated.
     */
    public void checkGps() {
        gpsManager = (LocationManager) getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = gpsManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            showGpsDialog();
        }
    }

    private void showGpsDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Enable GPS");
            builder.setMessage("GPS is disabled in your device." +
                    "\n" +
                    "This App will track your location using Mobile Network/GPS/Wifi Connection." +
                    "and also works without GPS connection." +
                    "\n" +
                    "To find exact locations Please enable GPS in your device.");
            builder.setPositiveButton("Goto Settings",

                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Started from this Activity's own context, so no new-task flag is
                            // needed.
                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });

            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            builder.show();
        } catch (Exception ex) {

        }
    }

    /**
     * Shows the dialog and returns true only for SERVICE_MISSING or
     * SERVICE_VERSION_UPDATE_REQUIRED. Any other status, including success, returns false with no
     * dialog, and an exception while building the dialog also returns false.
     */
    public boolean checkPlayServices() {
        boolean checkMapsStatus = false;
        String buttonMessage = null;
        try {
            int maps = GooglePlayServicesUtil
                    .isGooglePlayServicesAvailable(this);
            String message = null;
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this);

            builder.setTitle("Get Google Play services");
            if (maps == ConnectionResult.SERVICE_MISSING) {
                checkMapsStatus = true;
                message = "To view the Maps in your device Google Play services required, which are missing from your phone.";
                buttonMessage = "Download Google Play Services";

            } else if (maps == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                checkMapsStatus = true;
                message = "This app won't run unless you update Google Play services.";
                buttonMessage = "Update";
            }
            builder.setMessage(message);


            builder.setNeutralButton(buttonMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(
                        DialogInterface dialog, int which) {
                    try {
                        // The market: link needs a store app to handle it. If startActivity
                        // throws, the catch opens the same page over https in a browser.
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "com.google.android.gms")));
                        startActivity(marketIntent);
                    } catch (Exception ex) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms"));
                        startActivity(marketIntent);
                    }


                }
            }

            );
            if (checkMapsStatus) {
                builder.show();
            }
        } catch (Exception ex) {

        }
        return checkMapsStatus;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A failed interstitial falls back to the in-app full-screen promotion, which is still
        // subject to the fullScreenShown guard.
        showFullScreenAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The ad is shown as soon as it finishes loading, with no check of the activity's state.
        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    private void loadInterstitial() {
        // The ad is built on the application context and reports to this activity, which
        // implements the listener.
        interstitialAd = new InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    // Loads the more-apps catalogue, then shows the top apps and picks a full-screen promotion.
    private class MoreAppsLoader extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs on a worker thread and writes the shared fields that onPostExecute later reads on
         * the UI thread. Categories are routed by name: "TOP3", "FULL SCREEN ADS" and "FULL" feed
         * their own lists, and any other name becomes an AppCategory. A JSONException stops the
         * loop, but the categories parsed before it stay in the lists.
         */
        protected Void doInBackground(Void... params) {
            try {
                jsonText = HttpFetcher.fetch("http://moreapps.example/moreapps/all.json");
            } catch (Exception ex) {

            }
            // Nothing to parse when the download failed
            if (jsonText == null) {
                return null;
            }

            try {
                categoryArray = new JSONArray(jsonText);
                for (int i = 0; i < categoryArray.length(); i++) {
                    AppCategory cat = new AppCategory();
                    // A fresh list for each category, so every AppCategory keeps only its own
                    // items.
                    categoryApps = new ArrayList<AppItem>();
                    currentCategory = categoryArray.getJSONObject(i);
                    itemArray = currentCategory.getJSONArray("items");
                    cat.setName(currentCategory.getString("name"));
                    if (currentCategory.getString("name").equals("TOP3")) {
                        for (int j = 0; j < itemArray.length(); j++) {
                            AppItem appInfo = parseApp(j, itemArray);
                            topApps.add(appInfo);
                        }
                        // The sorted result replaces the static topApps list.
                        topApps = new AppHelper().sortByOrder(topApps);
                    } else if (currentCategory.getString("name").equals("FULL SCREEN ADS")) {
                        for (int j = 0; j < itemArray.length(); j++) {
                            AppItem appInfo = parseApp(j, itemArray);
                            fullScreenApps.add(appInfo);
                        }
                    } else if (currentCategory.getString("name").equals("FULL")) {
                        for (int j = 0; j < itemArray.length(); j++) {
                            AppItem appInfo = parseApp(j, itemArray);
                            fullApps.add(appInfo);

                        }
                    } else {
                        for (int j = 0; j < itemArray.length(); j++) {
                            AppItem appInfo = parseApp(j, itemArray);
                            categoryApps.add(appInfo);
                            // Keyed by category name, so each category keeps only its last item.
                            // For example, a "Games" category with three items leaves
                            // appsByName.get("Games") set to the third one.
                            appsByName.put(currentCategory.getString("name"), appInfo);
                        }
                        cat.setItems(categoryApps);
                        categories.add(cat);
                    }
                }


            } catch (JSONException ex) {
                Log.e("Error", ex.getMessage());
                ex.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            showTopApps(result);

        }

        /**
         * At least three topApps entries are needed. With fewer, get throws, the catch skips the
         * remaining image loads and the animation, and images already requested still load. The
         * first full-screen entry whose name AppHelper.isInstalled reports as not installed
         * becomes the promotion. If none qualify, promoBanner and promoName keep their earlier
         * values, null at first. After a failed download every list is empty, so this path
         * launches no full-screen ad.
         */
        protected void showTopApps(Void result) {
            try {

                Picasso.with(getApplicationContext()).load(topApps.get(0).getImage()).into(topImage1);
                Picasso.with(getApplicationContext()).load(topApps.get(1).getImage()).into(topImage2);
                Picasso.with(getApplicationContext()).load(topApps.get(2).getImage()).into(topImage3);
                animateImages();

            } catch (Exception ex) {

            }

            new AppHelper().sortByOrder(fullScreenApps);
            for (int i = 0; i < fullScreenApps.size(); i++) {
                if (!AppHelper.isInstalled(fullScreenApps.get(i).getName(), getApplicationContext())) {
                    promoBanner = fullScreenApps.get(i).getBanner();
                    promoName = fullScreenApps.get(i).getName();
                    break;
                }

            }
            if (fullApps.size() > 0) {
                showFullScreenAd();
            }
        }
    }

    /**
     * The flag is set only after startActivity returns normally, so a failed start leaves later
     * calls free to try again.
     */
    public void showFullScreenAd() {
        if (!fullScreenShown) {
            try {
                startActivity(new Intent(this, FullScreenAd.class));
                fullScreenShown = true;
            } catch (Exception ex) {


            }
        }


    }

    // Waits briefly before showing the full-screen ad when offline.
    private class DelayedAdTask extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... params) {
            try {
                // The two-second wait runs on a worker thread so the UI is not blocked; an
                // interrupt only ends the wait early.
                Thread.sleep(2000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            afterDelay(result);
        }

        protected void afterDelay(Void result) {
            super.onPostExecute(result);
            showFullScreenAd();
        }

    }

    /**
     * Fourteen keys are read, and all are required: a missing key, or an "is_web" or "order" value
     * of the wrong type, throws JSONException. That exception aborts the whole parse loop in
     * doInBackground, not just this item.
     */
    public AppItem parseApp(int i, JSONArray itemArray) throws JSONException {
        JSONObject currentItem = itemArray.getJSONObject(i);
        AppItem app = new AppItem();
        app.setName(currentItem.getString("name"));
        app.setBanner(currentItem.getString("banner"));
        app.setCategory(currentItem.getString("category"));
        app.setApp(currentItem.getString("app"));
        app.setDesc(currentItem.getString("desc"));
        app.setDownloads(currentItem.getString("downloads"));
        app.setId(currentItem.getString("id"));
        app.setImage(currentItem.getString("image"));
        app.setWeb(currentItem.getBoolean("is_web"));
        app.setOrder(currentItem.getInt("order"));
        app.setPackageName(currentItem.getString("package_name"));
        app.setRating(currentItem.getString("rating"));
        app.setTrackingUrl(currentItem.getString("tracking_url"));
        app.setUrl(currentItem.getString("url"));
        return app;
    }

    /**
     * The same Animation object is attached to all three views. It is applied once the Picasso
     * loads have been requested, which may be before the images arrive.
     */
    public void animateImages() {
        Animation animationZoomIn = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        topImage1.setAnimation(animationZoomIn);
        topImage2.setAnimation(animationZoomIn);
        topImage3.setAnimation(animationZoomIn);
    }
}
