package jp.gr.teammoko.game.multi.sisterfriends;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;

/**
 * Scene that supplies one dialogue line from lv, root and selectStage. It keeps the chosen string
 * resource id in ret_key, so repeated calls show the same text.
 */
public class MainScene extends KeyListenScene implements IOnSceneTouchListener,
		ButtonSprite.OnClickListener {

	/**
	 * Selects the band in the switch in getSerif, and within a band gates the extra lines. Only
	 * 1–30 add keys.
	 */
	private int lv;

	/**
	 * Read only when lv is 27–30. Each of 1 to 4 has its own key set.
	 */
	private int root;

	/**
	 * Compared with ie, gakkou, kouen, 1choume, ekimae, hankagai and 2choume. Must be non-null for
	 * any lv from 1 to 30.
	 */
	private String selectStage;

	/**
	 * -1 means no line has been chosen yet. Any other value is a string resource id that later
	 * calls reuse. The cache check is ret_key > -1, so it relies on every chosen id being greater
	 * than -1.
	 */
	private int ret_key = -1; // 戻り値用

	/**
	 * Builds the list of dialogue lines for the current level and stage, and
	 * picks one at random.
	 */
	public String getSerif(String addChara) {

		// The yes_ checks run before the cached-line check, so a yes_ key always takes effect and
		// overwrites ret_key. Any later call without a yes_ key returns that same yes line rather
		// than a random one. A null addChara matches none of these, because equals on a string
		// literal returns false for null, and falls through to the cache and the random pick.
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

		// Ids are held as decimal strings. Integer.parseInt below reverses Integer.toString
		// exactly, so every int id comes back unchanged. Add order does not matter, because the
		// list is shuffled before the pick.
		List<String> keylist = new ArrayList<String>();
		// Levels are grouped in bands: 1–5, then threes from 6 to 26, then 27–30. Each band adds
		// its base lines, and each higher level in the band adds the lines named for it, so the
		// pool only grows within a band. For example, root 1 at ekimae gives 3 keys at lv 27 and
		// 28, 4 at lv 29 and 5 at lv 30.
		switch (lv) {
		case 27:
		case 28:
		case 29:
		case 30:
			// root is read only in the 27–30 band and chooses which character's key set is used.
			// Lower bands ignore it, and a root outside 1–4 adds nothing.
			if (this.root == 1) {
				// selectStage must be non-null whenever lv is 1–30, because equals is called on
				// it. The stage checks are separate ifs, but a string equals at most one stage
				// name, so only one block adds keys.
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
			// The root 3 and root 4 blocks are not copies of root 1 and root 2. Root 3 1choume and
			// root 4 gakkou have no lv 28 extra, so their pools reach only 2 keys at lv 28 and 3
			// at lv 30.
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
			// This break keeps the 27–30 band from falling into case 24. Without it those levels
			// would also get every band 24 line for the stage.
			break;
		case 24:
		case 25:
		case 26:
			// For lv 24–26 every root shares the same keys. ie holds the most here: 3 at lv 24, 4
			// at lv 25, 5 at lv 26.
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
			// kouen adds the same 2 keys at every level from 24 to 26.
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
			// 2choume adds the same 3 keys at every level from 24 to 26.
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
			// ekimae has no later-level extra in this band, so it adds 3 keys at lv 18, 19 and 20.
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
			// ekimae has no later-level extra in this band, so it adds 3 keys at lv 15, 16 and 17.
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
			// ie has no later-level extra in this band, so it adds 3 keys at lv 12, 13 and 14.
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
			// 1choume has no later-level extra in this band, so it adds 3 keys at lv 9, 10 and 11.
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
			// hankagai adds only its 2 base keys at lv 9, 10 and 11.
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
		// This band has no 2choume block, so that stage adds nothing at lv 6 to 8.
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
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// This band has no hankagai or 2choume block. The gakkou and 1choume keys carry gr3 in
			// their names, yet they are added for every level from 1 to 5; only the gr4 and gr5
			// keys depend on lv.
			if (selectStage.equals("ie")) {
				keylist.add(Integer.toString(R.string.serif_gr1_ie_1));
				keylist.add(Integer.toString(R.string.serif_gr1_ie_2));
				if (lv >= 4) {
					keylist.add(Integer.toString(R.string.serif_gr4_ie_1));
				}
			}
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
		// Levels outside 1–30 add nothing, so the list stays empty for the pick below.
		default:
			break;
		}

		// Shuffling and then taking the first element gives each key the same chance. With 5 keys
		// each line is picked with probability 1/5. The shuffle uses a default random source, so
		// the pick differs between runs.
		Collections.shuffle(keylist);
		// get(0) needs at least one key. The list stays empty when lv is outside 1–30, when root
		// is not 1–4 in the 27–30 band, or when the stage has no block in the band (for example
		// hankagai or 2choume at lv 1–5, or 2choume at lv 6–8). In those cases this throws
		// IndexOutOfBoundsException. Once stored in ret_key, the choice is returned by every later
		// call; this method never sets ret_key back to -1.
		ret_key = Integer.parseInt(keylist.get(0));

		return this.getBaseActivity().getString(ret_key);
	}

}
