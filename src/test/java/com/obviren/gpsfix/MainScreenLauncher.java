/*
 * Boots the app under Robolectric and prints the main screen as text. start takes MainActivity
 * through setup to resumed, prints its title and walks the content view tree with print. print
 * skips any view that is not VISIBLE, together with its subtree. It writes banners, buttons
 * (marked when disabled) and text, and recurses into other groups, indenting the children of
 * ProviderCard classes by two spaces.
 */
package com.obviren.gpsfix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: Robolectric, its host, starts it from its manifest (GFApp, then
 * MainActivity through its lifecycle to resumed) and this prints what the main screen shows.
 * Run with: mvn -B test -Dtest=MainScreenLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenLauncher {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + activity.getTitle());
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // AdView and Button come before TextView because both extend it here; in the other order
        // they would print as plain text.
        if (view instanceof AdView) {
            System.out.println(indent + "[ad placeholder: " + ((AdView) view).getText() + "]");
        } else if (view instanceof Button) {
            Button button = (Button) view;
            System.out.println(indent + "[" + button.getText() + (button.isEnabled() ? "" : " (disabled)") + "]");
        } else if (view instanceof TextView) {
            // Each newline gets the indent after it, so multi-line text stays aligned under its
            // group.
            System.out.println(indent + ((TextView) view).getText().toString().replace("\n", "\n" + indent));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + (view.getClass().getName().contains("ProviderCard") ? "  " : ""));
            }
        }
    }
}
