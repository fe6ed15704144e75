/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Shows its pressed image while held; a release inside it is a click. */
public class ButtonSprite extends Sprite {
    private final TextureRegion mPressedTextureRegion;
    private boolean mPressed;
    private OnClickListener mOnClickListener;

    public ButtonSprite(final float pX, final float pY, final TextureRegion pNormalTextureRegion, final TextureRegion pPressedTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pNormalTextureRegion, pVertexBufferObjectManager);
        this.mPressedTextureRegion = pPressedTextureRegion;
    }

    public void setOnClickListener(final OnClickListener pOnClickListener) {
        this.mOnClickListener = pOnClickListener;
    }

    @Override
    public TextureRegion getTextureRegion() {
        return this.mPressed ? this.mPressedTextureRegion : super.getTextureRegion();
    }

    /**
     * This stub has no enabled state, so it always acts on a touch; AndEngine's ButtonSprite shows
     * its disabled look and sends no click when disabled.
     */
    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown()) {
            this.mPressed = true;
        } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL || !this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
            this.mPressed = false;
        } else if (pSceneTouchEvent.isActionUp() && this.mPressed) {
            this.mPressed = false;
            if (this.mOnClickListener != null) {
                this.mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        }
        return true;
    }

    public interface OnClickListener {
        void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }
}
