/*
 * Home screen of a location tracker. It starts or stops a background location service and keeps
 * the on/off state in SharedPreferences. It opens the feature screens and fills the page with ads
 * from several providers, asking the next provider when one fails. onCreate binds the views, sets
 * up the ads, loads preferences, checks Play services and the location providers, and then wires
 * the click handlers. Each feature button stores a screen number in pendingScreen and goes through
 * openScreenFor, which maps that number to an activity. A background task downloads a JSON list of
 * promoted apps into static lists, and the twelve recommendation tiles read those lists by index.
 */
package com.privolia.mobilelocationtracker.gps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.privolia.mobilelocationtracker.R;
import com.privolia.mobilelocationtracker.compass.CompassMainActivity;
import com.privolia.mobilelocationtracker.common.AppCategory;
import com.privolia.mobilelocationtracker.common.AppHelper;
import com.privolia.mobilelocationtracker.common.AppItem;
import com.privolia.mobilelocationtracker.common.HttpFetcher;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The InterstitialAdListener callbacks at the end of the class only set fbAdLoaded. They do
 * nothing else.
 */
public class LocationTrackerHome1 extends AppCompatActivity implements
		InterstitialAdListener {
	ImageView serviceToggleButton, locationHistoryButton, compassButton,
			findRouteButton, addressSearchButton, currentLocationButton,
			trafficButton, moreAppsMenuButton, settingsButton, giftButton,
			giftSplashView;
	/**
	 * Mirrors the "isserviceon" preference. It is static, so every instance of this activity sees
	 * the same value. serviceToggleButton flips it on each tap.
	 */
	static Boolean serviceRunning = false;
	/**
	 * Holds the "time" preference. It is re-read on load and on each service toggle, and it is set
	 * to 0 on first launch.
	 */
	static int savedTimeInterval = 0;
	/**
	 * Screen number that openScreenFor consumes. Values 1 to 9 open a screen. Any other value,
	 * such as the 0 used when the service is switched off, opens nothing.
	 */
	int pendingScreen = 1;
	public static boolean unusedPublicFlag = false;
	public static boolean unusedPublicSwitch = false;
	static Boolean unusedStaticOption = true;
	boolean unusedFlag = false;
	ImageView newAppIcon1, newAppIcon2, newAppIcon3, newAppIcon4, newAppIcon5,
			newAppIcon6, moreAppsButton;
	TextView appNameView1, appNameView2, appNameView3, appNameView4,
			appNameView5, appNameView6;
	TextView recAppNameView1, recAppNameView2, recAppNameView3,
			recAppNameView4, recAppNameView5, recAppNameView6;
	ImageView recDownloadIcon1, recDownloadIcon2, recDownloadIcon3,
			recDownloadIcon4, recDownloadIcon5, recDownloadIcon6;
	FirebaseAnalytics analytics;
	/**
	 * interstitialAd2 gets its unit id and first request only after interstitialAd1 fails to load,
	 * so the two form a primary/fallback pair.
	 */
	private InterstitialAd interstitialAd1, interstitialAd2;
	/**
	 * Set from AppHelper.hasInternet in loadPreferencesAndViews. It chooses between
	 * MoreAppsLoadTask and SplashTask, and it decides whether the tiles read from topApps or use
	 * their fixed package names.
	 */
	public static Boolean topAppsEnabled;
	RelativeLayout recAppLayout1, recAppLayout2, recAppLayout3, recAppLayout4,
			recAppLayout5, recAppLayout6;
	RelativeLayout recAppFrame1, recAppFrame2, recAppFrame3, recAppFrame4,
			recAppFrame5, recAppFrame6;
	ImageView recAppIcon1, recAppIcon2, recAppIcon3, recAppIcon4, recAppIcon5,
			recAppIcon6;
	RelativeLayout adContainer;
	ImageView ivLogo, adCloseButton, smallAdImage;
	RelativeLayout smallAdLayout, adLayout;
	View adLayoutView;
	
	ImageView recMoreAppsIcon;
	/**
	 * Static fields filled by MoreAppsLoadTask.onPostExecute with the first full-screen ad app
	 * that is not installed. If every listed app is installed they are left unchanged, so they can
	 * keep values from an earlier instance.
	 */
	static String pendingAppName, pendingPackageName;
	FrameLayout fullAdFrame;
	/**
	 * Raw JSON body downloaded by MoreAppsLoadTask. It stays null when the download throws.
	 */
	String moreAppsJson;
	/**
	 * Working state for the parse loop in doInBackground. Each group overwrites these fields, so
	 * after the loop they hold the last group parsed.
	 */
	JSONObject currentGroup;
	JSONArray groupsArray, groupItems;
	SharedPreferences prefs;
	/**
	 * Items of the "TOP3" group, sorted by AppHelper.sortByOrder. Tile listeners read entries 0 to
	 * 11 by position.
	 */
	public static ArrayList<AppItem> topApps;
	/**
	 * One AppCategory for each group whose name is not one of the three special names.
	 */
	public static ArrayList<AppCategory> categories;
	/**
	 * Keyed by group name. Every item of a group is put under the same key, so each key ends up
	 * holding the group's last item.
	 */
	public static HashMap<String, AppItem> appsByCategory;
	/**
	 * fullScreenAds is filled from the "FULL SCREEN ADS" group and fullAds from the "FULL" group.
	 */
	ArrayList<AppItem> fullScreenAds, fullAds;
	/**
	 * Becomes true when the small ad is tapped and fullAdFrame is non-null. onBackPressed clears
	 * it and hides adLayout.
	 */
	public static boolean adPanelShown;
	AdView bannerAdView;
	LinearLayout nativeAdContainer;
	private NativeAd nativeAd;
	private LinearLayout nativeAdView;
	ArrayList<AppItem> categoryApps;
	private LocationManager gpsLocationManager;
	private RelativeLayout fbAdLayout;
	/**
	 * Tracks whether a Facebook interstitial reported a load (true) or an error (false).
	 */
	boolean fbAdLoaded = false;
	public boolean unusedInstanceFlag = false;
	int unusedCount = 1;
	String deviceBrand = "xiaomi";

	static {

		// Resets the flag when the class is first loaded.
		adPanelShown = false;
	}

	boolean unusedSwitch = false;
	/**
	 * Fetched lazily by checkLocationProviders and then reused on later calls.
	 */
	LocationManager locationManager = null;
	/**
	 * Both flags start false. A provider query that throws leaves its flag at the previous value.
	 */
	boolean gpsEnabled = false;
	boolean networkEnabled = false;

	/**
	 * Reads the GPS and network provider states. It shows the settings dialog only when both are
	 * off. Example: GPS off and network on gives no dialog, while both off gives the dialog.
	 */
	public void checkLocationProviders() {
		if (locationManager == null)
			locationManager = (LocationManager) getApplicationContext()
					.getSystemService(Context.LOCATION_SERVICE);
		try {
			gpsEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			networkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}

		if (!gpsEnabled && !networkEnabled) {
			// notify user
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					LocationTrackerHome1.this);
			dialog.create();
			dialog.setTitle("Enable Location at Settings");
			dialog.setMessage("Location disabled in your device. This app won't work without location.\nPlease enable it.");
			dialog.setPositiveButton("Goto Settings",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface paramDialogInterface,
								int paramInt) {
							// The intent is started from the application context, not the
							// activity, so FLAG_ACTIVITY_NEW_TASK is required or the start fails.
							Intent myIntent = new Intent(
									"android.settings.LOCATION_SOURCE_SETTINGS");
							myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							LocationTrackerHome1.this.getApplicationContext()
									.startActivity(myIntent);
						}
					});
			// Cancel has no action of its own; the dialog simply closes.
			dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface paramDialogInterface, int paramInt) {

				}
			});
			dialog.show();
		}
	}

	public static int requestCode = 1239;
	/**
	 * Replaced by the "firsttime" preference in loadPreferencesAndViews, which defaults to true
	 * when the key has never been written.
	 */
	Boolean firstTime = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_tracker_home);
		analytics = FirebaseAnalytics.getInstance(this);
		ivLogo = (ImageView) findViewById(R.id.iv);
		smallAdImage = (ImageView) findViewById(R.id.adsmallid);
		adContainer = (RelativeLayout) findViewById(R.id.locrelad);
		smallAdLayout = (RelativeLayout) findViewById(R.id.smalladid);
		giftButton = (ImageView) findViewById(R.id.giftid);
		giftSplashView = (ImageView) findViewById(R.id.giftidsplash);
		// Starts a shake animation on the small ad trigger so it draws attention.
		final Animation animShake = AnimationUtils.loadAnimation(this,
				R.anim.shaking);
		smallAdLayout.startAnimation(animShake);
		// The layout is inflated without attaching it (attachToRoot false), then added by hand.
		// That way it gets the container's layout params without being added twice.
		adLayoutView = getLayoutInflater().inflate(R.layout.ad_layout,
				adContainer, false);
		adContainer.addView(adLayoutView);
		adLayout = (RelativeLayout) adLayoutView.findViewById(R.id.rel_ad_lay);
		bindViews();
		enableAllMarquees();
		// The casts below only succeed if these backgrounds are animation-list drawables. The
		// frame animations start right away.
		giftButton.setBackgroundResource(R.drawable.framesanim);
		giftSplashView.setBackgroundResource(R.drawable.framesbang);
		((AnimationDrawable) giftButton.getBackground()).start();
		((AnimationDrawable) giftSplashView.getBackground()).start();
		// Initializes the Mobile Ads SDK before any AdMob request below is made.
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

		// Native ads form a loop: Facebook, then AdMob primary, then AdMob fallback, then Facebook
		// again. The next link starts only from the previous one's failure callback.
		loadNativeAdFacebook();
		// If creating or loading the interstitials throws, the error is swallowed and setup
		// carries on.
		try {
			interstitialAd1 = new InterstitialAd(this);
			interstitialAd2 = new InterstitialAd(this);
			interstitialAd1.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd1.loadAd(adRequest);
		} catch (Exception e) {

		}
		// The listener is attached after loadAd, but load callbacks arrive asynchronously, so this
		// one still receives them.
		interstitialAd1.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				// The fallback unit is configured and loaded only from the primary's failure
				// callback. Exceptions here, such as setting the unit id again on a later failure,
				// are swallowed.
				try {
					interstitialAd2
							.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_FALLBACK_ID");
					AdRequest adRequest2 = new AdRequest.Builder().build();
					interstitialAd2.loadAd(adRequest2);
				} catch (Exception e) {

				}

				// The fallback reloads after it is closed and after every failed load, so it keeps
				// retrying in the background.
				interstitialAd2.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
					}

					@Override
					public void onAdClosed() {
						super.onAdClosed();
						AdRequest adRequest2 = new AdRequest.Builder().build();
						interstitialAd2.loadAd(adRequest2);
					}

					@Override
					public void onAdFailedToLoad(int i) {
						super.onAdFailedToLoad(i);

						AdRequest adRequest2 = new AdRequest.Builder().build();
						interstitialAd2.loadAd(adRequest2);
					}
				});

			}

			// Requests a fresh primary ad after one is closed, so the next show has content.
			@Override
			public void onAdClosed() {
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd1.loadAd(adRequest);
			}
		});

		// Hides the logo and the small ad image and reveals the ad panel. The full-screen frame
		// and close button appear only if those views exist.
		smallAdLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				smallAdImage.setVisibility(View.GONE);
				ivLogo.setVisibility(View.GONE);
				adLayout.setVisibility(View.VISIBLE);
				if (fullAdFrame != null) {
					adPanelShown = true;
					adLayout.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					fullAdFrame.setVisibility(View.VISIBLE);
				}
				if (adCloseButton != null)
					adCloseButton.setVisibility(View.VISIBLE);
				view.setVisibility(View.VISIBLE);
			}
		});
		// Swaps the animated gift for the splash animation. After 500 ms it shows the first loaded
		// interstitial, primary first. If neither has loaded, the splash stays on screen.
		giftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				giftButton.setVisibility(View.GONE);
				giftSplashView.setVisibility(View.VISIBLE);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (interstitialAd1.isLoaded()) {
							interstitialAd1.show();
							giftSplashView.setVisibility(View.GONE);
						} else if (interstitialAd2.isLoaded()) {
							interstitialAd2.show();
							giftSplashView.setVisibility(View.GONE);

						}
					}
				}, 500);
			}
		});
		// Tries a Facebook banner first. A load error, or an exception while building it, falls
		// back to the AdMob banner already in the layout under R.id.adView.
		try {
			bannerAdView = new AdView(this,
					"YOUR_FACEBOOK_BANNER_PLACEMENT_ID",
					AdSize.BANNER_HEIGHT_50);
			LinearLayout ban = (LinearLayout) findViewById(R.id.bottom_ban);
			ban.addView(bannerAdView);
			bannerAdView
					.setAdListener(new com.facebook.ads.AdListener() {
						@Override
						public void onError(Ad ad, AdError adError) {
							try {
								com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
								AdRequest adRequest2 = new AdRequest.Builder()
										.build();
								adView.loadAd(adRequest2);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onAdLoaded(Ad ad) {

						}

						@Override
						public void onAdClicked(Ad ad) {

						}

						@Override
						public void onLoggingImpression(Ad ad) {

						}
					});
			bannerAdView.loadAd();
		} catch (Exception e) {
			e.printStackTrace();

			try {
				com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
				AdRequest adRequest2 = new AdRequest.Builder().build();
				adView.loadAd(adRequest2);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		// Must run before the code below. It assigns prefs, firstTime, the menu buttons and
		// topAppsEnabled, and all of these are used from here on.
		loadPreferencesAndViews();
		// Checks Play services up front and shows the download/update dialog only for the missing
		// or update-required results.
		int isGMSAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (isGMSAvailable == ConnectionResult.SERVICE_MISSING
				|| isGMSAvailable == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
			showPlayServicesDialog();
		}
		checkLocationProviders();

		// On first launch it starts the service and records firsttime=false, isserviceon=true and
		// time=0. Each put is committed separately.
		if (firstTime == true) {
			startService(new Intent(this, ServiceLocation.class));
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("firsttime", false);
			editor.commit();
			editor.putBoolean("isserviceon", true);
			editor.commit();
			editor.putInt("time", 0);
			editor.commit();
		}
		// Reloads the static flag from the preference, defaulting to off.
		LocationTrackerHome1.serviceRunning = prefs.getBoolean("isserviceon",
				false);
		// On later launches it restarts the service only when the preference says on and
		// ServiceLocation reports it is not running. On first launch the block above has already
		// started it.
		if (ServiceLocation.isRunning == false) {
			if (firstTime == false) {
				if (serviceRunning) {
					startService(new Intent(this, ServiceLocation.class));
				}
			}
		}

		// The branch is chosen from the "isserviceon" preference (default true), not from
		// serviceRunning, which is flipped on its own. Example: preference false means switch on,
		// start the service and check GPS; preference true means switch off.
		serviceToggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (serviceRunning)
					serviceRunning = false;
				else
					serviceRunning = true;
				SharedPreferences.Editor editor = prefs.edit();
				boolean isServiceOn = prefs.getBoolean("isserviceon", true);

				// Switching on writes the preference before starting the service and then warns if
				// GPS alone is disabled.
				if (isServiceOn != true) {
					try {
						savedTimeInterval = prefs.getInt("time", 0);
						serviceToggleButton
								.setImageResource(R.drawable.serviceon_n);
						editor.putBoolean("isserviceon", true);
						editor.commit();
						Intent i = new Intent(LocationTrackerHome1.this,
								ServiceLocation.class);
						startService(i);
						checkGpsEnabled();
						Toast.makeText(getBaseContext(),
								"Location Updates are ON", Toast.LENGTH_SHORT)
								.show();
					} catch (Exception e) {

					}
				} else {
					// Screen 0 matches no case in openScreenFor, so this call only shows an
					// interstitial if one is loaded.
					pendingScreen = 0;
					showInterstitialThenOpen();
					try {
						savedTimeInterval = prefs.getInt("time", 0);
						serviceToggleButton
								.setImageResource(R.drawable.serviceoff_n);
						editor.putBoolean("isserviceon", false);
						editor.commit();
						// Switching off is recorded through the preference and by clearing
						// ServiceLocation's static running flag.
						ServiceLocation.isRunning = false;
						Toast.makeText(getBaseContext(),
								"Location Updates are OFF", Toast.LENGTH_SHORT)
								.show();
					} catch (Exception e) {

					}
				}
			}

		});

		locationHistoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pendingScreen = 1;
				showInterstitialThenOpen();
			}
		});

		// With topAppsEnabled, the tile opens the downloaded app at its index; otherwise it opens
		// a fixed package. Any exception falls back to the fixed package. That covers a null flag,
		// a download that failed or has not finished, and an index past the end. Example: with
		// only four TOP3 items, tile 5 asks for index 4 and gets the fixed package.
		recAppLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (topAppsEnabled) {
						openApp(topApps.get(0).getPackageName());
					}
					else
						openApp("com.sampleapps.callernameannouncer");
				}catch (Exception e){
					openApp("com.sampleapps.callernameannouncer");
				}
			}
		});

		recAppLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (topAppsEnabled) {
						openApp(topApps.get(1).getPackageName());
					}
					else
						openApp("com.sampleapps.gpsroutefinder");
				}catch (Exception e){
					openApp("com.sampleapps.gpsroutefinder");
				}
			}
		});

		recAppLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (topAppsEnabled) {
						openApp(topApps.get(2).getPackageName());
					}else
						openApp("com.sampleapps.flowerphotoframes");
				}catch (Exception e){
					openApp("com.sampleapps.flowerphotoframes");
				}
			}
		});

		recAppLayout4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (topAppsEnabled) {
						openApp(topApps.get(3).getPackageName());
					}
					else
						openApp("com.sampleapps.fingerprintbloodpressureprank");
				}catch (Exception e) {
					openApp("com.sampleapps.fingerprintbloodpressureprank");
				}
			}
		});

		recAppLayout5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (topAppsEnabled) {
						openApp(topApps.get(4).getPackageName());
					}else
						openApp("com.sampleapps.callerlocation");

				}catch (Exception e) {
					openApp("com.sampleapps.callerlocation");
				}
			}
		});

		recAppLayout6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (topAppsEnabled) {
						openApp(topApps.get(5).getPackageName());
					}else
						openApp("com.sampleapps.fakemoneyscannerprank");

				}catch (Exception e) {
					openApp("com.sampleapps.fakemoneyscannerprank");
				}
			}
		});
		// The second row of six tiles continues the same scheme with indices 6 to 11.
		recAppFrame1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (topAppsEnabled) {
						openApp(topApps.get(6).getPackageName());
					}else
						openApp("com.sampleapps.flashlight");

				}catch (Exception e) {
					openApp("com.sampleapps.flashlight");
				}
			}
		});

		recAppFrame2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (topAppsEnabled) {
						openApp(topApps.get(7).getPackageName());
					}else
						openApp("com.sampleapps.fingerbodytemperatureprank");

				}catch (Exception e) {
					openApp("com.sampleapps.fingerbodytemperatureprank");
				}
			}
		});

		recAppFrame3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (topAppsEnabled) {
						openApp(topApps.get(8).getPackageName());
					}else
						openApp("com.sampleapps.mobile.caller.number.locator");

				}catch (Exception e) {
					openApp("com.sampleapps.mobile.caller.number.locator");
				}
			}
		});

		recAppFrame4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
				if (topAppsEnabled) {
					openApp(topApps.get(9).getPackageName());
				}else
					openApp("com.sampleapps.fingerprintlockscreen");

				}catch (Exception e) {
					openApp("com.sampleapps.fingerprintlockscreen");
				}
			}
		});

		recAppFrame5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
				if (topAppsEnabled) {
					openApp(topApps.get(10).getPackageName());
				}else
					openApp("com.sampleapps.waterfallphotoframes");

				}catch (Exception e) {
					openApp("com.sampleapps.waterfallphotoframes");
				}
			}
		});

		recAppFrame6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
				if (topAppsEnabled) {
					openApp(topApps.get(11).getPackageName());
				}else
					openApp("com.sampleapps.policesuitphotoframes");

				}catch (Exception e) {
					openApp("com.sampleapps.policesuitphotoframes");
				}
			}
		});
		// Opens a store search by publisher. If no app can handle the intent, the exception is
		// ignored.
		moreAppsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(String
							.format("market://search?q=pub:Sample+Publisher")));
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});

		recMoreAppsIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(String
							.format("market://search?q=pub:Sample+Publisher")));
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});

		// Opens a developer page in the store rather than a route screen.
		findRouteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(String
							.format("https://play.google.com/store/apps/dev?id=0000000000000000000")));
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});

		addressSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pendingScreen = 5;
				showInterstitialThenOpen();
			}
		});
		// Logs an analytics event before opening screen 3 through the interstitial path.
		currentLocationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("location_page", "Current_Location");
				analytics.logEvent("Current_Location", bundle);
				pendingScreen = 3;
				showInterstitialThenOpen();
			}
		});

		// Traffic and settings call openScreenFor directly, so no interstitial is shown for them.
		trafficButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pendingScreen = 6;
				openScreenFor(pendingScreen);
			}
		});

		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pendingScreen = 9;
				openScreenFor(pendingScreen);
			}
		});

		compassButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pendingScreen = 8;
				showInterstitialThenOpen();
			}
		});

		// Opens the RateMe activity.
		moreAppsMenuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LocationTrackerHome1.this,
						RateMe.class);
				startActivity(intent);
			}
		});

		// With a connection it downloads the promoted-app list. Otherwise SplashTask only sleeps
		// for two seconds in the background and does nothing afterwards.
		if (topAppsEnabled) {
			new MoreAppsLoadTask().execute();
		} else {
			new SplashTask().execute();
		}

	}

	/**
	 * Clears the container and destroys any earlier Facebook native ad before requesting a new
	 * one. This matters because the fallback chain can call this method again. An error passes
	 * control to the AdMob primary native ad.
	 */
	private void loadNativeAdFacebook() {
		nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
		nativeAdContainer.removeAllViews();
		if (nativeAd != null) {
			nativeAd.destroy();
		}
		nativeAdView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.native_ad_layout, nativeAdContainer, false);
		nativeAdContainer.addView(nativeAdView);
		nativeAd = new NativeAd(getApplicationContext(), "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
		nativeAd.setAdListener(new NativeAdListener() {
			@Override
			public void onMediaDownloaded(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				loadNativeAdPrimary();
			}

			@Override
			public void onAdLoaded(Ad ad) {
				nativeAdContainer.setVisibility(View.VISIBLE);
				try {
					// If the Facebook layout lookup fails, the ad's view registration is dropped.
					// The code below still fills and registers the view.
					fbAdLayout = (RelativeLayout) findViewById(R.id.adfblay);
					fbAdLayout.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
					nativeAd.unregisterView();
				}

				AdIconView nativeAdIcon = (AdIconView) nativeAdView.findViewById(R.id.native_ad_icon);
				TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
				MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
				Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

				nativeAdTitle.setText(nativeAd.getAdvertiserName());
				nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

				LinearLayout adChoicesContainer = (LinearLayout) nativeAdView.findViewById(R.id.ad_choices_container);
				AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
				adChoicesContainer.addView(adChoicesView);
				// Only the call-to-action button is registered as clickable, together with the
				// media and icon views passed beside it.
				List<View> clickableViews = new ArrayList<>();
				clickableViews.add(nativeAdCallToAction);
				nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);

			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		nativeAd.loadAd();
	}

	/**
	 * Opens the given activity only when Play services is usable. Otherwise it shows the
	 * download/update dialog instead.
	 */
	public void startScreenOrUpdate(Class screenToOpen) {
		int isGMSAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (isGMSAvailable == ConnectionResult.SERVICE_MISSING
				|| isGMSAvailable == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
			showPlayServicesDialog();
		} else {
			Intent actIntent = new Intent(getApplicationContext(),
					screenToOpen);
			startActivity(actIntent);
		}
	}

	public void bindViews() {
		newAppIcon1 = (ImageView) findViewById(R.id.newapp1);
		newAppIcon2 = (ImageView) findViewById(R.id.newapp2);
		newAppIcon3 = (ImageView) findViewById(R.id.newapp3);
		newAppIcon4 = (ImageView) findViewById(R.id.newapp4);
		newAppIcon5 = (ImageView) findViewById(R.id.newapp5);
		newAppIcon6 = (ImageView) findViewById(R.id.newapp6);
		moreAppsButton = (ImageView) findViewById(R.id.newmoreapps);

		recAppLayout1 = (RelativeLayout) findViewById(R.id.recApp1);
		recAppLayout2 = (RelativeLayout) findViewById(R.id.recApp2);
		recAppLayout3 = (RelativeLayout) findViewById(R.id.recApp3);
		recAppLayout4 = (RelativeLayout) findViewById(R.id.recApp4);
		recAppLayout5 = (RelativeLayout) findViewById(R.id.recApp5);
		recAppLayout6 = (RelativeLayout) findViewById(R.id.recApp6);

		recAppFrame1 = (RelativeLayout) findViewById(R.id.reclay1);
		recAppFrame2 = (RelativeLayout) findViewById(R.id.reclay2);
		recAppFrame3 = (RelativeLayout) findViewById(R.id.reclay3);
		recAppFrame4 = (RelativeLayout) findViewById(R.id.reclay4);
		recAppFrame5 = (RelativeLayout) findViewById(R.id.reclay5);
		recAppFrame6 = (RelativeLayout) findViewById(R.id.reclay6);

		recAppIcon1 = (ImageView) findViewById(R.id.recnewapp1);
		recAppIcon2 = (ImageView) findViewById(R.id.recnewapp2);
		recAppIcon3 = (ImageView) findViewById(R.id.recnewapp3);
		recAppIcon4 = (ImageView) findViewById(R.id.recnewapp4);
		recAppIcon5 = (ImageView) findViewById(R.id.recnewapp5);
		recAppIcon6 = (ImageView) findViewById(R.id.recnewapp6);
		recMoreAppsIcon = (ImageView) findViewById(R.id.recnewmoreapps);

		appNameView1 = (TextView) findViewById(R.id.appname1);
		appNameView2 = (TextView) findViewById(R.id.appname2);
		appNameView3 = (TextView) findViewById(R.id.appname3);
		appNameView4 = (TextView) findViewById(R.id.appname4);
		appNameView5 = (TextView) findViewById(R.id.appname5);
		appNameView6 = (TextView) findViewById(R.id.appname6);

		recAppNameView1 = (TextView) findViewById(R.id.recappname1);
		recAppNameView2 = (TextView) findViewById(R.id.recappname2);
		recAppNameView3 = (TextView) findViewById(R.id.recappname3);
		recAppNameView4 = (TextView) findViewById(R.id.recappname4);
		recAppNameView5 = (TextView) findViewById(R.id.recappname5);
		recAppNameView6 = (TextView) findViewById(R.id.recappname6);

		recDownloadIcon1 = (ImageView) findViewById(R.id.recdownload1);
		recDownloadIcon2 = (ImageView) findViewById(R.id.recdownload2);
		recDownloadIcon3 = (ImageView) findViewById(R.id.recdownload3);
		recDownloadIcon4 = (ImageView) findViewById(R.id.recdownload4);
		recDownloadIcon5 = (ImageView) findViewById(R.id.recdownload5);
		recDownloadIcon6 = (ImageView) findViewById(R.id.recdownload6);

	}

	/**
	 * A marquee scrolls only on a selected, single-line TextView. Here it repeats at most 10
	 * times.
	 */
	public void enableMarquee(TextView appNameView) {
		appNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		appNameView.setSelected(true);
		appNameView.setSingleLine(true);
		appNameView.setMarqueeRepeatLimit(10);
	}

	public void enableAllMarquees() {
		enableMarquee(appNameView1);
		enableMarquee(appNameView2);
		enableMarquee(appNameView3);
		enableMarquee(appNameView4);
		enableMarquee(appNameView5);
		enableMarquee(appNameView6);
		enableMarquee(recAppNameView1);
		enableMarquee(recAppNameView2);
		enableMarquee(recAppNameView3);
		enableMarquee(recAppNameView4);
		enableMarquee(recAppNameView5);
		enableMarquee(recAppNameView6);
	}

	/**
	 * getLaunchIntentForPackage returns null for a package with no launcher activity. In that case
	 * nothing happens.
	 */
	public void launchApp(String packageName) {
		PackageManager pm = getApplicationContext().getPackageManager();
		Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
		if (launchIntent != null) {
			startActivity(launchIntent);
		}
	}

	/**
	 * Launches the app if it is installed; otherwise it opens the app's store page.
	 */
	public void openApp(String packageName) {
		if (AppHelper.isInstalled(packageName, getApplicationContext())) {
			launchApp(packageName);
		} else {
			openMarketPage(packageName);
		}
	}

	/**
	 * Creates fresh collections on every onCreate, so the download task in this instance fills
	 * empty lists.
	 */
	public void loadPreferencesAndViews() {
		prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		firstTime = prefs.getBoolean("firsttime", true);
		savedTimeInterval = prefs.getInt("time", 0);

		appsByCategory = new HashMap<String, AppItem>();
		categories = new ArrayList<AppCategory>();
		topApps = new ArrayList<AppItem>();
		fullScreenAds = new ArrayList<AppItem>();
		fullAds = new ArrayList<AppItem>();

		serviceToggleButton = (ImageView) findViewById(R.id.serviceon);
		compassButton = (ImageView) findViewById(R.id.compass1);
		locationHistoryButton = (ImageView) findViewById(R.id.locationhistory);
		addressSearchButton = (ImageView) findViewById(R.id.addresssearch);
		currentLocationButton = (ImageView) findViewById(R.id.currentlocation);
		trafficButton = (ImageView) findViewById(R.id.trafficfinder);
		moreAppsMenuButton = (ImageView) findViewById(R.id.moreapps);
		findRouteButton = (ImageView) findViewById(R.id.findroute);
		settingsButton = (ImageView) findViewById(R.id.settings);
		// Decided once at load time. A later change in connectivity does not affect which task
		// runs or how the tiles behave.
		topAppsEnabled = AppHelper.hasInternet(getApplicationContext());
	}

	public void openMarketPage(String appPackage) {
		final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
				.parse(String.format("market://details?id=%1$s", appPackage)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Releases both Facebook ad objects before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		if (bannerAdView != null)
			bannerAdView.destroy();
		if (nativeAd != null)
			nativeAd.destroy();
		super.onDestroy();
	}

	/**
	 * Unless "isRated" is set, it opens RateMe as the screen is closing. It also hides the ad
	 * panel if it was opened.
	 */
	@Override
	public void onBackPressed() {
		this.finish();

		boolean isRated = prefs.getBoolean("isRated", false);

		if (!isRated)
			startActivity(new Intent(this, RateMe.class));
		if (adPanelShown && adLayout != null) {
			adLayout.setVisibility(View.GONE);
			adPanelShown = false;
		}
		finish();
	}

	/**
	 * Checks only the GPS provider, unlike checkLocationProviders, which accepts network location
	 * as well.
	 */
	public void checkGpsEnabled() {
		gpsLocationManager = (LocationManager) this.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
		if (gpsLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

		} else {
			showGpsDialog();
		}
	}

	/**
	 * Builds the GPS prompt. Any exception while building or showing it is swallowed.
	 */
	private void showGpsDialog() {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("Enable GPS");
			dialog.setMessage("GPS is disabled in your device.\n"
					+ "This App will track your location using Mobile Network/GPS/Wifi Connection."
					+ "and also works without GPS connection."
					+ "\nTo find exact locations Please enable GPS in your device.");
			dialog.setPositiveButton("Goto Settings",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									"android.settings.LOCATION_SOURCE_SETTINGS");
							startActivity(intent);
						}
					});
			dialog.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			dialog.show();
		} catch (Exception e) {
		}

	}

	/**
	 * Checks for Google Play services. If Play services is missing or needs
	 * an update, it displays a dialog box that allows users to download
	 * Google Play services
	 * 
	 * @return true if Play services is missing or needs an update, else false
	 * 
	 */
	public boolean showPlayServicesDialog() {
		// Check for Google Play services APK.
		boolean result = false;
		// Only SERVICE_MISSING or SERVICE_VERSION_UPDATE_REQUIRED sets a message and result=true.
		// Any other status leaves the dialog unshown and returns false. Example: SUCCESS returns
		// false with no dialog.
		try {
			String message = null;
			String buttonMessage = null;

			int isGMSAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Get Google Play services");

			if (isGMSAvailable == ConnectionResult.SERVICE_MISSING) {
				message = "To view the Maps in your device Google Play services required, which are missing from your phone.";
				buttonMessage = "Download Google Play Services";
				result = true;
			} else if (isGMSAvailable == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
				message = "This app won't run unless you update Google Play services.";
				buttonMessage = "Update";
				result = true;
			}

			builder.setMessage(message);
			builder.setNeutralButton(buttonMessage,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								String packageName = "com.google.android.gms";
								final Intent intent = new Intent(
										Intent.ACTION_VIEW)
										.setData(Uri.parse(String
												.format("market://details?id=%1$s",
														packageName)));
								// If no app handles the market: scheme, startActivity throws and
								// the catch opens the same listing over https instead.
								startActivity(intent);
							} catch (Exception e) {
								String url = "https://play.google.com/store/apps/details?id=com.google.android.gms";
								final Intent intent = new Intent(
										Intent.ACTION_VIEW).setData(Uri
										.parse(url));
								startActivity(intent);
							}
						}
					});
			if (result) {
				builder.show();
			}
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}

	@Override
	public void onError(Ad ad, AdError adError) {
		fbAdLoaded = false;
	}

	@Override
	public void onAdLoaded(Ad ad) {
		fbAdLoaded = true;
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}

	/**
	 * Every key listed is required. A missing key or wrong type throws JSONException, which stops
	 * the whole parse loop in doInBackground; items already added are kept.
	 */
	public AppItem parseAppAt(int position, JSONArray groupItemsArray)
			throws JSONException {
		JSONObject groupItemsObject = groupItemsArray
				.getJSONObject(position);
		AppItem item = new AppItem();
		item.setName(groupItemsObject.getString("name"));
		item.setBanner(groupItemsObject.getString("banner"));
		item.setCategory(groupItemsObject.getString("category"));
		item.setApp(groupItemsObject.getString("app"));
		item.setDesc(groupItemsObject.getString("desc"));
		item.setDownloads(groupItemsObject.getString("downloads"));
		item.setId(groupItemsObject.getString("id"));
		item.setImage(groupItemsObject.getString("image"));
		item.setWeb(groupItemsObject.getBoolean("is_web"));
		item.setOrder(groupItemsObject.getInt("order"));
		item.setPackageName(groupItemsObject.getString("package_name"));
		item.setRating(groupItemsObject.getString("rating"));
		item.setTrackingUrl(groupItemsObject.getString("tracking_url"));
		item.setUrl(groupItemsObject.getString("url"));
		return item;
	}

	/**
	 * Only waits two seconds on a background thread. Its callbacks do nothing extra.
	 */
	private class SplashTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
		}
	}

	/**
	 * Downloads and sorts the promoted-app JSON. The groups are "TOP3", "FULL SCREEN ADS", "FULL",
	 * and any other name, which becomes a category. It writes the shared lists from a background
	 * thread while tile listeners may read them on the UI thread.
	 */
	private class MoreAppsLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// A failed fetch is swallowed, which leaves moreAppsJson null and ends the task
				// with nothing parsed.
				moreAppsJson = HttpFetcher.fetch("https://cdn.example/moreapps/all.json");
			} catch (Exception e) {
			}
			// Nothing to parse when the download failed
			if (moreAppsJson == null)
				return null;
			try {
				groupsArray = new JSONArray(moreAppsJson);
				for (int i = 0; i < groupsArray.length(); i++) {
					AppCategory category = new AppCategory();
					// A new list for each group, so every category gets only its own items.
					categoryApps = new ArrayList<AppItem>();
					currentGroup = groupsArray.getJSONObject(i);
					groupItems = currentGroup.getJSONArray("items");
					category.setName(currentGroup.getString("name"));
					if (currentGroup.getString("name").equals("TOP3")) {
						for (int j = 0; j < groupItems.length(); j++) {
							AppItem item = parseAppAt(j, groupItems);
							topApps.add(item);
						}
						// topApps is replaced by the list that sortByOrder returns, because the
						// tiles depend on that order.
						AppHelper helper = new AppHelper();
						// topApps is replaced by the list sortByOrder returns. The tile listeners
						// read indices 0–11 from it by that order.
						topApps = helper.sortByOrder(topApps);
					} else if (currentGroup.getString("name").equals(
							"FULL SCREEN ADS")) {
						for (int j = 0; j < groupItems.length(); j++) {
							AppItem item = parseAppAt(j, groupItems);
							fullScreenAds.add(item);
						}
					} else if (currentGroup.getString("name").equals("FULL")) {
						for (int j = 0; j < groupItems.length(); j++) {
							AppItem item = parseAppAt(j, groupItems);
							fullAds.add(item);
						}
					} else {
						for (int j = 0; j < groupItems.length(); j++) {
							AppItem item = parseAppAt(j, groupItems);
							categoryApps.add(item);
							appsByCategory
									.put(currentGroup.getString("name"), item);
						}
						category.setItems(categoryApps);
						categories.add(category);
					}
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// Walks fullScreenAds in list order and records the first app that is not installed.
			// The loop stops at the first match.
			AppHelper appHelper = new AppHelper();
			appHelper.sortByOrder(fullScreenAds);
			for (int i = 0; i < fullScreenAds.size(); i++) {
				if (!AppHelper.isInstalled(fullScreenAds.get(i).getPackageName(), getApplicationContext()))
				{
					pendingAppName = fullScreenAds.get(i).getApp();
					pendingPackageName = fullScreenAds.get(i).getPackageName();
					break;
				}
			}
		}
	}

	/**
	 * Shows the primary interstitial only if it has finished loading.
	 */
	public void showInterstitialFirst() {
		if (interstitialAd1.isLoaded()) {
			interstitialAd1.show();
		}
	}

	/**
	 * Opens the target screen first and then shows an interstitial over it, preferring the primary
	 * ad. If neither has loaded, only the screen opens.
	 */
	public void showInterstitialThenOpen() {
		try {
			openScreenFor(pendingScreen);
			if (interstitialAd1.isLoaded()) {
				showInterstitialFirst();
			} else {
				if (interstitialAd2.isLoaded()) {
					showFallbackInterstitial();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps screen numbers 1 to 9 to activities. Cases 1 to 8 go through startScreenOrUpdate and
	 * its Play services check; case 9 starts directly. Any other number does nothing.
	 */
	public void openScreenFor(int screenNo) {
		switch (screenNo) {
		case 1:
			startScreenOrUpdate(LocationHistory.class);
			break;
		case 2:
			startScreenOrUpdate(Act1.class);
			break;
		case 3:
			startScreenOrUpdate(CurrentLocation.class);
			break;
		case 4:
			startScreenOrUpdate(DistanceActivity.class);
			break;
		case 5:
			startScreenOrUpdate(MapActivtiy.class);
			break;
		case 6:
			startScreenOrUpdate(TrafficActivity.class);
			break;
		case 7:
			startScreenOrUpdate(RouteActivity.class);
			break;
		case 8:
			startScreenOrUpdate(CompassMainActivity.class);
			break;
		case 9:
			// Takes the major version from the release string after removing "v" and "V". Example:
			// "2.3.3" gives 2, which is below 3, so Settings opens. "10" gives 10, so Setting
			// opens.
			String androidOS = Build.VERSION.RELEASE;
			androidOS = androidOS.replace("v", "");
			if (Double.parseDouble(androidOS.replace("V", "").split("\\.")[0]) < 3) {
				Intent settings = new Intent(getApplicationContext(),
						Settings.class);
				startActivity(settings);
			} else {
				Intent settings = new Intent(getApplicationContext(),
						Setting.class);
				startActivity(settings);
			}
			break;
		}
	}

	/**
	 * Shows the fallback interstitial only if it has finished loading.
	 */
	public void showFallbackInterstitial() {
		if (interstitialAd2.isLoaded()) {
			interstitialAd2.show();
		}
	}

	/**
	 * Second link in the native ad chain. On success it fills fl_adplaceholder; on failure it
	 * moves on to the fallback unit.
	 */
	public void loadNativeAdPrimary() {
		AdLoader.Builder builder = new AdLoader.Builder(this,
				"YOUR_ADMOB_NATIVE_ID");
		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
				UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install_cust, null);
				frameLayout.setVisibility(View.VISIBLE);

				populateUnifiedAd(unifiedNativeAd, adView);
				// Removes earlier views first so the placeholder only ever holds the most recent
				// ad.
				frameLayout.removeAllViews();
				frameLayout.addView(adView);
			}

		});
		builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int i) {
				loadNativeAdFallback();
			}
		}).build().loadAd(new AdRequest.Builder().build());

	}

	/**
	 * Third link in the chain. Its failure calls loadNativeAdFacebook again, so requests keep
	 * cycling while every provider fails.
	 */
	private void loadNativeAdFallback() {
		AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_ADMOB_NATIVE_FALLBACK_ID");
		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
				UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install_cust, null);

				frameLayout.setVisibility(View.VISIBLE);
				populateUnifiedAd(unifiedNativeAd, adView);
				frameLayout.removeAllViews();
				frameLayout.addView(adView);
			}
		});
		builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int i) {
				loadNativeAdFacebook();
			}
		}).build().loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Registers the asset views before setNativeAd binds the ad to them. A missing body or call to
	 * action becomes INVISIBLE and keeps its space, while a missing icon becomes GONE and its
	 * space collapses.
	 */
	private void populateUnifiedAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
		adView.setMediaView((com.google.android.gms.ads.formats.MediaView)
                adView.findViewById(R.id.ad_media));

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
			((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		adView.setNativeAd(nativeAd);

		// Lifecycle callbacks are attached only when the ad has video. The end callback does
		// nothing beyond the default.
		VideoController vc = nativeAd.getVideoController();

		if (vc.hasVideoContent()) {
			vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
				@Override
				public void onVideoEnd() {
					super.onVideoEnd();
				}
			});
		}
	}
}
