/*
 * Each test runs a local BannerHost on port 0 that serves the stub banner files, and points the
 * banner.host property at it. Afterwards the property is set back to its earlier value. The tests
 * check CommonUtil's two reads from the host, then a launch: it posts the banner and marks a new
 * date as new. They also check that a date already stored is not new, and that with the host
 * stopped nothing changes.
 */
package jp.gr.teammoko.game.multi.sisterfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bannerhost.BannerHost;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private BannerHost host;
    /**
     * Kept so stopHost can restore whatever value the build set, or clear the property if there
     * was none.
     */
    private String shippedHost;

    @Before
    public void startHost() throws Exception {
        host = new BannerHost(0, Paths.get("stubs/banner-host/files"));
        shippedHost = System.getProperty("banner.host");
        System.setProperty("banner.host", host.getUrl());
    }

    @After
    public void stopHost() {
        if (shippedHost == null) {
            System.clearProperty("banner.host");
        } else {
            System.setProperty("banner.host", shippedHost);
        }
        host.stop();
    }

    /** Lets the launch's background read finish and post its result. */
    private static void settle(Player p, ImageView banner) throws InterruptedException {
        // Waits at most 100 rounds of 20 ms real time plus 20 ms of looper time, about two
        // seconds, until the banner has an image and the date is stored. Both come from the
        // launch's background thread, so it must sleep for real as well as run the looper.
        for (int i = 0; i < 100 && (banner.getDrawable() == null || Player.prefs().getAndroidNew().isEmpty()); i++) {
            Thread.sleep(20);
            p.idle(0.02);
        }
    }

    @Test
    public void bannerHostReadsGiveTheDateAndAnotherAppsBanner() throws Exception {
        // The stub new-app file yields a fixed date string, which the launch test below expects to
        // be stored.
        assertEquals("2026-12-01", CommonUtil.getXMLContents(CommonUtil.getMyNew()));
        Player p = Player.launch();
        // Repeated 20 times because the banner chosen can vary between calls. Each pick must name
        // another app than this one and the image that matches it.
        for (int i = 0; i < 20; i++) {
            HashMap<String, String> banner = CommonUtil.getXMLBanner(CommonUtil.getMyAdvertisement(), p.activity);
            assertNotEquals(p.activity.getPackageName(), banner.get("name"));
            assertEquals("banner/" + (banner.get("name").endsWith("one") ? "other_one" : "other_two") + ".png", banner.get("url"));
        }
    }

    @Test
    public void launchShowsTheBannerAndMarksANewApp() throws Exception {
        Player p = Player.launch();
        ImageView banner = p.activity.findViewById(R.id.privateBanner);
        settle(p, banner);
        assertNotNull(banner.getDrawable());
        assertEquals("2026-12-01", Player.prefs().getAndroidNew());
        assertEquals(1, Player.prefs().getAndroidNewOpen());
        // The title shows "new" from its next build on.
        p.tapOn("button/top_start.png");
        p.back();
        assertTrue(p.shows("button/top_app_new.png"));

        banner.performClick();
        Intent store = shadowOf(p.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().matches(
                "https://play\\.google\\.com/store/apps/details\\?id=jp\\.gr\\.teammoko\\.game\\.other\\.(one|two)"));
    }

    @Test
    public void aStoredDateIsNotNew() throws Exception {
        Player.resetPreferences();
        Player.prefs().setAndroidNew("2026-12-01");
        Player p = Player.launch();
        settle(p, p.activity.findViewById(R.id.privateBanner));
        assertEquals(0, Player.prefs().getAndroidNewOpen());
    }

    @Test
    public void withNoHostNothingChanges() throws Exception {
        // With the host stopped both reads fail, so the loop just waits a fixed 20 rounds; there
        // is no result to wait for.
        host.stop();
        Player.resetPreferences();
        Player.prefs().setAndroidNew("2026-11-01");
        Player p = Player.launch();
        ImageView banner = p.activity.findViewById(R.id.privateBanner);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            p.idle(0.02);
        }
        assertNull(banner.getDrawable());
        assertEquals("2026-11-01", Player.prefs().getAndroidNew());
        assertEquals(0, Player.prefs().getAndroidNewOpen());
    }
}
