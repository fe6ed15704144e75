/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.Texture;
import org.andengine.util.color.Color;

/** A font of a typeface at a size: a full-width letter advances by the size, a narrow one by half. */
public class Font implements IFont {
    private final float mSize;

    public Font(final FontManager pFontManager, final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final Color pColor) {
        this.mSize = pSize;
    }

    public Font(final FontManager pFontManager, final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColorARGBPackedInt) {
        this.mSize = pSize;
    }

    @Override
    public float getLineHeight() {
        return this.mSize;
    }

    @Override
    public float getLetterAdvance(final char pCharacter) {
        return pCharacter < 0x2000 ? this.mSize / 2 : this.mSize;
    }

    @Override
    public void load() {
    }

    @Override
    public void unload() {
    }
}
