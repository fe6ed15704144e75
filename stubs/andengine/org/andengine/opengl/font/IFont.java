/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.opengl.font;

public interface IFont {
    float getLineHeight();

    float getLetterAdvance(char pCharacter);

    void load();

    void unload();
}
