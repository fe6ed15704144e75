/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.engine.camera;

public class Camera {
    private final float mX;
    private final float mY;
    private final float mWidth;
    private final float mHeight;

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
        this.mX = pX;
        this.mY = pY;
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    public float getWidth() {
        return this.mWidth;
    }

    public float getHeight() {
        return this.mHeight;
    }

    /** Maps a point of a surface of the given size onto the camera's scene coordinates. */
    public float[] getSceneCoordinatesFromSurface(final float pX, final float pY, final int pSurfaceWidth, final int pSurfaceHeight) {
        final float scaleX = pSurfaceWidth > 0 ? this.mWidth / pSurfaceWidth : 1;
        final float scaleY = pSurfaceHeight > 0 ? this.mHeight / pSurfaceHeight : 1;
        return new float[] { this.mX + pX * scaleX, this.mY + pY * scaleY };
    }
}
