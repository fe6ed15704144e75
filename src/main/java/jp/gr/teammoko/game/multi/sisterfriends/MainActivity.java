/*
 * Sets up a 480x800 portrait engine with sound and music and starts on a new InitialScene. The
 * scene last passed to appendScene is kept as the current one, so key events, pause and resume
 * reach it. onCreateResources starts an interstitial ad load and a background thread that reads
 * the banner host. That thread updates SPUtil's new-app date and flag, then hands the banner image
 * and its store link to the UI thread. backToInitial unloads every texture before building a fresh
 * title scene.
 */
package jp.gr.teammoko.game.multi.sisterfriends;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;

import adnetwork.InterstitialAd;

/**
 * The launcher activity: a 480x800 portrait game that starts on the title scene. Key events go
 * to the current scene first, and its music pauses and resumes with the activity.
 */
public class MainActivity extends MultiSceneActivity {
    private static final String TAG = "MainActivity";

    private static final int CAMERA_WIDTH = 480;
    private static final int CAMERA_HEIGHT = 800;

    /**
     * Set only through appendScene and null until onCreateScene runs, which is why the key and
     * lifecycle hooks check it first.
     */
    private KeyListenScene currentScene;
    /**
     * Created in onCreateResources, which runs before showInterstitial is ever reached.
     */
    private InterstitialAd interstitialAd;

    @Override
    public EngineOptions onCreateEngineOptions() {
        Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        // RatioResolutionPolicy keeps the 480:800 aspect ratio on any screen, so scenes always
        // work in camera units.
        EngineOptions options = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
                new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
        // The scenes play button sounds and background music.
        options.getAudioOptions().setNeedsSound(true).setNeedsMusic(true);
        return options;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        return R.id.renderview;
    }

    @Override
    protected void onCreateResources() {
        interstitialAd = new InterstitialAd(this);
        // The ad load and the banner thread only start here; neither waits, so scene creation goes
        // on at once.
        interstitialAd.loadAd();
        readBannerHost();
    }

    @Override
    protected Scene onCreateScene() {
        InitialScene initialScene = new InitialScene(this);
        // The engine shows the scene returned here, so only the current-scene reference needs
        // setting.
        appendScene(initialScene);
        return initialScene;
    }

    public void showInterstitial() {
        // When no ad is ready the call only requests one, and a later call can then show it.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            interstitialAd.loadAd();
        }
    }

    @Override
    public ResourceUtil getResourceUtil() {
        return ResourceUtil.getInstance(this);
    }

    @Override
    public void appendScene(KeyListenScene scene) {
        currentScene = scene;
    }

    @Override
    public void backToInitial() {
        // Textures are unloaded and forgotten before the new title builds its sprites, so it loads
        // its images again into fresh textures.
        ResourceUtil.getInstance(this).resetAllTexture();
        InitialScene initialScene = new InitialScene(this);
        // The scene is set on the engine first, then registered, so later key events go to the new
        // title.
        getEngine().setScene(initialScene);
        appendScene(initialScene);
    }

    @Override
    public void webViewOpen() {
        startActivity(new Intent(this, WebViewActivity.class));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The scene sees each key first; when it returns true, the activity's default handling,
        // such as closing on back, is skipped.
        if (currentScene != null && currentScene.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music stops with the activity and restarts in onResume on the same scene object.
        if (currentScene != null) currentScene.stopMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentScene != null) currentScene.restartMusic();
    }

    /**
     * The new-app check and the private banner, read from the banner host off the UI thread. A
     * failed read leaves the flags and the banner as they were.
     */
    private void readBannerHost() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String date = CommonUtil.getXMLContents(CommonUtil.getMyNew());
                    SPUtil sp = SPUtil.getInstance(MainActivity.this);
                    // Only a date different from the stored one is saved and raises the new-app
                    // flag to 1, so the same date on later launches leaves the flag as the title
                    // last set it.
                    if (!date.equals(sp.getAndroidNew())) {
                        sp.setAndroidNew(date);
                        sp.setAndroidNewOpen(1);
                    }
                } catch (Exception e) {
                    // A failed date read is only logged, and the banner read below still runs.
                    Log.w(TAG, "new app check error:" + e.toString());
                }
                try {
                    final HashMap<String, String> banner = CommonUtil.getXMLBanner(CommonUtil.getMyAdvertisement(), MainActivity.this);
                    // The banner's url entry is resolved against the advertisement address, so a
                    // relative path such as banner/other_one.png is fetched from the same host.
                    InputStream is = new URL(new URL(CommonUtil.getMyAdvertisement()), banner.get("url")).openStream();
                    final Bitmap image = BitmapFactory.decodeStream(is);
                    is.close();
                    // Views may only be changed on the UI thread, so the decoded bitmap is handed
                    // over there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageView bannerView = findViewById(R.id.privateBanner);
                            bannerView.setImageBitmap(image);
                            bannerView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The banner's name entry is used as the application id of the
                                    // store page.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                            "https://play.google.com/store/apps/details?id=" + banner.get("name"))));
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    Log.w(TAG, "banner error:" + e.toString());
                }
            }
        }).start();
    }
}
