/*
 * Builds MainActivity through Robolectric and plays it as a device would: it advances the main
 * looper by simulated time and sends taps and back keys. Taps are scaled from camera coordinates
 * to the render view's size. Assets are found by walking the current scene's entity tree and
 * matching each sprite's texture asset path. launch drops SPUtil's singleton first so it is
 * created again for the new activity. screen prints the whole scene as text for GameLauncher and
 * for failure messages.
 */
package jp.gr.teammoko.game.multi.sisterfriends;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity under Robolectric and plays it as a player would: taps, back presses, waits. */
class Player {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    private Player() {
        // setup takes the activity through create and resume, so the engine and title scene exist
        // when the constructor returns; the short idle then runs work already posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(0.1);
    }

    /** A fresh launch; SPUtil's singleton would keep the previous test's preferences otherwise. */
    static Player launch() {
        resetPreferences();
        return new Player();
    }

    static void resetPreferences() {
        try {
            Field instance = SPUtil.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // The field is static, so its owner argument is null.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static SPUtil prefs() {
        return SPUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
    }

    void idle(double seconds) {
        // Runs the tasks due within the simulated span; the clock advances without real sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    Scene scene() {
        return activity.getEngine().getScene();
    }

    /** A tap at camera coordinates (480x800), through the render view as a finger would. */
    void tap(float x, float y) {
        View view = activity.findViewById(R.id.renderview);
        // Before layout the width is 0 and coordinates pass through unscaled. Once the view is
        // laid out, a view 960 wide turns x 240 into 480.
        float sx = view.getWidth() > 0 ? x * view.getWidth() / 480f : x;
        float sy = view.getHeight() > 0 ? y * view.getHeight() / 800f : y;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap and not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sx, sy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, sx, sy, 0));
        idle(0.05);
    }

    /** A tap on the middle of the sprite showing this asset, as drawn (scaled around its centre). */
    void tapOn(String asset) {
        Sprite sprite = sprite(asset);
        if (sprite == null) {
            throw new AssertionError(asset + " is not on screen:\n" + screen());
        }
        // Position plus half the unscaled size is the centre, and scaling around the centre leaves
        // that point in place.
        tap(sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2);
    }

    void back() {
        // Both halves go through the activity, so the current scene gets the key first.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0.05);
    }

    List<Entity> entities() {
        List<Entity> all = new ArrayList<>();
        collect(scene(), all);
        return all;
    }

    private static void collect(Entity parent, List<Entity> all) {
        // Depth first, each parent before its children, so sprite returns the first match in that
        // order.
        for (Entity child : parent.getChildren()) {
            all.add(child);
            collect(child, all);
        }
    }

    Sprite sprite(String asset) {
        for (Entity e : entities()) {
            if (e instanceof Sprite && ((Sprite) e).getTextureRegion().getAssetPath().equals(asset)) {
                return (Sprite) e;
            }
        }
        return null;
    }

    boolean shows(String asset) {
        return sprite(asset) != null;
    }

    List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Entity e : entities()) {
            if (e instanceof Text) {
                texts.add(((Text) e).getText().toString());
            }
        }
        return texts;
    }

    /** Each entity of the current scene (image asset, position, size, text), then the views that show. */
    String screen() {
        StringBuilder out = new StringBuilder("scene " + scene().getClass().getSimpleName() + "\n");
        for (Entity e : entities()) {
            // The drawn box uses the x scale for both sides and stays centred on the unscaled one.
            // For example, a 100-wide sprite at x 0 with scale 0.5 prints as 50 wide at x 25.
            float w = e.getWidth() * e.getScaleX();
            float h = e.getHeight() * e.getScaleX();
            float x = e.getX() + (e.getWidth() - w) / 2;
            float y = e.getY() + (e.getHeight() - h) / 2;
            String what = e instanceof Sprite ? ((Sprite) e).getTextureRegion().getAssetPath()
                    : e instanceof Text ? "text \"" + ((Text) e).getText() + "\"" : e.getClass().getSimpleName();
            out.append(String.format("  %-36s at %4.0f,%4.0f size %4.0fx%-4.0f%s%n", what, x, y, w, h,
                    scene().getTouchAreas().contains(e) ? " touchable" : ""));
        }
        View banner = activity.findViewById(R.id.privateBanner);
        out.append("  view privateBanner ").append(banner.getVisibility() == View.VISIBLE ? "visible" : "hidden")
                .append(((android.widget.ImageView) banner).getDrawable() != null ? ", image shown" : ", empty").append('\n');
        return out.toString();
    }
}
