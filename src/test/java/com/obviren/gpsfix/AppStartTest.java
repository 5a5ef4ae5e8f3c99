/*
 * Starts the app under Robolectric and checks that MainActivity and SettingsActivity receive one
 * shared subscriptionHelper from the application component.
 */
package com.obviren.gpsfix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obviren.gpsfix.app.GFApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void bothActivitiesGetTheOneScopedRepository() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GFApp);
        assertNotNull(GFApp.Companion.getComponent());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertNotNull(main.subscriptionHelper);
        // assertSame needs the identical object, so two equal but separate helpers would not pass.
        assertSame(main.subscriptionHelper, settings.subscriptionHelper);
    }
}
