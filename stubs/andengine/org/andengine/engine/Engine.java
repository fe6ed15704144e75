/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Holds the scene and the managers. While started, an update tick on the main Looper (60 a second)
 * runs the runOnUpdateThread queue, then the scene's update handlers and modifiers.
 */
public class Engine {
    private static final long TICK_MILLIS = 16;

    private final EngineOptions mEngineOptions;
    private final SoundManager mSoundManager;
    private final MusicManager mMusicManager;
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final List<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
    /**
     * Ticks run on the main Looper, so queued runnables, scene updates and touches share one
     * thread; AndEngine runs updates on its own update thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            final long now = SystemClock.uptimeMillis();
            Engine.this.onUpdate((now - Engine.this.mLastTickMillis) / 1000f);
            Engine.this.mLastTickMillis = now;
            Engine.this.mHandler.postDelayed(this, TICK_MILLIS);
        }
    };
    private Scene mScene;
    private boolean mRunning;
    private long mLastTickMillis;

    public Engine(final EngineOptions pEngineOptions) {
        this.mEngineOptions = pEngineOptions;
        this.mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
        this.mMusicManager = pEngineOptions.getAudioOptions().needsMusic() ? new MusicManager() : null;
    }

    public Camera getCamera() {
        return this.mEngineOptions.getCamera();
    }

    public Scene getScene() {
        return this.mScene;
    }

    public void setScene(final Scene pScene) {
        this.mScene = pScene;
    }

    public SoundManager getSoundManager() {
        if (this.mSoundManager == null) {
            throw new IllegalStateException("To enable the SoundManager, check the EngineOptions!");
        }
        return this.mSoundManager;
    }

    public MusicManager getMusicManager() {
        if (this.mMusicManager == null) {
            throw new IllegalStateException("To enable the MusicManager, check the EngineOptions!");
        }
        return this.mMusicManager;
    }

    public TextureManager getTextureManager() {
        return this.mTextureManager;
    }

    public FontManager getFontManager() {
        return this.mFontManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return this.mVertexBufferObjectManager;
    }

    /** Runs the runnable at the start of the next update tick. */
    public void runOnUpdateThread(final Runnable pRunnable) {
        synchronized (this.mUpdateThreadRunnables) {
            this.mUpdateThreadRunnables.add(pRunnable);
        }
    }

    public void start() {
        if (!this.mRunning) {
            this.mRunning = true;
            this.mLastTickMillis = SystemClock.uptimeMillis();
            this.mHandler.postDelayed(this.mTick, TICK_MILLIS);
        }
    }

    public void stop() {
        this.mRunning = false;
        this.mHandler.removeCallbacks(this.mTick);
    }

    /**
     * Takes float seconds and updates only the queue and the scene; AndEngine's onUpdate takes
     * nanoseconds as a long and also runs engine-level update handlers.
     */
    public void onUpdate(final float pSecondsElapsed) {
        final List<Runnable> runnables;
        synchronized (this.mUpdateThreadRunnables) {
            runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
            this.mUpdateThreadRunnables.clear();
        }
        for (final Runnable runnable : runnables) {
            runnable.run();
        }
        if (this.mScene != null) {
            this.mScene.onUpdate(pSecondsElapsed);
        }
    }

    /** A touch in scene coordinates goes to the current scene. */
    public boolean onTouch(final TouchEvent pTouchEvent) {
        return this.mScene != null && this.mScene.onSceneTouchEvent(pTouchEvent);
    }
}
