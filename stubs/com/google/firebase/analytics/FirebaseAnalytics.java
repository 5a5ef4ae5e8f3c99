package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service: no service is reached; each event is written to the log.
 */
public final class FirebaseAnalytics {
  private static final String TAG = "FirebaseAnalytics";
  private static FirebaseAnalytics instance;

  private FirebaseAnalytics() {}

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public void logEvent(String event) {
    // Only logs the name; the real service queues events for upload.
    Log.i(TAG, "event: " + event);
  }
}
