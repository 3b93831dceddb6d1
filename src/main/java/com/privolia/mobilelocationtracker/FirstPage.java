/*
 * Home screen activity that opens the app's feature screens, fills the page with ads, and in the
 * background prepares the local database and a remote catalogue of promoted apps. onCreate wires
 * it all: it starts the native, banner and interstitial ad loads, runs the database task and the
 * catalogue task, asks for phone, contact and location permissions on Android 6 and above, and
 * sets the click handlers. Feature buttons store an index that openScreenByIndex maps to an
 * activity, and two of them also show an interstitial over the new screen. The catalogue parse
 * fills public static collections, which onCreate resets before each fetch. Back either closes the
 * ad overlay or opens NativeFullScreenNew.
 */
package com.privolia.mobilelocationtracker;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privolia.mobilelocationtracker.common.AppCategory;
import com.privolia.mobilelocationtracker.common.AppHelper;
import com.privolia.mobilelocationtracker.common.AppItem;
import com.privolia.mobilelocationtracker.common.HttpFetcher;
import com.privolia.mobilelocationtracker.compass.CompassMainActivity;
import com.privolia.mobilelocationtracker.gps.Act1;
import com.privolia.mobilelocationtracker.gps.LocationTrackerHome1;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Facebook interstitial listener only to track a loaded flag; the AdMob
 * interstitials use their own anonymous listeners set up in onCreate.
 */
public class FirstPage extends AppCompatActivity implements InterstitialAdListener {

    /**
     * Scratch list for the category being parsed; LoadAppsTask replaces it with a new list for
     * every category, so it holds only the last one when parsing ends.
     */
    public static ArrayList<AppItem> currentCategoryApps;
    /**
     * Items of the "TOP3" catalogue category, replaced by the list sortByOrder returns once that
     * category has been read.
     */
    public static ArrayList<AppItem> top3Apps;
    /**
     * Items of the "FULL SCREEN ADS" category; selectFirstUninstalled scans them after parsing.
     */
    public static ArrayList<AppItem> fullScreenAds;
    /**
     * Items of the "FULL" category, added in feed order with no sorting.
     */
    public static ArrayList<AppItem> fullApps;
    /**
     * Keyed by category name, so each category keeps only its last item here.
     */
    public static HashMap<String, AppItem> appsByName;
    /**
     * Set by the small ad click and read by onBackPressed, so that the first Back closes the
     * overlay instead of leaving the screen.
     */
    public static boolean adOverlayShown;
    /**
     * Set when Back is pressed with no connection, just before NativeFullScreenNew starts.
     */
    public static boolean pendingFullScreen;
    public static ArrayList<AppCategory> categories;
    /**
     * Connectivity as last checked, first in onCreate and again on each Back press that is not
     * closing the overlay.
     */
    public static boolean isOnline;
    public static boolean adsEnabled;
    /**
     * App name and package of the first full screen ad whose package is not installed; both stay
     * unchanged when every listed package is installed.
     */
    static String firstUninstalledApp;
    static String firstUninstalledPackage;
    RelativeLayout adContainer;
    RelativeLayout smallAdLayout;
    RelativeLayout adOverlayLayout;
    View adLayoutView;
    FrameLayout adFrame;
    private NativeAd fbNativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    /**
     * Value of the "newdb" preference read in onCreate before DbMigrationTask runs, because that
     * task sets the preference to true.
     */
    private boolean newDbFlag;
    SharedPreferences prefs;
    /**
     * True after the last Facebook ad callback reported a load, false after an error.
     */
    boolean adLoaded = false;
    /**
     * The two AdMob interstitials form a fallback pair: the backup unit is only configured and
     * loaded after the primary fails to load.
     */
    private InterstitialAd primaryInterstitial;
    private InterstitialAd backupInterstitial;
    private InterstitialAd interstitialAd;
    private FirebaseAnalytics analytics;
    /**
     * Readable names of permissions that are missing and get no rationale from the system, filled
     * by requestPermissions.
     */
    List<String> missingPermissions;
    Intent intent;
    ImageView callerButton;
    ImageView gpsButton;
    ImageView compassButton;
    ImageView aroundMeButton;
    ImageView addApp1Button;
    ImageView addApp2Button;
    RelativeLayout fbAdLayout;
    ImageView ivImage;
    ImageView overlayImage;
    ImageView smallAdImage;
    ImageView giftButton;
    ImageView giftSplashImage;
    ImageView currentLocButton;
    /**
     * Parse state of LoadAppsTask, kept in fields and written only from its background thread.
     */
    String jsonText;
    JSONObject currentJson;
    JSONArray categoriesJson;
    JSONArray itemsJson;
    // selection index 0,1,2,3
    int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_page);
        // Firebase is initialised before the analytics and messaging calls further down that
        // depend on it.
        FirebaseApp.initializeApp(FirstPage.this);

        currentLocButton = (ImageView) findViewById(R.id.cur_loc);
        ivImage = (ImageView) findViewById(R.id.iv);
        smallAdImage = (ImageView) findViewById(R.id.adsmallid);
        adContainer = (RelativeLayout) findViewById(R.id.relad);
        smallAdLayout = (RelativeLayout) findViewById(R.id.smalladid);
        giftButton = (ImageView) findViewById(R.id.giftid);
        giftSplashImage = (ImageView) findViewById(R.id.giftidsplash);



        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        giftButton.setBackgroundResource(R.drawable.framesanim);
        giftSplashImage.setBackgroundResource(R.drawable.framesbang);

        // Starts the native ad fallback cycle right away, so the ad can load while the rest of the
        // screen is set up.
        loadFbNativeAd();
        // The backgrounds set just above are frame animations and must be started explicitly or
        // only their first frame shows.
        AnimationDrawable frameAnimation = (AnimationDrawable) giftButton.getBackground();
        frameAnimation.start();
        AnimationDrawable frameAnimation2 = (AnimationDrawable) giftSplashImage.getBackground();
        frameAnimation2.start();


        prefs = getBaseContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
        // Read before DbMigrationTask starts below; the task writes true to this key, so reading
        // later would hide a first run.
        newDbFlag = prefs.getBoolean("newdb", false);
        final Animation animShaking = AnimationUtils.loadAnimation(this, R.anim.shaking);
        smallAdLayout.startAnimation(animShaking);
        // The inflated ad_layout is kept so the overlay layout inside it can be toggled by the
        // small ad click and the Back key.
        adLayoutView = getLayoutInflater().inflate(R.layout.ad_layout, adContainer, false);
        adContainer.addView(adLayoutView);
        adOverlayLayout = (RelativeLayout) adLayoutView.findViewById(R.id.rel_ad_lay);
        interstitialAd = new InterstitialAd(this);
        new DbMigrationTask().execute();
        // Runtime permission prompts exist from Android 6 on; older versions grant them at install
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        }
        smallAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smallAdImage.setVisibility(View.GONE);
                ivImage.setVisibility(View.GONE);
                adOverlayLayout.setVisibility(View.VISIBLE);
                if(adFrame!=null) {
                    // The overlay counts as shown only when the ad frame exists, so onBackPressed
                    // then closes the overlay instead of leaving.
                    adOverlayShown=true;
                    adOverlayLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    adFrame.setVisibility(View.VISIBLE);
                }
                if (overlayImage != null) {
                    overlayImage.setVisibility(View.VISIBLE);
                }
                view.setVisibility(View.VISIBLE);
            }
        });
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "FirstPage", "FirstPage");
        // Notification channels exist only from Android 8 on, and a channel must exist there
        // before notifications on it can appear.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH));
        }
        // Read the launch intent's extras
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
            }
        }
        subscribeNewsTopic();
        // Logs one select_content event with fixed ids each time the screen is created.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Caller_Location");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Caller_Loc_Tracker");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // Adview in My First Page
        try {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        /*
        loading primary and back-up Interstitial
         */
        {
            try {
                primaryInterstitial = new InterstitialAd(this);
                backupInterstitial = new InterstitialAd(this);
                primaryInterstitial.setAdUnitId("YOUR_PRIMARY_INTERSTITIAL_AD_UNIT_ID");
                AdRequest adRequest = new AdRequest.Builder().build();
                // Only the primary unit loads up front; the listener below sets up and loads the
                // backup unit when this load fails.
                primaryInterstitial.loadAd(adRequest);


            } catch (Exception e) {

            }
            primaryInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // The backup unit id is set inside a try because this callback can run again
                    // after later primary failures, and setting the id a second time may throw.
                    super.onAdFailedToLoad(i);
                    try {
                        backupInterstitial.setAdUnitId("YOUR_BACKUP_INTERSTITIAL_AD_UNIT_ID");
                        AdRequest adRequest = new AdRequest.Builder().build();
                        backupInterstitial.loadAd(adRequest);

                    } catch (Exception e) {

                    }

                    backupInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // Retries the backup load each time it fails, with no delay or limit.
                            super.onAdFailedToLoad(i);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            backupInterstitial.loadAd(adRequest);

                        }

                        @Override
                        public void onAdClosed() {
                            // A shown interstitial cannot be shown again, so a new one is
                            // requested as soon as it closes.
                            super.onAdClosed();
                            AdRequest adRequest = new AdRequest.Builder().build();
                            backupInterstitial.loadAd(adRequest);
                        }
                    });

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Reloads the primary after it is closed, so the next gift tap or feature
                    // button has an ad ready.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    primaryInterstitial.loadAd(adRequest);

                }
            });

        }
		/*
		gift click
		 */


        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the gift icon for the burst animation, then checks the interstitials after
                // 500 ms so the animation is seen first.
                giftButton.setVisibility(View.GONE);
                giftSplashImage.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        {
                            // Prefers the primary interstitial and falls back to the backup; when
                            // neither is loaded the burst image stays on screen.
                            if (primaryInterstitial.isLoaded()) {
                                primaryInterstitial.show();
                                giftSplashImage.setVisibility(View.GONE);
                            } else {
                                if (backupInterstitial.isLoaded()) {
                                    backupInterstitial.show();
                                    giftSplashImage.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }, 500);
            }
        });

        // The catalogue collections are static, so they are replaced here to avoid keeping items
        // from an earlier instance of this screen.
        appsByName = new HashMap<>();
        categories = new ArrayList<>();
        top3Apps = new ArrayList<>();
        fullScreenAds = new ArrayList<>();
        fullApps = new ArrayList<>();
        isOnline = AppHelper.hasInternet(getApplicationContext());
        // The catalogue is fetched only when a connection is found; otherwise the collections stay
        // empty.
        if (AppHelper.hasInternet(getApplicationContext())) {
            try {
                new LoadAppsTask().execute();
            } catch (Exception e) {
            }
        }
        callerButton = (ImageView) findViewById(R.id.caller);
        gpsButton = (ImageView) findViewById(R.id.gps);
        compassButton = (ImageView) findViewById(R.id.compass);
        aroundMeButton = (ImageView) findViewById(R.id.aroundme);
        addApp1Button = (ImageView) findViewById(R.id.add1);
        addApp2Button = (ImageView) findViewById(R.id.add2);
        addApp1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme opens the store listing for the given package; the app id
                // fills the %1$s slot.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "com.caller.id.location.tracker.phone.number.tracker.mobile.locator")));
                startActivity(intent);
            }
        });

        addApp2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "com.gps.maps.navigation")));
                startActivity(intent);
            }
        });
        callerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caller (0) and around me (3) open their screens with no interstitial, while GPS
                // (1) and compass (2) go through openSelectedWithAd.
                selectedIndex = 0;
                openScreenByIndex(selectedIndex);
            }
        });
        currentLocButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the store developer page in a browser or store app; any failure, such
                    // as no app to handle the link, is ignored.
                    Intent myapps = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));
                    startActivity(myapps);
                } catch (Exception exception) {

                }
            }
        });
        gpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 1;
                openSelectedWithAd();
            }
        });
        compassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 2;
                openSelectedWithAd();
            }
        });
        aroundMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 3;
                openScreenByIndex(selectedIndex);
            }
        });
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Clears the loaded flag so a failed Facebook ad is not treated as ready.
        adLoaded = false;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adLoaded = true;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    /**
     * Builds an AppItem from the object at index in json; every key is read with a strict getter,
     * so a missing key or a wrong type throws JSONException and aborts the whole catalogue parse.
     * Example: "order" must be a number, since getInt fails on text it cannot read as one.
     */
    public AppItem parseAppItem(int index, JSONArray json) throws JSONException {

        JSONObject currentObject = json.getJSONObject(index);
        AppItem item = new AppItem();
        item.setName(currentObject.getString("name"));
        item.setBanner(currentObject.getString("banner"));
        item.setCategory(currentObject.getString("category"));
        item.setApp(currentObject.getString("app"));
        item.setDesc(currentObject.getString("desc"));
        item.setDownloads(currentObject.getString("downloads"));
        item.setId(currentObject.getString("id"));
        item.setImage(currentObject.getString("image"));
        item.setWeb(currentObject.getBoolean("is_web"));
        item.setOrder(currentObject.getInt("order"));
        item.setPackageName(currentObject.getString("package_name"));
        item.setRating(currentObject.getString("rating"));
        item.setTrackingUrl(currentObject.getString("tracking_url"));
        item.setUrl(currentObject.getString("url"));
        return item;
    }

    @Override
    public void onBackPressed() {

        // First Back with the overlay open only hides it; the overlay flag is cleared only when
        // the layout exists.
        if (adOverlayShown) {
            if (adOverlayLayout != null) {
                adOverlayLayout.setVisibility(View.GONE);
                adOverlayShown = false;
            }
        } else {
            // Connectivity is checked again because it may have changed since onCreate.
            isOnline = AppHelper.hasInternet(getApplicationContext());
            if (!isOnline) {
                // Offline there is no interstitial to show, so only the flag is set before opening
                // the full screen page.
                pendingFullScreen = true;
                startActivity(new Intent(FirstPage.this, NativeFullScreenNew.class));
            } else {
                // The full screen page starts first, so the interstitial is shown over it and the
                // user lands on that page once the ad closes.
                startActivity(new Intent(FirstPage.this, NativeFullScreenNew.class));
                try {
                    // Only one interstitial is shown per press: the backup is used only when the
                    // primary is not loaded.
                    if (primaryInterstitial.isLoaded()) {
                        showPrimaryInterstitial();
                    } else {
                        if (backupInterstitial.isLoaded()) {
                            showBackupInterstitial();
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
    }

    public void showPrimaryInterstitial() {
        // Checking isLoaded first means a call with no ad ready does nothing.
        if (primaryInterstitial.isLoaded()) {

            primaryInterstitial.show();


        }
    }

    public void showBackupInterstitial() {
        if (backupInterstitial.isLoaded()) {

            backupInterstitial.show();


        }
    }

    public void openSelectedWithAd() {

        try {
            // The chosen screen is started before the interstitial is shown, so the ad appears
            // over that screen.
            openScreenByIndex(selectedIndex);
            if (primaryInterstitial.isLoaded()) {
                showPrimaryInterstitial();
            } else {
                if (backupInterstitial.isLoaded()) {
                    showBackupInterstitial();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    public void openActivity(Class activity) {
        startActivity(new Intent(getApplicationContext(), activity));
    }

    /**
     * Index 3 and 4 both open Act1, and any other value starts nothing.
     */
    public void openScreenByIndex(int index) {

        switch (index) {
            case 0:
                openActivity(LocationTrackerHome.class);
                break;
            case 1:
                openActivity(LocationTrackerHome1.class);
                break;
            case 2:
                openActivity(CompassMainActivity.class);
                break;
            case 3:
                openActivity(Act1.class);
                break;
            case 4:
                openActivity(Act1.class);
                break;
        }
    }

    /**
     * Collects every permission not yet granted into one list and asks for all of them in a single
     * prompt with request code 1, the code onRequestPermissionsResult handles.
     */
    private void requestPermissions() {
        missingPermissions = new ArrayList<>();
        List<String> permissionsList = new ArrayList<>();
        // Each check adds the permission to permissionsList when it is not granted. Example:
        // READ_CONTACTS not granted but with a rationale to show goes into permissionsList yet not
        // into missingPermissions.
        if (!checkPermission(permissionsList, Manifest.permission.READ_PHONE_STATE)) {
            missingPermissions.add("READ_PHONE_STATE");
        }
        if (!checkPermission(permissionsList, Manifest.permission.READ_CONTACTS)) {
            missingPermissions.add("READ_CONTACTS");
        }
        if (!checkPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            missingPermissions.add("ACCESS_COARSE_LOCATION");
        }
        if (!checkPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION)) {
            missingPermissions.add("ACCESS_FINE_LOCATION");
        }
        // Nothing is requested when all four permissions are already granted.
        if (permissionsList.size() > 0) {
            // Both branches make the same request; the only difference is that the first builds a
            // message naming the missing permissions.
            if (missingPermissions.size() > 0) {
                String message = "You need to grant access to " + missingPermissions.get(0);
                for (int i = 1; i < missingPermissions.size(); i++) {
                    message = message + ", " + missingPermissions.get(i);
                }
                ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]),
                        1);
            } else {
                ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]),
                        1);
            }
            return;
        }
    }

    /**
     * Adds permission to permissionsList when it is not granted and returns false only when it is
     * not granted and the system gives no rationale for it; a granted permission returns true and
     * leaves the list unchanged.
     */
    private boolean checkPermission(List<String> permissionsList, String permission) {
        boolean havePermission = true;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                havePermission = false;
        }
        return havePermission;
    }

    /**
     * Grants are counted over the permissions asked. Example: 4 asked and 3 granted gives 3 != 4,
     * so the dialog shows.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1, the one requestPermissions uses, is handled; other codes are
        // ignored.
        switch (requestCode) {
            case 1:
                int index = 0;
                int permissionGranted = 0;
                // When the result arrays differ in length nothing is counted, so the granted count
                // stays 0 and the dialog shows unless no permissions were asked. With empty
                // arrays, 0 equals 0, so no dialog shows.
                if (grantResults.length == permissions.length) {
                    while (index < permissions.length) {
                        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                            permissionGranted++;
                        }
                        index++;
                    }
                }
                if (permissionGranted != permissions.length) {
                    showPermissionDeniedDialog();

                }
                break;
        }
    }

    /**
     * Not cancellable, so the user must press OK, which only dismisses the dialog; no new
     * permission request is made.
     */
    public void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sorry, Permissions Denied.");
        builder.setMessage("Sorry, This app may not work properly with out permissions. Please re-open the app & accept those permissions.");
        builder.setCancelable(false);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Native ads fall back in a cycle: Facebook, then the primary AdMob unit, then the backup
     * AdMob unit, then Facebook again. Each call destroys the previous Facebook ad and replaces its
     * native_ad_layout in native_ad_container.
     */
    private void loadFbNativeAd() {

        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        // The old ad view is removed and the old Facebook ad destroyed before a new one is made,
        // so repeated trips round the fallback cycle do not stack views or keep old ads alive.
        nativeAdContainer.removeAllViews();
        if (fbNativeAd != null) {
            fbNativeAd.destroy();
        }
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // A fresh native_ad_layout is inflated on each call and kept in nativeAdView, which the
        // load callback fills.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);
        fbNativeAd = new NativeAd(getApplicationContext(), "YOUR_FB_NATIVE_PLACEMENT_ID");
        fbNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            // Any Facebook error moves the cycle on to the primary AdMob native unit.
            @Override
            public void onError(Ad ad, AdError adError) {
                //load admob native
                loadAdmobNativeAdPrimary();
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Show the ad
                nativeAdContainer.setVisibility(View.VISIBLE);
                try {
                    // If the adfblay container cannot be shown, the error is printed and the ad is
                    // unregistered from any views, but the fields are still filled below.
                    fbAdLayout = (RelativeLayout) findViewById(R.id.adfblay);
                    fbAdLayout.setVisibility(View.VISIBLE);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    fbNativeAd.unregisterView();
                }
                AdIconView nativeAdIcon = (AdIconView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
                nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
                LinearLayout adChoicesContainer = (LinearLayout) nativeAdView.findViewById(R.id.ad_choices_container);
                // The AdChoices view is added to its container each time an ad loads into the
                // freshly inflated layout.
                AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), fbNativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                // Only the call to action button is passed as clickable, so taps elsewhere on the
                // ad view do not count as clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);
                fbNativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        fbNativeAd.loadAd();

    }

    public void loadAdmobNativeAdPrimary() {
        // Builds a loader for the primary native unit; a loaded ad replaces whatever
        // fl_adplaceholder held, and a failure hands over to the backup unit.
        AdLoader.Builder builder = new AdLoader.Builder(FirstPage.this, "YOUR_PRIMARY_NATIVE_AD_UNIT_ID");
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Show the ad.
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                // The view is inflated with no parent and only added to the frame after it is
                // filled, replacing any earlier ad.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install_cust, null);
                frameLayout.setVisibility(View.VISIBLE);
                populateNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }
        });

        AdListener adListener = new AdListener()

        {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                //load admob native
                loadAdmobNativeAdBackup();
            }
        };
        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
    }

    private void loadAdmobNativeAdBackup() {
        // Same flow as the primary loader with the backup unit id; a failure here restarts the
        // cycle at Facebook.
        AdLoader.Builder builder = new AdLoader.Builder(FirstPage.this, "YOUR_BACKUP_NATIVE_AD_UNIT_ID");
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Show the ad.
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install_cust, null);
                frameLayout.setVisibility(View.VISIBLE);
                populateNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }
        });

        AdListener adListener = new AdListener()

        {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                //load fb native when all ad networks are failed
                loadFbNativeAd();
            }
        };
        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers each asset view with adView before setNativeAd, then fills them from nativeAd. A
     * missing body or call to action becomes INVISIBLE and keeps its space, while a missing icon
     * becomes GONE and takes no space.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        com.google.android.gms.ads.formats.MediaView mediaView = (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));



        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        // Binding the ad comes after the asset views are set so the SDK knows which views belong
        // to which assets.
        adView.setNativeAd(nativeAd);
        VideoController vc = nativeAd.getVideoController();

        // Video callbacks are set only when the ad has video; the end callback just calls the
        // default.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }

    }

    /**
     * Runs the database check off the main thread; it always returns null and its completion hook
     * does nothing.
     */
    private class DbMigrationTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            return migrateDatabase(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            onMigrationDone(s);
        }

        protected void onMigrationDone(String s) {

        }

        /**
         * Makes sure the local database file exists and records "newdb" as true; any exception is
         * swallowed, so a failure leaves the app with whatever file was there.
         */
        protected String migrateDatabase(String... strings) {
            try {
                File data = getApplicationContext().getDatabasePath("mobileNumberfinderdatabase");
                boolean isDataBasePresent = data.exists();

                // For an existing file: on Android 4.2 and above it is always deleted and rebuilt,
                // and below that only when "newdb" was false at launch. Example: on API 16 with
                // the flag already true the file is kept as is.
                if (isDataBasePresent) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("newdb", true);
                    // commit writes the preference synchronously, which is fine here because this
                    // runs on the background thread.
                    editor.commit();
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        data.delete();
                        new DatabaseInitializer(FirstPage.this.getApplicationContext()).createDatabase();
                    }
                    if (!newDbFlag) {
                        data.delete();
                        new DatabaseInitializer(FirstPage.this.getApplicationContext()).createDatabase();
                    }
                } else {

                    // No file yet, so the flag is set and the database is created for the first
                    // time.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("newdb", true);
                    editor.commit();
                    new DatabaseInitializer(FirstPage.this.getApplicationContext()).createDatabase();
                }

            } catch (Exception ex) {

            }
            return null;
        }
    }

    private void subscribeNewsTopic() {
        // Subscribes this device to the "news" messaging topic; the callback only picks the
        // success or failure string by the task's outcome.
        FirebaseMessaging.getInstance().subscribeToTopic("news")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        String msg = getString(R.string.msg_subscribed);
                        if (!task.isSuccessful()) {
                            msg = getString(R.string.msg_subscribe_failed);
                        }
                    }
                });
    }

    /**
     * Downloads the promoted apps catalogue in the background and then, on the main thread, picks
     * the first full screen ad whose app is not installed.
     */
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return loadApps(voids);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs even when the download or parse failed; the full screen list is then empty and
            // nothing is chosen.
            selectFirstUninstalled(aVoid);

        }

        protected Void loadApps(Void... voids) {
            try {
                // A failed download leaves jsonText unchanged, which is null unless an earlier run
                // of this task on the same activity stored text.
                jsonText = HttpFetcher.fetch("https://cdn.example/moreapps/all.json");
            } catch (Exception ex) {
            }
            // Nothing to parse when the download failed
            if (jsonText == null) {
                return null;
            }
            try {
                // The feed is an array of categories, each with a name and an items array, and the
                // name decides which collection the items go to.
                categoriesJson = new JSONArray(jsonText);
                for (int i = 0; i < categoriesJson.length(); i++) {
                    AppCategory category = new AppCategory();
                    currentCategoryApps = new ArrayList<>();
                    currentJson = categoriesJson.getJSONObject(i);

                    itemsJson = currentJson.getJSONArray("items");
                    category.setName(currentJson.getString("name"));
                    // Three names are reserved: "TOP3", "FULL SCREEN ADS" and "FULL". Every other
                    // name becomes an AppCategory in categories.
                    if (currentJson.getString("name").equals("TOP3")) {
                        for (int j = 0; j < itemsJson.length(); j++) {
                            AppItem appItem = parseAppItem(j, itemsJson);
                            top3Apps.add(appItem);
                        }
                        AppHelper appHelper = new AppHelper();
                        // The sorted result replaces top3Apps, so readers of the static field see
                        // the ordered list.
                        top3Apps = appHelper.sortByOrder(top3Apps);


                    } else if (currentJson.getString("name").equals("FULL SCREEN ADS")) {
                        // For First UnInstalled
                        for (int j = 0; j < itemsJson.length(); j++) {
                            AppItem appItem = parseAppItem(j, itemsJson);
                            fullScreenAds.add(appItem);
                        }
                    } else if (currentJson.getString("name").equals("FULL")) {
                        for (int j = 0; j < itemsJson.length(); j++) {
                            AppItem appItem = parseAppItem(j, itemsJson);
                            fullApps.add(appItem);
                        }
                    } else {
                        for (int j = 0; j < itemsJson.length(); j++) {
                            AppItem appItem = parseAppItem(j, itemsJson);
                            currentCategoryApps.add(appItem);
                            // The key is the category name, not the item name, so each item
                            // overwrites the previous one. Example: a category "Tools" with three
                            // items leaves the third item under "Tools".
                            appsByName.put(currentJson.getString("name"), appItem);
                        }
                        category.setItems(currentCategoryApps);
                        categories.add(category);
                    }
                }

            } catch (JSONException ex) {
                // A JSONException stops parsing where it happened; categories and items read
                // before it stay in the collections.
                Log.e("Error", ex.getMessage());
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * Walks fullScreenAds in list order and keeps the app name and package of the first entry
         * whose package is not installed; if all are installed or the list is empty, the static
         * fields keep their earlier values.
         */
        protected void selectFirstUninstalled(Void aVoid) {
            AppHelper appHelper = new AppHelper();
            appHelper.sortByOrder(fullScreenAds);
            for (int k = 0; k < fullScreenAds.size(); k++) {

                boolean installed = AppHelper.isInstalled(fullScreenAds.get(k).getPackageName(), getApplicationContext());

                if (!installed) {

                    firstUninstalledApp = fullScreenAds.get(k).getApp();
                    firstUninstalledPackage = fullScreenAds.get(k).getPackageName();
                    break;
                }
            }

        }
    }
}
