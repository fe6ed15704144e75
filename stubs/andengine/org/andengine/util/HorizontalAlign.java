/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.util;

public enum HorizontalAlign {
    LEFT, CENTER, RIGHT
}
