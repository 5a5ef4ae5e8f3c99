/*
 * connect() marks the client connected and calls every callback's onConnected at once, with a null
 * hint; the real client connects asynchronously, can fail, and never signals before connect
 * returns.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' API client: connecting calls the callbacks back as connected at
 * once; it holds the context that the APIs read the device through.
 */
public class GoogleApiClient {
  private final Context context;
  private final List<ConnectionCallbacks> callbacks;
  private final List<Object> apis;
  private boolean connected;

  private GoogleApiClient(Builder builder) {
    context = builder.context;
    callbacks = builder.callbacks;
    apis = builder.apis;
  }

  public Context getContext() {
    return context;
  }

  public boolean isConnected() {
    return connected;
  }

  public boolean hasApi(Object api) {
    return apis.contains(api);
  }

  public void connect() {
    connected = true;
    for (ConnectionCallbacks callback : callbacks) {
      callback.onConnected(null);
    }
  }

  public void disconnect() {
    connected = false;
  }

  public static class Builder {
    private final Context context;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private final List<Object> apis = new ArrayList<>();

    public Builder(Context context) {
      this.context = context;
    }

    public Builder addConnectionCallbacks(ConnectionCallbacks connectionCallbacks) {
      callbacks.add(connectionCallbacks);
      return this;
    }

    public Builder addApi(Object api) {
      apis.add(api);
      return this;
    }

    public GoogleApiClient build() {
      return new GoogleApiClient(this);
    }
  }

  public interface ConnectionCallbacks {
    void onConnectionSuspended(int cause);

    void onConnected(Bundle connectionHint);
  }
}
