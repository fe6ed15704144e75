package jp.gr.teammoko.game.multi.sisterfriends;

import android.graphics.Typeface;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class MainScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

    /**
     * Only some of these objects are created on a given screen, so each is null-checked.
     */
    public void destroyOmake(){
        if(omakeGirl!=null) spriteDestroy(omakeGirl);
        // The listener is cleared and the touch area unregistered before destroying, so a pending
        // tap cannot reach a destroyed button.
        if(omake1!=null) { omake1.setOnClickListener(null); unregisterTouchArea(omake1); spriteDestroy(omake1); }
        if(omake2!=null) { omake2.setOnClickListener(null); unregisterTouchArea(omake2); spriteDestroy(omake2); }
        if(omake3!=null) { omake3.setOnClickListener(null); unregisterTouchArea(omake3); spriteDestroy(omake3); }
        if(omake4!=null) { omake4.setOnClickListener(null); unregisterTouchArea(omake4); spriteDestroy(omake4); }
        if(omake5!=null) { omake5.setOnClickListener(null); unregisterTouchArea(omake5); spriteDestroy(omake5); }
        if(omake6!=null) { omake6.setOnClickListener(null); unregisterTouchArea(omake6); spriteDestroy(omake6); }
        if(omake7!=null) { omake7.setOnClickListener(null); unregisterTouchArea(omake7); spriteDestroy(omake7); }
        if(omake8!=null) { omake8.setOnClickListener(null); unregisterTouchArea(omake8); spriteDestroy(omake8); }
        if(omake9!=null) { omake9.setOnClickListener(null); unregisterTouchArea(omake9); spriteDestroy(omake9); }
        if(omake10!=null) { omake10.setOnClickListener(null); unregisterTouchArea(omake10); spriteDestroy(omake10); }
        if(omake11!=null) { omake11.setOnClickListener(null); unregisterTouchArea(omake11); spriteDestroy(omake11); }
        if(omakeSelect!=null) { omakeSelect.setOnClickListener(null); unregisterTouchArea(omakeSelect); spriteDestroy(omakeSelect); }
        if(omakeKokuhaku!=null) { omakeKokuhaku.setOnClickListener(null); unregisterTouchArea(omakeKokuhaku); spriteDestroy(omakeKokuhaku); }
        
        if(omakeTxt1!=null) spriteDestroy(omakeTxt1);
        if(omakeTxt2!=null) spriteDestroy(omakeTxt2);
        if(omakeTxt3!=null) spriteDestroy(omakeTxt3);
        if(omakeTxt4!=null) spriteDestroy(omakeTxt4);
        if(omakeTxt5!=null) spriteDestroy(omakeTxt5);
        if(omakeTxt6!=null) spriteDestroy(omakeTxt6);
        if(omakeTxt7!=null) spriteDestroy(omakeTxt7);
        if(omakeTxt8!=null) spriteDestroy(omakeTxt8);
        if(omakeTxt9!=null) spriteDestroy(omakeTxt9);
        if(omakeTxt10!=null) spriteDestroy(omakeTxt10);
        if(omakeTxt11!=null) spriteDestroy(omakeTxt11);

        if(omakeTxt1_1!=null) spriteDestroy(omakeTxt1_1);
        if(omakeTxt2_1!=null) spriteDestroy(omakeTxt2_1);
        if(omakeTxt3_1!=null) spriteDestroy(omakeTxt3_1);
        if(omakeTxt4_1!=null) spriteDestroy(omakeTxt4_1);

        if(background!=null) spriteDestroy(background);
    }

    private Text levelText,highScoreText,omakeTxt1,omakeTxt2,omakeTxt3,omakeTxt4,omakeTxt5,
            omakeTxt6,omakeTxt7,omakeTxt8,omakeTxt9,omakeTxt10,omakeTxt11,omakeTxt1_1,omakeTxt2_1,omakeTxt3_1,omakeTxt4_1;
    private int touchCnt, hightScore, lv ,root, timepassAttack, damage;
    private boolean yesno, yesonly;
    private String selectStage,yesSerif,noSerif,kokando;
    private String serif[]; // 表示するセリフ
    private String serif_girl[]; // セリフごとの女の子画像
    private boolean isTouchEnabled,isDamage,isHelp,isStatus;
    private Sprite background;
    private Sprite girl;
    private Sprite omakeGirl;
    private Sprite mapChar;
    private Sprite instructionSprite;
    private Sprite instructionOmakeSprite;
    private ButtonSprite omake1;
    private ButtonSprite omake2;
    private ButtonSprite omake3;
    private ButtonSprite omake4;
    private ButtonSprite omake5;
    private ButtonSprite omake6;
    private ButtonSprite omake7;
    private ButtonSprite omake8;
    private ButtonSprite omake9;
    private ButtonSprite omake10;
    private ButtonSprite omake11;
    private ButtonSprite omakeSelect;
    private ButtonSprite omakeKokuhaku;
    private BitmapFont bitmapFont;
    private org.andengine.opengl.font.Font font,font2,font3,font4;
    private Texture texture,texture2,texture3,texture4;
    private Music mainMusic;
    private int process;


    public void showHelp(){
        instructionSprite = ResourceUtil.getInstance(getBaseActivity()).getSprite("instruction.png");
        placeToCenter(instructionSprite);
        // Registered as a touch area so a tap on the instruction image reaches this scene's
        // handler.
        attachChild(instructionSprite);
        registerTouchArea(instructionSprite);
    }
    public void showOmakeAttention(){
        instructionOmakeSprite = ResourceUtil.getInstance(getBaseActivity()).getSprite("instruction_omake.png");
        placeToCenter(instructionOmakeSprite);
        attachChild(instructionOmakeSprite);
        registerTouchArea(instructionOmakeSprite);
    }
    private void Status(){
        int scoreSakura = SPUtil.getInstance(getBaseActivity()).getLoveScoreSakura();
        int scoreRin = SPUtil.getInstance(getBaseActivity()).getLoveScoreRin();
        int scoreSae = SPUtil.getInstance(getBaseActivity()).getLoveScoreSae();
        int scoreImouto = SPUtil.getInstance(getBaseActivity()).getLoveScoreImouto();
        background = getBaseActivity().getResourceUtil().getSprite("back/back.jpg");
        placeToCenter(background);
        attachChild(background);


        float top = 0;
        texture = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512,512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        font = new org.andengine.opengl.font.Font(getBaseActivity().getFontManager(), texture, Typeface.DEFAULT_BOLD, 16f, true, Color.RED);
        // The atlas is loaded before the font so the font has a loaded texture to render glyphs
        // into.
        getBaseActivity().getTextureManager().loadTexture(texture);
        getBaseActivity().getFontManager().loadFont(font);

        top+=20;
        // 桜
        omake1 = getBaseActivity().getResourceUtil().getButtonSprite("status/status_sakura.png", "status/status_sakura.png");
        placeToCenterX(omake1, top);
        attachChild(omake1);

        // The Text capacity of 100 characters caps how long this line may be.
        omakeTxt1 = new Text(280, top+60, font, "好感度："+scoreSakura, 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt1.setZIndex(30);
        attachChild(omakeTxt1);

        omakeTxt1_1 = new Text(80, top+80, font, "好きな場所：家、学校、駅前、1丁目", 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt1_1.setZIndex(30);
        attachChild(omakeTxt1_1);

        top+= 140;
        // 凛
        omake2 = getBaseActivity().getResourceUtil().getButtonSprite("status/status_rin.png", "status/status_rin.png");
        placeToCenterX(omake2, top);
        attachChild(omake2);

        omakeTxt2 = new Text(280, top+60, font, "好感度："+scoreRin, 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt2.setZIndex(30);
        attachChild(omakeTxt2);

        omakeTxt2_1 = new Text(80, top+80, font, "好きな場所：家、学校、駅前、繁華街、2丁目", 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt2_1.setZIndex(30);
        attachChild(omakeTxt2_1);

        top+= 140;
        // 彩
        omake3 = getBaseActivity().getResourceUtil().getButtonSprite("status/status_sae.png", "status/status_sae.png");
        placeToCenterX(omake3, top);
        attachChild(omake3);

        omakeTxt3 = new Text(280, top+60, font, "好感度："+scoreSae, 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt3.setZIndex(30);
        attachChild(omakeTxt3);

        omakeTxt3_1 = new Text(80, top+80, font, "好きな場所：家、公園、1丁目", 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt3_1.setZIndex(30);
        attachChild(omakeTxt3_1);

        top+= 140;
        // 妹
        omake4 = getBaseActivity().getResourceUtil().getButtonSprite("status/status_imouto.png", "status/status_imouto.png");
        placeToCenterX(omake4, top);
        attachChild(omake4);

        omakeTxt4 = new Text(280, top+60, font, "好感度："+scoreImouto, 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt4.setZIndex(30);
        attachChild(omakeTxt4);

        omakeTxt4_1 = new Text(80, top+80, font, "好きな場所：家、公園、繁華街、1丁目、2丁目", 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt4_1.setZIndex(30);
        attachChild(omakeTxt4_1);

        top+= 140;
        // textonly
        omake5 = getBaseActivity().getResourceUtil().getButtonSprite("status/status_text.png", "status/status_text.png");
        placeToCenterX(omake5, top);
        attachChild(omake5);

        // isStatus marks that scene touches now belong to the status screen.
        isStatus = true;
        setOnSceneTouchListener(this);
    }

    private void mapSelect(){
        hightScore = SPUtil.getInstance(getBaseActivity()).getHighScore();
        lv = CommonUtil.getLevel(hightScore);
        root = SPUtil.getInstance(getBaseActivity()).getRoot();
        String status = CommonUtil.getStatus(hightScore, root);
        String nextExp = CommonUtil.getNextExp(hightScore);

        bitmapFont = new BitmapFont(getBaseActivity().getTextureManager(), getBaseActivity().getAssets(), "font/score.fnt");
        bitmapFont.load();

        // Each of the four fonts gets its own atlas.
        texture = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512,512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture2 = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512,512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture3 = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512,512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture4 = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512,512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Lv30以上は赤字、それ未満は黒字
        if(lv >= 30){
            font = new org.andengine.opengl.font.Font(getBaseActivity().getFontManager(), texture, Typeface.DEFAULT_BOLD, 16f, true, -65536);
        } else {
            font = new org.andengine.opengl.font.Font(getBaseActivity().getFontManager(), texture, Typeface.DEFAULT_BOLD, 16f, true, -16777216);
        }
        font2 = new org.andengine.opengl.font.Font(getBaseActivity().getFontManager(), texture2, Typeface.DEFAULT_BOLD, 18f, true, Color.WHITE);
        font3 = new org.andengine.opengl.font.Font(getBaseActivity().getFontManager(), texture3, Typeface.DEFAULT_BOLD, 16f, true, Color.RED);
        font4 = new org.andengine.opengl.font.Font(getBaseActivity().getFontManager(), texture4, Typeface.DEFAULT_BOLD, 18f, true, -3355444);
        getBaseActivity().getTextureManager().loadTexture(texture);
        getBaseActivity().getTextureManager().loadTexture(texture2);
        getBaseActivity().getTextureManager().loadTexture(texture3);
        getBaseActivity().getTextureManager().loadTexture(texture4);
        getBaseActivity().getFontManager().loadFont(font);
        getBaseActivity().getFontManager().loadFont(font2);
        getBaseActivity().getFontManager().loadFont(font3);
        getBaseActivity().getFontManager().loadFont(font4);

        background = getBaseActivity().getResourceUtil().getSprite("back/back.jpg");
        placeToCenter(background);
        attachChild(background);

        // マップのキャラはランダムに選ぶ
        int charNo = new Random().nextInt(4) + 1;
        String charFile;
        if(charNo == 1) {
            charFile = "map/map_char1.png";
        } else if(charNo == 2) {
            charFile = "map/map_char2.png";
        } else if(charNo == 3) {
            charFile = "map/map_char3.png";
        } else {
            charFile = "map/map_char4.png";
        }
        mapChar = getBaseActivity().getResourceUtil().getSprite(charFile);
        placeToCenterX(mapChar, 70f);
        mapChar.setZIndex(30);
        attachChild(mapChar);

        // The map is built before the level and score texts are attached on top of it.
        mapChange(false);

        levelText = new Text(20, 30, font, "恋愛 Lv. "+lv+"（"+status+"）", 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        levelText.setZIndex(30);
        attachChild(levelText);

        // This Text holds at most 30 characters, so the score and next-exp string must fit in 30.
        highScoreText = new Text(20, 50, font, "恋愛度. "+hightScore+" / "+nextExp, 30, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        highScoreText.setZIndex(30);
        attachChild(highScoreText);

        // Re-sorts so the z-index 30 texts and map character draw above the background.
        sortChildren();

        // Music is prepared only once and played only if preparing produced a track.
        if(mainMusic == null) {
            prepareSoundAndMusic();
        }
        if(mainMusic != null) {
            mainMusic.setLooping(true);
            mainMusic.play();
        }

        // The flags are reset before the help check, since the help branch then sets isHelp;
        // resetting after it would clear it.
        isTouchEnabled = false;
        selectStage = "";
        timepassAttack = 0;
        isDamage = false;
        isHelp = false;
        isStatus = false;
        touchCnt = 0;
        process = 0;
        yesno = false;
        yesonly = false;
        yesSerif = "";
        noSerif = "";

        // 恋愛度30以下なら説明を出す
        if(SPUtil.getInstance(getBaseActivity()).getHighScore() > 30){
            setOnSceneTouchListener(this);
        } else {
            isHelp = true;
            setOnSceneTouchListener(this);
            showHelp();
        }
    }

    @Override
    public void init() {
        clearSelectFloor(false);


        // The serif record is ";"-separated: [0] background name, [1] "@"-separated lines, [2]
        // "@"-separated girl images, [3] "yesno", "yesonly" or a damage integer, [4] yes-line or
        // kokando, [5] no-line (yesno only).
        String tempSerif = getSerif("");
        String tempSplit[] = tempSerif.split(";");
        serif = tempSplit[1].split("@");
        serif_girl = tempSplit[2].split("@");

        // When the serif field splits into nothing, this branch writes into an empty array and
        // fails, so the first entry of each list must be present.
        if(serif == null || serif.length<=0){
            serif[0] = tempSplit[1];
            serif_girl[0] = tempSplit[2];
        }

        // A yesno record needs six fields and the other kinds need five, or indexing throws.
        if("yesno".equals(tempSplit[3])){
            yesno = true;
            // Choice scenes set damage to -1 instead of parsing field [3].
            damage = -1;
            yesSerif = tempSplit[4];
            noSerif = tempSplit[5];
        } else if("yesonly".equals(tempSplit[3])){
            yesonly = true;
            damage = -1;
            yesSerif = tempSplit[4];
        } else {
            // Any field [3] other than the two keywords must be an integer, or parseInt throws
            // NumberFormatException.
            damage = Integer.parseInt(tempSplit[3]);
            kokando = tempSplit[4];
        }

        background = getBaseActivity().getResourceUtil().getSprite("back/"+tempSplit[0]+".jpg");
        placeToCenter(background);
        attachChild(background);

        // 女の子出す
        String ext = ".png";
        float w = 0f;
        // "event" is tested first, so an event image stays .jpg with offset 0 even if its name
        // also holds a girl's name.
        if(serif_girl[0].indexOf("event")>=0) {
            ext = ".jpg";
        } else if(serif_girl[0].indexOf("sakura")>=0) {
            w = -3f;
        } else if(serif_girl[0].indexOf("rin")>=0) {
            w = -1.5f;
        } else if(serif_girl[0].indexOf("sae")>=0) {
            w = 1.5f;
        } else {
            w = 3f;
        }

        girl = getBaseActivity().getResourceUtil().getSprite("girl/"+serif_girl[0]+ext);
        girl.setScale(0.5f);
        // Y is half the camera height plus half the background height, less the girl's height over
        // 1.35; e.g. 800/2 + 800/2 - 600/1.35 ≈ 355.6.
        placeToCenterXMod(girl, w, (getBaseActivity().getEngine().getCamera().getHeight() / 2) + (background.getHeight() / 2) - (girl.getHeight() / 1.35f) );
        attachChild(girl);

        // Sorting after all children are attached makes the z-indexes take effect.
        sortChildren();

        // Touch is enabled only after background and girl exist, so a tap cannot reach a
        // half-built scene.
        isTouchEnabled = true;
    }

}
