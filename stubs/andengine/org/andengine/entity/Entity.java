/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

/** Position (top-left), size, scale around the centre, colour, z-order, children, tag and handlers. */
public class Entity {
    protected float mX;
    protected float mY;
    protected float mWidth;
    protected float mHeight;
    private float mScaleX = 1;
    private float mScaleY = 1;
    private float mAlpha = 1;
    private int mZIndex;
    private int mTag;
    private boolean mDisposed;
    private Entity mParent;
    private final List<Entity> mChildren = new ArrayList<Entity>();
    private final List<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

    public Entity() {
    }

    public Entity(final float pX, final float pY) {
        this.mX = pX;
        this.mY = pY;
    }

    public float getX() {
        return this.mX;
    }

    public float getY() {
        return this.mY;
    }

    public void setY(final float pY) {
        this.mY = pY;
    }

    public void setPosition(final float pX, final float pY) {
        this.mX = pX;
        this.mY = pY;
    }

    public float getWidth() {
        return this.mWidth;
    }

    public float getHeight() {
        return this.mHeight;
    }

    public float getScaleX() {
        return this.mScaleX;
    }

    public void setScale(final float pScale) {
        this.mScaleX = pScale;
        this.mScaleY = pScale;
    }

    /** Whether a scene point lies inside the entity as drawn, scaled around its centre. */
    public boolean contains(final float pX, final float pY) {
        final float halfWidth = this.mWidth * this.mScaleX / 2;
        final float halfHeight = this.mHeight * this.mScaleY / 2;
        final float centerX = this.mX + this.mWidth / 2;
        final float centerY = this.mY + this.mHeight / 2;
        return pX >= centerX - halfWidth && pX <= centerX + halfWidth && pY >= centerY - halfHeight && pY <= centerY + halfHeight;
    }

    /**
     * Drops the colour: AndEngine's Entity stores it, and getRed, getGreen and getBlue return it.
     */
    public void setColor(final float pRed, final float pGreen, final float pBlue) {
    }

    public float getAlpha() {
        return this.mAlpha;
    }

    public void setAlpha(final float pAlpha) {
        this.mAlpha = pAlpha;
    }

    public void setZIndex(final int pZIndex) {
        this.mZIndex = pZIndex;
    }

    public int getTag() {
        return this.mTag;
    }

    public void setTag(final int pTag) {
        this.mTag = pTag;
    }

    public List<Entity> getChildren() {
        return Collections.unmodifiableList(this.mChildren);
    }

    public void attachChild(final Entity pEntity) {
        if (pEntity.mParent != null) {
            throw new IllegalStateException("pEntity already has a parent!");
        }
        this.mChildren.add(pEntity);
        pEntity.mParent = this;
    }

    public boolean detachChild(final Entity pEntity) {
        if (this.mChildren.remove(pEntity)) {
            pEntity.mParent = null;
            return true;
        }
        return false;
    }

    public boolean detachSelf() {
        return this.mParent != null && this.mParent.detachChild(this);
    }

    /** Orders the children by z-index; children of the same z-index keep their attach order. */
    public void sortChildren() {
        Collections.sort(this.mChildren, (a, b) -> Integer.compare(a.mZIndex, b.mZIndex));
    }

    public boolean isDisposed() {
        return this.mDisposed;
    }

    public void dispose() {
        if (this.mDisposed) {
            throw new IllegalStateException("Entity already disposed!");
        }
        this.mDisposed = true;
    }

    public void registerEntityModifier(final IEntityModifier pEntityModifier) {
        this.mEntityModifiers.add(pEntityModifier);
    }

    public void clearEntityModifiers() {
        this.mEntityModifiers.clear();
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        this.mUpdateHandlers.add(pUpdateHandler);
    }

    public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
        return this.mUpdateHandlers.remove(pUpdateHandler);
    }

    public void clearUpdateHandlers() {
        this.mUpdateHandlers.clear();
    }

    /** One engine tick: update handlers, then modifiers, then children. A handler may unregister itself. */
    public void onUpdate(final float pSecondsElapsed) {
        for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
            if (this.mUpdateHandlers.contains(handler)) {
                handler.onUpdate(pSecondsElapsed);
            }
        }
        for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(this.mEntityModifiers)) {
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished()) {
                this.mEntityModifiers.remove(modifier);
            }
        }
        for (final Entity child : new ArrayList<Entity>(this.mChildren)) {
            child.onUpdate(pSecondsElapsed);
        }
    }
}
