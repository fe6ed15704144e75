/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.audio.music;

/** Keeps the playing and looping state that a player would have; a released music can not play. */
public class Music {
    private final String mAssetPath;
    private boolean mPlaying;
    private boolean mLooping;
    private boolean mReleased;

    Music(final String pAssetPath) {
        this.mAssetPath = pAssetPath;
    }

    public String getAssetPath() {
        return this.mAssetPath;
    }

    public boolean isPlaying() {
        return this.mPlaying;
    }

    public boolean isLooping() {
        return this.mLooping;
    }

    public void setLooping(final boolean pLooping) {
        this.mLooping = pLooping;
    }

    public void play() {
        if (this.mReleased) {
            throw new IllegalStateException("Music already released: " + this.mAssetPath);
        }
        this.mPlaying = true;
    }

    public void pause() {
        this.mPlaying = false;
    }

    public void stop() {
        this.mPlaying = false;
    }

    public void release() {
        this.mPlaying = false;
        this.mReleased = true;
    }
}
