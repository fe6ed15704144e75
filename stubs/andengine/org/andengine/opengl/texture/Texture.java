/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.opengl.texture;

public class Texture {
    public void load() {
    }

    public void unload() {
    }
}
