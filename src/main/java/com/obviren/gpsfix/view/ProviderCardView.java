/*
 * Drives one location card. showProvider fixes the card's type, which decides the title, whether
 * the buttons show, which source readLastLocation asks and the Bundle keys that saveState and
 * restoreState use. startTracking creates a GpsTracker and posts the one-second countDown on the
 * main-thread handler, and stopTracking undoes both. Every change ends in show, which rebuilds the
 * texts from the fields and passes the location on to the map.
 */
package com.obviren.gpsfix.view;

import EMAIL.MHB18.R;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.obviren.gpsfix.GpsTracker;
import com.obviren.gpsfix.MainActivity;

/**
 * One location card: the provider's title, its last location with a small map of it and, on the
 * GPS card, the buttons that start and stop tracking until a fix.
 */
public class ProviderCardView extends LinearLayout {

    public enum ProviderType { GPS, Network, Service }

    /** Seconds that tracking waits for a fix. */
    static final int TRACKING_TIME = 60;

    public Button startButton;
    public Button stopButton;
    /** The fused-location client that the Service card reads its last location through. */
    public GoogleApiClient locationClient;
    /** Seconds of tracking left; 0 when not tracking. */
    public int timeLeft;

    private final TextView titleView;
    private final TextView locationView;
    private final TextView trackingView;
    private final TileMapView mapView;
    private final View buttons;
    /**
     * Tied to the main looper, so countDown runs on the UI thread and may touch the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * saveState and restoreState call type.name(), so showProvider must run before either of them.
     */
    private ProviderType type;
    private Location location;
    private GpsTracker tracker;
    private int satellitesSeen;
    private int satellitesUsed;

    /**
     * Ticks once a second while tracking. Starting from 60, the 59th tick leaves 1 and shows it.
     * The 60th tick reaches 0 and calls stopTracking instead of posting again.
     */
    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            timeLeft--;
            if (timeLeft <= 0) {
                stopTracking();
            } else {
                handler.postDelayed(this, 1000);
                show();
            }
        }
    };

    public ProviderCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.card_background);
        // This is eight density-independent pixels, so at density 2 each side gets 16 pixels.
        final int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // Attaching the layout to this card is what lets the findViewById calls below find the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.provider_card, this, true);
        titleView = findViewById(R.id.tvTitle);
        locationView = findViewById(R.id.tvLocation);
        trackingView = findViewById(R.id.tvTracking);
        mapView = findViewById(R.id.map);
        buttons = findViewById(R.id.buttons);
        startButton = findViewById(R.id.btnStart);
        stopButton = findViewById(R.id.btnStop);
    }

    public void showProvider(ProviderType type) {
        this.type = type;
        switch (type) {
            case GPS:
                titleView.setText(R.string.title_gps);
                break;
            case Network:
                titleView.setText(R.string.title_network);
                break;
            default:
                titleView.setText(R.string.title_service);
                break;
        }
        buttons.setVisibility(type == ProviderType.GPS ? VISIBLE : GONE);
        show();
    }

    /**
     * Shows the given location; with null, reads this provider's last location itself and keeps
     * the shown one when there is none.
     */
    public void updateLocation(Location location) {
        if (location == null) {
            // A location passed by the caller is always preferred. The last known one is read only
            // when the caller gives null.
            location = readLastLocation();
        }
        if (location != null) {
            this.location = location;
        }
        show();
    }

    private Location readLastLocation() {
        try {
            if (type == ProviderType.Service) {
                // Without a client, the Service card has nothing to ask and returns null.
                return locationClient != null ? LocationServices.FusedLocationApi.getLastLocation(locationClient) : null;
            }
            final LocationManager locationManager =
                    (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            return locationManager.getLastKnownLocation(
                    type == ProviderType.GPS ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException ex) {
            return null;
        }
    }

    /** Tracks GPS until a fix or until timeLeft runs out; a restored timeLeft goes on. */
    public void startTracking(MainActivity activity) {
        // A second start while tracking creates no second tracker or countdown; it only refreshes
        // the buttons and the text.
        if (tracker == null) {
            try {
                tracker = new GpsTracker(activity, this, LocationManager.GPS_PROVIDER);
                // A positive timeLeft, for example 50 restored after recreation, is kept, so
                // tracking resumes with 50 seconds rather than 60.
                if (timeLeft <= 0) {
                    timeLeft = TRACKING_TIME;
                }
                handler.postDelayed(countDown, 1000);
            } catch (Exception ex) {
                Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        updateButtons();
        show();
    }

    /** Returns true when there was a tracker to stop. */
    public boolean stopTracking() {
        if (tracker == null) {
            return false;
        }
        // The countdown is removed first, so no tick can run after the tracker is gone.
        handler.removeCallbacks(countDown);
        try {
            tracker.stopUpdates();
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        tracker = null;
        // Resetting to zero makes the next startTracking begin a full TRACKING_TIME and makes
        // saveState store 0.
        timeLeft = 0;
        updateButtons();
        show();
        return true;
    }

    public void updateButtons() {
        startButton.setEnabled(tracker == null);
        stopButton.setEnabled(tracker != null);
    }

    public void countSatellites(GnssStatus status) {
        satellitesSeen = status.getSatelliteCount();
        satellitesUsed = 0;
        // Every index from 0 to the count minus one is checked once, so the used count can never
        // exceed the seen count.
        for (int i = 0; i < satellitesSeen; i++) {
            if (status.usedInFix(i)) {
                satellitesUsed++;
            }
        }
        show();
    }

    public void saveState(Bundle outState) {
        // The keys carry the type name, such as locationGPS and timeLeftGPS, so all three cards
        // can save into one Bundle.
        outState.putParcelable("location" + type.name(), location);
        outState.putInt("timeLeft" + type.name(), timeLeft);
    }

    public void restoreState(Bundle savedState) {
        // A missing entry gives null and 0, so a card without saved state shows no location and no
        // time left.
        location = savedState.getParcelable("location" + type.name());
        timeLeft = savedState.getInt("timeLeft" + type.name());
        show();
    }

    private void show() {
        if (location == null) {
            locationView.setText(R.string.no_location);
        } else {
            locationView.setText(getContext().getString(R.string.location, location.getLatitude(),
                    location.getLongitude(), location.getAccuracy(), location.getTime()));
        }
        // The time left and the satellite counts show only while a tracker exists; otherwise the
        // line is hidden.
        if (tracker != null) {
            trackingView.setText(getContext().getString(R.string.time_left, timeLeft) + "\n"
                    + getContext().getString(R.string.satellites, satellitesSeen, satellitesUsed));
            trackingView.setVisibility(VISIBLE);
        } else {
            trackingView.setVisibility(GONE);
        }
        // The map gets the location even when it is null, and its onDraw then draws nothing.
        mapView.setLocation(location);
    }
}
