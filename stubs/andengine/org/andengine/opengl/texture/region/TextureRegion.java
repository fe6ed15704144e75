/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.Texture;

/** A part of a texture; it keeps the asset it was made from. */
public class TextureRegion {
    private final Texture mTexture;
    private final float mWidth;
    private final float mHeight;
    private final String mAssetPath;

    public TextureRegion(final Texture pTexture, final float pWidth, final float pHeight, final String pAssetPath) {
        this.mTexture = pTexture;
        this.mWidth = pWidth;
        this.mHeight = pHeight;
        this.mAssetPath = pAssetPath;
    }

    public Texture getTexture() {
        return this.mTexture;
    }

    public float getWidth() {
        return this.mWidth;
    }

    public float getHeight() {
        return this.mHeight;
    }

    public String getAssetPath() {
        return this.mAssetPath;
    }
}
