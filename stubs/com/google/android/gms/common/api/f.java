package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' API client: connecting calls the callbacks back as connected at
 * once; it holds the context that the APIs read the device through.
 */
public class f {
  private final Context context;
  private final List<b_2> callbacks;
  private final List<Object> apis;
  private boolean connected;

  private f(a_2 builder) {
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

  /** Connects. */
  public void b() {
    connected = true;
    for (b_2 callback : callbacks) {
      callback.a((Bundle) null);
    }
  }

  /** Disconnects. */
  public void c() {
    connected = false;
  }

  /** The builder. */
  public static class a_2 {
    private final Context context;
    private final List<b_2> callbacks = new ArrayList<>();
    private final List<Object> apis = new ArrayList<>();

    public a_2(Context context) {
      this.context = context;
    }

    public a_2 a(b_2 connectionCallbacks) {
      callbacks.add(connectionCallbacks);
      return this;
    }

    public a_2 a(Object api) {
      apis.add(api);
      return this;
    }

    public f a() {
      return new f(this);
    }
  }

  /** The connection callbacks. */
  public interface b_2 {
    /** Connection suspended, with its cause. */
    void a(int cause);

    /** Connected. */
    void a(Bundle connectionHint);
  }
}
