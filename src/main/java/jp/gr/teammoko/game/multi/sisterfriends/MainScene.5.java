package jp.gr.teammoko.game.multi.sisterfriends;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

/**
 * Scene that handles every button tap: the map, the stage select, preset saves, the back stages
 * and yes/no choices. The button's tag decides the action.
 */
public class MainScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

	//メイン画像
	private Sprite background;
	//ボタン系
	private ButtonSprite yes;
	private ButtonSprite no;

	//ボタン押下音
	private Sound btnPressedSound;

	//おまけ案内画像
	private Sprite instructionOmakeSprite;

	//使用するフォント
	private Font font3;

	//テキスト追加
	private int process; //進捗
	private Text textSerif;//表示するテキストのテキストテーブル
	private String[] serif;//解析したセリフをここに入れる
	private String[] serif_girl;
	private int damage;
	private String kokando;

	/**
	 * yesno and yesonly come from the type field of the last parsed line and decide which choice
	 * buttons the next step offers.
	 */
	private boolean yesno;
	private boolean yesonly;
	private String yesSerif;
	private String noSerif;

	//ルート番号（1:さくら 2:りん 3:さえ 4:妹）
	private int root;

	private String selectStage;
	private boolean isTouchEnabled;
	//ヘルプ表示中ですか
	private boolean isHelp = false;
	private boolean isOmakeAttention = false;

	@Override
	public void onClick(final ButtonSprite pButtonSprite,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

		// While help is shown every tap is ignored, and the button sound does not play either.
		if(isHelp)return;
		// A tap while the omake notice is up only dismisses the notice. The button under it does
		// not act, so the player must tap again.
		if(isOmakeAttention){
			isOmakeAttention = false;
			instructionOmakeSprite.detachSelf();
			unregisterTouchArea(instructionOmakeSprite);
			return;
		}
		// The sound plays only after the help and notice checks, so a tap that those checks
		// consume stays silent.
		btnPressedSound.play();
		switch(pButtonSprite.getTag()){
		case 1:
			mapChange(true);
			break;
		case 10://家
			// selectStage is assigned before init() so the new stage key is already in place when
			// init() runs. Tags 10 to 16 differ only in that key.
			selectStage = "ie";
			init();
			break;
		case 11://学校
			selectStage = "gakkou";
			init();
			break;
		case 12://公園
			selectStage = "kouen";
			init();
			break;
		case 13://1丁目
			selectStage = "1choume";
			init();
			break;
		case 14://駅前
			selectStage = "ekimae";
			init();
			break;
		case 15://繁華街
			selectStage = "hankagai";
			init();
			break;
		case 16://2丁目
			selectStage = "2choume";
			init();
			break;
		case 50:/***** ゲームデータ初期化 *****/
			// Every saved flag and the score are set to zero. This happens before free() and
			// destroy(), so the values are written before the scene is torn down and the game goes
			// back to the initial screen.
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
		case 51:/***** SAVE [100] *****/
			// Tags 51 to 58 share this pattern: a fixed high score, root 0, all six events open,
			// and all love and end flags zeroed. Only the score differs between them.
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
		case 52:/***** SAVE [500] *****/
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
		case 53:/***** SAVE [2,000] *****/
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
		case 54:/***** SAVE [7,000] *****/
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
		case 55:/***** SAVE [15,000] *****/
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
		case 56:/***** SAVE [30,000] *****/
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
		case 57:/***** SAVE [45,000] *****/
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
		case 58:/***** SAVE [60,000] *****/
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
		case 59:/***** SAVE [75,000] *****/
			SPUtil.getInstance(getBaseActivity()).setHighScore(75000);
			// Unlike the lower presets, this one keeps the current root and turns on the love flag
			// for that route.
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
			// The love flags were all zeroed just above, so at most one ends up set. A root
			// outside 1 to 4 leaves all four at zero.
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
		case 60:/***** SAVE [90,000] *****/
			SPUtil.getInstance(getBaseActivity()).setHighScore(90000);
			// Same as the 75,000 preset on tag 59, with a higher score: the current root and its
			// love flag are kept.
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
		case 90:/***** SAVE [75,000] *****/
			// Same score as tag 59, but the root is stored as 0 and no love flag is set.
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
		case 91:/***** 裏STAGE [1] へ遷移 *****/
			// These tags move to the numbered back stage rather than going back to the initial
			// screen, so destroyOmake() is used in place of destroy().
			this.free();
			destroyOmake();
			OmakeNext(1);
			break;
		case 92:/***** 裏STAGE [2] へ遷移 *****/
			this.free();
			destroyOmake();
			OmakeNext(2);
			break;
		case 93:/***** 裏STAGE [3] へ遷移 *****/
			this.free();
			destroyOmake();
			OmakeNext(3);
			break;
		case 94:/***** 裏STAGE [4] へ遷移 *****/
			this.free();
			destroyOmake();
			OmakeNext(4);
			break;
		case 95:/***** 裏STAGE SCORE初期化 *****/
			// Only the four love scores are zeroed here. The high score, root and event flags are
			// not changed.
			SPUtil.getInstance(getBaseActivity()).setLoveScoreSakura(0);
			SPUtil.getInstance(getBaseActivity()).setLoveScoreRin(0);
			SPUtil.getInstance(getBaseActivity()).setLoveScoreSae(0);
			SPUtil.getInstance(getBaseActivity()).setLoveScoreImouto(0);
			this.free();
			destroy();
			getBaseActivity().backToInitial();
			break;
		case 100://yes
		case 101://no
			String sel_no;
			String sel_dis;
			if(pButtonSprite.getTag() == 100){
				sel_no = getSerif(yesSerif);
				sel_dis = "【はい が選択されました】";
			}else{
				sel_no = getSerif(noSerif);
				sel_dis = "【いいえ が選択されました】";
			}
			// The chosen key's line is split on ";". Field 1 holds the narration lines joined by
			// "@", field 2 the matching lines for the girl, field 3 an integer damage, and field 4
			// the kokando value; field 0 is not read here.
			String[] serif_temp = sel_no.split(";");
			try {
				serif = serif_temp[1].split("@");
				serif_girl = serif_temp[2].split("@");
				if(serif == null || serif.length <= 0){
					serif[0] = serif_temp[1];
					serif_girl[0] = serif_temp[2];
				}
				damage=Integer.parseInt(serif_temp[3]);
				kokando=serif_temp[4];
			} catch (Exception e) {
				serif[0] = serif_temp[1];
				serif_girl[0] = serif_temp[2];
				damage=Integer.parseInt(serif_temp[3]);
				kokando=serif_temp[4];
			}

			// After a choice, the scene goes back to stepping through lines from the start of the
			// new text, with touch input turned on again.
			yesno=false;
			process = 0;
			isTouchEnabled = true;
			// Both keys are cleared before the type check below, so a line that offers no new
			// choice cannot reuse the previous ones.
			yesSerif = "";
			noSerif = "";

			// The yes button loses its listener and touch area before it is destroyed, so it
			// cannot receive a tap after it leaves the scene.
			yes.setOnClickListener(null);

			unregisterTouchArea(yes);

			spriteDestroy(this.yes);

			// In yes-only mode the no button is left alone here, so this check must read yesonly
			// before it is reset on the next step.
			if(!yesonly){
				this.no.setOnClickListener(null);

				unregisterTouchArea(no);

				spriteDestroy(this.no);

			}
			// This reset comes after the no button check above and before the type check below,
			// which may set it again for the next choice.
			yesonly = false;

			if(this.textSerif != null){
				spriteDestroy(this.textSerif);
			}
			// The Text is created with room for exactly the message plus 2 characters, since a
			// Text cannot grow past its size. The y position is 160 above the bottom edge of a
			// background centred on the camera. For example, a camera height of 800 and a
			// background height of 600 give 400 + 300 - 160 = 540.
			this.textSerif = new Text(20, getBaseActivity().getEngine().getCamera().getHeight()/2+background.getHeight()/2-160, this.font3, sel_dis, sel_dis.length()+2, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
			// Z index 30 keeps the selection message drawn above the background.
			this.textSerif.setZIndex(30);
			attachChild(this.textSerif);


			try {
				// Field 2 is read again here as a type marker. "yesno" makes fields 3 and 4 the
				// keys for the next yes and no lines, and "yesonly" makes field 3 the only next
				// key. Any other value leaves both flags false and both keys empty, so no further
				// choice follows. An exception from too few fields is swallowed and has the same
				// result.
				String type = serif_temp[2];
				if("yesno".equals(type)){
					yesno = true;
					yesSerif = serif_temp[3];
					noSerif = serif_temp[4];
				}else if("yesonly".equals(type)){
					yesonly = true;
					yesSerif = serif_temp[3];
				}
			} catch (Exception e) {
			}


			break;
		}


	}
}
