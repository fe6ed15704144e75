package jp.gr.teammoko.game.multi.sisterfriends;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.background.Background;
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

/**
 * One scene serves three screens (bonus, status and map select), chosen by the page passed to the
 * constructor.
 */
public class MainScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

	private static final String TAG = "MainScene";

	//レイヤーのID
	private static final int ZINDEX_TEXT = 30;
	private static final int ZINDEX_MAPCHAR = 30;
	private static final int ZINDEX_MAPBUTTON = 60;
	private static final int ZINDEX_MAP = 50;
	private static final int ZINDEX_DAMAGE = 50;

	/**
	 * The yes and no tags are kept apart from the map tags (10 to 16) and the bonus tags (50 to
	 * 60, 90 to 95) so one click handler can tell them apart.
	 */
	private static final int BUTTON_YES = 100;
	private static final int BUTTON_NO = 101;

	//ボタンのタグ
	private static final int MAP_CHANGE = 1;
	private static final int MAP_IE = 10;
	private static final int MAP_GAKKOU = 11;
	private static final int MAP_KOUEN = 12;
	private static final int MAP_1CHOUME = 13;
	private static final int MAP_EKIMAE = 14;
	private static final int MAP_HANKAGAI = 15;
	private static final int MAP_2CHOUME = 16;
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
	private static final int BUTTON_OMAKE_KOKUHAKU = 90;
	private static final int BUTTON_OMAKE_SAKURA = 91;
	private static final int BUTTON_OMAKE_RIN = 92;
	private static final int BUTTON_OMAKE_SAE = 93;
	private static final int BUTTON_OMAKE_IMOUTO = 94;
	private static final int BUTTON_CLEAR_KOUKANDO = 95;

	//フラグ
	private boolean isHelp;
	private boolean isDamage;//攻撃されたかフラグ
	private boolean isTouchEnabled;//操作可能の場合はtrue
	private boolean isStatus;

	//テクスチャ
	private Texture texture;
	private Texture texture2;
	private Texture texture3;
	private Texture texture4;

	// 表示類
	private Sprite background;
	private Sprite instructionSprite;
	private Sprite instructionOmakeSprite;
	private Sprite mapChar;

	private Sprite omakeGirl;

	private ButtonSprite btnMapIe;
	private ButtonSprite btnMapGakkou;
	private ButtonSprite btnMapKouen;
	private ButtonSprite btnMap1Choume;
	private ButtonSprite btnMapEkimae;
	private ButtonSprite btnMapHankagai;
	private ButtonSprite btnMap2Choume;
	private ButtonSprite omakeSelect;
	private ButtonSprite omakeKokuhaku;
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

	private ButtonSprite yes;
	private ButtonSprite no;

	//音楽、効果音
	private Music mainMusic;
	private Sound btnPressedSound;
	private Sound getSound;

	// フォント等
	private BitmapFont bitmapFont;
	private String selectStage;
	private Font font;
	private Font font2;
	private Font font3;
	private Font font4;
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
	private Text omakeTxt1_1;
	private Text omakeTxt2_1;
	private Text omakeTxt3_1;
	private Text omakeTxt4_1;
	private int lv;
	private Text highScoreText;
	private Text levelText;
	private Sprite girl;
	private Sprite levelup;
	private Rectangle serifBg;
	private Text textSerif;
	private String[] serif;
	private String[] serif_girl;
	private Text damageText;
	private String yesSerif;
	private String noSerif;
	private boolean yesno;
	private boolean yesonly;
	private int currentScore;// 現在のプレイエリアのスコア

	private int hightScore;// 現在のプレイエリアを抜けたときのスコア
	private int process;

	private int touchCnt;
	private int damage;//現在のプレイエリアで受けたダメージ
	private String kokando;
	private boolean isOmakeAttention;

	//TimerHandler
	private int timepassAttack;

	private int root;

	private int ret_key = -1;

    /**
     * Repeating 0.3 s timer that animates the damage text over four ticks. Ticks 1 and 2 lift it 2
     * px each, tick 3 starts a 0.5 s fade, and tick 4 removes it. Touch stays disabled from the
     * first tick until the last.
     */
    public TimerHandler startAttackHandler = new TimerHandler(0.3f,true,new ITimerCallback(){
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {

				// This runs on every tick, so any touch re-enabled elsewhere is switched off again
				// until the final tick sets it back to true.
				isTouchEnabled = false;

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

					if(damageText != null) spriteDestroy(damageText);
					isDamage = false;

					isTouchEnabled = true;
					// Resetting before unregistering keeps the elapsed time and the tick counter
					// from carrying over, so the next registration plays from tick 1 again.
					startAttackHandler.reset();
					unregisterUpdateHandler(startAttackHandler);
				}

		}
	});


    /**
	 * 現在のゲーム情報を渡してインスタンスを作成
	 * @param param
	 */
	public MainScene(MultiSceneActivity param , int page) {
    	super(param);

		// This cast requires the base activity to be a MainActivity; any other type throws
		// ClassCastException.
		final MainActivity mc = (MainActivity)getBaseActivity();

		// The banner is an Android view, so it must be changed on the UI thread, not the thread
		// building the scene.
		mc.runOnUiThread(new Runnable() {
		    public void run() {
		    	//バナーを非表示にする（プライベートモード対応）
		    	ImageView bannerArea = (ImageView) mc.findViewById(R.id.privateBanner);
		    	bannerArea.setVisibility(View.INVISIBLE);
			}

		});
		// Page 1 opens the bonus screen and page 2 the status screen; any other value, including
		// 0, opens map select.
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

		// A heroine's button appears only when her clear flag is exactly 1; 0 or any other stored
		// value hides it.
		int gameClearSakura = SPUtil.getInstance(getBaseActivity()).getGameClearSakura();
		int gameClearRin = SPUtil.getInstance(getBaseActivity()).getGameClearRin();
		int gameClearSae = SPUtil.getInstance(getBaseActivity()).getGameClearSae();
		int gameClearImouto = SPUtil.getInstance(getBaseActivity()).getGameClearImouto();


		//font格納用テクスチャ(32bit)
		this.texture = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		font = new Font(getBaseActivity().getFontManager(), this.texture, Typeface.DEFAULT_BOLD, 18, true, Color.WHITE);

		//texture に font を格納する
		getBaseActivity().getTextureManager().loadTexture(this.texture);
		getBaseActivity().getFontManager().loadFont(font);

		// 100 is the text's maximum character count; longer strings passed later will not fit.
		omakeTxt1 = new Text(80, 30, font, "おまけを見るヒロインをタッチしてね！", 100,new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		omakeTxt1.setZIndex(ZINDEX_TEXT);
		attachChild(omakeTxt1);

		if(gameClearSakura == 1){
			//もう一つ画像を用意しておく
			omake1 = getBaseActivity().getResourceUtil().getButtonSprite("status/status_sakura.png","status/status_sakura.png");
			// The four heroine buttons are fixed 100 px apart (60, 160, 260, 360), so hidden ones
			// leave gaps instead of shifting the rest up.
			placeToCenterX(omake1, 60);

			// The tag is the only thing the shared onClick listener has to tell the buttons apart.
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

		// 550 puts this label just above the clear button at 580, below the lowest heroine slot at
		// 360.
		omakeTxt2 = new Text(80, 550, font, "好感度をクリアします！", 100,new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		omakeTxt2.setZIndex(ZINDEX_TEXT);
		attachChild(omakeTxt2);

		// The clear-affection button is always shown, whether or not any heroine has been cleared.
		omake5 = getBaseActivity().getResourceUtil().getButtonSprite("status/clear_koukando.png","status/clear_koukando.png");
		placeToCenterX(omake5, 580);
		omake5.setTag(BUTTON_CLEAR_KOUKANDO);
		omake5.setOnClickListener(this);
		attachChild(omake5);
		registerTouchArea(omake5);

		// This local root hides the field of the same name, so the saved route is read here
		// without changing the field used by OmakeNext.
		int root = SPUtil.getInstance(getBaseActivity()).getRoot();


		// The notice is shown only when the saved route points at a heroine whose clear flag is
		// still 0. For example, root 2 with Rin not cleared shows it. Registering the scene touch
		// listener lets touches reach this scene while the notice is up.
		if((root == 1 && gameClearSakura == 0) || (root == 2 && gameClearRin == 0)|| (root == 3 && gameClearSae == 0) || (root == 4 && gameClearImouto == 0)){
			isOmakeAttention = true;
			setOnSceneTouchListener(this);
			showOmakeAttention();
		}
	}
	/*
	 * 	お◯けネクスト画面
	 */
	private void OmakeNext(int r){

		String prefix="";

		// Only 1 to 3 are matched; any other value, including 0, falls through to "imouto".
		if(r == 1)prefix = "sakura";
		else if(r == 2)prefix = "rin";
		else if(r == 3)prefix = "sae";
		else prefix = "imouto";

		// The chosen route is kept in the field so later handlers on this screen know which
		// heroine is shown.
		root = r;

		isOmakeAttention = false;

		//font格納用テクスチャ(32bit)
		this.texture = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		font = new Font(getBaseActivity().getFontManager(), this.texture, Typeface.DEFAULT_BOLD, 16, true, Color.WHITE);

		//texture に font を格納する
		getBaseActivity().getTextureManager().loadTexture(this.texture);
		getBaseActivity().getFontManager().loadFont(font);

		//背景を設定する
		setBackground(new Background(0.9f, 0.8f, 0.78f));

		omakeGirl = getBaseActivity().getResourceUtil().getSprite("omake/omakechar.png");
		placeToCenterX(omakeGirl, 5);
		attachChild(omakeGirl);

		// The first row starts at 138, and its text at 174 is the same 36 px below it as every
		// later row.
		omake1 = getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv1.png","omake/omakelv1_p.png");
		placeToCenterX(omake1, 138);
		omake1.setTag(BUTTON_OMAKE1);
		omake1.setOnClickListener(this);
		attachChild(omake1);
		registerTouchArea(omake1);

		// Each read-rate label passes its button's level (1, 3, 6 … 30) to getSerifComplete.
		omakeTxt1 = new Text(250, 174, font, "既読率："+getSerifComplete(1), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		omakeTxt1.setZIndex(ZINDEX_TEXT);
		attachChild(omakeTxt1);

		omake2 = getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv3.png","omake/omakelv3_p.png");
		// Layout chain: each button sits 10 px below the previous text, and each text sits 36 px
		// below its button, so rows are 46 px apart. Text1 at 174 puts button2 at 184 and text2 at
		// 220.
		placeToCenterX(omake2, omakeTxt1.getY()+10);
		omake2.setTag(BUTTON_OMAKE2);
		omake2.setOnClickListener(this);
		attachChild(omake2);
		registerTouchArea(omake2);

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

		omakeKokuhaku = getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv_kokuhaku.png","omake/omakelv_kokuhaku_p.png");
		placeToCenterX(omakeKokuhaku, omakeTxt9.getY()+10);
		omakeKokuhaku.setTag(BUTTON_OMAKE_KOKUHAKU);
		omakeKokuhaku.setOnClickListener(this);
		attachChild(omakeKokuhaku);
		registerTouchArea(omakeKokuhaku);

		// The route prefix appears only in the level-27 image name. For example, r = 2 loads
		// "omake/omakelv27rin.png" and "omake/omakelv27rin_p.png".
		omake10 = getBaseActivity().getResourceUtil().getButtonSprite("omake/omakelv27"+prefix+".png","omake/omakelv27"+prefix+"_p.png");
		// No progress text follows the confession button, so this offset of 36 leaves the same gap
		// a text row would.
		placeToCenterX(omake10, omakeKokuhaku.getY()+30+6);
		omake10.setTag(BUTTON_OMAKE10);
		omake10.setOnClickListener(this);
		attachChild(omake10);
		registerTouchArea(omake10);

		omakeTxt10 = new Text(250, omake10.getY()+30+6, font, "既読率："+getSerifComplete(27), 100, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		omakeTxt10.setZIndex(ZINDEX_TEXT);
		attachChild(omakeTxt10);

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


}
