/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.input.touch.TouchEvent;

/** The engine's view: it renders nothing and hands touches, in camera coordinates, to the engine. */
public class RenderSurfaceView extends View {
    private Engine mEngine;

    public RenderSurfaceView(final Context pContext) {
        super(pContext);
    }

    public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public void setRenderer(final Engine pEngine) {
        this.mEngine = pEngine;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent pEvent) {
        if (this.mEngine == null) {
            return false;
        }
        final float[] scene = this.mEngine.getCamera().getSceneCoordinatesFromSurface(pEvent.getX(), pEvent.getY(), this.getWidth(), this.getHeight());
        this.mEngine.onTouch(new TouchEvent(scene[0], scene[1], pEvent.getActionMasked()));
        return true;
    }
}
