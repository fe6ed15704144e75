/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

/** Root entity of a screen: touch areas get a touch first, topmost first, then the scene listener. */
public class Scene extends Entity {
    private final List<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
    private IOnSceneTouchListener mOnSceneTouchListener;
    private Background mBackground;
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private ITouchArea mBoundTouchArea;

    public void setBackground(final Background pBackground) {
        this.mBackground = pBackground;
    }

    public void registerTouchArea(final ITouchArea pTouchArea) {
        this.mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
        if (this.mBoundTouchArea == pTouchArea) {
            this.mBoundTouchArea = null;
        }
        return this.mTouchAreas.remove(pTouchArea);
    }

    public List<ITouchArea> getTouchAreas() {
        return new ArrayList<ITouchArea>(this.mTouchAreas);
    }

    public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
        this.mOnSceneTouchListener = pOnSceneTouchListener;
    }

    /** With binding on, the area that takes a down also gets that touch's moves and up. */
    public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
        this.mTouchAreaBindingOnActionDownEnabled = pEnabled;
    }

    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        final float x = pSceneTouchEvent.getX();
        final float y = pSceneTouchEvent.getY();
        final ITouchArea bound = this.mBoundTouchArea;
        if (!pSceneTouchEvent.isActionDown() && bound != null) {
            if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL) {
                this.mBoundTouchArea = null;
            }
            if (this.onAreaTouched(bound, pSceneTouchEvent, x, y)) {
                return true;
            }
        } else {
            final List<ITouchArea> areas = this.getTouchAreas();
            for (int i = areas.size() - 1; i >= 0; i--) {
                final ITouchArea area = areas.get(i);
                if (area.contains(x, y) && this.onAreaTouched(area, pSceneTouchEvent, x, y)) {
                    if (this.mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
                        this.mBoundTouchArea = area;
                    }
                    return true;
                }
            }
        }
        return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }

    /**
     * Local coordinates come only from subtracting the entity's position here, while AndEngine
     * converts through the area's full scene-to-local transform, where rotation and scale also
     * count.
     */
    private boolean onAreaTouched(final ITouchArea pArea, final TouchEvent pSceneTouchEvent, final float pX, final float pY) {
        if (pArea instanceof Entity) {
            final Entity entity = (Entity) pArea;
            return pArea.onAreaTouched(pSceneTouchEvent, pX - entity.getX(), pY - entity.getY());
        }
        return pArea.onAreaTouched(pSceneTouchEvent, pX, pY);
    }
}
