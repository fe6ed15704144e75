/*
 * Builds the title screen scene and routes its button taps to other scenes, a share sheet or a web
 * view. init() plays looping music, then picks a girl and background image from the saved
 * high-score level and route, or picks one at random. It then attaches the title and a column of
 * buttons, each tagged with an INITIAL_* constant. onClick() switches on that tag. Leaving for
 * another scene always runs destroy(), then resetAllTexture(), then builds a MainScene and sets it
 * as both the engine scene and an appended scene.
 */
package jp.gr.teammoko.game.multi.sisterfriends;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.io.IOException;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.Texture;

public class InitialScene extends KeyListenScene implements ButtonSprite.OnClickListener {
    private static final String TAG = "InitialScene";

    private Sprite bg;
    private Sprite girl;
    private ButtonSprite btnStart;
    private ButtonSprite btnOmake;
    private ButtonSprite btnStatus;
    private ButtonSprite btnTweet;
    private ButtonSprite btnMyRecommend;
    private ButtonSprite btnPrivacy;

    private Sound btnPressedSound;
    private Music initMusic;
    private Text levelText;
    private Font font;
    private Texture texture;


    private Sprite titleSprite;

    /**
     * Tags must be distinct because onClick switches on them: START 1, TWEET 3, MYAPP 4, OMAKE 5,
     * MYPRIVACY 7, STATUS 8.
     */
    private static final int INITIAL_START = 1;
    private static final int INITIAL_MYAPP = INITIAL_START + 3;
    private static final int INITIAL_OMAKE = INITIAL_START + 4;
    private static final int INITIAL_TWEET = INITIAL_START + 2;
    private static final int INITIAL_STATUS = INITIAL_START + 7;
    private static final int INITIAL_MYPRIVACY = INITIAL_START + 6;

    public InitialScene(MultiSceneActivity activity) {
        super(activity);
        init();
    }

    @Override
    public void init() {
        // Requires the scene's activity to be a MainActivity, otherwise this cast throws.
        final MainActivity mainActivity = (MainActivity) getBaseActivity();
        // Android views may only be changed on the UI thread, so the banner and interstitial calls
        // are posted there rather than run on the calling thread.
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivity.findViewById(R.id.privateBanner).setVisibility(View.VISIBLE);
                mainActivity.showInterstitial();
            }
        });

        //［New］の表示
        String recommendImage;
        String recommendPressedImage;
        // A stored value of 1 selects the "new" variant of the recommend button images, and any
        // other value selects the plain ones.
        if (SPUtil.getInstance(getBaseActivity()).getAndroidNewOpen() == 1) {
            recommendImage = "button/top_app_new.png";
            recommendPressedImage = "button/top_app_new_p.png";

        } else {
            recommendImage = "button/top_app.png";
            recommendPressedImage = "button/top_app_p.png";
        }

        // The KeyListenScene constructor already called prepareSoundAndMusic(), and these fields
        // have no initializers to reset them. So this reload runs only if that first load failed
        // and left initMusic null.
        if (initMusic == null) {
            prepareSoundAndMusic();
        }
        if (initMusic != null) {
            initMusic.setLooping(true);
            initMusic.play();
        }

        // The level comes from the stored high score, and the stored route number selects which
        // girl's later artwork is shown.
        int xp = SPUtil.getInstance(getBaseActivity()).getHighScore();
        int level = CommonUtil.getLevel(xp);
        int root = SPUtil.getInstance(getBaseActivity()).getRoot();
        String currentGirl;
        String currentBgImage;
        // Route 1 to 4 together with level 27 or higher gives a fixed image pair. For example,
        // root 3 at level 30 gives the sae2 and kouen2 images, while root 3 at level 26 falls
        // through to the random branch.
        if (root == 1 && level >= 27) {
            currentGirl = "sakura2_dere1.png";
            currentBgImage = "1choume.jpg";
        } else if (root == 2 && level >= 27) {
            currentGirl = "rin_tere2.png";
            currentBgImage = "hankagai.jpg";
        } else if (root == 3 && level >= 27) {
            currentGirl = "sae2_tere2.png";
            currentBgImage = "kouen2.jpg";
        } else if (root == 4 && level >= 27) {
            currentGirl = "imouto2_tere2.png";
            currentBgImage = "2choume.jpg";
        } else {
            Random rand = new Random();
            // nextInt(4) gives 0..3, so randomGirl is 1..4. The last branch covers 4.
            int randomGirl = rand.nextInt(4) + 1;
            if (randomGirl == 1) {
                currentGirl = "sakura_smile1.png";
                currentBgImage = "ekimae.jpg";
            } else if (randomGirl == 2) {
                currentGirl = "rin_smile1.png";
                currentBgImage = "gakkou_toshoshitsu.jpg";
            } else if (randomGirl == 3) {
                currentGirl = "sae_smile1.png";
                currentBgImage = "kouen.jpg";
            } else {
                currentGirl = "imouto_smile1.png";
                currentBgImage = "ie_imoutoheya.jpg";
            }
        }
        // The x offset is chosen by a substring of the image name, tested in this order; imouto
        // images match none of the three and get +2.
        float plusPos = 0;
        if (currentGirl.indexOf("sakura") >= 0) {
            plusPos = -2;
        } else if (currentGirl.indexOf("rin") >= 0) {
            plusPos = -1;
        } else if (currentGirl.indexOf("sae") >= 0) {
            plusPos = 1;
        } else {
            plusPos = 2;
        }

        // The background is attached first, before the girl, title and buttons are attached.
        bg = getBaseActivity().getResourceUtil().getSprite("back/" + currentBgImage);
        placeToCenter(bg);
        attachChild(bg);

        girl = getBaseActivity().getResourceUtil().getSprite("girl/" + currentGirl);
        girl.setScale(0.5f);
        // The y value places the girl's top relative to the background's bottom edge. For example,
        // camera height 800, background height 800 and girl height 540 give 400 + 400 - 540/1.35 =
        // 400.
        placeToCenterXMod(girl, plusPos, getBaseActivity().getEngine().getCamera().getHeight() / 2 + bg.getHeight() / 2 - (girl.getHeight() / 1.35f));
        attachChild(girl);


        //後はいつもの初期化処理
        titleSprite = getBaseActivity().getResourceUtil().getSprite("initial_title.png");
        placeToCenterX(titleSprite, 150f);
        attachChild(titleSprite);

        // The privacy button uses a fixed position and a smaller scale instead of being centered.
        btnPrivacy = getBaseActivity().getResourceUtil().getButtonSprite(
                "button/top_privacy.png",
                "button/top_privacy_p.png");
        btnPrivacy.setScale(0.2f);
        btnPrivacy.setPosition(50f, 100f);
        btnPrivacy.setTag(INITIAL_MYPRIVACY);
        btnPrivacy.setOnClickListener(this);
        attachChild(btnPrivacy);
        registerTouchArea(btnPrivacy);

        // The centered buttons step down by 60: start 420, status 480, share 540, recommend 600
        // and omake 660.
        btnStart = getBaseActivity().getResourceUtil().getButtonSprite(
                "button/top_start.png",
                "button/top_start_p.png");
        btnStart.setScale(0.4f);
        placeToCenterX(btnStart, 420f);
        btnStart.setTag(INITIAL_START);
        btnStart.setOnClickListener(this);
        attachChild(btnStart);
        registerTouchArea(btnStart);

        btnStatus = getBaseActivity().getResourceUtil().getButtonSprite(
                "button/top_status.png",
                "button/top_status_p.png");
        btnStatus.setScale(0.4f);
        placeToCenterX(btnStatus, 480f);
        btnStatus.setTag(INITIAL_STATUS);
        btnStatus.setOnClickListener(this);
        attachChild(btnStatus);
        registerTouchArea(btnStatus);

        btnTweet = getBaseActivity().getResourceUtil().getButtonSprite(
                "button/top_sns.png",
                "button/top_sns_p.png");
        btnTweet.setScale(0.4f);
        placeToCenterX(btnTweet, 540f);
        btnTweet.setTag(INITIAL_TWEET);
        btnTweet.setOnClickListener(this);
        attachChild(btnTweet);
        registerTouchArea(btnTweet);

        //Button-新作
        setButtonMyRecommend(recommendImage, recommendPressedImage);

        // The omake button exists only when the four stored clear values add up to more than zero.
        // Otherwise btnOmake stays null and destroy() skips it.
        if (SPUtil.getInstance(getBaseActivity()).getGameClearSakura() + SPUtil.getInstance(getBaseActivity()).getGameClearRin() + SPUtil.getInstance(getBaseActivity()).getGameClearSae() + SPUtil.getInstance(getBaseActivity()).getGameClearImouto() > 0) {
            btnOmake = getBaseActivity().getResourceUtil().getButtonSprite(
                    "button/top_omake.png",
                    "button/top_omake_p.png");
            btnOmake.setScale(0.4f);
            placeToCenterX(btnOmake, 660f);
            btnOmake.setTag(INITIAL_OMAKE);
            btnOmake.setOnClickListener(this);
            attachChild(btnOmake);
            registerTouchArea(btnOmake);
        }

    }

    /**
     * Called from init() and again from onClick() to swap images. It overwrites btnMyRecommend, so
     * the caller must detach and dispose the old button first.
     */
    private void setButtonMyRecommend(String recommendImage, String recommendPressedImage) {
        btnMyRecommend = getBaseActivity().getResourceUtil().getButtonSprite(
                recommendImage,
                recommendPressedImage);
        btnMyRecommend.setScale(0.4f);
        placeToCenterX(btnMyRecommend, 600f);
        btnMyRecommend.setTag(INITIAL_MYAPP);
        btnMyRecommend.setOnClickListener(this);
        attachChild(btnMyRecommend);
        registerTouchArea(btnMyRecommend);
    }

    @Override
    public void prepareSoundAndMusic() {
        // On IOException the trace is printed and the fields not yet assigned stay null. If the
        // sound load fails, the music load is never attempted.
        try {
            btnPressedSound = SoundFactory.createSoundFromAsset(getBaseActivity().getSoundManager(),
                    getBaseActivity(), "switch.wav");
            initMusic = MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(),
                    getBaseActivity(), "init.mp3");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopMusic() {
        // pause() rather than stop() keeps the playback position, so restartMusic() resumes from
        // there; both null checks cover a failed load or a destroy().
        if (initMusic != null) initMusic.pause();
    }

    @Override
    public void restartMusic() {
        if (initMusic != null) initMusic.play();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {

        // Returning false leaves every key event unhandled by this scene.
        return false;
    }

    /**
     * Releases audio and detaches and disposes every scene entity. Each field is nulled
     * afterwards, so a second call finds nothing left to free.
     */
    private void destroy() {
        try {
            // The cleanup is only queued on the engine's update thread. The caller continues at
            // once with resetAllTexture() and the scene switch before these releases run.
            getBaseActivity().runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    if (font != null) {
                        font.unload();
                        font = null;
                    }

                    if (texture != null) {
                        texture.unload();
                        texture = null;
                    }

                    if (initMusic != null) {
                        initMusic.stop();
                        initMusic.release();
                        initMusic = null;
                    }

                    if (btnPressedSound != null) {
                        btnPressedSound.stop();
                        btnPressedSound.release();
                        btnPressedSound = null;
                    }

                    if (levelText != null) {
                        levelText.detachSelf();
                        if (!levelText.isDisposed()) {
                            levelText.dispose();
                        }
                        levelText = null;
                    }

                    // Each entity is detached from the scene before disposal. The isDisposed()
                    // check keeps an already disposed entity from being disposed again.
                    if (bg != null) {
                        bg.detachSelf();
                        if (!bg.isDisposed()) {
                            bg.dispose();
                        }
                        bg = null;
                    }

                    if (girl != null) {
                        girl.detachSelf();
                        if (!girl.isDisposed()) {
                            girl.dispose();
                        }
                        girl = null;
                    }

                    if (titleSprite != null) {
                        titleSprite.detachSelf();
                        if (!titleSprite.isDisposed()) {
                            titleSprite.dispose();
                        }
                        titleSprite = null;
                    }

                    if (btnStart != null) {
                        btnStart.detachSelf();
                        if (!btnStart.isDisposed()) {
                            btnStart.dispose();
                        }
                        btnStart = null;
                    }

                    if (btnStatus != null) {
                        btnStatus.detachSelf();
                        if (!btnStatus.isDisposed()) {
                            btnStatus.dispose();
                        }
                        btnStatus = null;
                    }

                    if (btnTweet != null) {
                        btnTweet.detachSelf();
                        if (!btnTweet.isDisposed()) {
                            btnTweet.dispose();
                        }
                        btnTweet = null;
                    }

                    if (btnMyRecommend != null) {
                        btnMyRecommend.detachSelf();
                        if (!btnMyRecommend.isDisposed()) {
                            btnMyRecommend.dispose();
                        }
                        btnMyRecommend = null;
                    }

                    if (btnOmake != null) {
                        btnOmake.detachSelf();
                        if (!btnOmake.isDisposed()) {
                            btnOmake.dispose();
                        }
                        btnOmake = null;
                    }

                    if (btnPrivacy != null) {
                        btnPrivacy.detachSelf();
                        if (!btnPrivacy.isDisposed()) {
                            btnPrivacy.dispose();
                        }
                        btnPrivacy = null;
                    }

                }
            });
            System.gc();
        } catch (Exception e) {
            Log.e(TAG, "destroy error:" + e.toString());
        }
    }

    @Override
    public void onClick(ButtonSprite buttonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // The click sound plays for every button before the switch, including tags that match no
        // case.
        btnPressedSound.play();
        switch (buttonSprite.getTag()) {
            case INITIAL_START:
                destroy();
                // Runs after destroy() so the next scene starts from reset textures; the MainScene
                // argument 0 here, 1 for omake and 2 for status picks its mode.
                ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();

                MainScene mainScene = new MainScene(getBaseActivity(), 0);
                getBaseActivity().getEngine().setScene(mainScene);
                getBaseActivity().appendScene(mainScene);

                break;
            case INITIAL_OMAKE:
                showOmake();
                break;
            case INITIAL_MYAPP:
                //「新」作の表示を２回目以降は非表示にする
                SPUtil.getInstance(getBaseActivity()).setWebView(0);
                // On the first tap the "new" button is replaced with the plain images and the flag
                // is stored as 0, so later init() calls also pick the plain images.
                if (SPUtil.getInstance(getBaseActivity()).getAndroidNewOpen() == 1) {
                    btnMyRecommend.detachSelf();
                    if (!btnMyRecommend.isDisposed()) {
                        btnMyRecommend.dispose();
                    }
                    btnMyRecommend = null;
                    setButtonMyRecommend("button/top_app.png", "button/top_app_p.png");
                    SPUtil.getInstance(getBaseActivity()).setAndroidNewOpen(0);
                }
                SPUtil.getInstance(getBaseActivity()).setAndroidNewRead(1);
                getBaseActivity().webViewOpen();
                break;

            // The braces scope status, shareText and sendIntent to this case.
            case INITIAL_TWEET: {
                // The share text combines a status string built from the high score and route with
                // fixed text. ACTION_SEND with type text/plain offers it to any app that accepts
                // plain text.
                String status = CommonUtil.getStatus(SPUtil.getInstance(getBaseActivity()).getHighScore(), SPUtil.getInstance(getBaseActivity()).getRoot());
                String shareText = "恋愛状況→(" + status + ") " + "俺が好きなのは妹だけどその友達も " + "https://play.google.com/store/apps/details?id=jp.gr.teammoko.game.multi.sisterfriends #ExampleStudioApp #ゲーム #アプリ #萌え #ギャルゲー";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                getBaseActivity().startActivity(sendIntent);
            }
            break;
            case INITIAL_MYPRIVACY:
                SPUtil.getInstance(getBaseActivity()).setWebView(1);
                getBaseActivity().webViewOpen();
                break;
            case INITIAL_STATUS:
                // Same teardown and switch sequence as the start case, but it builds MainScene
                // with argument 2.
                destroy();
                ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
                MainScene statusScene = new MainScene(getBaseActivity(), 2);
                getBaseActivity().getEngine().setScene(statusScene);
                getBaseActivity().appendScene(statusScene);
                break;
            default:
                break;
        }
    }

    /*
     * オマケ表示
     */
    private void showOmake() {
        // Shared by the OMAKE case; it follows the same destroy, texture reset and switch order,
        // using MainScene argument 1.
        destroy();
        ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
        MainScene omakeScene = new MainScene(getBaseActivity(), 1);
        getBaseActivity().getEngine().setScene(omakeScene);
        getBaseActivity().appendScene(omakeScene);
    }

}
