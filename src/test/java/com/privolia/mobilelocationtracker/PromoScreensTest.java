/*
 * Robolectric tests that reach the promotion, rating and exit screens through the screens that
 * open them. Each test feeds the captured intent into buildActivity, so every screen sees the
 * extras it was started with. Each test runs against a fresh CatalogServer on the sample catalog.
 * LocationTrackerHome.fullScreenShown and promoName are reset first, because they are static and
 * several screens read them. PICTURE is a local file URI, so the image loads need no network.
 */
package com.privolia.mobilelocationtracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privolia.mobilelocationtracker.gps.LocationTrackerHome1;
import com.privolia.mobilelocationtracker.gps.RateMe;
import com.privolia.mobilelocationtracker.json.MainActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The promotion, rating and exit screens, reached the way the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class PromoScreensTest {
    /**
     * file: URI of a drawable in the source tree; the relative path assumes the project folder is
     * the working directory.
     */
    static final String PICTURE = new File("src/main/res/drawable/serviceon.png").toURI().toString();
    CatalogServer server;

    @Before
    public void serve() throws Exception {
        server = new CatalogServer();
        LocationTrackerHome.fullScreenShown = false;
        LocationTrackerHome.promoName = null;
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Takes the next activity started by the given activity, or null when there is none.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void backOnFirstPageOpensExitPageNamingFirstUninstalledCatalogApp() throws Exception {
        // Clears the static pick so that NativeFullScreenNew first opens with nothing to offer and
        // hides its store button.
        FirstPage.firstUninstalledApp = null;
        FirstPage.firstUninstalledPackage = null;
        NativeFullScreenNew noApp = Robolectric.setupActivity(NativeFullScreenNew.class);
        assertEquals(View.GONE, noApp.findViewById(R.id.nfs_store).getVisibility());

        FirstPage first = Robolectric.setupActivity(FirstPage.class);
        // Waits until the catalog has chosen a package before pressing Back.
        Background.await(() -> FirstPage.firstUninstalledPackage != null);
        first.onBackPressed();
        Intent exit = next(first);
        assertOpens(NativeFullScreenNew.class, exit);
        NativeFullScreenNew page = Robolectric.buildActivity(NativeFullScreenNew.class, exit).setup().get();
        // No catalog package is installed in this test, so Altimeter is the first uninstalled one;
        // FirstPageTest installs it and gets Weather Now instead.
        assertEquals("Altimeter", ((TextView) page.findViewById(R.id.nfs_app_name)).getText().toString());
        page.findViewById(R.id.nfs_store).performClick();
        assertEquals("market://details?id=com.sampleapps.altimeter", next(page).getDataString());
        page.findViewById(R.id.nfs_exit).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void gpsHomeOpensRateMeOnBackUntilRated() {
        LocationTrackerHome1 home = Robolectric.setupActivity(LocationTrackerHome1.class);
        home.findViewById(R.id.moreapps).performClick();
        assertOpens(RateMe.class, next(home));
        home.onBackPressed();
        // Back on a home that has not been rated also opens RateMe.
        Intent rate = next(home);
        assertOpens(RateMe.class, rate);

        RateMe later = Robolectric.buildActivity(RateMe.class, rate).setup().get();
        // Later finishes without rating, so a new home still asks again on Back.
        later.findViewById(R.id.rate_later).performClick();
        assertTrue(later.isFinishing());
        LocationTrackerHome1 again = Robolectric.setupActivity(LocationTrackerHome1.class);
        again.onBackPressed();
        assertOpens(RateMe.class, next(again));

        // Reuses the RateMe intent captured earlier.
        RateMe rateMe = Robolectric.buildActivity(RateMe.class, rate).setup().get();
        rateMe.findViewById(R.id.rate_now).performClick();
        // Rating opens this app's own store page. After that, Back on a new home starts nothing,
        // so the rated state outlives the activity.
        assertEquals("market://details?id=com.privolia.mobilelocationtracker", next(rateMe).getDataString());
        LocationTrackerHome1 rated = Robolectric.setupActivity(LocationTrackerHome1.class);
        rated.onBackPressed();
        assertNull(next(rated));
    }

    @Test
    public void fullScreenAdShowsBannerAndOpensPromotionOrClosesWithoutOne() throws Exception {
        LocationTrackerHome.promoName = "com.sampleapps.weathernow";
        LocationTrackerHome.promoBanner = PICTURE;
        // FullScreenAd reads the static promoName and promoBanner when it is created.
        FullScreenAd ad = Robolectric.setupActivity(FullScreenAd.class);
        ImageView banner = ad.findViewById(R.id.full_ad_banner);
        // The banner loads asynchronously, so the test waits for its drawable before clicking.
        Background.await(() -> banner.getDrawable() != null);
        banner.performClick();
        assertEquals("market://details?id=com.sampleapps.weathernow", next(ad).getDataString());

        LocationTrackerHome.promoName = null;
        // Without a promotion, FullScreenAd finishes straight away.
        assertTrue(Robolectric.setupActivity(FullScreenAd.class).isFinishing());
    }

    @Test
    public void notificationExtrasOpenPromotionScreenOrWebPage() throws Exception {
        LocationTrackerHome.fullScreenShown = true;
        Intent push = new Intent(RuntimeEnvironment.getApplication(), LocationTrackerHome.class)
                .putExtra("AnotherActivity", "True").putExtra("image", PICTURE)
                .putExtra("package_name", "com.sampleapps.flashlight");
        LocationTrackerHome home = Robolectric.buildActivity(LocationTrackerHome.class, push).setup().get();
        Intent promo = next(home);
        assertOpens(AnotherActivity.class, promo);
        // The home finishes after handing off to AnotherActivity.
        assertTrue(home.isFinishing());
        AnotherActivity another = Robolectric.buildActivity(AnotherActivity.class, promo).setup().get();
        ImageView image = another.findViewById(R.id.another_image);
        Background.await(() -> image.getDrawable() != null);
        image.performClick();
        assertEquals("market://details?id=com.sampleapps.flashlight", next(another).getDataString());

        Intent web = new Intent(RuntimeEnvironment.getApplication(), LocationTrackerHome.class)
                .putExtra("isWeb", "True").putExtra("url", "https://example.com/news");
        home = Robolectric.buildActivity(LocationTrackerHome.class, web).setup().get();
        // With isWeb set, the url extra is opened as the intent's data URI.
        assertEquals("https://example.com/news", next(home).getDataString());
    }

    @Test
    public void backOnRootHomeOpensCatalogListWhoseBackLeaves() throws Exception {
        LocationTrackerHome.fullScreenShown = true;
        LocationTrackerHome home = Robolectric.setupActivity(LocationTrackerHome.class);
        // Waits for the catalog so the categories are filled before Back opens the list.
        Background.await(() -> LocationTrackerHome.promoName != null);
        home.onBackPressed();
        // Back on the home sets openedMain before it opens MainActivity.
        assertTrue(LocationTrackerHome.openedMain);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(home)).setup().get();
        ListView list = main.findViewById(R.id.json_list);
        // The two sample categories hold four apps in all.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Navigation: Bus Times", list.getAdapter().getItem(1));
        // A null view is enough, because the list's click listener uses only the position.
        list.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.sampleapps.bustimes", next(main).getDataString());
        main.onBackPressed();
        // This finish comes through the finishAffinity path; the second half of the test covers
        // plain finish.
        assertTrue(main.isFinishing());

        ((GridView) home.findViewById(R.id.grid_view)).performItemClick(null, 6, 6);
        // Opening the list from grid cell 6 clears openedMain again.
        assertFalse(LocationTrackerHome.openedMain);
        main = Robolectric.buildActivity(MainActivity.class, next(home)).setup().get();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tokenRefreshReachesInstanceIdService() {
        // startCommand runs the service; the check looks only at its log message.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseIIDService").stream()
                .anyMatch(log -> log.msg.equals("Refreshed token received")));
    }
}
