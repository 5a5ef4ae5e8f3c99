/*
 * Runs MainActivity under Robolectric with a shadow LocationManager and checks the three location
 * cards. It covers the permission request, GPS tracking and its end by fix, stop or timeout, the
 * disabled-GPS path, the Network and Service last locations, state kept across recreation, and the
 * options menu. The helpers build locations, read a card's two text views and advance the main
 * looper clock, which is what runs each card's one-second countdown.
 */
package com.obviren.gpsfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import EMAIL.MHB18.R;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.obviren.gpsfix.view.ProviderCardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocationCardsTest {

    private Application app;
    private ShadowLocationManager locations;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Every test location has accuracy 12 and the current time, so only the coordinates vary
     * between tests.
     */
    private static Location location(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(12);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Joins the location line and the tracking line, so one contains check can look at either of
     * them.
     */
    private static String text(MainActivity activity, int cardId) {
        View card = activity.findViewById(cardId);
        return ((TextView) card.findViewById(R.id.tvLocation)).getText() + "\n"
                + ((TextView) card.findViewById(R.id.tvTracking)).getText();
    }

    private static ProviderCardView gpsCard(MainActivity activity) {
        return (ProviderCardView) activity.findViewById(R.id.cvGPS);
    }

    private void idle(Duration duration) {
        // Advancing the main looper runs the delayed posts due within the duration, so each second
        // lets the GPS card's countdown tick once.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void withoutPermissionStartAsksOnceAndAGrantStartsTracking() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Setup without the fine location permission makes the activity ask for it.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        gpsCard(activity).startButton.performClick();
        // The same request object means the click asked for nothing new.
        assertEquals(request, shadow.getLastRequestedPermission());
        assertFalse(gpsCard(activity).stopButton.isEnabled());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is delivered by hand through onRequestPermissionsResult, with the original
        // request code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Exactly one GPS listener shows that tracking started once, with no duplicate from the
        // earlier click.
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertTrue(gpsCard(activity).stopButton.isEnabled());
    }

    @Test
    public void trackingEndsAtAFixAtStopOrWhenTheTimeRunsOut() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProviderCardView card = gpsCard(activity);
        // With the permission already granted, tracking starts during setup, so the start button
        // is disabled.
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertFalse(card.startButton.isEnabled());

        // Two satellites are reported, and only the first has the used-in-fix flag set, so the
        // card should show 2 seen and 1 used.
        locations.simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 30, 45, 90, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 2, 20, 30, 180, true, true, false, false, 0, false, 0)
                .build());
        // Two seconds give two countdown ticks, taking 60 down to 58.
        idle(Duration.ofSeconds(2));
        assertTrue(text(activity, R.id.cvGPS), text(activity, R.id.cvGPS).contains("Satellites: 2 seen, 1 used"));
        assertTrue(text(activity, R.id.cvGPS).contains("Time left: 58 s"));

        locations.simulateLocation(location(LocationManager.GPS_PROVIDER, 48.858370, 2.294481));
        // Idling for zero duration runs only what is already due, which here is the delivery of
        // the fix.
        idle(Duration.ZERO);
        assertTrue(text(activity, R.id.cvGPS).contains("Latitude: 48.858370"));
        // The fix ends tracking: the listener is gone, timeLeft is 0 and the start button is
        // enabled again.
        assertEquals(0, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertEquals(0, card.timeLeft);
        // A 200-millisecond vibration marks the fix.
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(LaunchPrefs.isAtLeast(app));
        assertTrue(card.startButton.isEnabled());

        card.startButton.performClick();
        assertTrue(card.stopButton.isEnabled());
        card.stopButton.performClick();
        assertEquals(0, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        // After the stop button, stopTracking finds no tracker left and returns false.
        assertFalse(card.stopTracking());

        card.startButton.performClick();
        // 59 seconds leave one second. The next second reaches 0, which ends tracking and removes
        // the listener.
        idle(Duration.ofSeconds(59));
        assertEquals(1, card.timeLeft);
        idle(Duration.ofSeconds(1));
        assertEquals(0, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertTrue(card.startButton.isEnabled());
    }

    @Test
    public void withGpsOffTheLocationSettingsOpen() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        // With GPS off, the activity opens the location settings screen and shows the toast text
        // checked below.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.getAction());
        assertEquals("GPS is disabled. Please turn it on", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkAndServiceCardsShowTheirLastLocations() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 51.5, -0.12));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Network card shows the stored network fix, and the expected text has six decimals.
        assertTrue(text(activity, R.id.cvNetwork).contains("Latitude: 51.500000"));
        // The test expects the Service card to show the longitude of that same network fix.
        assertTrue(text(activity, R.id.cvService).contains("Longitude: -0.120000"));
        // No last GPS location was set, so the GPS card shows the no-location text.
        assertTrue(text(activity, R.id.cvGPS).contains("No location"));
    }

    @Test
    public void recreationKeepsTheAdPositionTheCardsAndTheTimeLeft() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 40.7, -74.0));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LinearLayout ads = (LinearLayout) controller.get().findViewById(R.id.adsLayout);
        int adPosition = ads.indexOfChild(findAd(ads));
        // Ten seconds of tracking leave 50 on the GPS countdown before recreation.
        idle(Duration.ofSeconds(10));

        // Clearing the network location means the recreated card's 40.7 can only come from saved
        // state, not from a fresh read.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        MainActivity recreated = controller.recreate().get();
        LinearLayout recreatedAds = (LinearLayout) recreated.findViewById(R.id.adsLayout);
        assertEquals(adPosition, recreatedAds.indexOfChild(findAd(recreatedAds)));
        assertTrue(text(recreated, R.id.cvNetwork).contains("Latitude: 40.700000"));
        // startTracking keeps a positive timeLeft, so the restored 50 carries on and the stop
        // button is enabled.
        assertEquals(50, gpsCard(recreated).timeLeft);
        assertTrue(gpsCard(recreated).stopButton.isEnabled());
        assertTrue(text(recreated, R.id.cvGPS).contains("Time left: 50 s"));
    }

    private static View findAd(LinearLayout ads) {
        // Returns the first AdView child, or null when there is none.
        for (int i = 0; i < ads.getChildCount(); i++) {
            if (ads.getChildAt(i) instanceof AdView) {
                return ads.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void optionsMenuOpensSettingsAndTheMarket() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Item id 1 opens SettingsActivity, and id 2 opens a market search with ACTION_VIEW.
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(2));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://search?q=pub:\"Example Apps\"", market.getData().toString());
        // The menu titles are read back through the shadow's options menu.
        assertEquals("Preferences", shadowOf(activity).getOptionsMenu().findItem(1).getTitle());
        assertEquals("More", shadowOf(activity).getOptionsMenu().findItem(2).getTitle());
    }
}
