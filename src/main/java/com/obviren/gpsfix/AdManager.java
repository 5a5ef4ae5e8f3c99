/*
 * Builds one ad request per instance and, while doing so, may show a one-time dialog asking the
 * user to rate the app in the market. The constructor adds two test devices and, when location
 * permission is granted, the passive provider's last known location, then fixes the request with
 * build(); getAdRequest hands back that same object every time. The rate prompt depends on default
 * shared preferences: it is skipped once "rateAlreadyAsked" is set, until LaunchPrefs reports
 * "atLeast", and until about three days have passed since the APK file was last modified.
 */
package com.obviren.gpsfix;

import EMAIL.MHB18.R;

import a.a.a.LocationPermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

import java.io.File;

class AdManager {

  private static final String tag = AdManager.class.getSimpleName();
  private final Activity activity;
  private final AdRequest adRequest;

  AdManager(final Activity activity) {
    this.activity = activity;

    final AdRequest.Builder requestBuilder = new AdRequest.Builder();
    requestBuilder.addTestDevice("9F2DC9DF00D797B5671A7F94C39FF2B3");
    requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

    try {
      // Location is optional: without permission, or with no cached fix (null), the request is
      // built without it.
      if (LocationPermission.isGranted(activity)) {
        final LocationManager locationManager = (LocationManager) activity
            .getSystemService(Context.LOCATION_SERVICE);
        final Location loc = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        if (loc != null) {
          requestBuilder.setLocation(loc);
        }
      }
    } catch (SecurityException e) {
      // Permission can be revoked between the check and the call, so the SecurityException is only
      // logged and construction goes on without a location.
      Log.e(tag, "Location", e);
    }

    adRequest = requestBuilder.build();

    // Runs during construction, so creating an AdManager can pop up the rate dialog; the boolean
    // result is dropped.
    maybeAskForRate();
  }

  final AdRequest getAdRequest() {
    return adRequest;
  }

  /**
   * Stores the current time under "lda".
   */
  final void recordAdShown() {
    final SharedPreferences.Editor editor =
        PreferenceManager.getDefaultSharedPreferences(activity).edit();
    editor.putLong("lda", System.currentTimeMillis());
    editor.apply();
  }

  /**
   * Uses Android market to rate this application.
   */
  private boolean maybeAskForRate() {
    // Returns true only when the prompt was asked on an earlier run; every other path, including
    // showing the dialog now, returns false. Any Throwable is logged, so a failure here never
    // escapes the constructor.
    try {
      final long timeSinceInstall = getTimeSinceInstall();

      final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
      final boolean rateAlreadyAsked = prefs.getBoolean("rateAlreadyAsked", false);
      if (rateAlreadyAsked) {
        return true;
      }

      if (!LaunchPrefs.isAtLeast(activity.getApplicationContext())) {
        return false;
      }

      // 3 * 24 * 3600 * 1000 = 259,200,000 ms (three days), which still fits in an int. When
      // getTimeSinceInstall fails it returns 0, which keeps the prompt deferred.
      if (timeSinceInstall < 3 * 24 * 3600 * 1000) {
        return false;
      }

      // The flag is stored before the dialog is shown, so the prompt appears at most once, even if
      // the user cancels or the market cannot be opened.
      final SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean("rateAlreadyAsked", true);
      editor.apply();

      final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle(R.string.market);
      builder.setMessage(R.string.please_rate);
      builder.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          try {
            // Opens this package's store page; if nothing handles market: URIs, startActivity
            // throws and the error is only logged.
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(goToMarket);
          } catch (Throwable err) {
            Log.e(tag, "askForRate", err);
          }
        }
      });
      // A null listener means Cancel just dismisses the dialog.
      builder.setNegativeButton(android.R.string.cancel, null);
      builder.create().show();
    } catch (Throwable err) {
      Log.e(tag, "askForRate", err);
    }
    return false;
  }

  /**
   * Estimates install age as now minus the APK file's last-modified time. Returns 0 on any
   * exception; a missing file makes File.lastModified return 0, so the age becomes the whole
   * current epoch time.
   */
  private long getTimeSinceInstall() {
    long timeSinceInstall = 0;
    try {
      final String packageName = activity.getPackageName();
      final String sourceDir = activity.getPackageManager()
          .getApplicationInfo(packageName, 0).sourceDir;
      final long appInstalledAt = new File(sourceDir).lastModified();
      timeSinceInstall = System.currentTimeMillis() - appInstalledAt;
    } catch (Throwable err) {
      Log.e(tag, "getTimeFromInstall", err);
    }
    return timeSinceInstall;
  }
}
