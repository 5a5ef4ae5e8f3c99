package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Play services' fused location: its API key and its last location, which it takes
 * from the device's LocationManager as the newest last-known location of its providers.
 */
public final class LocationServices {
  private LocationServices() {}

  /** The location API, added to a client's builder. */
  public static final Object API = new Object();

  /** The fused location provider. */
  public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

  public static final class FusedLocationProviderApi {
    private FusedLocationProviderApi() {}

    /**
     * The last fused location, or null while the client is not connected or no provider has one.
     * Throws SecurityException without the location permission, as the framework does.
     */
    public Location getLastLocation(GoogleApiClient client) {
      if (!client.isConnected() || !client.hasApi(API)) {
        return null;
      }
      LocationManager manager =
          (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
      Location newest = null;
      // Unlike the fused provider, this scans only LocationManager's last-known fixes from all
      // providers, disabled ones included, and returns the newest by time.
      for (String provider : manager.getAllProviders()) {
        Location location = manager.getLastKnownLocation(provider);
        if (location != null && (newest == null || location.getTime() > newest.getTime())) {
          newest = location;
        }
      }
      return newest;
    }
  }
}
