/*
 * Turns unchecking the show-ads checkbox into a purchase attempt for "remove_ads" as an "inapp"
 * item, logging "start_remove_ads" to Firebase Analytics first.
 */
package com.obviren.gpsfix;

import android.preference.Preference;

import com.google.firebase.analytics.FirebaseAnalytics;

final class RemoveAdsChangeListener implements Preference.OnPreferenceChangeListener {

  private final SettingsActivity settings;

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    final boolean newValueBool = Boolean.parseBoolean(newValue.toString());
    if (!newValueBool) {
      b.a_2 sku = settings.subscriptionHelper.getSku();
      // When getSku returns null, nothing is logged or started.
      if (sku != null) {
        FirebaseAnalytics.getInstance(settings.getApplicationContext()).logEvent("start_remove_ads");
        sku.a(settings, "remove_ads", "inapp");
      }
    }
    // Returning false rejects the change, so the checkbox keeps its state; SettingsActivity sets
    // it from the purchase list instead.
    return false;
  }

  RemoveAdsChangeListener(final SettingsActivity settings) {
    this.settings = settings;
  }
}
