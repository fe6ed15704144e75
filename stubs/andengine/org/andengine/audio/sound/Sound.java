/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.audio.sound;

/** A released sound can not play. */
public class Sound {
    private final String mAssetPath;
    private boolean mReleased;

    Sound(final String pAssetPath) {
        this.mAssetPath = pAssetPath;
    }

    public void play() {
        if (this.mReleased) {
            throw new IllegalStateException("Sound already released: " + this.mAssetPath);
        }
    }

    public void stop() {
    }

    public void release() {
        this.mReleased = true;
    }
}
