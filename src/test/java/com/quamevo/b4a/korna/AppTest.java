/*
 * Robolectric tests that launch the app through Phone and read back by tag where the designer
 * scripts placed each view, in both languages. A further test checks that starting the app
 * subscribes to the advert topic. Each loop pass builds a new Phone, which clears the static BAs,
 * so the process and the language start over.
 */
package com.quamevo.b4a.korna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Launching the app: the splash and home screens as their designer scripts place them, and the topic subscription. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static View view(Activity a, String name) {
        return a.findViewById(android.R.id.content).findViewWithTag(name);
    }

    @Test
    public void splashPlacesItsViewsInEitherLanguage() {
        for (String lang : new String[] {"en", "tr"}) {
            main m = new Phone(lang).launch();
            assertEquals(lang, main._lang);
            View content = m.findViewById(android.R.id.content), logo = view(m, "logoiv"), horn = view(m, "horniv"), site = view(m, "website");
            int w = content.getWidth(), h = content.getHeight();
            assertTrue(w > 0 && h > 0);
            // Checks horizontal centring with integer division. For example, a width of 320 and a
            // logo 100 wide give a left of 110.
            assertEquals((w - logo.getWidth()) / 2, logo.getLeft());
            assertEquals(h / 10, logo.getTop());
            assertEquals((w - horn.getWidth()) / 2, horn.getLeft());
            // Checks vertical centring truncated to int. For example, h = 480 and a horn 101 high
            // give 240 - 50.5 = 189.5, so 189.
            assertEquals((int) (h / 2 - horn.getHeight() / 2.0), horn.getTop());
            assertEquals(h, site.getBottom());
            assertEquals(w, site.getWidth());
        }
    }

    @Test
    public void homePlacesIconsInFourRowsOfThreeInEitherLanguage() {
        for (String lang : new String[] {"en", "tr"}) {
            Phone phone = new Phone(lang);
            phone.launch();
            home hm = phone.home();
            View content = hm.findViewById(android.R.id.content), site = view(hm, "website"), ad = view(hm, "adpanel");
            int w = content.getWidth(), h = content.getHeight();
            float scale = hm.getResources().getDisplayMetrics().density;
            assertEquals(view(hm, "logoiv").getBottom(), site.getTop());
            assertEquals(w, site.getWidth());
            // The height left between the website strip and the ad panel is split into four equal
            // icon rows.
            int free = h - site.getBottom() - ad.getHeight();
            for (int row = 0; row < 4; row++)
                for (int col = 0; col < 3; col++) {
                    View icon = view(hm, "biv" + (row * 3 + col + 1));
                    // For example, free = 400 at density 2 puts row 0 at 100 + 20 = 120 and row 3
                    // at 400 + 20 = 420.
                    assertEquals(lang + " row " + row, (int) (free / 4.0 * (row + 1) + 10 * scale), icon.getTop());
                    // Columns are centred at 20%, 50% and 80% of the width. For example, w = 360
                    // with a 64-wide icon puts column 1 at 180 - 32 = 148.
                    assertEquals(lang + " col " + col, (int) (w * (20 + 30 * col) / 100.0 - icon.getWidth() / 2.0), icon.getLeft());
                }
            assertEquals(h, ad.getBottom());
            assertEquals(w, ad.getWidth());
        }
    }

    @Test
    public void startSubscribesToAdvert() {
        new Phone("en").launch();
        // launch runs the looper and starts the requested services, so the starter's delayed
        // SubscribeToTopics call has already reached the wrapper.
        assertTrue(firebasemessaging._fm.topics.contains("advert"));
    }
}
