/*
 * Holds a single flag, "atLeast", in default shared preferences; nothing here clears it, so once
 * setAtLeast runs, isAtLeast returns true instead of its false default.
 */
package com.obviren.gpsfix;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class LaunchPrefs {

  static boolean isAtLeast(final Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("atLeast", false);
  }

  static void setAtLeast(final Context context) {
    final SharedPreferences.Editor editor =
        PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean("atLeast", true);
    editor.apply();
  }
}
