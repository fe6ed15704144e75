/*
 * Drives the status and omake screens from the title through Player, after setting stored progress
 * through Player.prefs(). The status test expects the four stored love scores among the shown
 * texts and a tap back to the title. The omake tests expect the title button only once a heroine
 * is cleared, a notice while the set route's heroine is uncleared, read rates on a heroine's level
 * list, a button that zeroes love scores, and level buttons that write preset saves into the
 * preferences.
 */
package jp.gr.teammoko.game.multi.sisterfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusOmakeTest {

    /**
     * Callers set a clear flag first: without one the title has no omake button to tap, as the
     * second test expects.
     */
    private static Player omake() {
        Player p = Player.launch();
        p.tapOn("button/top_omake.png");
        return p;
    }

    @Test
    public void statusShowsTheStoredLoveScoresAndATapLeaves() {
        Player.resetPreferences();
        Player.prefs().setLoveScoreSakura(120);
        Player.prefs().setLoveScoreRin(30);
        Player.prefs().setLoveScoreSae(0);
        Player.prefs().setLoveScoreImouto(70);
        Player p = Player.launch();
        p.tapOn("button/top_status.png");
        assertTrue(p.shows("status/status_imouto.png"));
        assertTrue(p.texts().containsAll(java.util.Arrays.asList("好感度：120", "好感度：30", "好感度：0", "好感度：70",
                "好きな場所：家、公園、1丁目")));
        p.tap(240, 300);
        assertTrue(p.scene() instanceof InitialScene);
    }

    @Test
    public void omakeOpensOnceAHeroineIsCleared() {
        assertFalse(Player.launch().shows("button/top_omake.png"));
        Player.prefs().setGameClearSae();
        Player p = omake();
        assertTrue(p.shows("status/status_sae.png"));
        assertFalse(p.shows("status/status_sakura.png"));
        // Sae is the only cleared heroine here, and her card must sit at Y 260 exactly (delta 0).
        assertEquals(260, p.sprite("status/status_sae.png").getY(), 0);
        assertFalse(p.shows("instruction_omake.png"));
    }

    @Test
    public void theNoticeTakesTheFirstTapWhileTheRouteHeroineIsNotCleared() {
        Player.resetPreferences();
        Player.prefs().setGameClearSakura();
        // The other tests tie route 2 to Rin, so Sakura is cleared while the route's heroine is
        // not.
        Player.prefs().setRoot(2);
        Player p = omake();
        assertTrue(p.shows("instruction_omake.png"));
        // The first tap on the card only closes the notice: the level list (omakechar) must not
        // open yet.
        p.tapOn("status/status_sakura.png");
        assertFalse(p.shows("instruction_omake.png"));
        assertFalse(p.shows("omake/omakechar.png"));
        p.tapOn("status/status_sakura.png");
        assertTrue(p.shows("omake/omakelv27sakura.png"));
    }

    @Test
    public void clearButtonZeroesTheLoveScores() {
        Player.resetPreferences();
        Player.prefs().setGameClearRin();
        // Rin's 100000 and Sae's 40 must both drop to 0, while the 90000 high score stays.
        Player.prefs().setLoveScoreRin(100000);
        Player.prefs().setLoveScoreSae(40);
        Player.prefs().setHighScore(90000);
        Player p = omake();
        p.tapOn("status/clear_koukando.png");
        assertTrue(p.scene() instanceof InitialScene);
        assertEquals(0, Player.prefs().getLoveScoreRin());
        assertEquals(0, Player.prefs().getLoveScoreSae());
        assertEquals(90000, Player.prefs().getHighScore());
    }

    @Test
    public void levelListShowsReadRatesFromTheReadMarks() {
        Player.resetPreferences();
        Player.prefs().setGameClearImouto();
        for (int id : new int[] {R.string.serif_open1, R.string.serif_open2, R.string.serif_gr1_ie_1,
                R.string.serif_gr1_kouen_2, R.string.yes_imouto, R.string.serif_imouto_gr28_1choume_1}) {
            Player.prefs().setSerifRead(id, 1);
        }
        Player p = omake();
        p.tapOn("status/status_imouto.png");
        assertTrue(p.shows("omake/omakelv27imouto.png"));
        // Lv1: 4 of the 14 opening and band-1 lines; Lv27: 2 of Imouto's 21 route lines; Lv3: none.
        assertEquals("既読率：28%", p.texts().get(0));
        assertEquals("既読率：0%", p.texts().get(1));
        // 4 of 14 is 28.57% and 2 of 21 is 9.52%; the expected 28% and 9% mean the rate is
        // truncated, not rounded.
        assertEquals("既読率：9%", p.texts().get(9));
    }

    @Test
    public void levelButtonsLoadTheirPresetSaves() {
        Player.resetPreferences();
        Player.prefs().setGameClearRin();
        Player p = omake();
        p.tapOn("status/status_rin.png");
        // The Lv9 preset must set a 2000 score and the sixth opening event, then return to the
        // title.
        p.tapOn("omake/omakelv9.png");
        assertTrue(p.scene() instanceof InitialScene);
        assertEquals(2000, Player.prefs().getHighScore());
        assertEquals(1, Player.prefs().getGameFlgOpenEvent6());

        // The omake button must still be on the title here, so loading a preset keeps the Rin
        // clear flag.
        p.tapOn("button/top_omake.png");
        p.tapOn("status/status_rin.png");
        p.tapOn("omake/omakelv27rin.png");
        SPUtil sp = Player.prefs();
        assertEquals(75000, sp.getHighScore());
        assertEquals(2, sp.getRoot());
        assertEquals(1, sp.getGameFlgLoveRin());
        assertEquals(0, sp.getGameFlgLoveSakura());
        // With the Lv27 Rin save, the map must show the level 27 title naming Rin and exactly
        // seven ButtonSprites.
        p.tapOn("button/top_start.png");
        assertTrue(p.texts().contains("恋愛 Lv. 27（凛が恋人）"));
        assertEquals(7, p.entities().stream().filter(e -> e instanceof org.andengine.entity.sprite.ButtonSprite).count());
        p.back();

        p.tapOn("button/top_omake.png");
        p.tapOn("status/status_rin.png");
        // Lv1 must overwrite the Lv27 save: score and route go back to 0 and the first opening
        // event to unset.
        p.tapOn("omake/omakelv1.png");
        assertEquals(0, Player.prefs().getHighScore());
        assertEquals(0, Player.prefs().getRoot());
        assertEquals(0, Player.prefs().getGameFlgOpenEvent1());
    }
}
