package jp.gr.teammoko.game.multi.sisterfriends;
import android.util.Log;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.Texture;

public class MainScene extends KeyListenScene implements IOnSceneTouchListener,
		ButtonSprite.OnClickListener {
	private int ret_key = -1;// 表示するセリフの文字列リソースID

	private BitmapFont bitmapFont;

	private ButtonSprite btnMapIe;
	private ButtonSprite btnMapGakkou;
	private ButtonSprite btnMapKouen;
	private ButtonSprite btnMapEkimae;// 駅前
	private ButtonSprite btnMap1Choume;
	private ButtonSprite btnMapHankagai;// 繁華街
	private ButtonSprite btnMap2Choume;

	private Sprite levelup;
	private Sprite background;
	private Rectangle serifBg;
	private Sprite girl;
	private Sprite instructionSprite;
	private Sprite instructionOmakeSprite;
	private Texture texture;
	private Texture texture2;
	private Texture texture3;
	private Texture texture4;

	private ButtonSprite yes;
	private ButtonSprite no;

	private Text textSerif;
	private Text highScoreText;
	private Text levelText;

	private int lv;
	private int root;

	private Font font;
	private Font font2;
	private Font font3;
	private Font font4;
	private Sound btnPressedSound;
	private Sound getSound;
	private Music mainMusic;

	public void mapChange(boolean isFirst) {
		clearSelectFloor(true);

		// Each flag hides a set of buttons below. With homeFlg only the house stays, with
		// customFlg only the park, with endFlg only the station front, and with eventFlg only the
		// school. The 1-chome, downtown and 2-chome buttons need no flag at all.
		boolean customFlg = false;
		boolean homeFlg = false;
		boolean eventFlg = false;
		boolean endFlg = false;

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

			// Each step needs every earlier open flag to be exactly 1, so at most one of these
			// blocks matches. A flag value other than 0 or 1 stops the chain with no line chosen.
			if (openFlg == 0) {
				ret_key = R.string.serif_open1;
				homeFlg = true;
			}
			if (openFlg == 1 && openFlg2 == 0) {
				ret_key = R.string.serif_open2;
				homeFlg = true;
			}
			if (openFlg == 1 && openFlg2 == 1 && openFlg3 == 0) {
				ret_key = R.string.serif_open3;
				homeFlg = true;
			}
			if (openFlg == 1 && openFlg2 == 1 && openFlg3 == 1
					&& openFlg4 == 0) {
				ret_key = R.string.serif_open4;
				customFlg = true;
			}
			if (openFlg == 1 && openFlg2 == 1 && openFlg3 == 1
					&& openFlg4 == 1 && openFlg5 == 0) {
				ret_key = R.string.serif_open5;
				endFlg = true;
			}
			if (openFlg == 1 && openFlg2 == 1 && openFlg3 == 1
					&& openFlg4 == 1 && openFlg5 == 1 && openFlg6 == 0) {
				ret_key = R.string.serif_open6;
				homeFlg = true;
			}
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
					int[] loveArr = { l1, l2, l3, l4 };
					int max = l1;
					int anser = 1;
					// The loop starts from the first score, and a strict less-than keeps the
					// earlier character on a tie: scores {5, 8, 8, 2} give root 2, not 3. Root
					// numbers follow the order of loveArr, so Sakura is 1, Rin 2, Sae 3 and Imouto
					// 4.
					for (int i = 0; i < loveArr.length; i++) {
						if (max < loveArr[i]) {
							max = loveArr[i];
							anser = i + 1;
						}
					}
					// Once root is set here it is no longer 0, so the matching root block below
					// runs in this same call, and the opening chain is never checked again.
					root = anser;
				}
			}
		}

		if (root == 1) {
			int loveFlg = SPUtil.getInstance(getBaseActivity())
					.getGameFlgLoveSakura();
			if (lv >= 27) {
				if (loveFlg == 0) {
					ret_key = R.string.serif_event_sakura;
					eventFlg = true;
				}
			}
			loveFlg = SPUtil.getInstance(getBaseActivity())
					.getGameFlgEndSakura();
			// This check comes after the event check and overwrites ret_key. At level 30 or more
			// with both flags still 0, the end line is shown and both eventFlg and endFlg are set,
			// so the buttons of both cases are hidden.
			if (lv >= 30) {
				if (loveFlg == 0) {
					ret_key = R.string.serif_sakura_end;
					endFlg = true;
				}
			}
		}
		if (root == 2) {
			int loveFlg = SPUtil.getInstance(getBaseActivity())
					.getGameFlgLoveRin();
			if (lv >= 27) {
				if (loveFlg == 0) {
					ret_key = R.string.serif_event_rin;
					eventFlg = true;
				}
			}
			loveFlg = SPUtil.getInstance(getBaseActivity()).getGameFlgEndRin();
			if (lv >= 30) {
				if (loveFlg == 0) {
					ret_key = R.string.serif_rin_end;
					homeFlg = true;
				}
			}
		}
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
			btnMapIe = getBaseActivity().getResourceUtil().getButtonSprite(
					"map/b_ie.png", "map/b_ie.png");

			// The level gates add to this: the school and 1-chome from level 3, downtown from
			// level 6, and 2-chome from level 9.
			btnMapIe.setPosition(70, 470);
			btnMapIe.setZIndex(60);
			// Tags 10 to 16 are distinct for each button, because all of them share this scene as
			// their click listener.
			btnMapIe.setTag(10);
			btnMapIe.setOnClickListener(this);
			attachChild(btnMapIe);
			registerTouchArea(btnMapIe);
		}
		// 公園
		if (!eventFlg && !homeFlg && !endFlg) {
			btnMapKouen = getBaseActivity().getResourceUtil().getButtonSprite(
					"map/b_kouen.png", "map/b_kouen.png");
			btnMapKouen.setPosition(30, 290);
			btnMapKouen.setZIndex(60);
			btnMapKouen.setTag(12);
			btnMapKouen.setOnClickListener(this);
			attachChild(btnMapKouen);
			registerTouchArea(btnMapKouen);
		}
		// 駅前
		if (!eventFlg && !homeFlg && !customFlg) {
			btnMapEkimae = getBaseActivity().getResourceUtil().getButtonSprite(
					"map/b_ekimae.png", "map/b_ekimae.png");
			btnMapEkimae.setPosition(320, 300);
			btnMapEkimae.setZIndex(60);
			btnMapEkimae.setTag(14);
			btnMapEkimae.setOnClickListener(this);
			attachChild(btnMapEkimae);
			registerTouchArea(btnMapEkimae);
		}
		if (lv >= 3) {
			// 学校
			if (!endFlg && !homeFlg && !customFlg) {
				btnMapGakkou = getBaseActivity().getResourceUtil()
						.getButtonSprite("map/b_gakkou.png",
								"map/b_gakkou.png");
				btnMapGakkou.setPosition(160, 210);
				btnMapGakkou.setZIndex(60);
				btnMapGakkou.setTag(11);
				btnMapGakkou.setOnClickListener(this);
				attachChild(btnMapGakkou);
				registerTouchArea(btnMapGakkou);
			}
			// 1丁目
			if (!eventFlg && !homeFlg && !customFlg && !endFlg) {
				btnMap1Choume = getBaseActivity().getResourceUtil()
						.getButtonSprite("map/b_1choume.png",
								"map/b_1choume.png");
				btnMap1Choume.setPosition(300, 470);
				btnMap1Choume.setZIndex(60);
				btnMap1Choume.setTag(13);
				btnMap1Choume.setOnClickListener(this);
				attachChild(btnMap1Choume);
				registerTouchArea(btnMap1Choume);
			}
		}
		// 繁華街
		if (lv >= 6) {
			if (!eventFlg && !homeFlg && !customFlg && !endFlg) {
				btnMapHankagai = getBaseActivity().getResourceUtil()
						.getButtonSprite("map/b_hankagai.png",
								"map/b_hankagai.png");
				btnMapHankagai.setPosition(370, 390);
				btnMapHankagai.setZIndex(60);
				btnMapHankagai.setTag(15);
				btnMapHankagai.setOnClickListener(this);
				attachChild(btnMapHankagai);
				registerTouchArea(btnMapHankagai);
			}
		}

		// 2丁目
		if (lv >= 9) {
			if (!eventFlg && !homeFlg && !customFlg && !endFlg) {
				btnMap2Choume = getBaseActivity().getResourceUtil()
						.getButtonSprite("map/b_2choume.png",
								"map/b_2choume.png");
				btnMap2Choume.setPosition(150, 350);
				btnMap2Choume.setZIndex(60);
				btnMap2Choume.setTag(16);
				btnMap2Choume.setOnClickListener(this);
				attachChild(btnMap2Choume);
				registerTouchArea(btnMap2Choume);
			}
		}

		girl.setZIndex(50);
		placeToCenter(girl);
		attachChild(girl);

		// Z-index only takes effect after a sort. The map is attached after the buttons, so
		// without a sort it draws in attach order, on top of them.
		if (isFirst) {
			sortChildren();// sort the z-index
		}

	}

	public void free() {
		setOnSceneTouchListener(null);
		// The handler is reset before it is unregistered, so it holds no elapsed time if it is
		// registered again.
		startAttackHandler.reset();
		unregisterUpdateHandler(startAttackHandler);
		clearEntityModifiers();
		clearUpdateHandlers();
	}

	public void destroy() {
		try {
			// The release work is posted to the update thread so it does not run while the engine
			// is still using these objects. System.gc() below therefore runs before the runnable
			// does, and the catch only covers the posting, not errors inside run().
			getBaseActivity().runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					destroyOmake();

					clearSelectFloor(false);
					// Every release is guarded by a null check and followed by nulling the field,
					// so running destroy again skips what was already freed.
					if (bitmapFont != null) {
						bitmapFont.unload();
						bitmapFont.unloadTextures();
						bitmapFont = null;
					}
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
					if (serifBg != null) {
						// Detach before dispose so the scene no longer holds a disposed child. The
						// isDisposed guard keeps an entity from being disposed twice.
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
					if (btnPressedSound != null) {
						// Stop before release so playback is ended before the sound is released.
						btnPressedSound.stop();
						btnPressedSound.release();
						btnPressedSound = null;
					}
					if (getSound != null) {
						getSound.stop();
						getSound.release();
						getSound = null;
					}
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
			System.gc();
		} catch (Exception e) {
			Log.e("MainScene", "back to menu error:" + e.toString());
		}
	}


}
