package jp.gr.teammoko.game.multi.sisterfriends;

import java.util.HashMap;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Makes sprites from image assets. Each image is loaded into its own texture once and kept until
 * resetAllTexture.
 */
public class ResourceUtil {

    private static ResourceUtil instance = null;

    private final MultiSceneActivity activity;
    private final HashMap<String, TextureRegion> textureRegions = new HashMap<String, TextureRegion>();

    /**
     * The instance belongs to one activity; a new activity gets a new one, since the textures
     * live in its engine.
     */
    public synchronized static ResourceUtil getInstance(MultiSceneActivity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new ResourceUtil(activity);
        }
        return instance;
    }

    private ResourceUtil(MultiSceneActivity activity) {
        this.activity = activity;
    }

    public Sprite getSprite(String fileName) {
        return new Sprite(0, 0, getTextureRegion(fileName), activity.getVertexBufferObjectManager());
    }

    public ButtonSprite getButtonSprite(String normalFileName, String pressedFileName) {
        return new ButtonSprite(0, 0, getTextureRegion(normalFileName), getTextureRegion(pressedFileName),
                activity.getVertexBufferObjectManager());
    }

    /**
     * Unloads every texture loaded so far; the next sprite of an image loads it again.
     */
    public void resetAllTexture() {
        for (TextureRegion region : textureRegions.values()) {
            region.getTexture().unload();
        }
        textureRegions.clear();
    }

    private TextureRegion getTextureRegion(String fileName) {
        TextureRegion region = textureRegions.get(fileName);
        if (region == null) {
            // 1024 x 1024 holds the largest image, a 480 x 800 background.
            BitmapTextureAtlas atlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, fileName, 0, 0);
            activity.getTextureManager().loadTexture(atlas);
            textureRegions.put(fileName, region);
        }
        return region;
    }
}
