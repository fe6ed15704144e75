/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.audio.sound;

/** Counts its plays; a released sound can not play. */
public class Sound {
    private final String mAssetPath;
    private int mPlayCount;
    private boolean mReleased;

    Sound(final String pAssetPath) {
        this.mAssetPath = pAssetPath;
    }

    public String getAssetPath() {
        return this.mAssetPath;
    }

    public int getPlayCount() {
        return this.mPlayCount;
    }

    public void play() {
        if (this.mReleased) {
            throw new IllegalStateException("Sound already released: " + this.mAssetPath);
        }
        this.mPlayCount++;
    }

    public void stop() {
    }

    public void release() {
        this.mReleased = true;
    }

    public boolean isReleased() {
        return this.mReleased;
    }
}
