/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public interface IEntityModifier {
    void onUpdate(float pSecondsElapsed, Entity pEntity);

    boolean isFinished();
}
