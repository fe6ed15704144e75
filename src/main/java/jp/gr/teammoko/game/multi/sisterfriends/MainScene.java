/*
 * Runs one AndEngine scene in one of three modes, chosen by the constructor's page argument: a
 * bonus screen with heroine and preset-save buttons, a read-only screen of the four love scores,
 * or a map from which the player picks a place to visit. A map pick calls init, which loads one
 * dialogue record through getSerif. Each later scene tap goes through onSceneTouchEvent, which
 * shows the lines one at a time, awards points, may raise yes/no buttons that onClick handles, and
 * finally writes score, route, flags and read marks through SPUtil. The fields lv, root, ret_key,
 * selectStage, serif, serif_girl, touchCnt and process carry this state between the handlers.
 * Every exit runs free, then destroy, then backToInitial, and destroy releases fonts, textures,
 * sprites and sounds on the engine's update thread.
 */
package jp.gr.teammoko.game.multi.sisterfriends;

import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

/**
 * The scene is its own scene touch listener and the click listener of every ButtonSprite it
 * creates. All input therefore arrives in onSceneTouchEvent or onClick, and is routed there by the
 * boolean mode flags and by each button's tag.
 */
public class MainScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

	/**
	 * Prefix for the error logs written by the two spriteDestroy overloads and by destroy.
	 */
	private static final String TAG = "MainScene";

	//レイヤーのID
	private static final int ZINDEX_TEXT = 30;
	/**
	 * The map character shares layer 30 with the level and score texts. Neither overlaps the
	 * other, so the equal value has no effect on draw order.
	 */
	private static final int ZINDEX_MAPCHAR = 30;
	/**
	 * Map buttons use 60 and the map image 50, so after sortChildren the buttons draw above the
	 * map. Lowering this below ZINDEX_MAP would hide them behind the map picture.
	 */
	private static final int ZINDEX_MAPBUTTON = 60;
	/**
	 * Applied to the map image held in girl by mapChange. It sits above the background and the map
	 * character and below the buttons.
	 */
	private static final int ZINDEX_MAP = 50;
	/**
	 * Layer of the floating points text. It equals the dialogue text's layer of 50 and sits above
	 * serifBg at 30.
	 */
	private static final int ZINDEX_DAMAGE = 50;

	/**
	 * Tags for the two choice buttons. onClick's switch dispatches on the tag, so each value must
	 * differ from every other tag set in this class.
	 */
	private static final int BUTTON_YES = 100;
	private static final int BUTTON_NO = 101;

	//ボタンのタグ
	private static final int MAP_CHANGE = 1;
	/**
	 * Tags 10 to 16 mark the seven map places. In onClick each one stores a stage key in
	 * selectStage and then calls init.
	 */
	private static final int MAP_IE = 10;
	private static final int MAP_GAKKOU = 11;
	private static final int MAP_KOUEN = 12;
	private static final int MAP_1CHOUME = 13;
	private static final int MAP_EKIMAE = 14;
	private static final int MAP_HANKAGAI = 15;
	private static final int MAP_2CHOUME = 16;
	/**
	 * Tags 50 to 60 belong to the preset buttons of the second bonus screen. onClick maps each of
	 * them to one stored score and one set of flags.
	 */
	private static final int BUTTON_OMAKE1 = 50;
	private static final int BUTTON_OMAKE2 = 51;
	private static final int BUTTON_OMAKE3 = 52;
	private static final int BUTTON_OMAKE4 = 53;
	private static final int BUTTON_OMAKE5 = 54;
	private static final int BUTTON_OMAKE6 = 55;
	private static final int BUTTON_OMAKE7 = 56;
	private static final int BUTTON_OMAKE8 = 57;
	private static final int BUTTON_OMAKE9 = 58;
	private static final int BUTTON_OMAKE10 = 59;
	private static final int BUTTON_OMAKE11 = 60;
	/**
	 * Tags 90 to 95 serve the first bonus screen's heroine buttons, the clear button, and the
	 * confession preset on the second screen.
	 */
	private static final int BUTTON_OMAKE_KOKUHAKU = 90;
	private static final int BUTTON_OMAKE_SAKURA = 91;
	private static final int BUTTON_OMAKE_RIN = 92;
	private static final int BUTTON_OMAKE_SAE = 93;
	private static final int BUTTON_OMAKE_IMOUTO = 94;
	private static final int BUTTON_CLEAR_KOUKANDO = 95;

	//フラグ
	//ヘルプ表示中ですか
	private boolean isHelp;
	/**
	 * Set true when the points popup appears in process 1 and cleared on startAttackHandler's last
	 * tick. While it is true a repeated process 1 tap cannot award the same points again.
	 */
	private boolean isDamage;//攻撃されたかフラグ
	/**
	 * When false, onSceneTouchEvent ignores every tap except the help, status and bonus-notice
	 * dismissals, which are checked before it. Button clicks still reach onClick, because buttons
	 * are touch areas.
	 */
	private boolean isTouchEnabled;//操作可能の場合はtrue
	/**
	 * Set only by Status. The next scene tap anywhere then frees and destroys the scene and
	 * returns to the initial screen.
	 */
	private boolean isStatus;

	//テクスチャ
	private Texture texture;
	/**
	 * texture2 to texture4 each back one of font2, font3 and font4 in mapSelect. destroy unloads
	 * and nulls all four.
	 */
	private Texture texture2;
	private Texture texture3;
	private Texture texture4;

	// 表示類
	//メイン画像
	private Sprite background;
	/**
	 * Help overlay added by showHelp when the stored score is 30 or less. The first scene tap
	 * detaches it and unregisters it.
	 */
	private Sprite instructionSprite;
	//おまけ案内画像
	private Sprite instructionOmakeSprite;
	/**
	 * Random character picture on the map. clearSelectFloor removes it only when called with
	 * false, so mapChange keeps it while init removes it.
	 */
	private Sprite mapChar;

	/**
	 * Header picture of the per-route bonus screen built by OmakeNext. destroyOmake releases it.
	 */
	private Sprite omakeGirl;

	// マップ選択ボタン
	private ButtonSprite btnMapIe;
	/**
	 * Each map button stays null until mapChange creates it. mapChange skips a button when lv is
	 * too low or when an event flag hides it, and clearSelectFloor skips the null ones.
	 */
	private ButtonSprite btnMapGakkou;
	private ButtonSprite btnMapKouen;
	private ButtonSprite btnMap1Choume;
	private ButtonSprite btnMapEkimae;// 駅前
	private ButtonSprite btnMapHankagai;// 繁華街
	private ButtonSprite btnMap2Choume;
	private ButtonSprite omakeSelect;
	/**
	 * Confession preset button on the per-route bonus screen. Its tag stores score 75000 with
	 * route 0.
	 */
	private ButtonSprite omakeKokuhaku;
	/**
	 * omake1 to omake11 are reused across screens. Omake fills 1 to 5, OmakeNext fills 1 to 11,
	 * and Status fills 1 to 5, so destroyOmake releases whichever ones the current screen set.
	 */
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

	//ボタン系
	private ButtonSprite yes;
	/**
	 * Created only for yesno records. For yesonly records it is not created again, so onClick
	 * checks yesonly before it touches this field.
	 */
	private ButtonSprite no;

	//音楽、効果音
	private Music mainMusic;
	//ボタン押下音
	private Sound btnPressedSound;
	/**
	 * Played once per award in process 1. It is loaded with btnPressedSound in
	 * prepareSoundAndMusic.
	 */
	private Sound getSound;

	// フォント等
	private BitmapFont bitmapFont;
	/**
	 * Stage key such as "ie" or "2choume", set by the map cases of onClick and read by getSerif to
	 * choose the candidate lines. mapSelect empties it.
	 */
	private String selectStage;
	/**
	 * Reassigned by every screen builder. In mapSelect it is red from level 30 and black below
	 * that, and it draws the level and score texts.
	 */
	private Font font;
	/**
	 * font2 (white, 18) draws dialogue lines not yet marked read, font3 (red, 16) draws the choice
	 * message, and font4 (light grey, 18) draws lines already marked read.
	 */
	private Font font2;
	//使用するフォント
	private Font font3;
	private Font font4;
	/**
	 * Texts of the bonus and status screens. Their meaning depends on which screen built them:
	 * instruction lines, read rates, or love scores.
	 */
	private Text omakeTxt1;
	private Text omakeTxt2;
	private Text omakeTxt3;
	private Text omakeTxt4;
	private Text omakeTxt5;
	private Text omakeTxt6;
	private Text omakeTxt7;
	private Text omakeTxt8;
	private Text omakeTxt9;
	private Text omakeTxt10;
	private Text omakeTxt11;
	/**
	 * Favourite-place lines under each heroine on the status screen. Only Status assigns them.
	 */
	private Text omakeTxt1_1;
	private Text omakeTxt2_1;
	private Text omakeTxt3_1;
	private Text omakeTxt4_1;
	/**
	 * Level derived from the stored high score in mapSelect. It selects getSerif's line block,
	 * unlocks map buttons at 3, 6 and 9, triggers route events from 27, and is the base of the
	 * level-up check.
	 */
	private int lv;
	/**
	 * Rewritten in process 1 with the running total, highScore plus currentScore. The text is
	 * created with a 30-character limit, so longer strings will not fit.
	 */
	private Text highScoreText;
	private Text levelText;
	/**
	 * Holds the map picture while the map is shown and a heroine portrait during dialogue.
	 * clearSelectFloor and each new dialogue line destroy the old sprite before this field is
	 * reassigned.
	 */
	private Sprite girl;
	/**
	 * Level-up picture shown in process 2 when the new total crosses a level boundary. Its
	 * presence means process is 3.
	 */
	private Sprite levelup;
	/**
	 * Dark translucent panel behind the dialogue text. It is built on the first line shown and
	 * then kept until destroy.
	 */
	private Rectangle serifBg;
	/**
	 * The current dialogue or choice message. It is destroyed and rebuilt for every line, and its
	 * character limit is the line's length plus 2.
	 */
	private Text textSerif;//表示するテキストのテキストテーブル
	/**
	 * Lines of the current record, split from field 1 on "@". touchCnt indexes it.
	 */
	private String[] serif; // 表示するセリフ //解析したセリフをここに入れる
	/**
	 * Image names parallel to serif. onSceneTouchEvent reads serif_girl[touchCnt] for every serif
	 * index, so a record needs at least as many image names as lines.
	 */
	private String[] serif_girl; // セリフごとの女の子画像
	/**
	 * Floating "+points" text. Each award in process 1 creates a new one, and startAttackHandler
	 * animates it and then destroys it.
	 */
	private Text damageText;
	/**
	 * yesSerif and noSerif hold the keys passed to getSerif after a choice. They are empty while
	 * no choice is pending, and noSerif stays empty for yesonly records.
	 */
	private String yesSerif;
	private String noSerif;
	/**
	 * Type of the current record. When either one is true, process 1 shows buttons instead of
	 * moving to the save stage.
	 */
	private boolean yesno;
	/**
	 * Read by onClick before it is cleared, to decide whether a no button exists that needs
	 * removing.
	 */
	private boolean yesonly;
	/**
	 * Points earned in this visit. They are added to highScore for display at once, but stored
	 * only in process 2.
	 */
	private int currentScore;// 現在のプレイエリアのスコア

	/**
	 * Stored score read at mapSelect. Process 2 stores highScore plus currentScore below level 30
	 * and leaves it unchanged from level 30.
	 */
	private int highScore;// 現在のプレイエリアを抜けたときのスコア
	//テキスト追加
	private int process; //進捗

	/**
	 * Index of the next line to show. It is reset to 0 when choice buttons appear, so the chosen
	 * record starts from its first line.
	 */
	private int touchCnt;
	/**
	 * Points of the current record. Choice records set it to -1, and only a positive value is
	 * awarded in process 1.
	 */
	private int damage;//現在のプレイエリアで受けたダメージ
	/**
	 * Heroine key from the record's field 4. Process 2 compares it with "sakura", "rin", "sae" and
	 * "imouto" and adds 10 to the love score of the match; any other value adds nothing.
	 */
	private String kokando;
	/**
	 * True while the bonus notice covers the first bonus screen. The next scene tap or button
	 * click only removes the notice.
	 */
	private boolean isOmakeAttention;

	//TimerHandler
	private int timepassAttack;

	//ルート番号（1:さくら 2:りん 3:さえ 4:妹）
	/**
	 * Read only when lv is 27–30. Each of 1 to 4 has its own key set.
	 *
	 * Only 1 to 4 are handled. It picks the per-root lists in blocks 27 and 30; any other value
	 * gives those two blocks an empty list.
	 */
	private int root;

	/**
	 * Key passed to setSerifRead/getSerifRead; it marks this dialogue as read once the save stage
	 * runs.
	 *
	 * -1 means no line has been chosen yet. Any other value is a string resource id that later
	 * calls reuse. The cache check is ret_key > -1, so it relies on every chosen id being greater
	 * than -1.
	 */
	private int ret_key = -1;// 表示するセリフの文字列リソースID // 戻り値用

    /**
     * Repeats every 0.3 s once process 1 registers it. Ticks 0 and 1 each raise damageText by 2
     * px, tick 2 starts a 0.5 s fade, and tick 3 destroys the text and unregisters the handler.
     * The last step therefore comes about 1.2 s after registration.
     */
    public TimerHandler startAttackHandler = new TimerHandler(0.3f,true,new ITimerCallback(){
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {

				// Runs on every tick, so scene taps stay blocked from the first tick until tick 3
				// turns them back on.
				isTouchEnabled = false;

				// timepassAttack is the step counter. It is advanced here and set back to 0 on
				// tick 3, so the next award replays the same sequence.
				if(timepassAttack==0){
					//0秒
					damageText.setY(damageText.getY()-2);
					timepassAttack++;
				}else if(timepassAttack==1){
					//0.3
					damageText.setY(damageText.getY()-2);
					timepassAttack++;
				}else if(timepassAttack==2){
					//0.6秒
					if(damageText != null) damageText.registerEntityModifier(new FadeOutModifier(0.5f));

					timepassAttack++;
				}else if(timepassAttack==3){
					//0.9秒
					timepassAttack=0;

					// Removes the popup from the scene and disposes it, and clears isDamage so the
					// next award can show a new popup.
					if(damageText != null) spriteDestroy(damageText);
					isDamage = false;

					isTouchEnabled = true;
					// reset clears the elapsed time before the handler is unregistered, so a later
					// registration waits a full 0.3 s again. free performs the same two calls when
					// leaving.
					startAttackHandler.reset();
					unregisterUpdateHandler(startAttackHandler);
				}

		}
	});


    /**
	 * 現在のゲーム情報を渡してインスタンスを作成
	 * @param activity
	 */
	public MainScene(MultiSceneActivity activity , int page) {
    	// The base class receives the activity, and getBaseActivity returns it for all later
    	// resource, sound and storage calls.
    	super(activity);

		// Copied into a final local so that the anonymous Runnable below can use it.
		final MultiSceneActivity baseActivity = getBaseActivity();

		// Android views may only be changed on the UI thread, so hiding the banner is posted there
		// whatever thread builds the scene.
		baseActivity.runOnUiThread(new Runnable() {
		    public void run() {
		    	//バナーを非表示にする（プライベートモード対応）
		    	ImageView bannerArea = baseActivity.findViewById(R.id.privateBanner);
		    	bannerArea.setVisibility(View.INVISIBLE);
			}

		});
		// page 1 builds the first bonus screen and page 2 the status screen. Every other value,
		// including 0 or a negative one, builds the map.
		if(page == 1){
			//お◯け画面
			Omake();
		}else if(page == 2){
			//ステータス画面
			Status();
		}else{
			//マップ選択画面
			mapSelect();
		}


	}
	/*
	 * 	お◯け画面
	 */
	private void Omake(){

		//背景を設定する
		setBackground(new Background(0.9f, 0.8f, 0.78f));

		// Each clear flag equal to 1 adds that heroine's button; any other value leaves the button
		// and its omake field null. The flags are read once here, so the screen does not change
		// while it is open.
		int gameClearSakura = SPUtil.getInstance(getBaseActivity()).getGameClearSakura();
		int gameClearRin = SPUtil.getInstance(getBaseActivity()).getGameClearRin();
		int gameClearSae = SPUtil.getInstance(getBaseActivity()).getGameClearSae();
		int gameClearImouto = SPUtil.getInstance(getBaseActivity()).getGameClearImouto();


		//font格納用テクスチャ(32bit)
		this.texture = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The font renders into the atlas created just above. The atlas and the font must both be
		// loaded before any Text that uses the font is drawn.
		font = new Font(getBaseActivity().getFontManager(), this.texture, Typeface.DEFAULT_BOLD, 18, true, Color.WHITE);

		//texture に font を格納する
		getBaseActivity().getTextureManager().loadTexture(this.texture);
		getBaseActivity().getFontManager().loadFont(font);

		// The fifth argument is the Text's character capacity. 100 leaves room above the fixed
		// message, which is shorter.
		omakeTxt1 = new Text(80, 30, font, "おまけを見るヒロインをタッチしてね！", 100,new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		omakeTxt1.setZIndex(ZINDEX_TEXT);
		attachChild(omakeTxt1);

		// The four heroine buttons are passed 60, 160, 260 and 360. Their tags lead onClick to
		// OmakeNext with routes 1 to 4.
		if(gameClearSakura == 1){
			//もう一つ画像を用意しておく
			omake1 = getBaseActivity().getResourceUtil().getButtonSprite("status/status_sakura.png","status/status_sakura.png");
			placeToCenterX(omake1, 60);

			omake1.setTag(BUTTON_OMAKE_SAKURA);
			omake1.setOnClickListener(this);

			attachChild(omake1);
			registerTouchArea(omake1);
		}

		if(gameClearRin == 1){
			//もう一つ画像を用意しておく
			omake2 = getBaseActivity().getResourceUtil().getButtonSprite("status/status_rin.png","status/status_rin.png");
			placeToCenterX(omake2, 160);

			omake2.setTag(BUTTON_OMAKE_RIN);
			omake2.setOnClickListener(this);

			attachChild(omake2);
			registerTouchArea(omake2);
		}

		if(gameClearSae == 1){
			//もう一つ画像を用意しておく
			omake3 = getBaseActivity().getResourceUtil().getButtonSprite("status/status_sae.png","status/status_sae.png");
			placeToCenterX(omake3, 260);

			omake3.setTag(BUTTON_OMAKE_SAE);
			omake3.setOnClickListener(this);

			attachChild(omake3);
			registerTouchArea(omake3);
		}

		if(gameClearImouto == 1){
			//もう一つ画像を用意しておく
			omake4 = getBaseActivity().getResourceUtil().getButtonSprite("status/status_imouto.png","status/status_imouto.png");
			placeToCenterX(omake4, 360);

			omake4.setTag(BUTTON_OMAKE_IMOUTO);
			omake4.setOnClickListener(this);

			attachChild(omake4);
			registerTouchArea(omake4);
		}

		// Caption for the clear button below. It sits at 550, under the lowest heroine slot.
		omakeTxt2 = new Text(80, 550, font, "好感度をクリアします！", 100,new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		omakeTxt2.setZIndex(ZINDEX_TEXT);
		attachChild(omakeTxt2);

		// Always shown, unlike the heroine buttons. Its tag makes onClick set all four love scores
		// to 0 and then leave the scene.
		omake5 = getBaseActivity().getResourceUtil().getButtonSprite("status/clear_koukando.png","status/clear_koukando.png");
		placeToCenterX(omake5, 580);
		omake5.setTag(BUTTON_CLEAR_KOUKANDO);
		omake5.setOnClickListener(this);
		attachChild(omake5);
		registerTouchArea(omake5);

		// The local root shadows the field, so this check reads the stored route without changing
		// the field that getSerifComplete and onClick read.
		int root = SPUtil.getInstance(getBaseActivity()).getRoot();


		// The notice appears when a route is stored but its clear flag is still 0. Example: a
		// stored route of 2 with the second flag at 0 shows it; a stored route of 0 never does.
		if((root == 1 && gameClearSakura == 0) || (root == 2 && gameClearRin == 0)|| (root == 3 && gameClearSae == 0) || (root == 4 && gameClearImouto == 0)){
			isOmakeAttention = true;
			setOnSceneTouchListener(this);
			showOmakeAttention();
		}
	}
	/*
	 * 	お◯けネクスト画面
	 */
	private void OmakeNext(int route){

		// Only route values 1 to 3 get their own prefix. Every other value, including 4 and 0,
		// falls to "imouto".
		String prefix="";

		if(route == 1)prefix = "sakura";
		else if(route == 2)prefix = "rin";
		else if(route == 3)prefix = "sae";
		else prefix = "imouto";

		// Stored in the field so that getSerifComplete counts this route's level-27 and level-30
		// lists, and so that presets 10 and 11 save this route.
		root = route;

		// Cleared here because the notice sprite belonged to the first bonus screen, which
		// destroyOmake has already removed.
		isOmakeAttention = false;

		//font格納用テクスチャ(32bit)
		this.texture = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// A fresh atlas and font replace the ones from Omake. The earlier pair is not unloaded
		// here, so the older objects stay loaded until released elsewhere.
		font = new Font(getBaseActivity().getFontManager(), this.texture, Typeface.DEFAULT_BOLD, 16, true, Color.WHITE);

		//texture に font を格納する
		getBaseActivity().getTextureManager().loadTexture(this.texture);
		getBaseActivity().getFontManager().loadFont(font);

		//背景を設定する
		setBackground(new Background(0.9f, 0.8f, 0.78f));

		// Header picture above the preset list. Only this screen sets omakeGirl.
		omakeGirl = getBaseActivity().getResourceUtil().getSprite("omake/omakechar.png");
		placeToCenterX(omakeGirl, 5);
		attachChild(omakeGirl);

		// The list is laid out as a chain. Each text's y is its button's getY() plus 36, and each
		// next button is passed the text above it plus 10. With omake1 passed 138, its text sits
		// at 174 and omake2 is passed 184.
		omake1 = getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv1.png","omake/omakelv1_p.png");
		placeToCenterX(omake1, 138);
		omake1.setTag(BUTTON_OMAKE1);
		omake1.setOnClickListener(this);
		attachChild(omake1);
		registerTouchArea(omake1);

		// getSerifComplete is called with the first level of each block (1, 3, 6 and so on up to
		// 30), matching the block starts that getSerifList rounds to.
		omakeTxt1 = new Text(250, 174, font, "既読率："+getSerifComplete(1), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		omakeTxt1.setZIndex(ZINDEX_TEXT);
		attachChild(omakeTxt1);

		omake2 = getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv3.png","omake/omakelv3_p.png");
		// Positioned from the text above, so moving one element shifts everything below it.
		placeToCenterX(omake2, omakeTxt1.getY()+10);
		omake2.setTag(BUTTON_OMAKE2);
		omake2.setOnClickListener(this);
		attachChild(omake2);
		registerTouchArea(omake2);

		// 30 + 6 is the fixed gap from a button's y to its read-rate text, the same 36 used for
		// every row.
		omakeTxt2 = new Text(250, omake2.getY()+30+6, font, "既読率："+getSerifComplete(3), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		omakeTxt2.setZIndex(ZINDEX_TEXT);
		attachChild(omakeTxt2);

		omake3 = getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv6.png","omake/omakelv6_p.png");
		placeToCenterX(omake3, omakeTxt2.getY()+10);
		omake3.setTag(BUTTON_OMAKE3);
		omake3.setOnClickListener(this);
		attachChild(omake3);
		registerTouchArea(omake3);

		omakeTxt3 = new Text(250, omake3.getY()+30+6, font, "既読率："+getSerifComplete(6), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		omakeTxt3.setZIndex(ZINDEX_TEXT);
		attachChild(omakeTxt3);

		omake4 = getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv9.png","omake/omakelv9_p.png");
		placeToCenterX(omake4, omakeTxt3.getY()+10);
		omake4.setTag(BUTTON_OMAKE4);
		omake4.setOnClickListener(this);
		attachChild(omake4);
		registerTouchArea(omake4);

		omakeTxt4 = new Text(250, omake4.getY()+30+6, font, "既読率："+getSerifComplete(9), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		omakeTxt4.setZIndex(ZINDEX_TEXT);
		attachChild(omakeTxt4);

		omake5 = getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv12.png","omake/omakelv12_p.png");
		placeToCenterX(omake5, omakeTxt4.getY()+10);
		omake5.setTag(BUTTON_OMAKE5);
		omake5.setOnClickListener(this);
		attachChild(omake5);
		registerTouchArea(omake5);

		omakeTxt5 = new Text(250, omake5.getY()+30+6, font, "既読率："+getSerifComplete(12), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		omakeTxt5.setZIndex(ZINDEX_TEXT);
		attachChild(omakeTxt5);

		omake6 = getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv15.png","omake/omakelv15_p.png");
		placeToCenterX(omake6, omakeTxt5.getY()+10);
		omake6.setTag(BUTTON_OMAKE6);
		omake6.setOnClickListener(this);
		attachChild(omake6);
		registerTouchArea(omake6);

		omakeTxt6 = new Text(250, omake6.getY()+30+6, font, "既読率："+getSerifComplete(15), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		omakeTxt6.setZIndex(ZINDEX_TEXT);
		attachChild(omakeTxt6);

		omake7 = getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv18.png","omake/omakelv18_p.png");
		placeToCenterX(omake7, omakeTxt6.getY()+10);
		omake7.setTag(BUTTON_OMAKE7);
		omake7.setOnClickListener(this);
		attachChild(omake7);
		registerTouchArea(omake7);

		omakeTxt7 = new Text(250, omake7.getY()+30+6, font, "既読率："+getSerifComplete(18), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		omakeTxt7.setZIndex(ZINDEX_TEXT);
		attachChild(omakeTxt7);

		omake8 = getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv21.png","omake/omakelv21_p.png");
		placeToCenterX(omake8, omakeTxt7.getY()+10);
		omake8.setTag(BUTTON_OMAKE8);
		omake8.setOnClickListener(this);
		attachChild(omake8);
		registerTouchArea(omake8);

		omakeTxt8 = new Text(250, omake8.getY()+30+6, font, "既読率："+getSerifComplete(21), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		omakeTxt8.setZIndex(ZINDEX_TEXT);
		attachChild(omakeTxt8);

		omake9 = getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv24.png","omake/omakelv24_p.png");
		placeToCenterX(omake9, omakeTxt8.getY()+10);
		omake9.setTag(BUTTON_OMAKE9);
		omake9.setOnClickListener(this);
		attachChild(omake9);
		registerTouchArea(omake9);

		omakeTxt9 = new Text(250, omake9.getY()+30+6, font, "既読率："+getSerifComplete(24), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		omakeTxt9.setZIndex(ZINDEX_TEXT);
		attachChild(omakeTxt9);

		// The confession preset has no read-rate text. The level-27 button below is offset 36 from
		// this button instead of from a text.
		omakeKokuhaku = getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv_kokuhaku.png","omake/omakelv_kokuhaku_p.png");
		placeToCenterX(omakeKokuhaku, omakeTxt9.getY()+10);
		omakeKokuhaku.setTag(BUTTON_OMAKE_KOKUHAKU);
		omakeKokuhaku.setOnClickListener(this);
		attachChild(omakeKokuhaku);
		registerTouchArea(omakeKokuhaku);

		// The route prefix appears only in the level-27 image name. For example, route 2 loads
		// "omake/omakelv27rin.png" and "omake/omakelv27rin_p.png".
		omake10 = getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv27"+prefix+".png","omake/omakelv27"+prefix+"_p.png");
		// Takes its offset from omakeKokuhaku's own getY(), because that row has no text to
		// follow.
		placeToCenterX(omake10, omakeKokuhaku.getY()+30+6);
		omake10.setTag(BUTTON_OMAKE10);
		omake10.setOnClickListener(this);
		attachChild(omake10);
		registerTouchArea(omake10);

		// Read rate for steps 27 to 29, which depends on root through the counts set in
		// getSerifComplete.
		omakeTxt10 = new Text(250, omake10.getY()+30+6, font, "既読率："+getSerifComplete(27), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		omakeTxt10.setZIndex(ZINDEX_TEXT);
		attachChild(omakeTxt10);

		// Level-30 preset. Its read rate counts the route's end line plus its seven level-30
		// lines.
		omake11 = getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv30.png","omake/omakelv30_p.png");
		placeToCenterX(omake11, omakeTxt10.getY()+10);
		omake11.setTag(BUTTON_OMAKE11);
		omake11.setOnClickListener(this);
		attachChild(omake11);
		registerTouchArea(omake11);

		omakeTxt11 = new Text(250, omake11.getY()+30+6, font, "既読率："+getSerifComplete(30), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		omakeTxt11.setZIndex(ZINDEX_TEXT);
		attachChild(omakeTxt11);


	}

    /**
     * Releases every bonus and status widget that exists. Buttons first drop their listener and
     * touch area, so a disposed sprite can no longer receive taps. The fields are not nulled, and
     * spriteDestroy skips disposing anything already disposed, so a second call does no harm.
     */
    public void destroyOmake(){
        if(omakeGirl!=null) spriteDestroy(omakeGirl);
        // Every omake slot is checked for null because each screen fills a different subset.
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
        
        // Texts hold no listeners or touch areas, so destroying them is enough.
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

        // Also removes the status screen's background. destroy later detaches the same field again
        // if it is still set.
        if(background!=null) spriteDestroy(background);
    }

    /**
     * The overlay is registered as a touch area, but the tap that dismisses it is handled in
     * onSceneTouchEvent through isHelp.
     */
    public void showHelp(){
        instructionSprite = ResourceUtil.getInstance(getBaseActivity()).getSprite("instruction.png");
        placeToCenter(instructionSprite);
        attachChild(instructionSprite);
        // Registered so that the overlay takes part in touch handling while it covers the map.
        registerTouchArea(instructionSprite);
    }
    /**
     * Covers the first bonus screen until a tap. Both onSceneTouchEvent and onClick check
     * isOmakeAttention first and only remove this sprite.
     */
    public void showOmakeAttention(){
        instructionOmakeSprite = ResourceUtil.getInstance(getBaseActivity()).getSprite("instruction_omake.png");
        placeToCenter(instructionOmakeSprite);
        attachChild(instructionOmakeSprite);
        registerTouchArea(instructionOmakeSprite);
    }
    /**
     * Display-only screen: none of its buttons gets a listener or touch area, so the only input is
     * the scene tap that isStatus routes to an exit.
     */
    private void Status(){
        int scoreSakura = SPUtil.getInstance(getBaseActivity()).getLoveScoreSakura();
        int scoreRin = SPUtil.getInstance(getBaseActivity()).getLoveScoreRin();
        int scoreSae = SPUtil.getInstance(getBaseActivity()).getLoveScoreSae();
        int scoreImouto = SPUtil.getInstance(getBaseActivity()).getLoveScoreImouto();
        // The shared back.jpg background, also used by the map. destroyOmake and destroy both
        // release it.
        background = getBaseActivity().getResourceUtil().getSprite("back/back.jpg");
        placeToCenter(background);
        attachChild(background);


        // Vertical cursor. It starts at 20 and grows by 140 per heroine, giving 20, 160, 300 and
        // 440, and the text-only picture is passed 580.
        float top = 0;
        texture = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512,512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Red font shared by all eight texts on this screen.
        font = new Font(getBaseActivity().getFontManager(), texture, Typeface.DEFAULT_BOLD, 16f, true, Color.RED);
        getBaseActivity().getTextureManager().loadTexture(texture);
        getBaseActivity().getFontManager().loadFont(font);

        top+=20;
        // 桜
        omake1 = getBaseActivity().getResourceUtil().getButtonSprite("status/status_sakura.png", "status/status_sakura.png");
        placeToCenterX(omake1, top);
        attachChild(omake1);

        // The score text sits 60 below the cursor and the place text 80 below it, so each
        // heroine's block fills 100 of its 140.
        omakeTxt1 = new Text(280, top+60, font, "好感度："+scoreSakura, 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt1.setZIndex(ZINDEX_TEXT);
        attachChild(omakeTxt1);

        // Fixed favourite-place text. It does not come from stored data.
        omakeTxt1_1 = new Text(80, top+80, font, "好きな場所：家、学校、駅前、1丁目", 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt1_1.setZIndex(ZINDEX_TEXT);
        attachChild(omakeTxt1_1);

        top+= 140;
        // 凛
        omake2 = getBaseActivity().getResourceUtil().getButtonSprite("status/status_rin.png", "status/status_rin.png");
        placeToCenterX(omake2, top);
        attachChild(omake2);

        omakeTxt2 = new Text(280, top+60, font, "好感度："+scoreRin, 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt2.setZIndex(ZINDEX_TEXT);
        attachChild(omakeTxt2);

        omakeTxt2_1 = new Text(80, top+80, font, "好きな場所：家、学校、駅前、繁華街、2丁目", 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt2_1.setZIndex(ZINDEX_TEXT);
        attachChild(omakeTxt2_1);

        top+= 140;
        // 彩
        omake3 = getBaseActivity().getResourceUtil().getButtonSprite("status/status_sae.png", "status/status_sae.png");
        placeToCenterX(omake3, top);
        attachChild(omake3);

        omakeTxt3 = new Text(280, top+60, font, "好感度："+scoreSae, 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt3.setZIndex(ZINDEX_TEXT);
        attachChild(omakeTxt3);

        omakeTxt3_1 = new Text(80, top+80, font, "好きな場所：家、公園、1丁目", 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt3_1.setZIndex(ZINDEX_TEXT);
        attachChild(omakeTxt3_1);

        top+= 140;
        // 妹
        omake4 = getBaseActivity().getResourceUtil().getButtonSprite("status/status_imouto.png", "status/status_imouto.png");
        placeToCenterX(omake4, top);
        attachChild(omake4);

        omakeTxt4 = new Text(280, top+60, font, "好感度："+scoreImouto, 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt4.setZIndex(ZINDEX_TEXT);
        attachChild(omakeTxt4);

        omakeTxt4_1 = new Text(80, top+80, font, "好きな場所：家、公園、繁華街、1丁目、2丁目", 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        omakeTxt4_1.setZIndex(ZINDEX_TEXT);
        attachChild(omakeTxt4_1);

        top+= 140;
        // textonly
        omake5 = getBaseActivity().getResourceUtil().getButtonSprite("status/status_text.png", "status/status_text.png");
        placeToCenterX(omake5, top);
        attachChild(omake5);

        // Set last, after every sprite exists, so the first tap that leaves the scene finds
        // everything ready to release.
        isStatus = true;
        // The scene must be its own listener, or the isStatus tap would never arrive.
        setOnSceneTouchListener(this);
    }

    /**
     * Builds the map: it reads progress, loads fonts, background and a random character, lets
     * mapChange place the buttons, starts the music and resets the visit state.
     */
    private void mapSelect(){
        highScore = SPUtil.getInstance(getBaseActivity()).getHighScore();
        // Level comes from the stored score through CommonUtil. The same lv value later picks
        // getSerif's block and, in process 2, is compared with the level of the new total.
        lv = CommonUtil.getLevel(highScore);
        // 0 means no route stored yet. mapChange may still choose one for this visit from the love
        // scores, but only process 2 stores it.
        root = SPUtil.getInstance(getBaseActivity()).getRoot();
        // Text shown in brackets after the level. It is computed from the score and the stored
        // route.
        String status = CommonUtil.getStatus(highScore, root);
        String nextExp = CommonUtil.getNextExp(highScore);

        // Bitmap font used only for the floating points text in process 1.
        bitmapFont = new BitmapFont(getBaseActivity().getTextureManager(), getBaseActivity().getAssets(), "font/score.fnt");
        bitmapFont.load();

        // One atlas per Font, because each font renders its glyphs into its own texture.
        texture = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512,512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture2 = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512,512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture3 = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512,512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture4 = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512,512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Lv30以上は赤字、それ未満は黒字
        if(lv >= 30){
            // The level text and score text share font, so both turn red from level 30.
            font = new Font(getBaseActivity().getFontManager(), texture, Typeface.DEFAULT_BOLD, 16f, true, android.graphics.Color.RED);
        } else {
            font = new Font(getBaseActivity().getFontManager(), texture, Typeface.DEFAULT_BOLD, 16f, true, android.graphics.Color.BLACK);
        }
        // White, 18 pt: dialogue lines not yet marked read.
        font2 = new Font(getBaseActivity().getFontManager(), texture2, Typeface.DEFAULT_BOLD, 18f, true, Color.WHITE);
        // Red, 16 pt: the "selected" message onClick shows after a choice.
        font3 = new Font(getBaseActivity().getFontManager(), texture3, Typeface.DEFAULT_BOLD, 16f, true, Color.RED);
        // Light grey, 18 pt: lines whose ret_key is already marked read.
        font4 = new Font(getBaseActivity().getFontManager(), texture4, Typeface.DEFAULT_BOLD, 18f, true, android.graphics.Color.LTGRAY);
        // The textures are loaded before the fonts that draw into them, and all of this happens
        // before any Text is created below.
        getBaseActivity().getTextureManager().loadTexture(texture);
        getBaseActivity().getTextureManager().loadTexture(texture2);
        getBaseActivity().getTextureManager().loadTexture(texture3);
        getBaseActivity().getTextureManager().loadTexture(texture4);
        getBaseActivity().getFontManager().loadFont(font);
        getBaseActivity().getFontManager().loadFont(font2);
        getBaseActivity().getFontManager().loadFont(font3);
        getBaseActivity().getFontManager().loadFont(font4);

        // Background of the map. init destroys it and loads the place's own background.
        background = getBaseActivity().getResourceUtil().getSprite("back/back.jpg");
        placeToCenter(background);
        attachChild(background);

        // マップのキャラはランダムに選ぶ
        int charNo = new Random().nextInt(4) + 1;
        // nextInt(4) + 1 gives 1 to 4, so the last else is reached only for 4.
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
        // A new random pick is made each time the map is built.
        mapChar = getBaseActivity().getResourceUtil().getSprite(charFile);
        // The character's z of 30 keeps it above the background and below the map picture at 50.
        placeToCenterX(mapChar, 70f);
        mapChar.setZIndex(ZINDEX_MAPCHAR);
        attachChild(mapChar);

        mapChange(false);

        // Shows lv and the status string, built from values read at the top of this method.
        levelText = new Text(20, 30, font, "恋愛 Lv. "+lv+"（"+status+"）", 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        levelText.setZIndex(ZINDEX_TEXT);
        attachChild(levelText);

        // Capacity 30, enough for the prefix and two numbers. process 1 rewrites this text with
        // the running total.
        highScoreText = new Text(20, 50, font, "恋愛度. "+highScore+" / "+nextExp, 30, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        highScoreText.setZIndex(ZINDEX_TEXT);
        attachChild(highScoreText);

        // Orders all children by z-index after the last one is attached.
        sortChildren();

        // Sounds are loaded only when mainMusic is still null, so a scene that already loaded them
        // does not load them twice.
        if(mainMusic == null) {
            prepareSoundAndMusic();
        }
        // Still null if loading threw, so playback is skipped instead of failing.
        if(mainMusic != null) {
            mainMusic.setLooping(true);
            mainMusic.play();
        }

        // Scene taps stay ignored on the map. Map buttons still fire through onClick, and init
        // turns taps on.
        isTouchEnabled = false;
        selectStage = "";
        timepassAttack = 0;
        isDamage = false;
        isHelp = false;
        isStatus = false;
        touchCnt = 0;
        // Visit state starts fresh: process 0 means the next enabled tap shows the first line.
        process = 0;
        yesno = false;
        yesonly = false;
        yesSerif = "";
        noSerif = "";

        // 恋愛度30以下なら説明を出す
        if(SPUtil.getInstance(getBaseActivity()).getHighScore() > 30){
            setOnSceneTouchListener(this);
        } else {
            // For stored scores of 30 or less the help overlay covers the map. isHelp makes the
            // first tap remove it and makes onClick ignore button taps until then.
            isHelp = true;
            setOnSceneTouchListener(this);
            showHelp();
        }
    }

    /**
     * Called by onClick after selectStage is set. It turns the map into the place view, with the
     * record's background and first portrait.
     */
    @Override
    public void init() {
        // false also removes the map character and background, so only the place's sprites remain.
        clearSelectFloor(false);


        // The empty argument matches no yes key. getSerif therefore returns the line cached in
        // ret_key (for example, an opening or route event chosen by mapChange) or picks a new
        // random line for lv and selectStage.
        String tempSerif = getSerif("");
        // The record is ";"-separated: field 0 is the background name, 1 the lines joined by "@",
        // 2 the image names joined by "@", and 3 either an integer or a choice type. Example:
        // "park;A@B;p1@p2;20;sakura" gives back/park.jpg, two lines, 20 points and kokando
        // "sakura".
        String tempSplit[] = tempSerif.split(";");
        serif = tempSplit[1].split("@");
        serif_girl = tempSplit[2].split("@");

        if(serif == null || serif.length<=0){
            serif[0] = tempSplit[1];
            serif_girl[0] = tempSplit[2];
        }

        // Choice records award nothing (damage -1) and keep their next keys in fields 4 and 5.
        // Field 5 is read only for yesno.
        if("yesno".equals(tempSplit[3])){
            yesno = true;
            damage = -1;
            yesSerif = tempSplit[4];
            noSerif = tempSplit[5];
        } else if("yesonly".equals(tempSplit[3])){
            yesonly = true;
            damage = -1;
            yesSerif = tempSplit[4];
        } else {
            // Any field 3 that is not a choice type must parse as an int, or parseInt throws
            // NumberFormatException out of init.
            damage = Integer.parseInt(tempSplit[3]);
            kokando = tempSplit[4];
        }

        // Field 0 names the background file, so "park" loads back/park.jpg.
        background = getBaseActivity().getResourceUtil().getSprite("back/"+tempSplit[0]+".jpg");
        placeToCenter(background);
        attachChild(background);

        // 女の子出す
        String ext = ".png";
        // Horizontal nudge per character. The order matters: a name containing "event" is treated
        // as a .jpg with offset 0 before any heroine key is checked.
        float offset = 0f;
        // Substring checks: "sakura" gives -3, "rin" -1.5, "sae" 1.5, and any other non-event name
        // 3. onSceneTouchEvent uses the same values, so the portrait does not jump on the first
        // tap.
        if(serif_girl[0].indexOf("event")>=0) {
            ext = ".jpg";
        } else if(serif_girl[0].indexOf("sakura")>=0) {
            offset = -3f;
        } else if(serif_girl[0].indexOf("rin")>=0) {
            offset = -1.5f;
        } else if(serif_girl[0].indexOf("sae")>=0) {
            offset = 1.5f;
        } else {
            offset = 3f;
        }

        // First portrait of the place. The first tap destroys it and draws serif_girl[0] again,
        // because touchCnt is still 0.
        girl = getBaseActivity().getResourceUtil().getSprite("girl/"+serif_girl[0]+ext);
        girl.setScale(0.5f);
        // The height argument is half the camera height plus half the background height minus the
        // portrait height divided by 1.35. Example: 400 + 300 - 100 = 600 for a camera height of
        // 800, a background of 600 and a portrait of 135.
        placeToCenterXMod(girl, offset, (getBaseActivity().getEngine().getCamera().getHeight() / 2) + (background.getHeight() / 2) - (girl.getHeight() / 1.35f) );
        attachChild(girl);

        sortChildren();

        // From here a tap shows serif[0]. Until now the scene ignored taps.
        isTouchEnabled = true;
    }

	/*
	 * A visit steps through dialogue lines one tap at a time, then awards points, may
	 * offer yes/no buttons, saves progress and returns to the initial screen. The field process is the
	 * stage: 0 dialogue, 1 reward, 2 save, 3 level-up shown.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// ヘルプ画面か否か
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			// The help overlay takes the first tap. Returning at once keeps this tap from also
			// showing a dialogue line.
			if (isHelp) {
				isHelp = false;
				instructionSprite.detachSelf();
				unregisterTouchArea(instructionSprite);
				setOnSceneTouchListener(this);
				return true;
			} else if (isStatus) {
				// The status screen has no other input, so any tap leaves it.
				isStatus = false;
				free();
				destroy();
				getBaseActivity().backToInitial();
				return true;
			} else if (isOmakeAttention) {
				isOmakeAttention = false;
				instructionOmakeSprite.detachSelf();
				unregisterTouchArea(instructionOmakeSprite);
				return true;
			}
		}
		// Checked after the dismissals, so overlays can still be removed while dialogue input is
		// off.
		if (isTouchEnabled == false)
			return true;
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			// In the shown code only init, onClick's choice handling and the popup timer set
			// isTouchEnabled true, and all three come after mapSelect has loaded the sounds.
			btnPressedSound.play();
			// Stage 3: the level-up picture is on screen. Any tap leaves without saving again.
			if (process == 3) {
				free();
				destroy();
				getBaseActivity().backToInitial();
				return true;
			} else if (process == 2) {

				// Below level 30 the high score stored is the total including this visit; from 30
				// on it stays at highScore and only the clear flag for root is set.
				if (this.lv < 30) {
					SPUtil.getInstance(getBaseActivity()).setHighScore(
							currentScore + highScore);
				} else {
					SPUtil.getInstance(getBaseActivity()).setHighScore(
							highScore);

					// From level 30 only the clear flag for the current root is set. A root
					// outside 1 to 4 sets nothing.
					if (root == 1)
						SPUtil.getInstance(getBaseActivity())
								.setGameClearSakura();
					else if (root == 2)
						SPUtil.getInstance(getBaseActivity())
								.setGameClearRin();
					else if (root == 3)
						SPUtil.getInstance(getBaseActivity()).setGameClearSae();
					else if (root == 4)
						SPUtil.getInstance(getBaseActivity())
								.setGameClearImouto();
				}

				// Only an exact match adds 10, and only when the result is at most 100000.
				// Example: 99995 + 10 = 100005 is not stored, so that score stays at 99995.
				if (kokando.equals("sakura")) {
					int value = SPUtil.getInstance(getBaseActivity())
							.getLoveScoreSakura() + 10;
					// The check runs before storing, so a score already above 100000 cannot grow.
					if (value <= 100000)
						SPUtil.getInstance(getBaseActivity())
								.setLoveScoreSakura(value);
				}

				if (kokando.equals("rin")) {
					int value = SPUtil.getInstance(getBaseActivity())
							.getLoveScoreRin() + 10;
					if (value <= 100000)
						SPUtil.getInstance(getBaseActivity()).setLoveScoreRin(
								value);
				}
				if (kokando.equals("sae")) {
					int value = SPUtil.getInstance(getBaseActivity())
							.getLoveScoreSae() + 10;
					if (value <= 100000)
						SPUtil.getInstance(getBaseActivity()).setLoveScoreSae(
								value);
				}
				if (kokando.equals("imouto")) {
					int value = SPUtil.getInstance(getBaseActivity())
							.getLoveScoreImouto() + 10;
					if (value <= 100000)
						SPUtil.getInstance(getBaseActivity())
								.setLoveScoreImouto(value);
				}

				// With no route, each visit opens the first opening flag still at 0, in order.
				// Example: flags 1, 1, 0 set the third. mapChange uses the same pattern to pick
				// serif_open3 for that visit.
				if(root == 0){ // オープニングイベントのフラグを順に開放
					int flagOP1 = SPUtil.getInstance(getBaseActivity()).getGameFlgOpenEvent1();
					int flagOP2 = SPUtil.getInstance(getBaseActivity()).getGameFlgOpenEvent2();
					int flagOP3 = SPUtil.getInstance(getBaseActivity()).getGameFlgOpenEvent3();
					int flagOP4 = SPUtil.getInstance(getBaseActivity()).getGameFlgOpenEvent4();
					int flagOP5 = SPUtil.getInstance(getBaseActivity()).getGameFlgOpenEvent5();
					int flagOP6 = SPUtil.getInstance(getBaseActivity()).getGameFlgOpenEvent6();

					// The chain is else-if, so at most one flag changes per visit.
					if(flagOP1 == 0){
						SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent1(1);
					} else if(flagOP1 == 1 && flagOP2 == 0){
						SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent2(1);
					} else if(flagOP1 == 1 && flagOP2 == 1 && flagOP3 == 0){
						SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent3(1);
					} else if(flagOP1 == 1 && flagOP2 == 1 && flagOP3 == 1 && flagOP4 == 0){
						SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent4(1);
					} else if(flagOP1 == 1 && flagOP2 == 1 && flagOP3 == 1 && flagOP4 == 1 && flagOP5 == 0){
						SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent5(1);
					} else if(flagOP1 == 1 && flagOP2 == 1 && flagOP3 == 1 && flagOP4 == 1 && flagOP5 == 1 && flagOP6 == 0){
						SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent6(1);
					}
				}

				// Compares the stored route with the field. At level 27 or more, when nothing is
				// stored yet and mapChange picked a route, the route is stored, its love flag set
				// and its love score set to 100000.
				int savedRoot = SPUtil.getInstance(getBaseActivity()).getRoot();
				// Because this branch runs first, a first route choice at level 30 or above does
				// not set the end flag in the same visit.
				if (this.lv >= 27 && savedRoot == 0 && root > 0) {
					SPUtil.getInstance(getBaseActivity()).setRoot(root);
					switch (root) {
					case 1:
						SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSakura(1);
						SPUtil.getInstance(getBaseActivity()).setLoveScoreSakura(100000);
						break;
					case 2:
						SPUtil.getInstance(getBaseActivity()).setGameFlgLoveRin(1);
						SPUtil.getInstance(getBaseActivity()).setLoveScoreRin(100000);
						break;
					case 3:
						SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSae(1);
						SPUtil.getInstance(getBaseActivity()).setLoveScoreSae(100000);
						break;
					case 4:
						SPUtil.getInstance(getBaseActivity()).setGameFlgLoveImouto(1);
						SPUtil.getInstance(getBaseActivity()).setLoveScoreImouto(100000);
						break;
					default:
						break;
					}

				} else if (this.lv >= 30) {
					// Marks the route's ending as seen. Only 0 is changed to 1, so earlier values
					// stay.
					int flgSakura = SPUtil.getInstance(getBaseActivity()).getGameFlgEndSakura();
					int flgRin = SPUtil.getInstance(getBaseActivity()).getGameFlgEndRin();
					int flgSae = SPUtil.getInstance(getBaseActivity()).getGameFlgEndSae();
					int flgImouto = SPUtil.getInstance(getBaseActivity()).getGameFlgEndImouto();
					switch (root) {
					case 1:
						if (flgSakura == 0)
							SPUtil.getInstance(getBaseActivity()).setGameFlgEndSakura(1);
						break;
					case 2:
						if (flgRin == 0)
							SPUtil.getInstance(getBaseActivity()).setGameFlgEndRin(1);
						break;
					case 3:
						if (flgSae == 0)
							SPUtil.getInstance(getBaseActivity()).setGameFlgEndSae(1);
						break;
					case 4:
						if (flgImouto == 0)
							SPUtil.getInstance(getBaseActivity()).setGameFlgEndImouto(1);
						break;
					default:
						break;
					}
				}

				// Marks the record just finished as read. Later visits draw its lines in font4,
				// and getSerifComplete counts it.
				SPUtil.getInstance(getBaseActivity()).setSerifRead(ret_key, 1);

				// A level-up happens only when the new total's level is above lv. Below 30 that
				// total is also the stored score; from 30 the stored score stays at highScore.
				if (this.lv < CommonUtil.getLevel(highScore + currentScore)) {

					// lv is the level before the gain. An old level of 2, 5 or 8 means the new
					// level is at least 3, 6 or 9, the levels at which mapChange adds map buttons,
					// and the new-style picture is shown for those.
					switch (this.lv) {
					case 2:
					case 5:
					case 8:
						levelup = getBaseActivity().getResourceUtil().getSprite(
								"levelup_new.png");
						break;
					default:
						levelup = getBaseActivity().getResourceUtil().getSprite(
								"levelup.png");
					}

					placeToCenter(levelup);
					levelup.registerEntityModifier(new FadeInModifier(0.2f));
					attachChild(levelup);
					// Leaving is deferred to the next tap, so the picture stays visible.
					process = 3;
				} else {
					// Without a level-up the scene is left on this same tap.
					free();
					destroy();
					getBaseActivity().backToInitial();
				}
				return true;
			} else if (process == 1) {
				// Stage 1: award the record's points once. Choice records carry -1 and skip the
				// award but still raise their buttons.
				if (damage > 0 && isDamage == false) {
					getSound.play();
					registerUpdateHandler(this.startAttackHandler);
					isDamage = true;
					// Capacity 20 fits "+" and any int value.
					damageText = new Text(0, 0, bitmapFont, "+"
							+ Integer.toString(damage), 20, new TextOptions(
							HorizontalAlign.CENTER), getBaseActivity()
							.getVertexBufferObjectManager());
					// Centred horizontally, and vertically at the camera centre minus half the
					// text height minus 80, which puts the text 80 px above centre.
					damageText
							.setPosition(
									getBaseActivity().getEngine().getCamera()
											.getWidth()
											/ 2
											- damageText.getWidth() / 2,
									getBaseActivity().getEngine().getCamera()
											.getHeight() / 2
											- damageText.getHeight() / 2
											- 80);
					// Layer 50 matches the dialogue text, above the dark panel at 30.
					damageText.setZIndex(ZINDEX_DAMAGE);

					damageText.setColor(1.0f, 0.2f, 1.5f);
					damageText.setScale(1.1f);
					attachChild(damageText);

					// Only currentScore changes here. SPUtil sees the gain in process 2.
					currentScore += damage;

					// Running total for display. Example: stored 480 plus award 20 shows 500 with
					// the next-level figure for 500.
					int currentHighScore = highScore + currentScore;
					// 次のレベルまで
					String nextLvExp = CommonUtil.getNextExp(currentHighScore);
					this.highScoreText.setText("恋愛度. " + currentHighScore
							+ " / " + nextLvExp);
				}
				// Buttons are created each time a choice record reaches this stage. onClick
				// removes them after a tap.
				if (yesno) {
					yes = getBaseActivity().getResourceUtil().getButtonSprite("map/b_yes.png",
							"map/b_yes.png");
					yes.setTag(BUTTON_YES);
					yes.setOnClickListener(this);
					registerTouchArea(yes);
					// yes is passed 100 and no 300 so that they do not overlap. yesonly passes
					// 200.
					placeToCenterY(yes, 100);
					attachChild(yes);

					no = getBaseActivity().getResourceUtil().getButtonSprite("map/b_no.png",
							"map/b_no.png");
					no.setTag(BUTTON_NO);
					no.setOnClickListener(this);
					registerTouchArea(no);
					placeToCenterY(no, 300);
					attachChild(no);
					// Scene taps stop here, so only the buttons can move the dialogue on. onClick
					// turns them back on.
					isTouchEnabled = false;
					touchCnt = 0;
					return true;
				} else if (yesonly) {
					// A single button that follows only the yes key. noSerif stays empty.
					yes = getBaseActivity().getResourceUtil().getButtonSprite("map/b_yes.png",
							"map/b_yes.png");
					yes.setTag(BUTTON_YES);
					yes.setOnClickListener(this);
					registerTouchArea(yes);
					placeToCenterY(yes, 200);
					attachChild(yes);
					isTouchEnabled = false;
					touchCnt = 0;
					return true;
				} else {
					// A plain record goes straight to saving on the next tap.
					process = 2;
					return true;
				}
			}

			// Stage 0 from here: the old portrait is replaced on every line.
			spriteDestroy(girl);

			// Portrait for the line about to be shown. serif_girl must have an entry at every
			// touchCnt that serif has.
			String gname = serif_girl[touchCnt];
			String extension = ".png";
			// キャラごとの横位置補正
			float offset = 3;
			// Same rules as init: "event" images are .jpg and centred, heroine keys shift left or
			// right, and anything else keeps 3.
			if (gname.indexOf("event") >= 0) {
				extension = ".jpg";
				offset = 0;
			} else {
				if (gname.indexOf("sakura") >= 0) {
					offset = -3;
				} else if (gname.indexOf("rin") >= 0) {
					offset = -1.5f;
				} else if (gname.indexOf("sae") >= 0) {
					offset = 1.5f;
				}
			}

			// Each line may show a different picture, so it is loaded anew every time.
			girl = getBaseActivity().getResourceUtil().getSprite(
					"girl/" + gname + extension);
			girl.setScale(0.5f);
			// Same vertical formula as init, so the portrait stays at the same height from line to
			// line.
			placeToCenterXMod(girl, offset, getBaseActivity().getEngine()
					.getCamera().getHeight() / 2 + background.getHeight() / 2
					- girl.getHeight() / 1.35f);
			attachChild(girl);

			// Built on the first line only and reused for the rest of the visit. Its top sits 180
			// above the background's bottom edge, and it spans the whole camera width.
			if (serifBg == null) {
				serifBg = new Rectangle(0, getBaseActivity().getEngine().getCamera()
						.getHeight() / 2 + background.getHeight() / 2 - 180,
						getBaseActivity().getEngine().getCamera().getWidth(), getBaseActivity()
								.getEngine().getCamera().getHeight(), getBaseActivity()
								.getVertexBufferObjectManager());
				// Dark grey at 70% opacity, so the scene shows through behind the text.
				serifBg.setColor(0.2f, 0.2f, 0.2f);
				serifBg.setAlpha(0.7f);
				serifBg.setZIndex(30);
				attachChild(serifBg);
			}

			// The previous line's text is released before the new one is made.
			if (textSerif != null) {
				spriteDestroy(textSerif);
			}

			// ret_key is the record being shown. A value of 1 means an earlier visit finished this
			// record, so its lines are drawn grey instead of white.
			if (SPUtil.getInstance(getBaseActivity()).getSerifRead(ret_key) == 1) {
				// The text starts 20 from the left, 160 above the background's bottom edge and 20
				// below the panel's top. Its capacity is the line length plus 2.
				textSerif = new Text(20, getBaseActivity().getEngine().getCamera()
						.getHeight() / 2 + background.getHeight() / 2 - 160,
						font4, serif[touchCnt], serif[touchCnt].length() + 2,
						new TextOptions(HorizontalAlign.LEFT), getBaseActivity()
								.getVertexBufferObjectManager());
			} else {
				textSerif = new Text(20, getBaseActivity().getEngine().getCamera()
						.getHeight() / 2 + background.getHeight() / 2 - 160,
						font2, serif[touchCnt], serif[touchCnt].length() + 2,
						new TextOptions(HorizontalAlign.LEFT), getBaseActivity()
								.getVertexBufferObjectManager());
			}
			// Layer 50 puts the text above the panel's 30.
			textSerif.setZIndex(50);
			attachChild(textSerif);

			 // Moves to the next line. After the last line, touchCnt equals serif.length.
			 touchCnt++;
			// Example: with three lines, taps one to three show them and the third sets stage 1,
			// so the fourth tap awards the points.
			if (touchCnt >= serif.length) {
				process = 1;
			}

			// Reorders by z, because the new portrait, panel and text were attached out of z
			// order.
			sortChildren();

		}
		// Every touch is consumed, including move and up events that did nothing.
		return true;
	}

	/**
	 * Loads both effects and picks the background music from stored progress. mapSelect calls it
	 * once, when mainMusic is null.
	 */
	@Override
	public void prepareSoundAndMusic() {
		try {
			// The local lv shadows the field. It is recomputed from the stored score, which at
			// this point gives the same value mapSelect computed.
			int lv = CommonUtil
					.getLevel(SPUtil.getInstance(getBaseActivity()).getHighScore());
			btnPressedSound = SoundFactory.createSoundFromAsset(getBaseActivity()
					.getSoundManager(), getBaseActivity(), "switch.wav");

			getSound = SoundFactory.createSoundFromAsset(getBaseActivity()
					.getSoundManager(), getBaseActivity(), "get.mp3");

			int savedRoot = SPUtil.getInstance(getBaseActivity()).getRoot();
			// From level 27 with no stored route the confession track loads; otherwise the main
			// track. It reads the stored route, not the field that mapChange may have set.
			if (lv >= 27 && savedRoot == 0) {
				mainMusic = MusicFactory.createMusicFromAsset(getBaseActivity()
						.getMusicManager(), getBaseActivity(), "kokuhaku.mp3");
			} else {
				mainMusic = MusicFactory.createMusicFromAsset(getBaseActivity()
						.getMusicManager(), getBaseActivity(), "main.mp3");
			}
		} catch (IOException e) {
			// A failed load is only printed. Fields assigned before the failure keep their values,
			// and mainMusic stays null if it was not reached.
			e.printStackTrace();
		}
	}

	/**
	 * Back behaves like every other exit: free, destroy, then the initial screen.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
		// Only key-down of Back is handled, so the matching key-up does not run the exit twice.
		if (pKeyEvent.getAction() == KeyEvent.ACTION_DOWN
				&& pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			free();
			destroy();
			getBaseActivity().backToInitial();
			return true;
		}
		// Other keys are left unhandled for the caller.
		return false;
	}

	@Override
	public void stopMusic() {
		// Music exists only once the map loaded it, hence the null guard.
		if (mainMusic != null)
			mainMusic.pause();
	}

	@Override
	public void restartMusic() {
		// Resumes from where stopMusic paused.
		if (mainMusic != null)
			mainMusic.play();
	}

	/**
	 * Detach first and then dispose only if not yet disposed, so calling it twice on the same
	 * sprite is harmless. Any exception is logged and swallowed, and the caller continues.
	 */
	public void spriteDestroy(Sprite sp) {
		try {
			detachChild(sp);
			// The isDisposed check makes repeated cleanup from destroyOmake, clearSelectFloor and
			// destroy harmless.
			if (sp.isDisposed() == false)
				sp.dispose();
			// Requests a collection after each release.
			System.gc();
		} catch (Exception e) {
			// Logged instead of thrown, so one failing sprite does not stop the rest of a cleanup
			// sequence.
			Log.e(TAG, " sprite destroy error:" + e.toString());
		}
	}

	/**
	 * Same steps for Text objects: detach, dispose once, request collection, log any error.
	 */
	public void spriteDestroy(Text sp) {
		try {
			detachChild(sp);
			if (sp.isDisposed() == false)
				sp.dispose();
			System.gc();
		} catch (Exception e) {
			Log.e(TAG, " sprite(txt) destroy error:" + e.toString());
		}
	}


	/**
	 * Removes the map buttons and the sprite in girl (the map picture or a portrait). true keeps
	 * the map character and background for mapChange; false removes them too, for init and
	 * destroy.
	 */
	public void clearSelectFloor(boolean inactionMap) {

		// フロア選択部(初期化)
		if (btnMapIe != null) {
			// Each button loses its listener and touch area before disposal, so a stale tap cannot
			// reach onClick.
			btnMapIe.setOnClickListener(null);
			unregisterTouchArea(btnMapIe);
			spriteDestroy(btnMapIe);
		}
		if (btnMapKouen != null) {
			btnMapKouen.setOnClickListener(null);
			unregisterTouchArea(btnMapKouen);
			spriteDestroy(btnMapKouen);
		}
		if (btnMapEkimae != null) {
			btnMapEkimae.setOnClickListener(null);
			unregisterTouchArea(btnMapEkimae);
			spriteDestroy(btnMapEkimae);
		}
		if (btnMapGakkou != null) {
			btnMapGakkou.setOnClickListener(null);
			unregisterTouchArea(btnMapGakkou);
			spriteDestroy(btnMapGakkou);
		}
		if (btnMap1Choume != null) {
			btnMap1Choume.setOnClickListener(null);
			unregisterTouchArea(btnMap1Choume);
			spriteDestroy(btnMap1Choume);
		}
		if (btnMapHankagai != null) {
			btnMapHankagai.setOnClickListener(null);
			unregisterTouchArea(btnMapHankagai);
			spriteDestroy(btnMapHankagai);
		}
		if (btnMap2Choume != null) {
			btnMap2Choume.setOnClickListener(null);
			unregisterTouchArea(btnMap2Choume);
			spriteDestroy(btnMap2Choume);
		}

		// girl holds the map picture here. init calls with false, so the map picture goes away
		// before the first portrait.
		if (girl != null)
			spriteDestroy(girl);
		// mapChange stops here, keeping the character and background it is about to draw over.
		if (inactionMap)
			return;
		// The fields are not nulled, so a later call passes disposed sprites to spriteDestroy,
		// which skips the dispose.
		if (mapChar != null)
			spriteDestroy(mapChar);
		if (background != null)
			spriteDestroy(background);
	}

	/**
	 * Chooses a pending event, if any, and places the map buttons. A chosen event sets ret_key, so
	 * init shows that line no matter which allowed place is tapped.
	 */
	public void mapChange(boolean isFirst) {
		// Old buttons and the old map picture go away first, so repeated calls do not stack them.
		clearSelectFloor(true);

		// Each flag leaves one place button: homeFlg keeps only ie, customFlg only kouen, endFlg
		// only ekimae, and eventFlg only gakkou (from level 3). The other four buttons need all
		// flags false. Flags combine by hiding, so two set flags can hide every button.
		boolean customFlg = false;
		boolean homeFlg = false;
		boolean eventFlg = false;
		boolean endFlg = false;

		// No route yet: the six opening flags are checked in order, with each block needing all
		// earlier flags at 1. At most one block matches, and with all six at 1 none does, so
		// ret_key keeps its current value.
		if (root == 0) {
			int openFlg = SPUtil.getInstance(getBaseActivity())
					.getGameFlgOpenEvent1();
			int openFlg2 = SPUtil.getInstance(getBaseActivity())
					.getGameFlgOpenEvent2();
			int openFlg3 = SPUtil.getInstance(getBaseActivity())
					.getGameFlgOpenEvent3();
			int openFlg4 = SPUtil.getInstance(getBaseActivity())
					.getGameFlgOpenEvent4();
			int openFlg5 = SPUtil.getInstance(getBaseActivity())
					.getGameFlgOpenEvent5();
			int openFlg6 = SPUtil.getInstance(getBaseActivity())
					.getGameFlgOpenEvent6();

			// First opening line, shown only at ie.
			if (openFlg == 0) {
				ret_key = R.string.serif_open1;
				homeFlg = true;
			}
			// The blocks are plain ifs rather than else-ifs, but their flag patterns exclude one
			// another, so only one assignment happens.
			if (openFlg == 1 && openFlg2 == 0) {
				ret_key = R.string.serif_open2;
				homeFlg = true;
			}
			if (openFlg == 1 && openFlg2 == 1 && openFlg3 == 0) {
				ret_key = R.string.serif_open3;
				homeFlg = true;
			}
			// The fourth opening line uses customFlg, so only kouen is offered.
			if (openFlg == 1 && openFlg2 == 1 && openFlg3 == 1
					&& openFlg4 == 0) {
				ret_key = R.string.serif_open4;
				customFlg = true;
			}
			// The fifth uses endFlg, so only ekimae is offered.
			if (openFlg == 1 && openFlg2 == 1 && openFlg3 == 1
					&& openFlg4 == 1 && openFlg5 == 0) {
				ret_key = R.string.serif_open5;
				endFlg = true;
			}
			// The sixth goes back to the ie button.
			if (openFlg == 1 && openFlg2 == 1 && openFlg3 == 1
					&& openFlg4 == 1 && openFlg5 == 1 && openFlg6 == 0) {
				ret_key = R.string.serif_open6;
				homeFlg = true;
			}
			// From level 27 with no route, the heroine with the highest love score becomes the
			// route for this visit. The route is stored only in process 2.
			if (lv >= 27) {
				if (root == 0) {
					int l1 = SPUtil.getInstance(getBaseActivity())
							.getLoveScoreSakura();
					int l2 = SPUtil.getInstance(getBaseActivity())
							.getLoveScoreRin();
					int l3 = SPUtil.getInstance(getBaseActivity())
							.getLoveScoreSae();
					int l4 = SPUtil.getInstance(getBaseActivity())
							.getLoveScoreImouto();
					// Scores in route order 1 to 4, so index i maps to route i + 1.
					int[] loveArr = { l1, l2, l3, l4 };
					int max = l1;
					int answer = 1;
					for (int i = 0; i < loveArr.length; i++) {
						// Strict less-than gives ties to the earlier route. Example: scores 50,
						// 80, 80, 10 give route 2.
						if (max < loveArr[i]) {
							max = loveArr[i];
							answer = i + 1;
						}
					}
					// Setting the field lets the per-route blocks below pick the route's event in
					// this same call.
					root = answer;
				}
			}
		}

		// Route 1 at level 27 with the love flag at 0 picks its event line. At level 30 with the
		// end flag at 0 the end line overwrites ret_key, because it is assigned later.
		if (root == 1) {
			int loveFlg = SPUtil.getInstance(getBaseActivity())
					.getGameFlgLoveSakura();
			// The love flag read just above becomes 1 in process 2 once the route is first stored,
			// so this event is offered until then.
			if (lv >= 27) {
				if (loveFlg == 0) {
					ret_key = R.string.serif_event_sakura;
					eventFlg = true;
				}
			}
			// loveFlg is reused for the end flag. The flag kinds differ per route: here endFlg,
			// for route 2 homeFlg.
			loveFlg = SPUtil.getInstance(getBaseActivity())
					.getGameFlgEndSakura();
			if (lv >= 30) {
				if (loveFlg == 0) {
					ret_key = R.string.serif_sakura_end;
					endFlg = true;
				}
			}
		}
		// Route 2 uses eventFlg for its event and homeFlg for its ending, so the ending is offered
		// at ie.
		if (root == 2) {
			int loveFlg = SPUtil.getInstance(getBaseActivity())
					.getGameFlgLoveRin();
			if (lv >= 27) {
				if (loveFlg == 0) {
					ret_key = R.string.serif_event_rin;
					eventFlg = true;
				}
			}
			// Set to 1 in process 2 from level 30 when this route is current.
			loveFlg = SPUtil.getInstance(getBaseActivity()).getGameFlgEndRin();
			if (lv >= 30) {
				if (loveFlg == 0) {
					ret_key = R.string.serif_rin_end;
					homeFlg = true;
				}
			}
		}
		// Route 3 uses customFlg for both event and ending, so both are offered at kouen.
		if (root == 3) {
			int loveFlg = SPUtil.getInstance(getBaseActivity())
					.getGameFlgLoveSae();
			if (lv >= 27) {
				if (loveFlg == 0) {
					ret_key = R.string.serif_event_sae;
					customFlg = true;
				}
			}
			loveFlg = SPUtil.getInstance(getBaseActivity()).getGameFlgEndSae();
			if (lv >= 30) {
				if (loveFlg == 0) {
					ret_key = R.string.serif_sae_end;
					customFlg = true;
				}
			}
		}
		// Route 4 uses homeFlg for both, so both are offered at ie.
		if (root == 4) {
			int loveFlg = SPUtil.getInstance(getBaseActivity())
					.getGameFlgLoveImouto();
			if (lv >= 27) {
				if (loveFlg == 0) {
					ret_key = R.string.serif_event_imouto;
					homeFlg = true;
				}
			}
			loveFlg = SPUtil.getInstance(getBaseActivity())
					.getGameFlgEndImouto();
			if (lv >= 30) {
				if (loveFlg == 0) {
					ret_key = R.string.serif_imouto_end;
					homeFlg = true;
				}
			}
		}

		// 地図
		girl = getBaseActivity().getResourceUtil().getSprite("map/map.png");
		// 自宅
		if (!eventFlg && !customFlg && !endFlg) {
			// ie shows unless eventFlg, customFlg or endFlg is set, so homeFlg alone still offers
			// it.
			btnMapIe = getBaseActivity().getResourceUtil().getButtonSprite(
					"map/b_ie.png", "map/b_ie.png");

			// Fixed screen positions. The buttons are attached after the map picture's field is
			// set but before the map picture itself, and z-order sorting puts them on top.
			btnMapIe.setPosition(70, 470);
			btnMapIe.setZIndex(ZINDEX_MAPBUTTON);
			btnMapIe.setTag(MAP_IE);
			btnMapIe.setOnClickListener(this);
			attachChild(btnMapIe);
			registerTouchArea(btnMapIe);
		}
		// 公園
		if (!eventFlg && !homeFlg && !endFlg) {
			// kouen shows on a plain map or when customFlg alone is set.
			btnMapKouen = getBaseActivity().getResourceUtil().getButtonSprite(
					"map/b_kouen.png", "map/b_kouen.png");
			btnMapKouen.setPosition(30, 290);
			btnMapKouen.setZIndex(ZINDEX_MAPBUTTON);
			btnMapKouen.setTag(MAP_KOUEN);
			btnMapKouen.setOnClickListener(this);
			attachChild(btnMapKouen);
			registerTouchArea(btnMapKouen);
		}
		// 駅前
		if (!eventFlg && !homeFlg && !customFlg) {
			// ekimae shows on a plain map or when endFlg alone is set.
			btnMapEkimae = getBaseActivity().getResourceUtil().getButtonSprite(
					"map/b_ekimae.png", "map/b_ekimae.png");
			btnMapEkimae.setPosition(320, 300);
			btnMapEkimae.setZIndex(ZINDEX_MAPBUTTON);
			btnMapEkimae.setTag(MAP_EKIMAE);
			btnMapEkimae.setOnClickListener(this);
			attachChild(btnMapEkimae);
			registerTouchArea(btnMapEkimae);
		}
		// gakkou and 1choume appear from level 3, matching getSerif, whose levels 1 to 5 have
		// lines for them from gr3.
		if (lv >= 3) {
			// 学校
			if (!endFlg && !homeFlg && !customFlg) {
				// gakkou is the one place kept when eventFlg is set, so route events need level 3
				// or more to be reachable.
				btnMapGakkou = getBaseActivity().getResourceUtil()
						.getButtonSprite("map/b_gakkou.png",
								"map/b_gakkou.png");
				btnMapGakkou.setPosition(160, 210);
				btnMapGakkou.setZIndex(ZINDEX_MAPBUTTON);
				btnMapGakkou.setTag(MAP_GAKKOU);
				btnMapGakkou.setOnClickListener(this);
				attachChild(btnMapGakkou);
				registerTouchArea(btnMapGakkou);
			}
			// 1丁目
			if (!eventFlg && !homeFlg && !customFlg && !endFlg) {
				// 1choume shows only when no flag is set.
				btnMap1Choume = getBaseActivity().getResourceUtil()
						.getButtonSprite("map/b_1choume.png",
								"map/b_1choume.png");
				btnMap1Choume.setPosition(300, 470);
				btnMap1Choume.setZIndex(ZINDEX_MAPBUTTON);
				btnMap1Choume.setTag(MAP_1CHOUME);
				btnMap1Choume.setOnClickListener(this);
				attachChild(btnMap1Choume);
				registerTouchArea(btnMap1Choume);
			}
		}
		// 繁華街
		if (lv >= 6) {
			if (!eventFlg && !homeFlg && !customFlg && !endFlg) {
				// From level 6 only. getSerif has no hankagai lines at levels 1 to 5, so the
				// button must not appear earlier.
				btnMapHankagai = getBaseActivity().getResourceUtil()
						.getButtonSprite("map/b_hankagai.png",
								"map/b_hankagai.png");
				btnMapHankagai.setPosition(370, 390);
				btnMapHankagai.setZIndex(ZINDEX_MAPBUTTON);
				btnMapHankagai.setTag(MAP_HANKAGAI);
				btnMapHankagai.setOnClickListener(this);
				attachChild(btnMapHankagai);
				registerTouchArea(btnMapHankagai);
			}
		}

		// 2丁目
		if (lv >= 9) {
			if (!eventFlg && !homeFlg && !customFlg && !endFlg) {
				// From level 9 only. getSerif has no 2choume lines below level 9.
				btnMap2Choume = getBaseActivity().getResourceUtil()
						.getButtonSprite("map/b_2choume.png",
								"map/b_2choume.png");
				btnMap2Choume.setPosition(150, 350);
				btnMap2Choume.setZIndex(ZINDEX_MAPBUTTON);
				btnMap2Choume.setTag(MAP_2CHOUME);
				btnMap2Choume.setOnClickListener(this);
				attachChild(btnMap2Choume);
				registerTouchArea(btnMap2Choume);
			}
		}

		// The map picture sits at 50, above the background and below the buttons at 60.
		girl.setZIndex(ZINDEX_MAP);
		placeToCenter(girl);
		attachChild(girl);

		// Sorted only when asked. mapSelect passes false and sorts after adding its texts.
		if (isFirst) {
			sortChildren();// sort the z-index
		}

	}

	/**
	 * Stops input and timers before destroy. Without it a tap or timer tick could reach entities
	 * that destroy is releasing.
	 */
	public void free() {
		// Removing the listener ends all further onSceneTouchEvent calls.
		setOnSceneTouchListener(null);
		// Resets and unregisters the popup timer, in case the scene is left during the popup.
		startAttackHandler.reset();
		unregisterUpdateHandler(startAttackHandler);
		// Cancels modifiers and handlers on the scene itself, including any still running.
		clearEntityModifiers();
		clearUpdateHandlers();
	}

	/**
	 * Releases everything this scene loaded, on the engine's update thread, so disposal does not
	 * overlap a frame update. The Runnable only queues the work; the System.gc call after it runs
	 * before that work.
	 */
	public void destroy() {
		try {
			// All fields are nulled inside the Runnable, so a second destroy skips what the first
			// released.
			getBaseActivity().runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					// Bonus and status widgets first, then the map pieces with their listeners.
					destroyOmake();

					// false also releases the map character and background.
					clearSelectFloor(false);
					// The bitmap font has its own textures, which are unloaded with it.
					if (bitmapFont != null) {
						bitmapFont.unload();
						bitmapFont.unloadTextures();
						bitmapFont = null;
					}
					// Atlases are unloaded before the fonts that draw into them. Nothing renders
					// in between, because this runs on the update thread after free.
					if (texture != null) {
						texture.unload();
						texture = null;
					}
					if (texture2 != null) {
						texture2.unload();
						texture2 = null;
					}
					if (texture3 != null) {
						texture3.unload();
						texture3 = null;
					}
					if (texture4 != null) {
						texture4.unload();
						texture4 = null;
					}
					if (font != null) {
						font.unload();
						font = null;
					}
					if (font2 != null) {
						font2.unload();
						font2 = null;
					}
					if (font3 != null) {
						font3.unload();
						font3 = null;
					}
					if (font4 != null) {
						font4.unload();
						font4 = null;
					}
					// serifBg is a Rectangle, not a Sprite, so it is detached and disposed here
					// instead of through spriteDestroy.
					if (serifBg != null) {
						serifBg.detachSelf();
						if (!serifBg.isDisposed()) {
							serifBg.dispose();
						}
						serifBg = null;
					}
					if (background != null) {
						background.detachSelf();
						if (!background.isDisposed()) {
							background.dispose();
						}
						background = null;
					}
					if (levelup != null) {
						levelup.detachSelf();
						if (!levelup.isDisposed()) {
							levelup.dispose();
						}
						levelup = null;
					}
					if (girl != null) {
						girl.detachSelf();
						if (!girl.isDisposed()) {
							girl.dispose();
						}
						girl = null;
					}
					if (yes != null) {
						yes.detachSelf();
						if (!yes.isDisposed()) {
							yes.dispose();
						}
						yes = null;
					}
					if (no != null) {
						no.detachSelf();
						if (!no.isDisposed()) {
							no.dispose();
						}
						no = null;
					}
					if (levelText != null) {
						levelText.detachSelf();
						if (!levelText.isDisposed()) {
							levelText.dispose();
						}
						levelText = null;
					}
					if (textSerif != null) {
						textSerif.detachSelf();
						if (!textSerif.isDisposed()) {
							textSerif.dispose();
						}
						textSerif = null;
					}
					if (highScoreText != null) {
						highScoreText.detachSelf();
						if (!highScoreText.isDisposed()) {
							highScoreText.dispose();
						}
						highScoreText = null;
					}
					// Sounds are stopped before release so playback does not continue on a
					// released object.
					if (btnPressedSound != null) {
						btnPressedSound.stop();
						btnPressedSound.release();
						btnPressedSound = null;
					}
					if (getSound != null) {
						getSound.stop();
						getSound.release();
						getSound = null;
					}
					// Music is stopped and released last among the audio objects, and nulled so
					// stopMusic and restartMusic do nothing afterwards.
					if (mainMusic != null) {
						mainMusic.stop();
						mainMusic.release();
						mainMusic = null;
					}
					if (instructionSprite != null) {
						instructionSprite.detachSelf();
						if (!instructionSprite.isDisposed()) {
							instructionSprite.dispose();
						}
						instructionSprite = null;
					}
					if (instructionOmakeSprite != null) {
						instructionOmakeSprite.detachSelf();
						if (!instructionOmakeSprite.isDisposed()) {
							instructionOmakeSprite.dispose();
						}
						instructionOmakeSprite = null;
					}
				}
			});
			// Runs immediately, before the queued cleanup.
			System.gc();
		} catch (Exception e) {
			// Only the queuing can fail here. Errors inside the Runnable happen later on the
			// update thread.
			Log.e(TAG, "back to menu error:" + e.toString());
		}
	}

	/*
	 * Handles every button tap: the map, the stage select, preset saves, the back stages
	 * and yes/no choices. The button's tag decides the action.
	 */
	@Override
	public void onClick(final ButtonSprite pButtonSprite,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

		// While help is shown, every button click is ignored; only the scene tap removes the help
		// overlay.
		if(isHelp)return;
		// The notice takes the first click too, so a hidden button under it does not fire.
		if(isOmakeAttention){
			isOmakeAttention = false;
			instructionOmakeSprite.detachSelf();
			unregisterTouchArea(instructionOmakeSprite);
			return;
		}
		// Every handled tag plays the press sound first.
		btnPressedSound.play();
		// Dispatch on the tag each button was given when it was created.
		switch(pButtonSprite.getTag()){
		case MAP_CHANGE:
			mapChange(true);
			break;
		// Each place stores its stage key and goes straight to init, which reads it through
		// getSerif.
		case MAP_IE://家
			selectStage = "ie";
			init();
			break;
		case MAP_GAKKOU://学校
			selectStage = "gakkou";
			init();
			break;
		case MAP_KOUEN://公園
			selectStage = "kouen";
			init();
			break;
		case MAP_1CHOUME://1丁目
			selectStage = "1choume";
			init();
			break;
		case MAP_EKIMAE://駅前
			selectStage = "ekimae";
			init();
			break;
		case MAP_HANKAGAI://繁華街
			selectStage = "hankagai";
			init();
			break;
		case MAP_2CHOUME://2丁目
			selectStage = "2choume";
			init();
			break;
		// Full reset: score 0, route 0, and all opening, love and end flags set to 0, then leave.
		case BUTTON_OMAKE1:/***** ゲームデータ初期化 *****/
			SPUtil.getInstance(getBaseActivity()).setHighScore(0);
			SPUtil.getInstance(getBaseActivity()).setRoot(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent1(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent2(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent3(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent4(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent5(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent6(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveImouto(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndImouto(0);
			/*** 終了 ***/
			free();
			destroy();
			getBaseActivity().backToInitial();
			break;
		// Presets 2 to 9 share one pattern: a fixed score, route 0, all six opening flags at 1,
		// and all love and end flags at 0. Only the score differs, 100 here.
		case BUTTON_OMAKE2:/***** SAVE [100] *****/
			SPUtil.getInstance(getBaseActivity()).setHighScore(100);
			SPUtil.getInstance(getBaseActivity()).setRoot(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent1(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent2(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent3(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent4(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent5(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent6(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveImouto(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndImouto(0);
			/*** 終了 ***/
			free();
			destroy();
			getBaseActivity().backToInitial();
			break;
		// Same pattern with score 500.
		case BUTTON_OMAKE3:/***** SAVE [500] *****/
			SPUtil.getInstance(getBaseActivity()).setHighScore(500);
			SPUtil.getInstance(getBaseActivity()).setRoot(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent1(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent2(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent3(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent4(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent5(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent6(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveImouto(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndImouto(0);
			/*** 終了 ***/
			free();
			destroy();
			getBaseActivity().backToInitial();
			break;
		// Same pattern with score 2000.
		case BUTTON_OMAKE4:/***** SAVE [2,000] *****/
			SPUtil.getInstance(getBaseActivity()).setHighScore(2000);
			SPUtil.getInstance(getBaseActivity()).setRoot(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent1(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent2(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent3(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent4(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent5(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent6(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveImouto(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndImouto(0);
			/*** 終了 ***/
			free();
			destroy();
			getBaseActivity().backToInitial();
			break;
		// Same pattern with score 7000.
		case BUTTON_OMAKE5:/***** SAVE [7,000] *****/
			SPUtil.getInstance(getBaseActivity()).setHighScore(7000);
			SPUtil.getInstance(getBaseActivity()).setRoot(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent1(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent2(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent3(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent4(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent5(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent6(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveImouto(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndImouto(0);
			/*** 終了 ***/
			free();
			destroy();
			getBaseActivity().backToInitial();
			break;
		// Same pattern with score 15000.
		case BUTTON_OMAKE6:/***** SAVE [15,000] *****/
			SPUtil.getInstance(getBaseActivity()).setHighScore(15000);
			SPUtil.getInstance(getBaseActivity()).setRoot(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent1(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent2(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent3(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent4(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent5(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent6(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveImouto(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndImouto(0);
			/*** 終了 ***/
			free();
			destroy();
			getBaseActivity().backToInitial();
			break;
		// Same pattern with score 30000.
		case BUTTON_OMAKE7:/***** SAVE [30,000] *****/
			SPUtil.getInstance(getBaseActivity()).setHighScore(30000);
			SPUtil.getInstance(getBaseActivity()).setRoot(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent1(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent2(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent3(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent4(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent5(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent6(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveImouto(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndImouto(0);
			/*** 終了 ***/
			free();
			destroy();
			getBaseActivity().backToInitial();
			break;
		// Same pattern with score 45000.
		case BUTTON_OMAKE8:/***** SAVE [45,000] *****/
			SPUtil.getInstance(getBaseActivity()).setHighScore(45000);
			SPUtil.getInstance(getBaseActivity()).setRoot(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent1(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent2(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent3(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent4(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent5(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent6(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveImouto(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndImouto(0);
			/*** 終了 ***/
			free();
			destroy();
			getBaseActivity().backToInitial();
			break;
		// Same pattern with score 60000.
		case BUTTON_OMAKE9:/***** SAVE [60,000] *****/
			SPUtil.getInstance(getBaseActivity()).setHighScore(60000);
			SPUtil.getInstance(getBaseActivity()).setRoot(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent1(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent2(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent3(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent4(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent5(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent6(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveImouto(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndImouto(0);
			/*** 終了 ***/
			free();
			destroy();
			getBaseActivity().backToInitial();
			break;
		// Unlike the earlier presets, 10 and 11 keep the route that OmakeNext stored in root and
		// set that route's love flag to 1, so mapChange does not offer its event line again.
		case BUTTON_OMAKE10:/***** SAVE [75,000] *****/
			SPUtil.getInstance(getBaseActivity()).setHighScore(75000);
			// root here is the route of the bonus screen in use, 1 to 4, set by OmakeNext.
			SPUtil.getInstance(getBaseActivity()).setRoot(root);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent1(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent2(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent3(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent4(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent5(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent6(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveImouto(0);
			// All four love flags were just set to 0, so afterwards only the current route's flag
			// is 1.
			switch(root){
			case 1:
				SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSakura(1);
				break;
			case 2:
				SPUtil.getInstance(getBaseActivity()).setGameFlgLoveRin(1);
				break;
			case 3:
				SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSae(1);
				break;
			case 4:
				SPUtil.getInstance(getBaseActivity()).setGameFlgLoveImouto(1);
				break;
			}
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndImouto(0);
			/*** 終了 ***/
			free();
			destroy();
			getBaseActivity().backToInitial();
			break;
		// Same as preset 10 with score 90000; all end flags stay 0, so mapChange offers the ending
		// if that score's level is 30 or more.
		case BUTTON_OMAKE11:/***** SAVE [90,000] *****/
			SPUtil.getInstance(getBaseActivity()).setHighScore(90000);
			SPUtil.getInstance(getBaseActivity()).setRoot(root);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent1(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent2(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent3(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent4(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent5(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent6(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveImouto(0);
			switch(root){
			case 1:
				SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSakura(1);
				break;
			case 2:
				SPUtil.getInstance(getBaseActivity()).setGameFlgLoveRin(1);
				break;
			case 3:
				SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSae(1);
				break;
			case 4:
				SPUtil.getInstance(getBaseActivity()).setGameFlgLoveImouto(1);
				break;
			}
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndImouto(0);
			/*** 終了 ***/
			free();
			destroy();
			getBaseActivity().backToInitial();
			break;
		// Same score as preset 10 but with route 0 and no love flag. If that score's level is 27
		// or more, the next map picks the route from the love scores and plays the confession
		// track.
		case BUTTON_OMAKE_KOKUHAKU:/***** SAVE [75,000] *****/
			SPUtil.getInstance(getBaseActivity()).setHighScore(75000);
			SPUtil.getInstance(getBaseActivity()).setRoot(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent1(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent2(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent3(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent4(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent5(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgOpenEvent6(1);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgLoveImouto(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSakura(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndRin(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndSae(0);
			SPUtil.getInstance(getBaseActivity()).setGameFlgEndImouto(0);
			/*** 終了 ***/
			free();
			destroy();
			getBaseActivity().backToInitial();
			break;
		// Each heroine button frees the scene's handlers, removes the first bonus screen, and
		// builds the per-route screen inside the same scene.
		case BUTTON_OMAKE_SAKURA:/***** 裏STAGE [1] へ遷移 *****/
			// free also removes the scene touch listener, so the new screen's only input is button
			// clicks.
			this.free();
			// Releases the current widgets before OmakeNext reuses the same omake fields.
			destroyOmake();
			// Route 1 gives the "sakura" image names and root 1 for the read counts.
			OmakeNext(1);
			break;
		case BUTTON_OMAKE_RIN:/***** 裏STAGE [2] へ遷移 *****/
			this.free();
			destroyOmake();
			OmakeNext(2);
			break;
		case BUTTON_OMAKE_SAE:/***** 裏STAGE [3] へ遷移 *****/
			this.free();
			destroyOmake();
			OmakeNext(3);
			break;
		case BUTTON_OMAKE_IMOUTO:/***** 裏STAGE [4] へ遷移 *****/
			this.free();
			destroyOmake();
			OmakeNext(4);
			break;
		// Clears only the four love scores; score, route and flags stay as they are.
		case BUTTON_CLEAR_KOUKANDO:/***** 裏STAGE SCORE初期化 *****/
			SPUtil.getInstance(getBaseActivity()).setLoveScoreSakura(0);
			SPUtil.getInstance(getBaseActivity()).setLoveScoreRin(0);
			SPUtil.getInstance(getBaseActivity()).setLoveScoreSae(0);
			SPUtil.getInstance(getBaseActivity()).setLoveScoreImouto(0);
			// Leaves at once, so the screen does not show the old values.
			this.free();
			destroy();
			getBaseActivity().backToInitial();
			break;
		// Both choice tags share one path; the tag only picks the key and the message.
		case BUTTON_YES://yes
		case BUTTON_NO://no
			String selectedSerif;
			String selectedMessage;
			// getSerif returns a fixed line only for the four yes keys. For any other key it
			// returns the line cached in ret_key.
			if(pButtonSprite.getTag() == BUTTON_YES){
				selectedSerif = getSerif(yesSerif);
				selectedMessage = "【はい が選択されました】";
			}else{
				selectedSerif = getSerif(noSerif);
				selectedMessage = "【いいえ が選択されました】";
			}
			// The chosen key's line is split on ";" as in init. Field 1 holds the narration lines
			// joined by "@", field 2 the matching girl images, field 3 an integer damage or a choice
			// type, and field 4 the kokando value or the next yes key; field 0 is not read here.
			String[] serif_temp = selectedSerif.split(";");
			// The parsing mirrors init, except that choice-type keys for the next step are read
			// later, in the second try.
			try {
				serif = serif_temp[1].split("@");
				serif_girl = serif_temp[2].split("@");
				if(serif == null || serif.length <= 0){
					serif[0] = serif_temp[1];
					serif_girl[0] = serif_temp[2];
				}
				// A choice record carries no damage, as in init.
				if("yesno".equals(serif_temp[3]) || "yesonly".equals(serif_temp[3])){
					damage = -1;
				}else{
					damage=Integer.parseInt(serif_temp[3]);
					kokando=serif_temp[4];
				}
			} catch (Exception e) {
				// If anything above throws, index 0 of whatever arrays serif and serif_girl hold
				// now is overwritten and the parse is tried once more. An exception here leaves
				// onClick.
				serif[0] = serif_temp[1];
				serif_girl[0] = serif_temp[2];
				damage=Integer.parseInt(serif_temp[3]);
				kokando=serif_temp[4];
			}

			yesno=false;
			// Back to stage 0, so the chosen record's lines play and are awarded like any other.
			process = 0;
			// Turns scene taps back on after they were blocked while the buttons were shown.
			isTouchEnabled = true;
			yesSerif = "";
			noSerif = "";

			// The yes button exists for both yesno and yesonly, so it is always removed.
			yes.setOnClickListener(null);

			unregisterTouchArea(yes);

			spriteDestroy(this.yes);

			// yesonly still holds the finished record's type here. It decides whether a no button
			// was created, and must be cleared only after this check.
			if(!yesonly){
				this.no.setOnClickListener(null);

				unregisterTouchArea(no);

				spriteDestroy(this.no);

			}
			// Cleared now. The second try below may set it again for the new record.
			yesonly = false;

			// The last dialogue line is replaced by the selection message.
			if(this.textSerif != null){
				spriteDestroy(this.textSerif);
			}
			// The message is red and at the same position as dialogue lines. Its layer of 30 is
			// below the 50 used for lines.
			this.textSerif = new Text(20, getBaseActivity().getEngine().getCamera().getHeight()/2+background.getHeight()/2-160, this.font3, selectedMessage, selectedMessage.length()+2, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
			this.textSerif.setZIndex(30);
			attachChild(this.textSerif);


			try {
				// Field 3 is read again here as a type marker. "yesno" makes fields 4 and 5 the
				// keys for the next yes and no lines, and "yesonly" makes field 4 the only next
				// key. Any other value leaves both flags false and both keys empty, so no further
				// choice follows. An exception from too few fields is swallowed and has the same
				// result.
				String type = serif_temp[3];
				if("yesno".equals(type)){
					yesno = true;
					yesSerif = serif_temp[4];
					noSerif = serif_temp[5];
				}else if("yesonly".equals(type)){
					yesonly = true;
					yesSerif = serif_temp[4];
				}
			} catch (Exception e) {
			}


			// The next dialogue line is shown by a scene tap, not here.
			break;
		}


	}

	/*
	 * Supplies one dialogue line from lv, root and selectStage. It keeps the chosen string
	 * resource id in ret_key, so repeated calls show the same text.
	 */
	/**
	 * Builds the list of dialogue lines for the current level and stage, and
	 * picks one at random.
	 */
	public String getSerif(String addChara) {

		// The four yes keys map to fixed string ids and replace ret_key. Other arguments,
		// including the empty string init passes, fall through.
		if ("yes_sakura".equals(addChara)) {
			ret_key = R.string.yes_sakura;
			return this.getBaseActivity().getString(ret_key);
		} else {
			if ("yes_rin".equals(addChara)) {
				ret_key = R.string.yes_rin;
				return this.getBaseActivity().getString(ret_key);
			} else {
				if ("yes_sae".equals(addChara)) {
					ret_key = R.string.yes_sae;
					return this.getBaseActivity().getString(ret_key);
				} else {
					if ("yes_imouto".equals(addChara)) {
						ret_key = R.string.yes_imouto;
						return this.getBaseActivity().getString(ret_key);
					}
				}
			}
		}

		// A line has already been chosen: keep returning it
		if (ret_key > -1) {
			return this.getBaseActivity().getString(ret_key);
		}

		// Candidate ids are kept as strings and parsed back after the shuffle.
		List<String> keylist = new ArrayList<String>();
		// Levels are grouped: 27 to 30 per route, then blocks of three down to 6, then 1 to 5
		// together. Inside a block, higher levels add lines. Example: lv 13 at gakkou gives
		// gr12_gakkou_1, gr12_gakkou_2 and gr13_gakkou_1.
		switch (lv) {
		// Only root 1 to 4 adds lines here. mapChange sets a route from the love scores at level
		// 27 when none is stored.
		case 27:
		case 28:
		case 29:
		case 30:
			if (this.root == 1) {
				if (selectStage.equals("ie")) {
					keylist.add(Integer
							.toString(R.string.serif_sakura_gr27_ie_1));
					keylist.add(Integer
							.toString(R.string.serif_sakura_gr27_ie_2));
					keylist.add(Integer
							.toString(R.string.serif_sakura_gr27_ie_3));
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_sakura_gr30_ie_1));
					}
				}
				if (selectStage.equals("gakkou")) {
					keylist.add(Integer
							.toString(R.string.serif_sakura_gr27_gakkou_1));
					keylist.add(Integer
							.toString(R.string.serif_sakura_gr27_gakkou_2));
					if (lv >= 28) {
						keylist.add(Integer
								.toString(R.string.serif_sakura_gr28_gakkou_1));
					}
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_sakura_gr30_gakkou_1));
					}
				}
				if (selectStage.equals("kouen")) {
					keylist.add(Integer
							.toString(R.string.serif_sakura_gr27_kouen_1));
					keylist.add(Integer
							.toString(R.string.serif_sakura_gr27_kouen_2));
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_sakura_gr30_kouen_1));
					}
				}
				if (selectStage.equals("1choume")) {
					keylist.add(Integer
							.toString(R.string.serif_sakura_gr27_1choume_1));
					keylist.add(Integer
							.toString(R.string.serif_sakura_gr27_1choume_2));
					if (lv >= 28) {
						keylist.add(Integer
								.toString(R.string.serif_sakura_gr28_1choume_1));
					}
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_sakura_gr30_1choume_1));
					}
				}
				if (selectStage.equals("ekimae")) {
					keylist.add(Integer
							.toString(R.string.serif_sakura_gr27_ekimae_1));
					keylist.add(Integer
							.toString(R.string.serif_sakura_gr27_ekimae_2));
					keylist.add(Integer
							.toString(R.string.serif_sakura_gr27_ekimae_3));
					if (lv >= 29) {
						keylist.add(Integer
								.toString(R.string.serif_sakura_gr29_ekimae_1));
					}
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_sakura_gr30_ekimae_1));
					}
				}
				if (selectStage.equals("hankagai")) {
					keylist.add(Integer
							.toString(R.string.serif_sakura_gr27_hankagai_1));
					keylist.add(Integer
							.toString(R.string.serif_sakura_gr27_hankagai_2));
					if (lv >= 29) {
						keylist.add(Integer
								.toString(R.string.serif_sakura_gr29_hankagai_1));
					}
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_sakura_gr30_hankagai_1));
					}
				}
				if (selectStage.equals("2choume")) {
					keylist.add(Integer
							.toString(R.string.serif_sakura_gr27_2choume_1));
					keylist.add(Integer
							.toString(R.string.serif_sakura_gr27_2choume_2));
					if (lv >= 28) {
						keylist.add(Integer
								.toString(R.string.serif_sakura_gr28_2choume_1));
					}
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_sakura_gr30_2choume_1));
					}
				}
			}
			if (this.root == 2) {
				if (selectStage.equals("ie")) {
					keylist.add(Integer.toString(R.string.serif_rin_gr27_ie_1));
					keylist.add(Integer.toString(R.string.serif_rin_gr27_ie_2));
					keylist.add(Integer.toString(R.string.serif_rin_gr27_ie_3));
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_rin_gr30_ie_1));
					}
				}
				if (selectStage.equals("gakkou")) {
					keylist.add(Integer
							.toString(R.string.serif_rin_gr27_gakkou_1));
					keylist.add(Integer
							.toString(R.string.serif_rin_gr27_gakkou_2));
					if (lv >= 28) {
						keylist.add(Integer
								.toString(R.string.serif_rin_gr28_gakkou_1));
					}
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_rin_gr30_gakkou_1));
					}
				}
				if (selectStage.equals("kouen")) {
					keylist.add(Integer
							.toString(R.string.serif_rin_gr27_kouen_1));
					keylist.add(Integer
							.toString(R.string.serif_rin_gr27_kouen_2));
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_rin_gr30_kouen_1));
					}
				}
				if (selectStage.equals("1choume")) {
					keylist.add(Integer
							.toString(R.string.serif_rin_gr27_1choume_1));
					keylist.add(Integer
							.toString(R.string.serif_rin_gr27_1choume_2));
					if (lv >= 28) {
						keylist.add(Integer
								.toString(R.string.serif_rin_gr28_1choume_1));
					}
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_rin_gr30_1choume_1));
					}
				}
				if (selectStage.equals("ekimae")) {
					keylist.add(Integer
							.toString(R.string.serif_rin_gr27_ekimae_1));
					keylist.add(Integer
							.toString(R.string.serif_rin_gr27_ekimae_2));
					keylist.add(Integer
							.toString(R.string.serif_rin_gr27_ekimae_3));
					if (lv >= 29) {
						keylist.add(Integer
								.toString(R.string.serif_rin_gr29_ekimae_1));
					}
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_rin_gr30_ekimae_1));
					}
				}
				if (selectStage.equals("hankagai")) {
					keylist.add(Integer
							.toString(R.string.serif_rin_gr27_hankagai_1));
					keylist.add(Integer
							.toString(R.string.serif_rin_gr27_hankagai_2));
					if (lv >= 29) {
						keylist.add(Integer
								.toString(R.string.serif_rin_gr29_hankagai_1));
					}
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_rin_gr30_hankagai_1));
					}
				}
				if (selectStage.equals("2choume")) {
					keylist.add(Integer
							.toString(R.string.serif_rin_gr27_2choume_1));
					keylist.add(Integer
							.toString(R.string.serif_rin_gr27_2choume_2));
					if (lv >= 28) {
						keylist.add(Integer
								.toString(R.string.serif_rin_gr28_2choume_1));
					}
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_rin_gr30_2choume_1));
					}
				}
			}
			if (this.root == 3) {
				if (selectStage.equals("ie")) {
					keylist.add(Integer.toString(R.string.serif_sae_gr27_ie_1));
					keylist.add(Integer.toString(R.string.serif_sae_gr27_ie_2));
					keylist.add(Integer.toString(R.string.serif_sae_gr27_ie_3));
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_sae_gr30_ie_1));
					}
				}
				if (selectStage.equals("gakkou")) {
					keylist.add(Integer
							.toString(R.string.serif_sae_gr27_gakkou_1));
					keylist.add(Integer
							.toString(R.string.serif_sae_gr27_gakkou_2));
					if (lv >= 28) {
						keylist.add(Integer
								.toString(R.string.serif_sae_gr28_gakkou_1));
					}
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_sae_gr30_gakkou_1));
					}
				}
				if (selectStage.equals("kouen")) {
					keylist.add(Integer
							.toString(R.string.serif_sae_gr27_kouen_1));
					keylist.add(Integer
							.toString(R.string.serif_sae_gr27_kouen_2));
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_sae_gr30_kouen_1));
					}
				}
				if (selectStage.equals("1choume")) {
					keylist.add(Integer
							.toString(R.string.serif_sae_gr27_1choume_1));
					keylist.add(Integer
							.toString(R.string.serif_sae_gr27_1choume_2));
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_sae_gr30_1choume_1));
					}
				}
				if (selectStage.equals("ekimae")) {
					keylist.add(Integer
							.toString(R.string.serif_sae_gr27_ekimae_1));
					keylist.add(Integer
							.toString(R.string.serif_sae_gr27_ekimae_2));
					keylist.add(Integer
							.toString(R.string.serif_sae_gr27_ekimae_3));
					if (lv >= 29) {
						keylist.add(Integer
								.toString(R.string.serif_sae_gr29_ekimae_1));
					}
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_sae_gr30_ekimae_1));
					}
				}
				if (selectStage.equals("hankagai")) {
					keylist.add(Integer
							.toString(R.string.serif_sae_gr27_hankagai_1));
					keylist.add(Integer
							.toString(R.string.serif_sae_gr27_hankagai_2));
					if (lv >= 29) {
						keylist.add(Integer
								.toString(R.string.serif_sae_gr29_hankagai_1));
					}
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_sae_gr30_hankagai_1));
					}
				}
				if (selectStage.equals("2choume")) {
					keylist.add(Integer
							.toString(R.string.serif_sae_gr27_2choume_1));
					keylist.add(Integer
							.toString(R.string.serif_sae_gr27_2choume_2));
					if (lv >= 28) {
						keylist.add(Integer
								.toString(R.string.serif_sae_gr28_2choume_1));
					}
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_sae_gr30_2choume_1));
					}
				}
			}
			if (this.root == 4) {
				if (selectStage.equals("ie")) {
					keylist.add(Integer
							.toString(R.string.serif_imouto_gr27_ie_1));
					keylist.add(Integer
							.toString(R.string.serif_imouto_gr27_ie_2));
					keylist.add(Integer
							.toString(R.string.serif_imouto_gr27_ie_3));
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_imouto_gr30_ie_1));
					}
				}
				if (selectStage.equals("gakkou")) {
					keylist.add(Integer
							.toString(R.string.serif_imouto_gr27_gakkou_1));
					keylist.add(Integer
							.toString(R.string.serif_imouto_gr27_gakkou_2));
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_imouto_gr30_gakkou_1));
					}
				}
				if (selectStage.equals("kouen")) {
					keylist.add(Integer
							.toString(R.string.serif_imouto_gr27_kouen_1));
					keylist.add(Integer
							.toString(R.string.serif_imouto_gr27_kouen_2));
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_imouto_gr30_kouen_1));
					}
				}
				if (selectStage.equals("1choume")) {
					keylist.add(Integer
							.toString(R.string.serif_imouto_gr27_1choume_1));
					keylist.add(Integer
							.toString(R.string.serif_imouto_gr27_1choume_2));
					if (lv >= 28) {
						keylist.add(Integer
								.toString(R.string.serif_imouto_gr28_1choume_1));
					}
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_imouto_gr30_1choume_1));
					}
				}
				if (selectStage.equals("ekimae")) {
					keylist.add(Integer
							.toString(R.string.serif_imouto_gr27_ekimae_1));
					keylist.add(Integer
							.toString(R.string.serif_imouto_gr27_ekimae_2));
					keylist.add(Integer
							.toString(R.string.serif_imouto_gr27_ekimae_3));
					if (lv >= 29) {
						keylist.add(Integer
								.toString(R.string.serif_imouto_gr29_ekimae_1));
					}
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_imouto_gr30_ekimae_1));
					}
				}
				if (selectStage.equals("hankagai")) {
					keylist.add(Integer
							.toString(R.string.serif_imouto_gr27_hankagai_1));
					keylist.add(Integer
							.toString(R.string.serif_imouto_gr27_hankagai_2));
					if (lv >= 29) {
						keylist.add(Integer
								.toString(R.string.serif_imouto_gr29_hankagai_1));
					}
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_imouto_gr30_hankagai_1));
					}
				}
				if (selectStage.equals("2choume")) {
					keylist.add(Integer
							.toString(R.string.serif_imouto_gr27_2choume_1));
					keylist.add(Integer
							.toString(R.string.serif_imouto_gr27_2choume_2));
					if (lv >= 28) {
						keylist.add(Integer
								.toString(R.string.serif_imouto_gr28_2choume_1));
					}
					if (lv >= 30) {
						keylist.add(Integer
								.toString(R.string.serif_imouto_gr30_2choume_1));
					}
				}
			}
			break;
		// Stage lists for levels 24 to 26 are shared by every route.
		case 24:
		case 25:
		case 26:
			// At lv 26, ie has five candidates: three gr24 lines plus gr25 and gr26.
			if (selectStage.equals("ie")) {
				keylist.add(Integer.toString(R.string.serif_gr24_ie_1));
				keylist.add(Integer.toString(R.string.serif_gr24_ie_2));
				keylist.add(Integer.toString(R.string.serif_gr24_ie_3));
				if (lv >= 25) {
					keylist.add(Integer.toString(R.string.serif_gr25_ie_1));
				}
				if (lv >= 26) {
					keylist.add(Integer.toString(R.string.serif_gr26_ie_1));
				}
			}
			if (selectStage.equals("gakkou")) {
				keylist.add(Integer.toString(R.string.serif_gr24_gakkou_1));
				keylist.add(Integer.toString(R.string.serif_gr24_gakkou_2));
				if (lv >= 25) {
					keylist.add(Integer.toString(R.string.serif_gr25_gakkou_1));
				}
			}
			if (selectStage.equals("kouen")) {
				keylist.add(Integer.toString(R.string.serif_gr24_kouen_1));
				keylist.add(Integer.toString(R.string.serif_gr24_kouen_2));
			}
			if (selectStage.equals("1choume")) {
				keylist.add(Integer.toString(R.string.serif_gr24_1choume_1));
				keylist.add(Integer.toString(R.string.serif_gr24_1choume_2));
				keylist.add(Integer.toString(R.string.serif_gr24_1choume_3));
				if (lv >= 26) {
					keylist.add(Integer.toString(R.string.serif_gr26_1choume_1));
				}
			}
			if (selectStage.equals("ekimae")) {
				keylist.add(Integer.toString(R.string.serif_gr24_ekimae_1));
				keylist.add(Integer.toString(R.string.serif_gr24_ekimae_2));
				if (lv >= 25) {
					keylist.add(Integer.toString(R.string.serif_gr25_ekimae_1));
				}
			}
			if (selectStage.equals("hankagai")) {
				keylist.add(Integer.toString(R.string.serif_gr24_hankagai_1));
				keylist.add(Integer.toString(R.string.serif_gr24_hankagai_2));
				if (lv >= 26) {
					keylist.add(Integer.toString(R.string.serif_gr26_hankagai_1));
				}
			}
			if (selectStage.equals("2choume")) {
				keylist.add(Integer.toString(R.string.serif_gr24_2choume_1));
				keylist.add(Integer.toString(R.string.serif_gr24_2choume_2));
				keylist.add(Integer.toString(R.string.serif_gr24_2choume_3));
			}
			break;
		case 21:
		case 22:
		case 23:
			if (selectStage.equals("ie")) {
				keylist.add(Integer.toString(R.string.serif_gr21_ie_1));
				keylist.add(Integer.toString(R.string.serif_gr21_ie_2));
				keylist.add(Integer.toString(R.string.serif_gr21_ie_3));
				if (lv >= 23) {
					keylist.add(Integer.toString(R.string.serif_gr23_ie_1));
				}
			}
			if (selectStage.equals("gakkou")) {
				keylist.add(Integer.toString(R.string.serif_gr21_gakkou_1));
				keylist.add(Integer.toString(R.string.serif_gr21_gakkou_2));
				if (lv >= 22) {
					keylist.add(Integer.toString(R.string.serif_gr22_gakkou_1));
				}
				if (lv >= 23) {
					keylist.add(Integer.toString(R.string.serif_gr23_gakkou_1));
				}
			}
			if (selectStage.equals("kouen")) {
				keylist.add(Integer.toString(R.string.serif_gr21_kouen_1));
				keylist.add(Integer.toString(R.string.serif_gr21_kouen_2));
				keylist.add(Integer.toString(R.string.serif_gr21_kouen_3));
				if (lv >= 22) {
					keylist.add(Integer.toString(R.string.serif_gr22_kouen_1));
				}
			}
			if (selectStage.equals("1choume")) {
				keylist.add(Integer.toString(R.string.serif_gr21_1choume_1));
				keylist.add(Integer.toString(R.string.serif_gr21_1choume_2));
				if (lv >= 23) {
					keylist.add(Integer.toString(R.string.serif_gr23_1choume_1));
				}
			}
			if (selectStage.equals("ekimae")) {
				keylist.add(Integer.toString(R.string.serif_gr21_ekimae_1));
				keylist.add(Integer.toString(R.string.serif_gr21_ekimae_2));
				keylist.add(Integer.toString(R.string.serif_gr21_ekimae_3));
				if (lv >= 22) {
					keylist.add(Integer.toString(R.string.serif_gr22_ekimae_1));
				}
			}
			if (selectStage.equals("hankagai")) {
				keylist.add(Integer.toString(R.string.serif_gr21_hankagai_1));
				keylist.add(Integer.toString(R.string.serif_gr21_hankagai_2));
				if (lv >= 23) {
					keylist.add(Integer.toString(R.string.serif_gr23_hankagai_1));
				}
			}
			if (selectStage.equals("2choume")) {
				keylist.add(Integer.toString(R.string.serif_gr21_2choume_1));
				keylist.add(Integer.toString(R.string.serif_gr21_2choume_2));
				if (lv >= 22) {
					keylist.add(Integer.toString(R.string.serif_gr22_2choume_1));
				}
			}
			break;
		case 18:
		case 19:
		case 20:
			if (selectStage.equals("ie")) {
				keylist.add(Integer.toString(R.string.serif_gr18_ie_1));
				keylist.add(Integer.toString(R.string.serif_gr18_ie_2));
				keylist.add(Integer.toString(R.string.serif_gr18_ie_3));
				if (lv >= 19) {
					keylist.add(Integer.toString(R.string.serif_gr19_ie_1));
				}
				if (lv >= 20) {
					keylist.add(Integer.toString(R.string.serif_gr20_ie_1));
				}
			}
			if (selectStage.equals("gakkou")) {
				keylist.add(Integer.toString(R.string.serif_gr18_gakkou_1));
				keylist.add(Integer.toString(R.string.serif_gr18_gakkou_2));
				if (lv >= 19) {
					keylist.add(Integer.toString(R.string.serif_gr19_gakkou_1));
				}
			}
			if (selectStage.equals("kouen")) {
				keylist.add(Integer.toString(R.string.serif_gr18_kouen_1));
				keylist.add(Integer.toString(R.string.serif_gr18_kouen_2));
				if (lv >= 20) {
					keylist.add(Integer.toString(R.string.serif_gr20_kouen_1));
				}
			}
			if (selectStage.equals("1choume")) {
				keylist.add(Integer.toString(R.string.serif_gr18_1choume_1));
				keylist.add(Integer.toString(R.string.serif_gr18_1choume_2));
				if (lv >= 20) {
					keylist.add(Integer.toString(R.string.serif_gr20_1choume_1));
				}
			}
			if (selectStage.equals("ekimae")) {
				keylist.add(Integer.toString(R.string.serif_gr18_ekimae_1));
				keylist.add(Integer.toString(R.string.serif_gr18_ekimae_2));
				keylist.add(Integer.toString(R.string.serif_gr18_ekimae_3));
			}
			if (selectStage.equals("hankagai")) {
				keylist.add(Integer.toString(R.string.serif_gr18_hankagai_1));
				keylist.add(Integer.toString(R.string.serif_gr18_hankagai_2));
				if (lv >= 19) {
					keylist.add(Integer.toString(R.string.serif_gr19_hankagai_1));
				}
			}
			if (selectStage.equals("2choume")) {
				keylist.add(Integer.toString(R.string.serif_gr18_2choume_1));
				keylist.add(Integer.toString(R.string.serif_gr18_2choume_2));
				keylist.add(Integer.toString(R.string.serif_gr18_2choume_3));
				if (lv >= 20) {
					keylist.add(Integer.toString(R.string.serif_gr20_2choume_1));
				}
			}
			break;
		case 15:
		case 16:
		case 17:
			if (selectStage.equals("ie")) {
				keylist.add(Integer.toString(R.string.serif_gr15_ie_1));
				keylist.add(Integer.toString(R.string.serif_gr15_ie_2));
				keylist.add(Integer.toString(R.string.serif_gr15_ie_3));
				if (lv >= 17) {
					keylist.add(Integer.toString(R.string.serif_gr17_ie_1));
				}
			}
			if (selectStage.equals("gakkou")) {
				keylist.add(Integer.toString(R.string.serif_gr15_gakkou_1));
				keylist.add(Integer.toString(R.string.serif_gr15_gakkou_2));
				keylist.add(Integer.toString(R.string.serif_gr15_gakkou_3));
				if (lv >= 16) {
					keylist.add(Integer.toString(R.string.serif_gr16_gakkou_1));
				}
			}
			if (selectStage.equals("kouen")) {
				keylist.add(Integer.toString(R.string.serif_gr15_kouen_1));
				keylist.add(Integer.toString(R.string.serif_gr15_kouen_2));
				if (lv >= 16) {
					keylist.add(Integer.toString(R.string.serif_gr16_kouen_1));
				}
			}
			if (selectStage.equals("1choume")) {
				keylist.add(Integer.toString(R.string.serif_gr15_1choume_1));
				keylist.add(Integer.toString(R.string.serif_gr15_1choume_2));
				keylist.add(Integer.toString(R.string.serif_gr15_1choume_3));
				if (lv >= 17) {
					keylist.add(Integer.toString(R.string.serif_gr17_1choume_1));
				}
			}
			if (selectStage.equals("ekimae")) {
				keylist.add(Integer.toString(R.string.serif_gr15_ekimae_1));
				keylist.add(Integer.toString(R.string.serif_gr15_ekimae_2));
				keylist.add(Integer.toString(R.string.serif_gr15_ekimae_3));
			}
			if (selectStage.equals("hankagai")) {
				keylist.add(Integer.toString(R.string.serif_gr15_hankagai_1));
				keylist.add(Integer.toString(R.string.serif_gr15_hankagai_2));
				if (lv >= 16) {
					keylist.add(Integer.toString(R.string.serif_gr16_hankagai_1));
				}
			}
			if (selectStage.equals("2choume")) {
				keylist.add(Integer.toString(R.string.serif_gr15_2choume_1));
				keylist.add(Integer.toString(R.string.serif_gr15_2choume_2));
				if (lv >= 17) {
					keylist.add(Integer.toString(R.string.serif_gr17_2choume_1));
				}
			}
			break;
		case 12:
		case 13:
		case 14:
			if (selectStage.equals("ie")) {
				keylist.add(Integer.toString(R.string.serif_gr12_ie_1));
				keylist.add(Integer.toString(R.string.serif_gr12_ie_2));
				keylist.add(Integer.toString(R.string.serif_gr12_ie_3));
			}
			if (selectStage.equals("gakkou")) {
				keylist.add(Integer.toString(R.string.serif_gr12_gakkou_1));
				keylist.add(Integer.toString(R.string.serif_gr12_gakkou_2));
				if (lv >= 13) {
					keylist.add(Integer.toString(R.string.serif_gr13_gakkou_1));
				}
			}
			if (selectStage.equals("kouen")) {
				keylist.add(Integer.toString(R.string.serif_gr12_kouen_1));
				keylist.add(Integer.toString(R.string.serif_gr12_kouen_2));
				if (lv >= 14) {
					keylist.add(Integer.toString(R.string.serif_gr14_kouen_1));
				}
			}
			if (selectStage.equals("1choume")) {
				keylist.add(Integer.toString(R.string.serif_gr12_1choume_1));
				keylist.add(Integer.toString(R.string.serif_gr12_1choume_2));
				if (lv >= 13) {
					keylist.add(Integer.toString(R.string.serif_gr13_1choume_1));
				}
			}
			if (selectStage.equals("ekimae")) {
				keylist.add(Integer.toString(R.string.serif_gr12_ekimae_1));
				keylist.add(Integer.toString(R.string.serif_gr12_ekimae_2));
				keylist.add(Integer.toString(R.string.serif_gr12_ekimae_3));
				if (lv >= 14) {
					keylist.add(Integer.toString(R.string.serif_gr14_ekimae_1));
				}
			}
			if (selectStage.equals("hankagai")) {
				keylist.add(Integer.toString(R.string.serif_gr12_hankagai_1));
				keylist.add(Integer.toString(R.string.serif_gr12_hankagai_2));
				if (lv >= 14) {
					keylist.add(Integer
							.toString(R.string.serif_gr14_hankagai_1));
				}
			}
			if (selectStage.equals("2choume")) {
				keylist.add(Integer.toString(R.string.serif_gr12_2choume_1));
				keylist.add(Integer.toString(R.string.serif_gr12_2choume_2));
				if (lv >= 13) {
					keylist.add(Integer.toString(R.string.serif_gr13_2choume_1));
				}
			}
			break;
		case 9:
		case 10:
		case 11:
			if (selectStage.equals("ie")) {
				keylist.add(Integer.toString(R.string.serif_gr9_ie_1));
				keylist.add(Integer.toString(R.string.serif_gr9_ie_2));
				keylist.add(Integer.toString(R.string.serif_gr9_ie_3));
				if (lv >= 11) {
					keylist.add(Integer.toString(R.string.serif_gr11_ie_1));
				}
			}
			if (selectStage.equals("gakkou")) {
				keylist.add(Integer.toString(R.string.serif_gr9_gakkou_1));
				keylist.add(Integer.toString(R.string.serif_gr9_gakkou_2));
				keylist.add(Integer.toString(R.string.serif_gr9_gakkou_3));
				if (lv >= 11) {
					keylist.add(Integer.toString(R.string.serif_gr11_gakkou_1));
				}
			}
			if (selectStage.equals("kouen")) {
				keylist.add(Integer.toString(R.string.serif_gr9_kouen_1));
				keylist.add(Integer.toString(R.string.serif_gr9_kouen_2));
				keylist.add(Integer.toString(R.string.serif_gr9_kouen_3));
				if (lv >= 10) {
					keylist.add(Integer.toString(R.string.serif_gr10_kouen_1));
				}
			}
			if (selectStage.equals("1choume")) {
				keylist.add(Integer.toString(R.string.serif_gr9_1choume_1));
				keylist.add(Integer.toString(R.string.serif_gr9_1choume_2));
				keylist.add(Integer.toString(R.string.serif_gr9_1choume_3));
			}
			if (selectStage.equals("ekimae")) {
				keylist.add(Integer.toString(R.string.serif_gr9_ekimae_1));
				keylist.add(Integer.toString(R.string.serif_gr9_ekimae_2));
				if (lv >= 10) {
					keylist.add(Integer.toString(R.string.serif_gr10_ekimae_1));
				}
			}
			if (selectStage.equals("hankagai")) {
				keylist.add(Integer.toString(R.string.serif_gr9_hankagai_1));
				keylist.add(Integer.toString(R.string.serif_gr9_hankagai_2));
			}
			if (selectStage.equals("2choume")) {
				keylist.add(Integer.toString(R.string.serif_gr9_2choume_1));
				keylist.add(Integer.toString(R.string.serif_gr9_2choume_2));
				if (lv >= 11) {
					keylist.add(Integer.toString(R.string.serif_gr11_2choume_1));
				}
			}
			break;
		case 6:
		case 7:
		case 8:
			if (selectStage.equals("ie")) {
				keylist.add(Integer.toString(R.string.serif_gr6_ie_1));
				keylist.add(Integer.toString(R.string.serif_gr6_ie_2));
				keylist.add(Integer.toString(R.string.serif_gr6_ie_3));
				if (lv >= 7) {
					keylist.add(Integer.toString(R.string.serif_gr7_ie_1));
				}
			}
			if (selectStage.equals("gakkou")) {
				keylist.add(Integer.toString(R.string.serif_gr6_gakkou_1));
				keylist.add(Integer.toString(R.string.serif_gr6_gakkou_2));
				if (lv >= 7) {
					keylist.add(Integer.toString(R.string.serif_gr7_gakkou_1));
				}
			}
			if (selectStage.equals("kouen")) {
				keylist.add(Integer.toString(R.string.serif_gr6_kouen_1));
				keylist.add(Integer.toString(R.string.serif_gr6_kouen_2));
				if (lv >= 8) {
					keylist.add(Integer.toString(R.string.serif_gr8_kouen_1));
				}
			}
			if (selectStage.equals("1choume")) {
				keylist.add(Integer.toString(R.string.serif_gr6_1choume_1));
				keylist.add(Integer.toString(R.string.serif_gr6_1choume_2));
				keylist.add(Integer.toString(R.string.serif_gr6_1choume_3));
				if (lv >= 8) {
					keylist.add(Integer.toString(R.string.serif_gr8_1choume_1));
				}
			}
			if (selectStage.equals("ekimae")) {
				keylist.add(Integer.toString(R.string.serif_gr6_ekimae_1));
				keylist.add(Integer.toString(R.string.serif_gr6_ekimae_2));
				if (lv >= 8) {
					keylist.add(Integer.toString(R.string.serif_gr8_ekimae_1));
				}
			}
			if (selectStage.equals("hankagai")) {
				keylist.add(Integer.toString(R.string.serif_gr6_hankagai_1));
				keylist.add(Integer.toString(R.string.serif_gr6_hankagai_2));
				if (lv >= 7) {
					keylist.add(Integer.toString(R.string.serif_gr7_hankagai_1));
				}
			}
			break;
		// One block covers levels 1 to 5. It has no lines for hankagai or 2choume, which mapChange
		// does not offer below levels 6 and 9.
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// At lv 4 or 5, ie gets a third candidate, gr4_ie_1.
			if (selectStage.equals("ie")) {
				keylist.add(Integer.toString(R.string.serif_gr1_ie_1));
				keylist.add(Integer.toString(R.string.serif_gr1_ie_2));
				if (lv >= 4) {
					keylist.add(Integer.toString(R.string.serif_gr4_ie_1));
				}
			}
			// The kouen and ekimae lists follow the same pattern: three lines plus one more from
			// lv 4.
			if (selectStage.equals("kouen")) {
				keylist.add(Integer.toString(R.string.serif_gr1_kouen_1));
				keylist.add(Integer.toString(R.string.serif_gr1_kouen_2));
				keylist.add(Integer.toString(R.string.serif_gr1_kouen_3));
				if (lv >= 4) {
					keylist.add(Integer.toString(R.string.serif_gr4_kouen_1));
				}
			}
			if (selectStage.equals("ekimae")) {
				keylist.add(Integer.toString(R.string.serif_gr1_ekimae_1));
				keylist.add(Integer.toString(R.string.serif_gr1_ekimae_2));
				keylist.add(Integer.toString(R.string.serif_gr1_ekimae_3));
				if (lv >= 4) {
					keylist.add(Integer.toString(R.string.serif_gr4_ekimae_1));
				}
			}
			// gakkou and 1choume lines start at gr3, matching the lv 3 gate on their map buttons.
			if (selectStage.equals("gakkou")) {
				keylist.add(Integer.toString(R.string.serif_gr3_gakkou_1));
				keylist.add(Integer.toString(R.string.serif_gr3_gakkou_2));
				if (lv >= 5) {
					keylist.add(Integer.toString(R.string.serif_gr5_gakkou_1));
				}
			}
			if (selectStage.equals("1choume")) {
				keylist.add(Integer.toString(R.string.serif_gr3_1choume_1));
				keylist.add(Integer.toString(R.string.serif_gr3_1choume_2));
				keylist.add(Integer.toString(R.string.serif_gr3_1choume_3));
			}
			break;
		// Any lv outside 1 to 30 adds nothing.
		default:
			break;
		}

		// After the shuffle, element 0 is a uniform random pick. The list must not be empty:
		// get(0) on an empty list throws IndexOutOfBoundsException.
		Collections.shuffle(keylist);
		// Caching the id makes later calls return this same line, until a yes key replaces it.
		ret_key = Integer.parseInt(keylist.get(0));

		// Returns the record text for the caller to split on ";".
		return this.getBaseActivity().getString(ret_key);
	}

    /*
     * getSerifList and getSerifComplete build the serif id list for a step and the read rate of
     * that list, and both depend on root.
     */
    /**
     * セリフリストの取得
     * @param step
     * @return List<Integer>
     */
    private List<Integer> getSerifList(int step){

        // Maps a step to its block start: 1–2 to 1, 3–5 to 3, then blocks of three up to 27–29 to
        // 27. Everything else, including 30 and values outside 1 to 29, stays 30.
        int roundingStep = 30;
        // Unlike getSerif, which groups levels 1 to 5, here steps 1–2 and 3–5 are separate blocks,
        // so OmakeNext's steps 1 and 3 report different lists.
        if(step >=1 && step <= 2){
            roundingStep = 1;
        }else if (step >=3 && step <= 5){
            roundingStep = 3;
        }else if (step >=6 && step <= 8){
            roundingStep = 6;
        }else if (step >=9 && step <= 11){
            roundingStep = 9;
        }else if (step >=12 && step <= 14){
            roundingStep = 12;
        }else if (step >=15 && step <= 17){
            roundingStep = 15;
        }else if (step >=18 && step <= 20){
            roundingStep = 18;
        }else if (step >=21 && step <= 23){
            roundingStep = 21;
        }else if(step >=24 && step <= 26){
            roundingStep = 24;
        }else if(step >=27 && step <= 29){
            roundingStep = 27;
        }

        // Fresh list per call. It is empty when a route block is reached with root outside 1 to 4.
        List<Integer> serifList = new ArrayList<>();

        // Each block's size must equal the serifAll that getSerifComplete uses for the same step,
        // or the percentage is off.
        switch (roundingStep){
            // Eight ids per route (the end line plus seven gr30 lines), matching serifAll 8.
            case 30:

                // Only one of these route blocks matches, because root has one value.
                if (root == 1 ){
                    serifList.add(R.string.serif_sakura_end);
                    serifList.add(R.string.serif_sakura_gr30_ie_1);
                    serifList.add(R.string.serif_sakura_gr30_kouen_1);
                    serifList.add(R.string.serif_sakura_gr30_ekimae_1);
                    serifList.add(R.string.serif_sakura_gr30_gakkou_1);
                    serifList.add(R.string.serif_sakura_gr30_1choume_1);
                    serifList.add(R.string.serif_sakura_gr30_hankagai_1);
                    serifList.add(R.string.serif_sakura_gr30_2choume_1);
                }

                if (root == 2){
                    serifList.add(R.string.serif_rin_end);
                    serifList.add(R.string.serif_rin_gr30_ie_1);
                    serifList.add(R.string.serif_rin_gr30_kouen_1);
                    serifList.add(R.string.serif_rin_gr30_ekimae_1);
                    serifList.add(R.string.serif_rin_gr30_gakkou_1);
                    serifList.add(R.string.serif_rin_gr30_1choume_1);
                    serifList.add(R.string.serif_rin_gr30_hankagai_1);
                    serifList.add(R.string.serif_rin_gr30_2choume_1);
                }

                if (root == 3){
                    serifList.add(R.string.serif_sae_end);
                    serifList.add(R.string.serif_sae_gr30_ie_1);
                    serifList.add(R.string.serif_sae_gr30_kouen_1);
                    serifList.add(R.string.serif_sae_gr30_ekimae_1);
                    serifList.add(R.string.serif_sae_gr30_gakkou_1);
                    serifList.add(R.string.serif_sae_gr30_1choume_1);
                    serifList.add(R.string.serif_sae_gr30_hankagai_1);
                    serifList.add(R.string.serif_sae_gr30_2choume_1);
                }

                if (root == 4){
                    serifList.add(R.string.serif_imouto_end);
                    serifList.add(R.string.serif_imouto_gr30_ie_1);
                    serifList.add(R.string.serif_imouto_gr30_kouen_1);
                    serifList.add(R.string.serif_imouto_gr30_ekimae_1);
                    serifList.add(R.string.serif_imouto_gr30_gakkou_1);
                    serifList.add(R.string.serif_imouto_gr30_1choume_1);
                    serifList.add(R.string.serif_imouto_gr30_hankagai_1);
                    serifList.add(R.string.serif_imouto_gr30_2choume_1);
                }

                // Roots outside 1 to 4 reach here with an empty list.
                break;
            case 27:

                // Block 27 is one yes id, then 16 gr27 ids, then the gr28 and gr29 ids: 22 entries
                // for roots 1 and 2, 21 for roots 3 and 4. getSerifComplete counts these as
                // gr27Count + gr28Count + gr29Count.
                if (root == 1 ){
                    serifList.add(R.string.yes_sakura);
                    serifList.add(R.string.serif_sakura_gr27_ie_1);
                    serifList.add(R.string.serif_sakura_gr27_ie_2);
                    serifList.add(R.string.serif_sakura_gr27_ie_3);
                    serifList.add(R.string.serif_sakura_gr27_gakkou_1);
                    serifList.add(R.string.serif_sakura_gr27_gakkou_2);
                    serifList.add(R.string.serif_sakura_gr27_kouen_1);
                    serifList.add(R.string.serif_sakura_gr27_kouen_2);
                    serifList.add(R.string.serif_sakura_gr27_1choume_1);
                    serifList.add(R.string.serif_sakura_gr27_1choume_2);
                    serifList.add(R.string.serif_sakura_gr27_ekimae_1);
                    serifList.add(R.string.serif_sakura_gr27_ekimae_2);
                    serifList.add(R.string.serif_sakura_gr27_ekimae_3);
                    serifList.add(R.string.serif_sakura_gr27_hankagai_1);
                    serifList.add(R.string.serif_sakura_gr27_hankagai_2);
                    serifList.add(R.string.serif_sakura_gr27_2choume_1);
                    serifList.add(R.string.serif_sakura_gr27_2choume_2);
                    serifList.add(R.string.serif_sakura_gr28_gakkou_1);
                    serifList.add(R.string.serif_sakura_gr28_1choume_1);
                    serifList.add(R.string.serif_sakura_gr28_2choume_1);
                    serifList.add(R.string.serif_sakura_gr29_hankagai_1);
                    serifList.add(R.string.serif_sakura_gr29_ekimae_1);
                }

                if (root == 2){

                    serifList.add(R.string.yes_rin);
                    serifList.add(R.string.serif_rin_gr27_ie_1);
                    serifList.add(R.string.serif_rin_gr27_ie_2);
                    serifList.add(R.string.serif_rin_gr27_ie_3);
                    serifList.add(R.string.serif_rin_gr27_gakkou_1);
                    serifList.add(R.string.serif_rin_gr27_gakkou_2);
                    serifList.add(R.string.serif_rin_gr27_kouen_1);
                    serifList.add(R.string.serif_rin_gr27_kouen_2);
                    serifList.add(R.string.serif_rin_gr27_1choume_1);
                    serifList.add(R.string.serif_rin_gr27_1choume_2);
                    serifList.add(R.string.serif_rin_gr27_ekimae_1);
                    serifList.add(R.string.serif_rin_gr27_ekimae_2);
                    serifList.add(R.string.serif_rin_gr27_ekimae_3);
                    serifList.add(R.string.serif_rin_gr27_hankagai_1);
                    serifList.add(R.string.serif_rin_gr27_hankagai_2);
                    serifList.add(R.string.serif_rin_gr27_2choume_1);
                    serifList.add(R.string.serif_rin_gr27_2choume_2);
                    serifList.add(R.string.serif_rin_gr28_gakkou_1);
                    serifList.add(R.string.serif_rin_gr28_1choume_1);
                    serifList.add(R.string.serif_rin_gr28_2choume_1);
                    serifList.add(R.string.serif_rin_gr29_hankagai_1);
                    serifList.add(R.string.serif_rin_gr29_ekimae_1);
                }

                // This root has only two gr28 ids (no 1choume), so gr28Count is 2 for root 3.
                if (root == 3){

                    serifList.add(R.string.yes_sae);
                    serifList.add(R.string.serif_sae_gr27_ie_1);
                    serifList.add(R.string.serif_sae_gr27_ie_2);
                    serifList.add(R.string.serif_sae_gr27_ie_3);
                    serifList.add(R.string.serif_sae_gr27_gakkou_1);
                    serifList.add(R.string.serif_sae_gr27_gakkou_2);
                    serifList.add(R.string.serif_sae_gr27_kouen_1);
                    serifList.add(R.string.serif_sae_gr27_kouen_2);
                    serifList.add(R.string.serif_sae_gr27_1choume_1);
                    serifList.add(R.string.serif_sae_gr27_1choume_2);
                    serifList.add(R.string.serif_sae_gr27_ekimae_1);
                    serifList.add(R.string.serif_sae_gr27_ekimae_2);
                    serifList.add(R.string.serif_sae_gr27_ekimae_3);
                    serifList.add(R.string.serif_sae_gr27_hankagai_1);
                    serifList.add(R.string.serif_sae_gr27_hankagai_2);
                    serifList.add(R.string.serif_sae_gr27_2choume_1);
                    serifList.add(R.string.serif_sae_gr27_2choume_2);
                    serifList.add(R.string.serif_sae_gr28_gakkou_1);
                    serifList.add(R.string.serif_sae_gr28_2choume_1);
                    serifList.add(R.string.serif_sae_gr29_hankagai_1);
                    serifList.add(R.string.serif_sae_gr29_ekimae_1);
                }

                // This root has only two gr28 ids (no gakkou), so gr28Count is 2 for root 4.
                if (root == 4){

                    serifList.add(R.string.yes_imouto);
                    serifList.add(R.string.serif_imouto_gr27_ie_1);
                    serifList.add(R.string.serif_imouto_gr27_ie_2);
                    serifList.add(R.string.serif_imouto_gr27_ie_3);
                    serifList.add(R.string.serif_imouto_gr27_gakkou_1);
                    serifList.add(R.string.serif_imouto_gr27_gakkou_2);
                    serifList.add(R.string.serif_imouto_gr27_kouen_1);
                    serifList.add(R.string.serif_imouto_gr27_kouen_2);
                    serifList.add(R.string.serif_imouto_gr27_1choume_1);
                    serifList.add(R.string.serif_imouto_gr27_1choume_2);
                    serifList.add(R.string.serif_imouto_gr27_ekimae_1);
                    serifList.add(R.string.serif_imouto_gr27_ekimae_2);
                    serifList.add(R.string.serif_imouto_gr27_ekimae_3);
                    serifList.add(R.string.serif_imouto_gr27_hankagai_1);
                    serifList.add(R.string.serif_imouto_gr27_hankagai_2);
                    serifList.add(R.string.serif_imouto_gr27_2choume_1);
                    serifList.add(R.string.serif_imouto_gr27_2choume_2);
                    serifList.add(R.string.serif_imouto_gr28_1choume_1);
                    serifList.add(R.string.serif_imouto_gr28_2choume_1);
                    serifList.add(R.string.serif_imouto_gr29_hankagai_1);
                    serifList.add(R.string.serif_imouto_gr29_ekimae_1);
                }


                break;
            // 23 ids: 17 gr24, three gr25 and three gr26, matching serifAll 23 for steps 24 to 26.
            case 24:
                serifList.add(R.string.serif_gr24_ie_1);
                serifList.add(R.string.serif_gr24_ie_2);
                serifList.add(R.string.serif_gr24_ie_3);
                serifList.add(R.string.serif_gr24_gakkou_1);
                serifList.add(R.string.serif_gr24_gakkou_2);
                serifList.add(R.string.serif_gr24_kouen_1);
                serifList.add(R.string.serif_gr24_kouen_2);
                serifList.add(R.string.serif_gr24_1choume_1);
                serifList.add(R.string.serif_gr24_1choume_2);
                serifList.add(R.string.serif_gr24_1choume_3);
                serifList.add(R.string.serif_gr24_ekimae_1);
                serifList.add(R.string.serif_gr24_ekimae_2);
                serifList.add(R.string.serif_gr24_hankagai_1);
                serifList.add(R.string.serif_gr24_hankagai_2);
                serifList.add(R.string.serif_gr24_2choume_1);
                serifList.add(R.string.serif_gr24_2choume_2);
                serifList.add(R.string.serif_gr24_2choume_3);
                serifList.add(R.string.serif_gr25_ie_1);
                serifList.add(R.string.serif_gr25_gakkou_1);
                serifList.add(R.string.serif_gr25_ekimae_1);
                serifList.add(R.string.serif_gr26_ie_1);
                serifList.add(R.string.serif_gr26_hankagai_1);
                serifList.add(R.string.serif_gr26_1choume_1);
                break;
            // 25 ids: 17 gr21, four gr22 and four gr23, matching serifAll 25.
            case 21:
                serifList.add(R.string.serif_gr21_ie_1);
                serifList.add(R.string.serif_gr21_ie_2);
                serifList.add(R.string.serif_gr21_ie_3);
                serifList.add(R.string.serif_gr21_gakkou_1);
                serifList.add(R.string.serif_gr21_gakkou_2);
                serifList.add(R.string.serif_gr21_kouen_1);
                serifList.add(R.string.serif_gr21_kouen_2);
                serifList.add(R.string.serif_gr21_kouen_3);
                serifList.add(R.string.serif_gr21_1choume_1);
                serifList.add(R.string.serif_gr21_1choume_2);
                serifList.add(R.string.serif_gr21_ekimae_1);
                serifList.add(R.string.serif_gr21_ekimae_2);
                serifList.add(R.string.serif_gr21_ekimae_3);
                serifList.add(R.string.serif_gr21_hankagai_1);
                serifList.add(R.string.serif_gr21_hankagai_2);
                serifList.add(R.string.serif_gr21_2choume_1);
                serifList.add(R.string.serif_gr21_2choume_2);
                serifList.add(R.string.serif_gr22_ekimae_1);
                serifList.add(R.string.serif_gr22_gakkou_1);
                serifList.add(R.string.serif_gr22_kouen_1);
                serifList.add(R.string.serif_gr22_2choume_1);
                serifList.add(R.string.serif_gr23_ie_1);
                serifList.add(R.string.serif_gr23_hankagai_1);
                serifList.add(R.string.serif_gr23_gakkou_1);
                serifList.add(R.string.serif_gr23_1choume_1);
                break;
            // 24 ids: 17 gr18, three gr19 and four gr20, matching serifAll 24.
            case 18:
                serifList.add(R.string.serif_gr18_ie_1);
                serifList.add(R.string.serif_gr18_ie_2);
                serifList.add(R.string.serif_gr18_ie_3);
                serifList.add(R.string.serif_gr18_gakkou_1);
                serifList.add(R.string.serif_gr18_gakkou_2);
                serifList.add(R.string.serif_gr18_kouen_1);
                serifList.add(R.string.serif_gr18_kouen_2);
                serifList.add(R.string.serif_gr18_1choume_1);
                serifList.add(R.string.serif_gr18_1choume_2);
                serifList.add(R.string.serif_gr18_ekimae_1);
                serifList.add(R.string.serif_gr18_ekimae_2);
                serifList.add(R.string.serif_gr18_ekimae_3);
                serifList.add(R.string.serif_gr18_hankagai_1);
                serifList.add(R.string.serif_gr18_hankagai_2);
                serifList.add(R.string.serif_gr18_2choume_1);
                serifList.add(R.string.serif_gr18_2choume_2);
                serifList.add(R.string.serif_gr18_2choume_3);
                serifList.add(R.string.serif_gr19_ie_1);
                serifList.add(R.string.serif_gr19_gakkou_1);
                serifList.add(R.string.serif_gr19_hankagai_1);
                serifList.add(R.string.serif_gr20_2choume_1);
                serifList.add(R.string.serif_gr20_kouen_1);
                serifList.add(R.string.serif_gr20_1choume_1);
                serifList.add(R.string.serif_gr20_ie_1);
                break;
            // 24 ids: 18 gr15, three gr16 and three gr17, matching serifAll 24.
            case 15:
                serifList.add(R.string.serif_gr15_ie_1);
                serifList.add(R.string.serif_gr15_ie_2);
                serifList.add(R.string.serif_gr15_ie_3);
                serifList.add(R.string.serif_gr15_gakkou_1);
                serifList.add(R.string.serif_gr15_gakkou_2);
                serifList.add(R.string.serif_gr15_gakkou_3);
                serifList.add(R.string.serif_gr15_kouen_1);
                serifList.add(R.string.serif_gr15_kouen_2);
                serifList.add(R.string.serif_gr15_1choume_1);
                serifList.add(R.string.serif_gr15_1choume_2);
                serifList.add(R.string.serif_gr15_1choume_3);
                serifList.add(R.string.serif_gr15_ekimae_1);
                serifList.add(R.string.serif_gr15_ekimae_2);
                serifList.add(R.string.serif_gr15_ekimae_3);
                serifList.add(R.string.serif_gr15_hankagai_1);
                serifList.add(R.string.serif_gr15_hankagai_2);
                serifList.add(R.string.serif_gr15_2choume_1);
                serifList.add(R.string.serif_gr15_2choume_2);
                serifList.add(R.string.serif_gr16_hankagai_1);
                serifList.add(R.string.serif_gr16_gakkou_1);
                serifList.add(R.string.serif_gr16_kouen_1);
                serifList.add(R.string.serif_gr17_2choume_1);
                serifList.add(R.string.serif_gr17_1choume_1);
                serifList.add(R.string.serif_gr17_ie_1);
                break;
            // 22 ids: 16 gr12, three gr13 and three gr14, matching serifAll 22.
            case 12:
                serifList.add(R.string.serif_gr12_ie_1);
                serifList.add(R.string.serif_gr12_ie_2);
                serifList.add(R.string.serif_gr12_ie_3);
                serifList.add(R.string.serif_gr12_gakkou_1);
                serifList.add(R.string.serif_gr12_gakkou_2);
                serifList.add(R.string.serif_gr12_kouen_1);
                serifList.add(R.string.serif_gr12_kouen_2);
                serifList.add(R.string.serif_gr12_1choume_1);
                serifList.add(R.string.serif_gr12_1choume_2);
                serifList.add(R.string.serif_gr12_ekimae_1);
                serifList.add(R.string.serif_gr12_ekimae_2);
                serifList.add(R.string.serif_gr12_ekimae_3);
                serifList.add(R.string.serif_gr12_hankagai_1);
                serifList.add(R.string.serif_gr12_hankagai_2);
                serifList.add(R.string.serif_gr12_2choume_1);
                serifList.add(R.string.serif_gr12_2choume_2);
                serifList.add(R.string.serif_gr13_gakkou_1);
                serifList.add(R.string.serif_gr13_1choume_1);
                serifList.add(R.string.serif_gr13_2choume_1);
                serifList.add(R.string.serif_gr14_kouen_1);
                serifList.add(R.string.serif_gr14_hankagai_1);
                serifList.add(R.string.serif_gr14_ekimae_1);
                break;
            // 23 ids: 18 gr9, two gr10 and three gr11, matching serifAll 23.
            case 9:
                serifList.add(R.string.serif_gr9_ie_1);
                serifList.add(R.string.serif_gr9_ie_2);
                serifList.add(R.string.serif_gr9_ie_3);
                serifList.add(R.string.serif_gr9_gakkou_1);
                serifList.add(R.string.serif_gr9_gakkou_2);
                serifList.add(R.string.serif_gr9_gakkou_3);
                serifList.add(R.string.serif_gr9_kouen_1);
                serifList.add(R.string.serif_gr9_kouen_2);
                serifList.add(R.string.serif_gr9_kouen_3);
                serifList.add(R.string.serif_gr9_1choume_1);
                serifList.add(R.string.serif_gr9_1choume_2);
                serifList.add(R.string.serif_gr9_1choume_3);
                serifList.add(R.string.serif_gr9_ekimae_1);
                serifList.add(R.string.serif_gr9_ekimae_2);
                serifList.add(R.string.serif_gr9_hankagai_1);
                serifList.add(R.string.serif_gr9_hankagai_2);
                serifList.add(R.string.serif_gr9_2choume_1);
                serifList.add(R.string.serif_gr9_2choume_2);
                serifList.add(R.string.serif_gr10_ekimae_1);
                serifList.add(R.string.serif_gr10_kouen_1);
                serifList.add(R.string.serif_gr11_2choume_1);
                serifList.add(R.string.serif_gr11_ie_1);
                serifList.add(R.string.serif_gr11_gakkou_1);
                break;

            // 20 ids: 14 gr6, three gr7 and three gr8, matching serifAll 20.
            case 6:
                serifList.add(R.string.serif_gr6_ie_1);
                serifList.add(R.string.serif_gr6_ie_2);
                serifList.add(R.string.serif_gr6_ie_3);
                serifList.add(R.string.serif_gr6_gakkou_1);
                serifList.add(R.string.serif_gr6_gakkou_2);
                serifList.add(R.string.serif_gr6_kouen_1);
                serifList.add(R.string.serif_gr6_kouen_2);
                serifList.add(R.string.serif_gr6_1choume_1);
                serifList.add(R.string.serif_gr6_1choume_2);
                serifList.add(R.string.serif_gr6_1choume_3);
                serifList.add(R.string.serif_gr6_ekimae_1);
                serifList.add(R.string.serif_gr6_ekimae_2);
                serifList.add(R.string.serif_gr6_hankagai_1);
                serifList.add(R.string.serif_gr6_hankagai_2);
                serifList.add(R.string.serif_gr7_ie_1);
                serifList.add(R.string.serif_gr7_gakkou_1);
                serifList.add(R.string.serif_gr7_hankagai_1);
                serifList.add(R.string.serif_gr8_ekimae_1);
                serifList.add(R.string.serif_gr8_1choume_1);
                serifList.add(R.string.serif_gr8_kouen_1);
                break;

            // 9 ids: five gr3, three gr4 and one gr5, matching serifAll 9.
            case 3:
                serifList.add(R.string.serif_gr3_gakkou_1);
                serifList.add(R.string.serif_gr3_gakkou_2);
                serifList.add(R.string.serif_gr3_1choume_1);
                serifList.add(R.string.serif_gr3_1choume_2);
                serifList.add(R.string.serif_gr3_1choume_3);
                serifList.add(R.string.serif_gr4_ie_1);
                serifList.add(R.string.serif_gr4_kouen_1);
                serifList.add(R.string.serif_gr4_ekimae_1);
                serifList.add(R.string.serif_gr5_gakkou_1);
                break;

            // 14 ids: the six opening lines plus eight gr1 lines, matching serifAll 14. The
            // opening lines count toward the step-1 rate because process 2 marks them read like
            // any other record.
            case 1:
                serifList.add(R.string.serif_open1);
                serifList.add(R.string.serif_open2);
                serifList.add(R.string.serif_open3);
                serifList.add(R.string.serif_open4);
                serifList.add(R.string.serif_open5);
                serifList.add(R.string.serif_open6);
                serifList.add(R.string.serif_gr1_ie_1);
                serifList.add(R.string.serif_gr1_ie_2);
                serifList.add(R.string.serif_gr1_kouen_1);
                serifList.add(R.string.serif_gr1_kouen_2);
                serifList.add(R.string.serif_gr1_kouen_3);
                serifList.add(R.string.serif_gr1_ekimae_1);
                serifList.add(R.string.serif_gr1_ekimae_2);
                serifList.add(R.string.serif_gr1_ekimae_3);
                break;
        }

        // The caller sums the read marks over these ids.
        return serifList;
    }

    /**
     * セリフコンプリート率の取得
     * @param step
     * @return String
     */
    private String getSerifComplete(int step) {

        // Denominator of the rate. The route values below apply only at step 30; every step from 1
        // to 29 overwrites it.
        int serifAll = 0;

        // These split the block 27 count: gr27Count = 17 is the yes id plus 16 gr27 ids,
        // gr28Count is the number of gr28 ids, and gr29Count is the number of gr29 ids.
        int gr27Count = 0;
        int gr28Count = 0;
        int gr29Count = 0;

        // Routes 1 and 2 list 22 ids in block 27, so 17 + 3 + 2.
        if (root == 1 ){
            serifAll = 8;
            gr27Count = 17;
            gr28Count = 3;
            gr29Count = 2;
        }

        if (root == 2 ){
            serifAll = 8;
            gr27Count = 17;
            gr28Count = 3;
            gr29Count = 2;
        }

        // Roots 3 and 4 use 2 for gr28Count because their block 27 lists hold two gr28 ids, not
        // three.
        if (root == 3 ){
            serifAll = 8;
            gr27Count = 17;
            gr28Count = 2;
            gr29Count = 2;
        }

        if (root == 4 ){
            serifAll = 8;
            gr27Count = 17;
            gr28Count = 2;
            gr29Count = 2;
        }


        // These counts must match getSerifList's block sizes. For a step outside 1 to 29 the route
        // value stays, and it is 0 for a root outside 1 to 4.
        if(step >=1 && step <= 2){
            serifAll = 14;
        }else  if(step >=3 && step <= 5) {
            serifAll = 9;
        }else  if(step >=6 && step <= 8){
            serifAll = 20;
        }else  if(step >=9 && step <= 11){
            serifAll = 23;
        }else  if(step >=12 && step <= 14){
            serifAll = 22;
        }else  if(step >=15 && step <= 17){
            serifAll = 24;
        }else  if(step >=18 && step <= 20){
            serifAll = 24;
        }else  if(step >=21 && step <= 23){
            serifAll = 25;
        }else  if(step >=24 && step <= 26){
            serifAll = 23;
        }else  if(step >=27 && step <= 29){
            // Example: root 3 gives 17 + 2 + 2 = 21, the size of its block 27 list.
            serifAll = gr27Count + gr28Count + gr29Count;
        }

        // Built from the same step, so numerator and denominator refer to the same ids.
        List<Integer> serifList = getSerifList(step);

        // Sums the values getSerifRead returns. Process 2 stores 1 for each finished record.
        int cnt = 0;
        for (int i = 0; i < serifList.size(); i++) {

            // One storage read per id in the block.
            cnt += SPUtil.getInstance(getBaseActivity()).getSerifRead(serifList.get(i));
        }


        // Integer division truncates. Example: 7 of 23 read gives 700 / 23 = 30, shown as "30%".
        int serifRate = cnt * 100 / serifAll;

        // The rate is shown with a percent sign after "既読率：" on the bonus screen.
        return serifRate + "%";
    }
}
