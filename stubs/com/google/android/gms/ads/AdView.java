package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ads library's banner: no ad service is reached. It is a plain grey box with
 * the word "Ad", shown once a request is loaded into it.
 */
public class AdView extends TextView {
  private AdRequest request;
  private boolean destroyed;

  /**
   * Starts GONE and shows only on loadAd; the ads library's AdView is a ViewGroup and is not
   * hidden on creation.
   */
  public AdView(Context context) {
    super(context);
    setText("Ad");
    setGravity(Gravity.CENTER);
    setTextColor(Color.WHITE);
    setBackgroundColor(Color.DKGRAY);
    setVisibility(View.GONE);
  }

  /** Sets the ad unit id: no ad service reads it here. */
  public void setAdUnitId(String adUnitId) {
  }

  public void setAdSize(AdSize adSize) {
    float density = getResources().getDisplayMetrics().density;
    setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        Math.round(adSize.getHeight() * density)));
  }

  /** Loads the request: the placeholder shows. */
  public void loadAd(AdRequest request) {
    this.request = request;
    if (!destroyed) {
      setVisibility(View.VISIBLE);
    }
  }

  public void destroy() {
    destroyed = true;
    setVisibility(View.GONE);
  }

  public AdRequest getRequest() {
    return request;
  }

  public boolean isDestroyed() {
    return destroyed;
  }
}
