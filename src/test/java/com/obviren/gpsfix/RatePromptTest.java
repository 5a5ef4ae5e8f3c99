/*
 * Checks the rate prompt that new AdManager(activity) may show, by varying the age of the file
 * placed at the package's sourceDir. With the file 2 days old no dialog shows. Just over 3 days
 * old, one shows, and its positive button opens the market page for the package. A further
 * AdManager shows nothing once the prompt has been answered.
 */
package com.obviren.gpsfix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void asksOnceAfterThreeDaysOfUseAndOpensTheMarket() throws Exception {
        File apk = tmp.newFile("app.apk");
        Application app = RuntimeEnvironment.getApplication();
        // Points the package's sourceDir at the temporary file so its modification time can be set
        // freely.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.sourceDir = apk.getPath();
        long now = System.currentTimeMillis();
        apk.setLastModified(now - TimeUnit.DAYS.toMillis(4));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        LaunchPrefs.setAtLeast(activity);
        // 2 days old is under the threshold, so no dialog.
        apk.setLastModified(now - TimeUnit.DAYS.toMillis(2));
        new AdManager(activity);
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // 3 days plus one minute is just past the threshold, so the prompt must show.
        apk.setLastModified(now - TimeUnit.DAYS.toMillis(3) - 60_000);
        new AdManager(activity);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work the click posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=EMAIL.MHB18", market.getDataString());

        // A third AdManager after the answer must not add a second dialog.
        new AdManager(activity);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        controller.pause().stop().destroy();
    }
}
