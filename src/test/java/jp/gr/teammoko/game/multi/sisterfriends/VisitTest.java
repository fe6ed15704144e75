/*
 * Plays map visits from the title through Player and checks what is shown and what is saved.
 * Helpers build a saved state, open the map, tap through a dialogue until its reward appears, list
 * the place buttons by name and read a record's first line from the string resources. As the
 * assertions read them, records are split on ';', with the '@'-joined lines in field 1, the reward
 * in field 3 and the heroine's name in field 4.
 */
package jp.gr.teammoko.game.multi.sisterfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VisitTest {

    /** Saved progress with every opening event done, at a high score. */
    private static void saved(int highScore) {
        // Resets first, so only the score and the six opening flags differ from fresh preferences.
        Player.resetPreferences();
        SPUtil sp = Player.prefs();
        sp.setHighScore(highScore);
        sp.setGameFlgOpenEvent1(1);
        sp.setGameFlgOpenEvent2(1);
        sp.setGameFlgOpenEvent3(1);
        sp.setGameFlgOpenEvent4(1);
        sp.setGameFlgOpenEvent5(1);
        sp.setGameFlgOpenEvent6(1);
    }

    private static Player start() {
        Player p = Player.launch();
        p.tapOn("button/top_start.png");
        return p;
    }

    /** Taps through the lines until the reward "+N" shows; returns the lines shown. */
    private static List<String> playLines(Player p) {
        List<String> lines = new ArrayList<>();
        // Gives up after 10 taps. After each tap every text is checked for a leading '+'; the tap
        // that brings the reward adds no line, so a three-line record returns after the fourth tap
        // with three lines.
        for (int i = 0; i < 10; i++) {
            p.tap(240, 300);
            for (String t : p.texts()) {
                if (t.startsWith("+")) {
                    return lines;
                }
            }
            List<String> texts = p.texts();
            lines.add(texts.get(texts.size() - 1));
        }
        throw new AssertionError("no reward:\n" + p.screen());
    }

    private static List<String> placeButtons(Player p) {
        List<String> places = new ArrayList<>();
        for (Entity e : p.entities()) {
            String asset = e instanceof Sprite ? ((Sprite) e).getTextureRegion().getAssetPath() : "";
            if (asset.startsWith("map/b_")) {
                // Cuts the 6-character 'map/b_' prefix and a 4-character extension: 'map/b_ie.png'
                // gives 'ie'.
                places.add(asset.substring(6, asset.length() - 4));
            }
        }
        // Natural order makes the result independent of attach order; digits sort first, so
        // '1choume' and '2choume' lead.
        places.sort(null);
        return places;
    }

    private static String firstLine(int id) {
        // Field 1 holds the lines joined by '@'; this returns the first of them.
        return RuntimeEnvironment.getApplication().getString(id).split(";")[1].split("@")[0];
    }

    @Test
    public void firstVisitPlaysTheOpeningAndSaves() {
        Player p = Player.launch();
        p.tapOn("button/top_start.png");
        assertTrue(p.texts().contains("恋愛 Lv. 1（とある休日）"));
        assertTrue(p.shows("instruction.png"));
        // Under the help overlay the place button does nothing; a tap dismisses the help.
        p.tapOn("map/b_ie.png");
        assertTrue(p.shows("instruction.png"));
        p.tap(240, 300);
        assertFalse(p.shows("instruction.png"));

        p.tapOn("map/b_ie.png");
        assertTrue(p.shows("back/ie_imoutoheya.jpg"));
        String[] record = p.activity.getString(R.string.serif_open1).split(";");
        assertEquals(Arrays.asList(record[1].split("@")), playLines(p));
        assertTrue(p.texts().contains("+" + record[3]));
        // The target 50 is the score at which the map test sees three places open once all opening
        // events are done.
        assertTrue(p.texts().contains("恋愛度. " + record[3] + " / 50"));
        // The timer keeps touch off until its last tick: a tap meanwhile saves nothing.
        p.idle(0.35);
        p.tap(240, 300);
        assertEquals(0, Player.prefs().getHighScore());
        // 1.35 s in all is past the timer, so this tap must save and return to the title.
        p.idle(1);
        p.tap(240, 300);

        assertTrue(p.scene() instanceof InitialScene);
        SPUtil sp = Player.prefs();
        assertEquals(Integer.parseInt(record[3]), sp.getHighScore());
        assertEquals(1, sp.getGameFlgOpenEvent1());
        assertEquals(0, sp.getGameFlgOpenEvent2());
        assertEquals(1, sp.getSerifRead(R.string.serif_open1));
        // Field 4 names the heroine who gains 10 love points; any name other than sakura, rin or
        // sae is checked against Imouto's score.
        assertEquals(10, record[4].equals("sakura") ? sp.getLoveScoreSakura() : record[4].equals("rin")
                ? sp.getLoveScoreRin() : record[4].equals("sae") ? sp.getLoveScoreSae() : sp.getLoveScoreImouto());
    }

    @Test
    public void levelTwentySevenEventAndYesLockTheRoute() {
        saved(75000);
        // At 75000 with Rin at 500 but no route set, only 'gakkou' may be on the map.
        Player.prefs().setLoveScoreRin(500);
        Player p = start();
        assertEquals(Arrays.asList("gakkou"), placeButtons(p));
        p.tapOn("map/b_gakkou.png");
        // Taps at most five times through the event lines until the yes button shows; no 'no'
        // button may be offered.
        for (int i = 0; i < 5 && !p.shows("map/b_yes.png"); i++) {
            p.tap(240, 300);
        }
        assertFalse(p.shows("map/b_no.png"));
        p.tapOn("map/b_yes.png");
        assertTrue(p.texts().contains("【はい が選択されました】"));
        String[] yes = p.activity.getString(R.string.yes_rin).split(";");
        assertEquals(Arrays.asList(yes[1].split("@")), playLines(p));
        p.idle(1.5);
        p.tap(240, 300);

        SPUtil sp = Player.prefs();
        assertEquals(2, sp.getRoot());
        assertEquals(1, sp.getGameFlgLoveRin());
        // Yes lifts Rin's score from 500 to 100000 and adds the yes record's reward to the 75000.
        assertEquals(100000, sp.getLoveScoreRin());
        assertEquals(75000 + Integer.parseInt(yes[3]), sp.getHighScore());
        assertEquals(1, sp.getSerifRead(R.string.yes_rin));
        // The title now shows the route's heroine.
        assertTrue(p.shows("girl/rin_tere2.png"));
    }

    @Test
    public void levelUpShowsItsImageThenTheTitle() {
        // Scores of 40 and 90 must each level up after one visit, 90 with the levelup_new image;
        // saved() resets between the rounds.
        for (int score : new int[] {40, 90}) {
            saved(score);
            Player p = start();
            p.tapOn("map/b_ie.png");
            playLines(p);
            // The shown target is the next level's, above the new score.
            String[] shown = p.texts().get(1).substring(5).split(" / ");
            // substring(5) drops the 5-character label, then ' / ' splits score from target: '恋愛度.
            // 10 / 50' gives 10 and 50.
            assertTrue(Integer.parseInt(shown[0]) < Integer.parseInt(shown[1]));
            p.idle(1.5);
            p.tap(240, 300);
            assertTrue(p.shows(score == 90 ? "levelup_new.png" : "levelup.png"));
            p.tap(240, 300);
            assertTrue(p.scene() instanceof InitialScene);
        }
    }

    @Test
    public void backReturnsToTheTitleSavingNothing() {
        Player p = Player.launch();
        p.tapOn("button/top_start.png");
        p.back();
        assertTrue(p.scene() instanceof InitialScene);
        assertFalse(p.activity.isFinishing());
        p.tapOn("button/top_start.png");
        p.tap(240, 300);
        p.tapOn("map/b_ie.png");
        playLines(p);
        // Back after the lines but before the saving tap must leave the score and the first
        // opening flag at 0.
        p.back();
        assertTrue(p.scene() instanceof InitialScene);
        assertEquals(0, Player.prefs().getHighScore());
        assertEquals(0, Player.prefs().getGameFlgOpenEvent1());
        // On the title, back is the activity's own: it finishes.
        p.back();
        assertTrue(p.activity.isFinishing());
    }

    @Test
    public void mapShowsThePlacesThatLevelAndFlagsOpen() {
        Player.resetPreferences();
        // Flags are added with no reset in between, so each check sees the flags set so far: none
        // gives only 'ie', events 1 to 3 only 'kouen', event 4 only 'ekimae'.
        assertEquals(Arrays.asList("ie"), placeButtons(start()));
        Player.prefs().setGameFlgOpenEvent1(1);
        Player.prefs().setGameFlgOpenEvent2(1);
        Player.prefs().setGameFlgOpenEvent3(1);
        assertEquals(Arrays.asList("kouen"), placeButtons(start()));
        Player.prefs().setGameFlgOpenEvent4(1);
        assertEquals(Arrays.asList("ekimae"), placeButtons(start()));

        // With all six opening events done, the place count grows with the score: 3 at 50, 5 at
        // 100, 6 at 500, 7 at 2000.
        saved(50);
        assertEquals(Arrays.asList("ekimae", "ie", "kouen"), placeButtons(start()));
        saved(100);
        assertEquals(Arrays.asList("1choume", "ekimae", "gakkou", "ie", "kouen"), placeButtons(start()));
        saved(500);
        assertEquals(Arrays.asList("1choume", "ekimae", "gakkou", "hankagai", "ie", "kouen"), placeButtons(start()));
        saved(2000);
        assertEquals(Arrays.asList("1choume", "2choume", "ekimae", "gakkou", "hankagai", "ie", "kouen"), placeButtons(start()));

        // Level 30 on Sae's route before her ending: only the park, for the end line.
        saved(90000);
        Player.prefs().setRoot(3);
        Player.prefs().setGameFlgLoveSae(1);
        Player p = start();
        assertEquals(Arrays.asList("kouen"), placeButtons(p));
        p.tapOn("map/b_kouen.png");
        p.tap(240, 300);
        assertTrue(p.texts().contains(firstLine(R.string.serif_sae_end)));
    }

    @Test
    public void aVisitPicksFromThePoolOfItsLevelPlaceAndRoute() {
        List<String> pool27 = new ArrayList<>();
        for (int id : new int[] {R.string.serif_sakura_gr27_ekimae_1, R.string.serif_sakura_gr27_ekimae_2,
                R.string.serif_sakura_gr27_ekimae_3}) {
            pool27.add(firstLine(id));
        }
        List<String> seen = new ArrayList<>();
        // Twelve visits on fresh saves; if the pick were uniform over the three records, twelve
        // alike would come up about once in 177,147 runs.
        for (int i = 0; i < 12; i++) {
            saved(75000);
            Player.prefs().setRoot(1);
            Player.prefs().setGameFlgLoveSakura(1);
            Player p = start();
            p.tapOn("map/b_ekimae.png");
            p.tap(240, 300);
            List<String> texts = p.texts();
            seen.add(texts.get(texts.size() - 1));
        }
        assertTrue(seen.toString(), pool27.containsAll(seen));
        assertTrue(seen.toString(), new java.util.HashSet<>(seen).size() > 1);
    }
}
