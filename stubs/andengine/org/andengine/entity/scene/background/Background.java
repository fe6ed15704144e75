/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.entity.scene.background;

public class Background {
    public Background(final float pRed, final float pGreen, final float pBlue) {
    }
}
