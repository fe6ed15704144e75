/*
 * Launches the game through Player and checks the title: its image, its five buttons registered as
 * touch areas, and no omake button. It also checks that the banner view is visible, an ad was
 * requested, and the title music loops. The other tests check that game music follows activity
 * pause and resume, and that the route scene appears on the title once the high score reaches
 * 75000.
 */
package jp.gr.teammoko.game.multi.sisterfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.lang.reflect.Field;

import org.andengine.audio.music.Music;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adnetwork.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * getDeclaredField on the runtime class finds only fields declared there, not inherited ones.
     */
    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void launchShowsTheTitle() throws Exception {
        Player p = Player.launch();
        assertTrue(p.scene() instanceof InitialScene);
        assertTrue(p.shows("initial_title.png"));
        for (String button : new String[] {"start", "status", "sns", "app", "privacy"}) {
            assertTrue(button, p.scene().getTouchAreas().contains(p.sprite("button/top_" + button + ".png")));
        }
        assertFalse(p.shows("button/top_omake.png"));
        assertEquals(View.VISIBLE, p.activity.findViewById(R.id.privateBanner).getVisibility());
        // The request count is read from the ad held in the activity's private field, so this
        // passes once onCreateResources has asked for a load.
        assertTrue(((InterstitialAd) field(p.activity, "interstitialAd")).getRequestCount() > 0);
        Music music = (Music) field(p.scene(), "initMusic");
        assertEquals("init.mp3", music.getAssetPath());
        assertTrue(music.isPlaying() && music.isLooping());
    }

    @Test
    public void musicPausesAndResumesWithTheActivity() throws Exception {
        Player p = Player.launch();
        p.tapOn("button/top_start.png");
        Music music = (Music) field(p.scene(), "mainMusic");
        assertTrue(music.isPlaying());
        // Driving the controller runs the activity's onPause and onResume, and these reach the
        // scene's music.
        p.controller.pause();
        assertFalse(music.isPlaying());
        p.controller.resume();
        assertTrue(music.isPlaying());
    }

    @Test
    public void titleShowsTheRouteHeroineFromLevelTwentySeven() {
        Player.resetPreferences();
        Player.prefs().setRoot(4);
        Player.prefs().setHighScore(70000);
        Player p = Player.launch();
        // 70000 is below the level 27 start and 75000 is its start, so only the second launch
        // shows the route scene with route 4's heroine.
        assertFalse(p.shows("back/2choume.jpg"));
        Player.prefs().setHighScore(75000);
        p = Player.launch();
        assertTrue(p.shows("back/2choume.jpg"));
        assertTrue(p.shows("girl/imouto2_tere2.png"));
    }
}
