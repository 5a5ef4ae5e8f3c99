/*
 * Main screen showing three provider cards (GPS, network, fused location service) and a banner ad
 * whose presence follows the purchase list. The GPS card's start button checks permission, and
 * when permission is granted it starts tracking. Each fix comes in through onLocationChanged and
 * redraws all three cards. A non-null fix calls stopTracking on the GPS card; if that returns
 * true, it vibrates, records the ad time and sets the LaunchPrefs flag. A GoogleApiClient,
 * connected from onStart to onStop, feeds the service card its last known location. Card state and
 * the ad slot index survive recreation through the saved-instance bundle.
 */
package com.obviren.gpsfix;

import EMAIL.MHB18.R;

import a.a.a.LocationPermission;
import a.a.a.PermissionRequest;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obviren.gpsfix.app.GFApp;
import com.obviren.gpsfix.billing.BillingSkuRepository;
import com.obviren.gpsfix.view.ProviderCardView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import io.reactivex.disposables.Disposable;

public class MainActivity extends AppCompatActivity {

    /**
     * Written directly by MainActivityMembersInjector, so it cannot be private; it must be set
     * before observe is called in onCreate.
     */
    BillingSkuRepository subscriptionHelper;

    /**
     * Non-null exactly while ads are shown; the purchase observer uses it to remember the current
     * ad state.
     */
    private AdManager adManager;
    private AdView adView;
    /**
     * Position in adsLayout where the banner is inserted. It is chosen at random on a fresh start
     * and restored after recreation, so the banner keeps its place.
     */
    private int adPosition;

    private Disposable subscription;

    /**
     * Indexed by ProviderType ordinal, one slot per enum constant; save and restore loop over
     * every slot, so each type needs a card assigned below.
     */
    private ProviderCardView[] cards = new ProviderCardView[ProviderCardView.ProviderType.values().length];
    private ProviderCardView gpsCard;
    private ProviderCardView networkCard;
    private ProviderCardView serviceCard;

    private PermissionRequest permissionRequest;
    private GoogleApiClient apiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to happen before observe further down, which uses subscriptionHelper.
        GFApp.Companion.getComponent().inject(this);

        setContentView(R.layout.main);

        gpsCard = findViewById(R.id.cvGPS);
        gpsCard.showProvider(ProviderCardView.ProviderType.GPS);
        cards[ProviderCardView.ProviderType.GPS.ordinal()] = gpsCard;

        networkCard = findViewById(R.id.cvNetwork);
        networkCard.showProvider(ProviderCardView.ProviderType.Network);
        cards[ProviderCardView.ProviderType.Network.ordinal()] = networkCard;

        serviceCard = findViewById(R.id.cvService);
        serviceCard.showProvider(ProviderCardView.ProviderType.Service);
        cards[ProviderCardView.ProviderType.Service.ordinal()] = serviceCard;

        // Start requests permission or starts tracking, then redraws every card with no new fix
        // before refreshing the GPS card's buttons.
        gpsCard.startButton.setOnClickListener(v -> {
            checkLocationPermission();
            onGpsLocation(null);
            updateNetworkCard();
            updateServiceCard(null);
            gpsCard.updateButtons();
        });

        gpsCard.stopButton.setOnClickListener(v -> {
            gpsCard.stopTracking();
        });

        // After recreation, tracking is resumed only if the GPS card still has time left; a fresh
        // start always goes through the permission check.
        if (savedInstanceState != null) {
            for (ProviderCardView card : cards) {
                card.restoreState(savedInstanceState);
            }
            if (gpsCard.timeLeft != 0) {
                checkLocationPermission();
            }
            adPosition = savedInstanceState.getInt("KeyDefaultAdPos");
        } else {
            checkLocationPermission();
            // Math.random() lies in [0,1), so with 3 cards a value of 0.7 gives (int) 2.1 = slot
            // 2.
            adPosition = (int) (Math.random() * cards.length);
        }

        apiClient = new GoogleApiClient.Builder(this)
            .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnectionSuspended(int i) {
                }

                @Override
                public void onConnected(Bundle bundle) {
                    // The fused last location may be null; the card receives it as is.
                    if (LocationPermission.isGranted(getApplicationContext())) {
                        try {
                            Location l = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                            updateServiceCard(l);
                        } catch (SecurityException ex) {
                            Toast.makeText(MainActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            })
            .addApi(LocationServices.API)
            .build();

        // The client is connected in onStart and disconnected in onStop.
        serviceCard.locationClient = apiClient;

        subscription = subscriptionHelper.observe(list -> {
            final boolean hasPurchases = list != null && list.size() > 0;
            // Returns early when the ad state already matches: purchases with no adManager, or no
            // purchases with one. For example, a first empty list while adManager is null
            // continues and creates the banner.
            if (hasPurchases == (adManager == null)) {
                return;
            }
            LinearLayout adsLayout = findViewById(R.id.adsLayout);
            // A purchase removes and destroys the banner and clears adManager, which also stops
            // recordAdShown calls.
            if (hasPurchases) {
                adManager = null;
                if (adView != null) {
                    adsLayout.removeView(adView);
                    adView.destroy();
                    adView = null;
                }
            } else {
                // Constructing AdManager builds the request and may show the rate dialog.
                adManager = new AdManager(this);
                adView = new AdView(MainActivity.this);
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                adView.setAdSize(AdSize.SMART_BANNER);
                adsLayout.addView(adView, adPosition);
                adView.loadAd(adManager.getAdRequest());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposed first so no purchase update reaches the activity while it is being torn down.
        BillingSkuRepository.dispose(subscription);
        if (adView != null) {
            adView.destroy();
        }
        gpsCard.stopTracking();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        apiClient.connect();
        // Redraws the cards without a new fix each time the screen becomes visible.
        onGpsLocation(null);
        updateNetworkCard();
        gpsCard.updateButtons();
    }

    @Override
    protected void onStop() {
        apiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        for (ProviderCardView card : cards) {
            card.saveState(outState);
        }

        outState.putInt("KeyDefaultAdPos", adPosition);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);

        // Item ids 1 and 2 are the cases onOptionsItemSelected switches on.
        menu.add(0, 1, 0, "Preferences").setIcon(android.R.drawable.ic_menu_preferences);
        menu.add(0, 2, 0, R.string.more).setIcon(android.R.drawable.ic_menu_help);

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                Intent i = new Intent(this, SettingsActivity.class);
                startActivity(i);
                break;
            case 2:
                try {
                    Uri uri = Uri.parse("market://search?q=pub:\"Example Apps\"");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (Exception ex) {
                    Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for a request this activity made are considered; if at least one permission
        // was granted, the same sequence as the start button runs again.
        if (permissionRequest != null) {
            if (!permissionRequest.grantedPermissions(requestCode, permissions, grantResults).isEmpty()) {
                checkLocationPermission();
                onGpsLocation(null);
                updateNetworkCard();
                updateServiceCard(null);
            }
        }
    }

    /**
     * Call-back from the GPS tracker. Shows a new location.
     *
     * @param location    Location
     */
    public void onLocationChanged(Location location) {
        onGpsLocation(location);
        updateNetworkCard();
        updateServiceCard(null);
    }

    private void checkLocationPermission() {
        if (!LocationPermission.isGranted(getApplicationContext())) {
            // Only the first call without permission creates and sends a request; later calls do
            // nothing until permission is granted.
            if (permissionRequest == null) {
                permissionRequest = new PermissionRequest(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"});
                permissionRequest.request();
            }
        } else {
            gpsCard.startTracking(this);
        }
    }

    private void onGpsLocation(Location location) {
        // A null location only redraws the card.
        gpsCard.updateLocation(location);

        if (location != null) {
            if (gpsCard.stopTracking()) {
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                v.vibrate(200);
                if (adManager != null) {
                    adManager.recordAdShown();
                }
                // Lets AdManager show the rate prompt the next time one is created.
                LaunchPrefs.setAtLeast(getApplicationContext());
            }
        }
    }

    private void updateNetworkCard() {
        // The network card is always redrawn with null and never receives a fix of its own.
        networkCard.updateLocation(null);
    }

    private void updateServiceCard(Location location) {
        serviceCard.updateLocation(location);
    }
}
