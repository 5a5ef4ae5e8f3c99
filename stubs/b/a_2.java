package b;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.f;
import com.android.billingclient.api.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing connection: no store is reached. It reports the purchases that the
 * store records as owned, at once and whenever they change. A purchase flow answers unpaid, so
 * nothing is bought: the store owns nothing unless a test's own call to setOwnedPurchases puts a
 * purchase in it.
 */
public final class a_2 {
  public static final int OK = 0;
  public static final int ITEM_NOT_OWNED = 8;

  /** Receives the owned purchases. */
  public interface Listener {
    void onPurchases(List<h> purchases);
  }

  private static final List<h> owned = new ArrayList<>();
  private static final List<a_2> connections = new ArrayList<>();

  private final Listener listener;

  public a_2(Context context, Listener listener) {
    this.listener = listener;
    connections.add(this);
    report();
  }

  /** Starts a purchase of sku: answered unpaid, so the owned purchases stay as they are. */
  public void a(Activity activity, String sku, String type) {
    Log.i("Billing", "purchase " + sku + " (" + type + "): answered unpaid");
    report();
  }

  /** Consumes the owned purchase with this token, then reports the purchases left. */
  public void a(String purchaseToken, f listener) {
    for (h purchase : owned) {
      if (purchase.a().equals(purchaseToken)) {
        owned.remove(purchase);
        listener.a(OK, purchaseToken);
        reportAll();
        return;
      }
    }
    listener.a(ITEM_NOT_OWNED, purchaseToken);
  }

  /** Closes the connection: nothing is reported after it. */
  public void close() {
    connections.remove(this);
  }

  /** For tests only: the purchases the store records as owned. */
  public static void setOwnedPurchases(List<h> purchases) {
    owned.clear();
    owned.addAll(purchases);
    reportAll();
  }

  private void report() {
    if (connections.contains(this)) {
      listener.onPurchases(new ArrayList<>(owned));
    }
  }

  private static void reportAll() {
    for (a_2 connection : new ArrayList<>(connections)) {
      connection.report();
    }
  }
}
