package a.a.a;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the runtime-permission helper: whether the app holds fine location.
 */
public final class LocationPermission {
  private LocationPermission() {}

  public static boolean isGranted(Context context) {
    return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;
  }
}
