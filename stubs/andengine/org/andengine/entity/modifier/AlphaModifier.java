/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Moves the entity's alpha from one value to another over a duration. */
public class AlphaModifier implements IEntityModifier {
    private final float mDuration;
    private final float mFromAlpha;
    private final float mToAlpha;
    private float mSecondsElapsed = -1;

    public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
        this.mDuration = pDuration;
        this.mFromAlpha = pFromAlpha;
        this.mToAlpha = pToAlpha;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed, final Entity pEntity) {
        this.mSecondsElapsed = Math.min(this.mDuration, Math.max(0, this.mSecondsElapsed) + pSecondsElapsed);
        pEntity.setAlpha(this.mFromAlpha + (this.mToAlpha - this.mFromAlpha) * this.mSecondsElapsed / this.mDuration);
    }

    @Override
    public boolean isFinished() {
        return this.mSecondsElapsed >= this.mDuration;
    }
}
