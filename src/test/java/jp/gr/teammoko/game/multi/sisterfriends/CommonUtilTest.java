/*
 * Checks CommonUtil's level table at both edges of each of its 30 bands. It also checks the status
 * text chosen from a score and a route number.
 */
package jp.gr.teammoko.game.multi.sisterfriends;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommonUtilTest {
    /**
     * Level n covers BAND_STARTS[n-1] up to one below BAND_STARTS[n]. For example, 100 to 199 is
     * level 3, and its next exp is 200.
     */
    private static final int[] BAND_STARTS = {0, 50, 100, 200, 300, 500, 800, 1300, 2000, 3000, 5000, 7000, 9000,
            11000, 15000, 20000, 25000, 30000, 35000, 40000, 45000, 50000, 55000, 60000, 65000, 70000, 75000, 80000,
            85000, 90000};

    @Test
    public void eachBandEdgeGivesItsLevelAndNextExp() {
        for (int level = 1; level <= 30; level++) {
            int start = BAND_STARTS[level - 1];
            // Level 30 has no next threshold, so getNextExp must give the placeholder string.
            String next = level < 30 ? Integer.toString(BAND_STARTS[level]) : " --- ";
            assertEquals(level, CommonUtil.getLevel(start));
            assertEquals(next, CommonUtil.getNextExp(start));
            if (level < 30) {
                assertEquals(level, CommonUtil.getLevel(BAND_STARTS[level] - 1));
                assertEquals(next, CommonUtil.getNextExp(BAND_STARTS[level] - 1));
            }
        }
        // A negative exp is held at level 1 and the largest int at level 30.
        assertEquals(1, CommonUtil.getLevel(-5));
        assertEquals(30, CommonUtil.getLevel(Integer.MAX_VALUE));
    }

    @Test
    public void statusNamesTheRouteFromLevelTwentySevenToTwentyNine() {
        assertEquals("とある休日", CommonUtil.getStatus(0, 2));
        assertEquals("妹と友達とそのフラグ", CommonUtil.getStatus(74999, 1));
        String[] lovers = {" --- ", "さくらが恋人", "凛が恋人", "紗枝が恋人", "妹が恋人"};
        for (int root = 0; root <= 4; root++) {
            // From 75000 (the start of level 27) through 89999 (the end of level 29), the text
            // depends on the route, and route 0 gives the placeholder.
            assertEquals(lovers[root], CommonUtil.getStatus(75000, root));
            assertEquals(lovers[root], CommonUtil.getStatus(89999, root));
        }
        assertEquals("それから", CommonUtil.getStatus(90000, 3));
    }
}
