/*
 * Callback passed with the consume call in SettingsActivity; when called, it shows a plain
 * AlertDialog in that activity with "consumeAsync " followed by the purchase token.
 */
package com.obviren.gpsfix;

import android.app.AlertDialog;

import com.android.billingclient.api.f;

final class ConsumeListener implements f {

  private final SettingsActivity settings;

  @Override
  public void a(int responseCode, String purchaseToken) {
    final SettingsActivity activity = settings;
    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage("consumeAsync " + purchaseToken);
    builder.show();
  }

  ConsumeListener(SettingsActivity settings) {
    this.settings = settings;
  }
}
