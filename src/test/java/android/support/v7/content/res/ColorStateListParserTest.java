/*
 * Checks AppCompatColorStateListInflater against the platform's own parsing of the same resource,
 * and checks that a root other than selector is rejected.
 */
package android.support.v7.content.res;

import static org.junit.Assert.assertEquals;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class ColorStateListParserTest {

    @Test
    public void parsesASelectorAsTheFrameworkDoes() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // A null theme sends the inflater down its obtainAttributes branch.
        ColorStateList parsed = AppCompatColorStateListInflater.createFromXml(resources, resources.getXml(android.R.color.primary_text_dark), null);
        ColorStateList framework = resources.getColorStateList(android.R.color.primary_text_dark, null);
        int[][] states = {
            {},
            {-android.R.attr.state_enabled},
            {android.R.attr.state_enabled, android.R.attr.state_window_focused},
            {android.R.attr.state_enabled, android.R.attr.state_window_focused, android.R.attr.state_pressed},
            {android.R.attr.state_enabled, android.R.attr.state_window_focused, android.R.attr.state_selected},
        };
        for (int[] state : states) {
            // The two fallbacks differ, 1 against 2, so the assertion also fails when either list
            // has no matching spec. Every listed state must therefore match a real item in both
            // lists.
            assertEquals(framework.getColorForState(state, 1), parsed.getColorForState(state, 2));
        }
        assertEquals(framework.getDefaultColor(), parsed.getDefaultColor());
    }

    @Test(expected = XmlPullParserException.class)
    public void rejectsARootOtherThanSelector() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // The settings XML serves as a document whose first tag is not selector, so createFromXml
        // must throw.
        AppCompatColorStateListInflater.createFromXml(resources, resources.getXml(EMAIL.MHB18.R.xml.settings), null);
    }
}
