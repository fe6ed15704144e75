/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** Opens the asset, as loading it would, so a missing one fails with IOException. */
public class SoundFactory {
    public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
        try (InputStream in = pContext.getAssets().open(pAssetPath)) {
            return new Sound(pAssetPath);
        }
    }
}
