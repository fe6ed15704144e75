/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.opengl.font;

public class FontManager {
    public void loadFont(final IFont pFont) {
        pFont.load();
    }
}
