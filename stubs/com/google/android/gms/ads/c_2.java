package com.google.android.gms.ads;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ads library's ad request: the test devices it was built with.
 */
public final class c_2 {
  private final List<String> testDevices;

  private c_2(a_2 builder) {
    testDevices = Collections.unmodifiableList(new ArrayList<>(builder.testDevices));
  }

  public List<String> getTestDevices() {
    return testDevices;
  }

  /** The request's builder. */
  public static final class a_2 {
    private final List<String> testDevices = new ArrayList<>();

    /** Adds a test device. */
    public a_2 b(String deviceId) {
      testDevices.add(deviceId);
      return this;
    }

    /** Sets the location: no ad service reads it here. */
    public a_2 a(Location location) {
      return this;
    }

    public c_2 a() {
      return new c_2(this);
    }
  }
}
