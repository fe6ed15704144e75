/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.ui.activity;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;

/** A game activity whose content is an XML layout holding the RenderSurfaceView. */
public abstract class SimpleLayoutGameActivity extends BaseGameActivity {
    protected RenderSurfaceView mRenderSurfaceView;

    protected abstract int getLayoutID();

    protected abstract int getRenderSurfaceViewID();

    protected abstract void onCreateResources();

    protected abstract Scene onCreateScene();

    @Override
    protected void onSetContentView() {
        this.setContentView(this.getLayoutID());
        this.mRenderSurfaceView = (RenderSurfaceView) this.findViewById(this.getRenderSurfaceViewID());
        this.mRenderSurfaceView.setRenderer(this.mEngine);
    }

    @Override
    protected void onCreateGame() {
        this.onCreateResources();
        this.mEngine.setScene(this.onCreateScene());
    }
}
