/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.opengl.texture;

public class Texture {
    private boolean mLoaded;

    public boolean isLoadedToHardware() {
        return this.mLoaded;
    }

    public void load() {
        this.mLoaded = true;
    }

    public void unload() {
        this.mLoaded = false;
    }
}
