/*
 * Preferences screen whose show-ads checkbox follows the purchase list: with any purchase it is
 * unchecked and disabled, and the first purchase is kept for consumption. The debug category stays
 * only on two listed device IDs, where clicking it consumes that kept purchase; on other devices
 * it is removed from the screen. The subscription made in onCreate is disposed in onDestroy.
 */
package com.obviren.gpsfix;

import EMAIL.MHB18.R;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;

import com.android.billingclient.api.h;
import com.obviren.gpsfix.app.GFApp;
import com.obviren.gpsfix.billing.BillingSkuRepository;

import io.reactivex.disposables.Disposable;

public class SettingsActivity extends PreferenceActivity {

    BillingSkuRepository subscriptionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GFApp.Companion.getComponent().inject(this);

        addPreferencesFromResource(R.xml.settings);

        final CheckBoxPreference preference = (CheckBoxPreference) findPreference(getString(R.string.key_show_ads));
        preference.setOnPreferenceChangeListener(new RemoveAdsChangeListener(this));

        final String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // If getString returns null, equals on the literal simply yields false and the device
        // counts as not listed.
        final boolean isTestDevice = "41c498852c52f5e3".equals(androidId) || "b326d280f30b9b9f".equals(androidId);

        if (isTestDevice) {
            final Preference consume = findPreference(getString(R.string.key_consume_ads));
            consume.setOnPreferenceClickListener(new ConsumeAdsClickListener(this));
        } else {
            getPreferenceScreen().removePreference(findPreference(getString(R.string.key_category_debug)));
        }

        subscription = subscriptionHelper.observe(list -> {
            final boolean hasPurchases = list != null && list.size() > 0;
            // Only the first purchase in the list is kept for consumePurchase.
            purchase = hasPurchases ? list.get(0) : null;
            preference.setEnabled(!hasPurchases);
            // An empty or null list leaves the box checked and enabled; any purchase unchecks and
            // disables it.
            preference.setChecked(!hasPurchases);
        });
    }

    @Override
    protected void onDestroy() {
        BillingSkuRepository.dispose(subscription);
        super.onDestroy();
    }

    private Disposable subscription;
    private h purchase;

    /**
     * Returns true in every case, so the click counts as handled even when purchase or getSku is
     * null and nothing is consumed.
     */
    final boolean consumePurchase() {
        if (purchase != null) {
            b.a_2 sku = subscriptionHelper.getSku();
            if (sku != null) {
                sku.a(purchase.a(), new ConsumeListener(this));
            }
        }
        return true;
    }
}
