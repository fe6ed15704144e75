package jp.gr.teammoko.game.multi.sisterfriends;
import android.util.Log;
import android.view.KeyEvent;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

/**
 * Scene for one visit: it steps through dialogue lines one tap at a time, then awards points, may
 * offer yes/no buttons, saves progress and returns to the initial screen. The field process is the
 * stage: 0 dialogue, 1 reward, 2 save, 3 level-up shown.
 */
public class MainScene extends KeyListenScene
		implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

	// init entity

	private Music mainMusic;
	private Sound btnPressedSound;
	private Sound getSound;

	/**
	 * The three overlay flags are checked before isTouchEnabled, so an overlay can be dismissed
	 * even while the yes/no buttons have touch turned off.
	 */
	private boolean isTouchEnabled, isHelp, isStatus, isOmakeAttention;

	private Sprite background;

	private Sprite mapChar;

	private Sprite girl;
	private Sprite instructionOmakeSprite;
	private Sprite instructionSprite;

	private Rectangle serifBg;
	private Text highScoreText;
	private Text damageText;
	private Text textSerif;

	/**
	 * Indexed in step with serif by touchCnt, so it must hold at least serif.length entries.
	 */
	private String serif_girl[];

	private String serif[];

	private boolean isDamage;

	private Font font2, font4;
	private BitmapFont bitmapFont;
	private int process = 0;
	private int touchCnt = 0;
	private int currentScore;
	private int hightScore;
	private int lv;
	private String kokando;
	private int damage;
	private int root;
	private boolean yesno, yesonly;
	private ButtonSprite yes, no;

	// マップ選択ボタン
	private ButtonSprite btnMap1Choume, btnMap2Choume, btnMapEkimae,
			btnMapGakkou, btnMapHankagai, btnMapIe, btnMapKouen;

	private Sprite levelup;

	/**
	 * Key passed to setSerifRead/getSerifRead; it marks this dialogue as read once the save stage
	 * runs.
	 */
	private int ret_key = -1;

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// ヘルプ画面か否か
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			if (isHelp) {
				isHelp = false;
				instructionSprite.detachSelf();
				unregisterTouchArea(instructionSprite);
				setOnSceneTouchListener(this);
				return true;
			} else if (isStatus) {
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
		if (isTouchEnabled == false)
			return true;
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			btnPressedSound.play();
			// The level-up image is already on screen, so this tap only leaves.
			if (process == 3) {
				free();
				destroy();
				getBaseActivity().backToInitial();
				return true;
			} else if (process == 2) {

				// Below level 30 the high score stored is the total including this visit; from 30
				// on it stays at hightScore and only the clear flag for root is set.
				if (this.lv < 30) {
					SPUtil.getInstance(getBaseActivity()).setHighScore(
							currentScore + hightScore);
				} else {
					SPUtil.getInstance(getBaseActivity()).setHighScore(
							hightScore);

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

				// kokando must not be null here. Each visit adds 10, and the value is only written
				// while it stays at or below 100000, so a score of 99995 stops there.
				if (kokando.equals("sakura")) {
					int value = SPUtil.getInstance(getBaseActivity())
							.getLoveScoreSakura() + 10;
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

				// Opens one opening event per visit, always the lowest one still at 0. Once all
				// six are 1 nothing changes.
				if(root == 0){ // オープニングイベントのフラグを順に開放
					int flagOP1 = SPUtil.getInstance(getBaseActivity()).getGameFlgOpenEvent1();
					int flagOP2 = SPUtil.getInstance(getBaseActivity()).getGameFlgOpenEvent2();
					int flagOP3 = SPUtil.getInstance(getBaseActivity()).getGameFlgOpenEvent3();
					int flagOP4 = SPUtil.getInstance(getBaseActivity()).getGameFlgOpenEvent4();
					int flagOP5 = SPUtil.getInstance(getBaseActivity()).getGameFlgOpenEvent5();
					int flagOP6 = SPUtil.getInstance(getBaseActivity()).getGameFlgOpenEvent6();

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

				int basChar = SPUtil.getInstance(getBaseActivity()).getRoot();
				// The first visit at level 27 or above with a root picks that root for good and
				// sets its love score to the maximum. The level-30 ending flag below is only
				// checked when this branch does not run.
				if (this.lv >= 27 && basChar == 0 && root > 0) {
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

				SPUtil.getInstance(getBaseActivity()).setSerifRead(ret_key, 1);

				// A level is gained when the combined score reaches a higher level than lv;
				// otherwise the scene leaves at once.
				if (this.lv < CommonUtil.getLevel(hightScore + currentScore)) {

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
					// The next tap hits the process == 3 branch and leaves.
					process = 3;
				} else {
					free();
					destroy();
					getBaseActivity().backToInitial();
				}
				return true;
			} else if (process == 1) {
				// isDamage makes the award happen once, even when the yes/no buttons bring the
				// flow back to this stage.
				if (damage > 0 && isDamage == false) {
					getSound.play();
					registerUpdateHandler(this.startAttackHandler);
					isDamage = true;
					damageText = null;
					damageText = new Text(0, 0, bitmapFont, "+"
							+ Integer.toString(damage), 20, new TextOptions(
							HorizontalAlign.CENTER), getBaseActivity()
							.getVertexBufferObjectManager());
					// Centred horizontally and placed 80 pixels above the vertical centre of the
					// camera.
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
					damageText.setZIndex(50);

					damageText.setColor((float) 1.0f, (float) 0.2f, (float) 1.5);
					damageText.setScale(1.1f);
					attachChild(damageText);

					currentScore += damage;

					int currentHightScore = hightScore + currentScore;
					// 次のレベルまで
					String nextLvExp = CommonUtil.getNextExp(hightScore);
					this.highScoreText.setText("恋愛度. " + currentHightScore
							+ " / " + nextLvExp);
				}
				// Touch is turned off so that only the buttons react. The tags 100 and 101
				// identify them in the click listener, and touchCnt is reset for whatever follows.
				if (yesno) {
					yes = getBaseActivity().getResourceUtil().getButtonSprite("map/b_yes.png",
							"map/b_yes.png");
					yes.setTag(100);
					yes.setOnClickListener(this);
					registerTouchArea(yes);
					placeToCenterY(yes, 100);
					attachChild(yes);

					no = getBaseActivity().getResourceUtil().getButtonSprite("map/b_no.png",
							"map/b_no.png");
					no.setTag(101);
					no.setOnClickListener(this);
					registerTouchArea(no);
					placeToCenterY(no, 300);
					attachChild(no);
					isTouchEnabled = false;
					touchCnt = 0;
					return true;
				} else if (yesonly) {
					yes = getBaseActivity().getResourceUtil().getButtonSprite("map/b_yes.png",
							"map/b_yes.png");
					yes.setTag(100);
					yes.setOnClickListener(this);
					registerTouchArea(yes);
					placeToCenterY(yes, 200);
					attachChild(yes);
					isTouchEnabled = false;
					touchCnt = 0;
					return true;
				} else {
					// With no choice offered, the next tap goes straight to the save stage.
					process = 2;
					return true;
				}
			}

			spriteDestroy(girl);

			String gname = serif_girl[touchCnt];
			String extension = ".png";
			// キャラごとの横位置補正
			float offset = 3;
			// "event" is checked first, so an event image whose name also contains a character
			// name still loads as .jpg with no offset.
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

			girl = getBaseActivity().getResourceUtil().getSprite(
					"girl/" + gname + extension);
			girl.setScale(0.5f);
			// The girl's bottom sits near the lower edge of the background. With a 600-pixel-high
			// girl, the top is placed 444 pixels above that edge.
			placeToCenterXMod(girl, offset, getBaseActivity().getEngine()
					.getCamera().getHeight() / 2 + background.getHeight() / 2
					- girl.getHeight() / (float) 1.35);
			attachChild(girl);

			// Created once and kept for every later line. Its z-index of 30 keeps it under the
			// text at 50.
			if (serifBg == null) {
				serifBg = new Rectangle(0, getBaseActivity().getEngine().getCamera()
						.getHeight() / 2 + background.getHeight() / 2 - 180,
						getBaseActivity().getEngine().getCamera().getWidth(), getBaseActivity()
								.getEngine().getCamera().getHeight(), getBaseActivity()
								.getVertexBufferObjectManager());
				serifBg.setColor((float) 0.2f, (float) 0.2f, (float) 0.2f);
				serifBg.setAlpha(0.7f);
				serifBg.setZIndex(30);
				attachChild(serifBg);
			}

			if (textSerif != null) {
				spriteDestroy(textSerif);
			}

			// Lines already read use font4 and unread ones use font2. The capacity is the line
			// length plus 2 characters.
			if (SPUtil.getInstance(getBaseActivity()).getSerifRead(ret_key) == 1) {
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
			textSerif.setZIndex(50);
			attachChild(textSerif);

			 touchCnt++;
			// After the last line the next tap goes to the reward stage instead of reading past
			// the end of serif.
			if (touchCnt >= serif.length) {
				process = 1;
			}

			// Needed because z-indexes are set on children after they are attached.
			sortChildren();

		}
		return true;
	}

	@Override
	public void prepareSoundAndMusic() {
		try {
			// This local lv is read from the stored high score, not the field. The confession
			// music uses the same level-27, no-root test that later locks the root.
			int lv = CommonUtil
					.getLevel(SPUtil.getInstance(getBaseActivity()).getHighScore());
			btnPressedSound = SoundFactory.createSoundFromAsset(getBaseActivity()
					.getSoundManager(), getBaseActivity(), "switch.wav");

			getSound = SoundFactory.createSoundFromAsset(getBaseActivity()
					.getSoundManager(), getBaseActivity(), "get.mp3");

			int basChar = SPUtil.getInstance(getBaseActivity()).getRoot();
			if (lv >= 27 && basChar == 0) {
				mainMusic = MusicFactory.createMusicFromAsset(getBaseActivity()
						.getMusicManager(), getBaseActivity(), "kokuhaku.mp3");
			} else {
				mainMusic = MusicFactory.createMusicFromAsset(getBaseActivity()
						.getMusicManager(), getBaseActivity(), "main.mp3");
			}
		} catch (IOException e) {
			// If loading fails, mainMusic stays null, which is why stopMusic and restartMusic
			// check for null.
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
		// The back key leaves without running the save stage.
		if (pKeyEvent.getAction() == KeyEvent.ACTION_DOWN
				&& pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			free();
			destroy();
			getBaseActivity().backToInitial();
			return true;
		}
		return false;
	}

	@Override
	public void stopMusic() {
		if (mainMusic != null)
			mainMusic.pause();
	}

	@Override
	public void restartMusic() {
		if (mainMusic != null)
			mainMusic.play();
	}

	/**
	 * Detaches before disposing and skips sprites that are already disposed. Failures are logged
	 * rather than thrown.
	 */
	public void spriteDestroy(Sprite sp) {
		try {
			detachChild(sp);
			if (sp.isDisposed() == false)
				sp.dispose();
			System.gc();
		} catch (Exception e) {
			Log.e("MainScene", " sprite destroy error:" + e.toString());
		}
	}

	public void spriteDestroy(Text sp) {
		try {
			detachChild(sp);
			if (sp.isDisposed() == false)
				sp.dispose();
			System.gc();
		} catch (Exception e) {
			Log.e("MainScene", " sprite(txt) destroy error:" + e.toString());
		}
	}


	public void clearSelectFloor(boolean inactionMap) {

		// フロア選択部(初期化)
		if (btnMapIe != null) {
			// The listener is cleared before unregistering, so a click that is already pending
			// cannot reach this scene.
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

		if (girl != null)
			spriteDestroy(girl);
		// When inactionMap is true, only the buttons and the girl are removed, and the map
		// character and background stay.
		if (inactionMap)
			return;
		if (mapChar != null)
			spriteDestroy(mapChar);
		if (background != null)
			spriteDestroy(background);
	}
}
