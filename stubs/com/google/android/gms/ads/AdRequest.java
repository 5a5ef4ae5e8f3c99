package com.google.android.gms.ads;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ads library's ad request: the test devices it was built with.
 */
public final class AdRequest {
  private final List<String> testDevices;

  private AdRequest(Builder builder) {
    testDevices = Collections.unmodifiableList(new ArrayList<>(builder.testDevices));
  }

  public List<String> getTestDevices() {
    return testDevices;
  }

  public static final class Builder {
    private final List<String> testDevices = new ArrayList<>();

    public Builder addTestDevice(String deviceId) {
      testDevices.add(deviceId);
      return this;
    }

    /** Sets the location: no ad service reads it here. */
    public Builder setLocation(Location location) {
      return this;
    }

    public AdRequest build() {
      return new AdRequest(this);
    }
  }
}
