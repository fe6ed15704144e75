/*
 * Base for the game's scenes: it stores the owning activity, loads audio through the subclass hook
 * during construction, and offers helpers that position sprites against the camera. Subclasses
 * supply key handling, init and music control.
 */
package jp.gr.teammoko.game.multi.sisterfriends;

import android.view.KeyEvent;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

public abstract class KeyListenScene extends Scene {
    private MultiSceneActivity baseActivity;
    public KeyListenScene(MultiSceneActivity activity){
        super();
        // With binding on action down, a touch area that receives the press also gets the
        // following move and up events.
        setTouchAreaBindingOnActionDownEnabled(true);
        // The activity must be stored before prepareSoundAndMusic(), because subclass
        // implementations read it through getBaseActivity().
        this.baseActivity=activity;
        prepareSoundAndMusic();
    }

    public MultiSceneActivity getBaseActivity() {
        return baseActivity;
    }

    /**
     * For example, camera width 480 and sprite width 100 give x = 240 - 50 = 190; y is derived the
     * same way from the heights.
     */
    public Sprite placeToCenter(Sprite sprite){
        sprite.setPosition(baseActivity.getEngine().getCamera().getWidth()/2-sprite.getWidth()/2,baseActivity.getEngine().getCamera().getHeight()/2- sprite.getHeight()/2);
        return sprite;
    }

    public Sprite placeToCenterX(Sprite sprite,float y){
        sprite.setPosition(baseActivity.getEngine().getCamera().getWidth()/2-sprite.getWidth()/2,y);
        return sprite;
    }

    public Sprite placeToCenterXMod(Sprite sprite,float offsetX,float y){
        // Same as placeToCenterX, but shifted right by offsetX pixels, or left when offsetX is negative.
        sprite.setPosition(baseActivity.getEngine().getCamera().getWidth()/2-sprite.getWidth()/2+offsetX,y);
        return sprite;
    }


    public Sprite placeToCenterY(Sprite sprite,float x){
        sprite.setPosition(x,baseActivity.getEngine().getCamera().getHeight()/2- sprite.getHeight()/2);
        return sprite;
    }

    public abstract boolean dispatchKeyEvent(KeyEvent event);
    public abstract void init();
    public abstract void prepareSoundAndMusic();
    public abstract void stopMusic();
    public abstract void restartMusic();
}
