/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.opengl.texture;

public class TextureManager {
    public void loadTexture(final Texture pTexture) {
        pTexture.load();
    }
}
