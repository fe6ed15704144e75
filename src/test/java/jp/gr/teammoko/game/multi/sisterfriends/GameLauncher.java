package jp.gr.teammoko.game.multi.sisterfriends;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start of the game on this machine: it stands in for a device's screen and touch. It launches
 * MainActivity under Robolectric, lets the engine run and prints what the screen shows. The
 * property play lists steps, separated by ';': "tap X Y" (camera coordinates, 480x800), "back",
 * "wait SECONDS"; the screen is printed after each.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    @Test
    public void play() {
        Player player = Player.launch();
        player.idle(1);
        System.out.println(player.screen());
        for (String step : System.getProperty("play", "").split(";")) {
            String[] words = step.trim().split("\\s+");
            if (words[0].equals("tap")) {
                player.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
            } else if (words[0].equals("back")) {
                player.back();
            } else if (words[0].equals("wait")) {
                player.idle(Double.parseDouble(words[1]));
            } else {
                continue;
            }
            System.out.println("after " + step.trim() + ":\n" + player.screen());
        }
    }
}
