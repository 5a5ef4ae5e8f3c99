/*
 * Subscribes one named location provider for MainActivity and a ProviderCardView. It forwards each
 * fix to MainActivity.onLocationChanged and, for the GPS provider only, satellite status to the
 * card's countSatellites. The constructor does the registration and reports every failure as a
 * plain Exception carrying a user-facing message. stopUpdates undoes it and must be called on the
 * same instance, because the listener and callback it removes are fields of that instance.
 */
package com.obviren.gpsfix;

import a.a.a.LocationPermission;

import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.obviren.gpsfix.view.ProviderCardView;

final public class GpsTracker {
    private final ProviderCardView card;
    private final MainActivity activity;
    private final String providerName;

    public GpsTracker( MainActivity activity, ProviderCardView card, String providerName) throws Exception {
        this.providerName = providerName;
        this.card = card;
        this.activity = activity;

        try {
            // Checked up front so that a missing grant produces the same message as the
            // SecurityException caught below.
            if (!LocationPermission.isGranted(activity.getApplicationContext())) {
                throw new Exception("GPS permission is not granted. Please turn it on");
            }

            final LocationManager locationManager =
                    (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

            // When the provider is off, the system location settings screen is opened from the
            // application context, which requires FLAG_ACTIVITY_NEW_TASK, and construction still
            // fails.
            if (!locationManager.isProviderEnabled(providerName)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.getApplicationContext().startActivity(intent);
                throw new Exception("GPS is disabled. Please turn it on");
            }

            // Asks for updates about every 1000 ms with a 0 m minimum distance, so fixes keep
            // arriving even when the device does not move.
            locationManager.requestLocationUpdates(providerName, 1000, 0, locationListener );

            // Only the GPS provider reports satellite status; stopUpdates uses the same test, so
            // registration and removal stay paired.
            if (LocationManager.GPS_PROVIDER.equals(providerName)) {
                locationManager.registerGnssStatusCallback(gnssStatusCallback);
            }

        } catch (SecurityException ex) {
            throw new Exception("GPS permission is not granted. Please turn it on");
        }
    }

    public final void stopUpdates() throws Exception {
        try {
            final LocationManager locationManager =
                    (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

            if (LocationManager.GPS_PROVIDER.equals(providerName)) {
                locationManager.unregisterGnssStatusCallback(gnssStatusCallback);
            }
            locationManager.removeUpdates(locationListener);

        } catch (SecurityException ex) {
            throw new Exception("GPS permission is not granted. Please turn it on");
        }
    }

    private LocationListener locationListener = new LocationListener() {

        public void onLocationChanged(Location location) {
            activity.onLocationChanged(location);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    private GnssStatus.Callback gnssStatusCallback = new GnssStatus.Callback() {
        // Only satellite status events are handled. Every other GNSS event is ignored.
        public void onSatelliteStatusChanged(GnssStatus status) {
            card.countSatellites(status);
        }
    };

}
