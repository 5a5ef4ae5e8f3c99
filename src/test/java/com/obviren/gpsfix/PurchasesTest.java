/*
 * Checks how owning a purchase changes the ads in MainActivity and SettingsActivity. Activities
 * are started through start, which records their controllers so tearDown can finish them.
 * Ownership is driven with b.a_2.setOwnedPurchases, and each assertion follows the call directly,
 * so the running activities must react at once. tearDown sets the owned list back to empty so one
 * test's purchase does not carry into the next.
 */
package com.obviren.gpsfix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import EMAIL.MHB18.R;
import android.app.Activity;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.provider.Settings;
import android.widget.LinearLayout;
import com.android.billingclient.api.h;
import com.google.android.gms.ads.AdView;
import java.util.*;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
    /**
     * Token "tok" is what the consume test expects to see in its dialog message.
     */
    private final h purchase = new h("tok");
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        // Runs each started activity through the rest of its lifecycle so none outlives its test.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        b.a_2.setOwnedPurchases(Collections.emptyList());
    }

    /**
     * setup takes the activity through create, start, post-create and resume; the controller is
     * kept for tearDown.
     */
    private <T extends Activity> ActivityController<T> start(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        started.add(c);
        return c;
    }

    private static AdView adAt(LinearLayout layout, int position) {
        assertTrue("no banner at " + position, layout.getChildAt(position) instanceof AdView);
        return (AdView) layout.getChildAt(position);
    }

    private static CheckBoxPreference showAds(SettingsActivity s) {
        return (CheckBoxPreference) s.findPreference(s.getString(R.string.key_show_ads));
    }

    @Test
    public void bannerGoesWhileAPurchaseIsOwned() {
        ActivityController<MainActivity> c = start(MainActivity.class);
        Bundle state = new Bundle();
        c.saveInstanceState(state);
        // The banner's position is read from the saved state under "KeyDefaultAdPos" rather than
        // assumed, so the later checks look at the same slot.
        int position = state.getInt("KeyDefaultAdPos");
        LinearLayout layout = c.get().findViewById(R.id.adsLayout);
        AdView banner = adAt(layout, position);
        // The request must carry exactly these two test device IDs, in this order.
        assertEquals(Arrays.asList("9FEFF012DAD8C3E57C9E6FA5CC23EF70", "B3BF42B376D02D56E4AB22369113D5FF"),
                banner.getRequest().getTestDevices());

        // Owning one purchase must take the banner out of the layout at once and destroy it,
        // leaving three children.
        b.a_2.setOwnedPurchases(Collections.singletonList(purchase));
        assertEquals(-1, layout.indexOfChild(banner));
        assertTrue(banner.isDestroyed());
        assertEquals(3, layout.getChildCount());

        // After getSku().a with the owned token, a new banner with a loaded request must be back
        // at the same position.
        c.get().subscriptionHelper.getSku().a("tok", (code, token) -> {});
        assertNotNull(adAt(layout, position).getRequest());
    }

    @Test
    public void showAdsBoxIsOffAndDisabledWhileAPurchaseIsOwned() {
        SettingsActivity s = start(SettingsActivity.class).get();
        CheckBoxPreference box = showAds(s);
        assertTrue(box.isChecked() && box.isEnabled());
        b.a_2.setOwnedPurchases(Collections.singletonList(purchase));
        assertFalse(box.isChecked());
        assertFalse(box.isEnabled());
    }

    @Test
    public void uncheckingShowAdsStartsAnUnpaidPurchase() {
        MainActivity main = start(MainActivity.class).get();
        SettingsActivity s = start(SettingsActivity.class).get();
        CheckBoxPreference box = showAds(s);
        // The listener must return false so the box keeps its value. The flow shows only in the
        // logs: an analytics event, then a billing purchase of remove_ads answered unpaid.
        assertFalse(box.getOnPreferenceChangeListener().onPreferenceChange(box, false));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.equals("event: start_remove_ads")));
        assertTrue(ShadowLog.getLogsForTag("Billing").stream()
                .anyMatch(l -> l.msg.equals("purchase remove_ads (inapp): answered unpaid")));
        // An unpaid answer changes nothing: the box stays checked and enabled, and the main layout
        // keeps four children, its banner included (three once it is removed, as in the first
        // test).
        assertTrue(box.isChecked() && box.isEnabled());
        LinearLayout layout = main.findViewById(R.id.adsLayout);
        assertEquals(4, layout.getChildCount());
    }

    @Test
    public void debugCategoryIsRemovedOnOtherDevices() {
        SettingsActivity s = start(SettingsActivity.class).get();
        // With the default ANDROID_ID the debug category is absent from the screen.
        assertNull(s.findPreference(s.getString(R.string.key_category_debug)));
    }

    @Test
    public void consumeOnATestDeviceConsumesTheOwnedPurchase() {
        b.a_2.setOwnedPurchases(Collections.singletonList(purchase));
        // The ID has to be set before SettingsActivity is created for the consume preference below
        // to be found.
        Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "41c498852c52f5e3");
        SettingsActivity s = start(SettingsActivity.class).get();
        assertFalse(showAds(s).isEnabled());
        Preference consume = s.findPreference(s.getString(R.string.key_consume_ads));
        assertTrue(consume.getOnPreferenceClickListener().onPreferenceClick(consume));
        // The result is read from the latest alert dialog, whose message must name consumeAsync
        // and the token; afterwards Show ads must be enabled again.
        assertEquals("consumeAsync tok", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(showAds(s).isEnabled());
    }
}
