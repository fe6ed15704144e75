/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
