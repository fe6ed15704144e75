/* Stand-in for the AndEngine (GLES2) engine, which no registry here serves: it draws and plays nothing. */
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.opengl.texture.TextureManager;

/** A BMFont (.fnt text format) asset: line height and letter advances read from it; its page images must exist. */
public class BitmapFont implements IFont {
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S+)");

    private final AssetManager mAssetManager;
    private final String mPagePathPrefix;
    private final Map<Integer, Float> mAdvances = new HashMap<Integer, Float>();
    private final Map<String, String> mPages = new HashMap<String, String>();
    private float mLineHeight;

    /**
     * The TextureManager is ignored and pages are only recorded, whereas AndEngine's BitmapFont
     * builds a texture for each page.
     */
    public BitmapFont(final TextureManager pTextureManager, final AssetManager pAssetManager, final String pAssetPath) {
        this.mAssetManager = pAssetManager;
        this.mPagePathPrefix = pAssetPath.substring(0, pAssetPath.lastIndexOf('/') + 1);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(pAssetManager.open(pAssetPath), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                final Map<String, String> attributes = new HashMap<String, String>();
                final Matcher matcher = ATTRIBUTE.matcher(line);
                while (matcher.find()) {
                    attributes.put(matcher.group(1), matcher.group(2).replace("\"", ""));
                }
                if (line.startsWith("common ")) {
                    this.mLineHeight = Float.parseFloat(attributes.get("lineHeight"));
                } else if (line.startsWith("page ")) {
                    this.mPages.put(attributes.get("id"), attributes.get("file"));
                } else if (line.startsWith("char ")) {
                    this.mAdvances.put(Integer.parseInt(attributes.get("id")), Float.parseFloat(attributes.get("xadvance")));
                }
            }
        } catch (final IOException | RuntimeException e) {
            throw new IllegalArgumentException("Failed loading BitmapFont: " + pAssetPath, e);
        }
    }

    /** Opens each page image, as uploading it would. */
    public void load() {
        for (final String page : this.mPages.values()) {
            try {
                this.mAssetManager.open(this.mPagePathPrefix + page).close();
            } catch (final IOException e) {
                throw new IllegalArgumentException("Failed loading BitmapFont page: " + page, e);
            }
        }
    }

    /**
     * This method and unloadTextures do nothing here, while AndEngine's release the page textures.
     */
    public void unload() {
    }

    public void unloadTextures() {
    }

    @Override
    public float getLineHeight() {
        return this.mLineHeight;
    }

    /** A letter the font lacks draws nothing, as on a device. */
    @Override
    public float getLetterAdvance(final char pCharacter) {
        final Float advance = this.mAdvances.get((int) pCharacter);
        return advance == null ? 0 : advance;
    }
}
