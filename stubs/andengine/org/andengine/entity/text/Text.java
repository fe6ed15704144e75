/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Text of at most the capacity given at construction; its size follows the font's metrics. */
public class Text extends Entity {
    private final IFont mFont;
    private final int mCharactersMaximum;
    private CharSequence mText;

    public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        this.mFont = pFont;
        this.mCharactersMaximum = pCharactersMaximum;
        this.setText(pText);
    }

    public CharSequence getText() {
        return this.mText;
    }

    public void setText(final CharSequence pText) {
        if (pText.length() > this.mCharactersMaximum) {
            throw new OutOfCharactersException("Characters: maximum: '" + this.mCharactersMaximum + "' required: '" + pText.length() + "'.");
        }
        this.mText = pText;
        float width = 0;
        for (int i = 0; i < pText.length(); i++) {
            width += this.mFont.getLetterAdvance(pText.charAt(i));
        }
        this.mWidth = width;
        this.mHeight = this.mFont.getLineHeight();
    }

    public static class OutOfCharactersException extends RuntimeException {
        public OutOfCharactersException(final String pMessage) {
            super(pMessage);
        }
    }
}
