package jp.gr.teammoko.game.multi.sisterfriends;

import org.andengine.ui.activity.SimpleLayoutGameActivity;

/**
 * Base activity of the game's scenes. The scenes reach the resource loader, the scene switching
 * and the web page screen through it.
 */
public abstract class MultiSceneActivity extends SimpleLayoutGameActivity {

    public abstract ResourceUtil getResourceUtil();

    /**
     * Keeps the scene that was just set on the engine as the current one.
     */
    public abstract void appendScene(KeyListenScene scene);

    /**
     * Shows a fresh title scene.
     */
    public abstract void backToInitial();

    /**
     * Opens the web page that SPUtil's webView flag names.
     */
    public abstract void webViewOpen();
}
