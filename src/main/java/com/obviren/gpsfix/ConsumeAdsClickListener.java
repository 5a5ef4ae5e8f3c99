/*
 * Forwards a click on the debug consume preference to SettingsActivity.consumePurchase, whose true
 * result marks the click as handled.
 */
package com.obviren.gpsfix;

import android.preference.Preference;

final class ConsumeAdsClickListener implements Preference.OnPreferenceClickListener {

  private final SettingsActivity settings;

  ConsumeAdsClickListener(final SettingsActivity settings) {
    this.settings = settings;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    return settings.consumePurchase();
  }
}
