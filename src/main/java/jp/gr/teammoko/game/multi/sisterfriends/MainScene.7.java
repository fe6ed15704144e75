package jp.gr.teammoko.game.multi.sisterfriends;

import java.util.ArrayList;
import java.util.List;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;

/**
 * Main scene that listens for keys, scene touches and button clicks. The methods shown here build
 * the serif id list for a step and the read rate of that list, and both depend on root.
 */
public class MainScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

    /**
     * Only 1 to 4 are handled. It picks the per-root lists in blocks 27 and 30; any other value
     * gives those two blocks an empty list.
     */
    private int root;

    /**
     * セリフリストの取得
     * @param step
     * @return List<Integer>
     */
    private List<Integer> getSerifList(int step){

        // 30 is the fallback block. Any step outside 1..29, including 0, negatives and 30 or more,
        // ends up here.
        int roundningStep = 30;
        // Each step folds to the first step of its block of three, e.g. 16 -> 15 and 29 -> 27. The
        // first block covers only 1..2.
        if(step >=1 && step <= 2){
            roundningStep = 1;
        }else if (step >=3 && step <= 5){
            roundningStep = 3;
        }else if (step >=6 && step <= 8){
            roundningStep = 6;
        }else if (step >=9 && step <= 11){
            roundningStep = 9;
        }else if (step >=12 && step <= 14){
            roundningStep = 12;
        }else if (step >=15 && step <= 17){
            roundningStep = 15;
        }else if (step >=18 && step <= 20){
            roundningStep = 18;
        }else if (step >=21 && step <= 23){
            roundningStep = 21;
        }else if(step >=24 && step <= 26){
            roundningStep = 24;
        }else if(step >=27 && step <= 29){
            roundningStep = 27;
        }

        // A new list is built on every call, and its order is the order of the adds below.
        List<Integer> serifList = new ArrayList<>();

        // Only blocks 30 and 27 vary by root; every other block is the same for all roots.
        switch (roundningStep){
            case 30:

                // Block 30 holds 8 ids per root, which matches serifAll = 8 in getSerifComplete.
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

                break;
            case 27:

                // Block 27 is one yes id, then 16 gr27 ids, then the gr28 and gr29 ids: 22 entries
                // for roots 1 and 2, 21 for roots 3 and 4. getSerifComplete counts these as
                // fin_sakura + fin_sakura2 + fin_sakura3.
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

                // This root has only two gr28 ids (no 1choume), so fin_sakura2 is 2 for root 3.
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

                // This root has only two gr28 ids (no gakkou), so fin_sakura2 is 2 for root 4.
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
            // Each shared block also lists the ids of the two steps after it: block 24 includes
            // gr25 and gr26. That makes 23 entries, matching serifAll for steps 24..26.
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
            // 25 entries, matching serifAll for steps 21..23.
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
            // 24 entries, matching serifAll for steps 18..20.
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
            // 24 entries, matching serifAll for steps 15..17.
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
            // 22 entries, matching serifAll for steps 12..14.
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
            // 23 entries, matching serifAll for steps 9..11.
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

            // 20 entries, matching serifAll for steps 6..8.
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

            // 9 entries, matching serifAll for steps 3..5.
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

            // The opening ids come first in this block: 6 open ids plus 8 gr1 ids make 14,
            // matching serifAll for steps 1..2.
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

        return serifList;
    }

    /**
     * セリフコンプリート率の取得
     * @param step
     * @return String
     */
    private String getSerifComplete(int step) {

        // serifAll is the divisor. It must equal the size of the list getSerifList returns for the
        // same step and root; adding or removing an id there without changing the count here skews
        // the rate.
        int serifAll = 0;

        // These split the block 27 count: fin_sakura = 17 is the yes id plus 16 gr27 ids,
        // fin_sakura2 is the number of gr28 ids, and fin_sakura3 is the number of gr29 ids.
        int fin_sakura = 0;
        int fin_sakura2 = 0;
        int fin_sakura3 = 0;

        // The serifAll = 8 set in these root checks only survives for steps outside 1..29. The
        // step chain below runs afterwards and overwrites it, so this order matters.
        if (root == 1 ){
            serifAll = 8;
            fin_sakura = 17;
            fin_sakura2 = 3;
            fin_sakura3 = 2;
        }

        if (root == 2 ){
            serifAll = 8;
            fin_sakura = 17;
            fin_sakura2 = 3;
            fin_sakura3 = 2;
        }

        // Roots 3 and 4 use 2 for fin_sakura2 because their block 27 lists hold two gr28 ids, not
        // three.
        if (root == 3 ){
            serifAll = 8;
            fin_sakura = 17;
            fin_sakura2 = 2;
            fin_sakura3 = 2;
        }

        if (root == 4 ){
            serifAll = 8;
            fin_sakura = 17;
            fin_sakura2 = 2;
            fin_sakura3 = 2;
        }


        // These ranges must stay the same as the ones in getSerifList; change both together.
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
            // For example, root 1 gives 17 + 3 + 2 = 22 and root 3 gives 17 + 2 + 2 = 21, the
            // sizes of their block 27 lists.
            serifAll = fin_sakura + fin_sakura2 + fin_sakura3;
        }

        List<Integer> serifList = getSerifList(step);

        int cnt = 0;
        for (int i = 0; i < serifList.size(); i++) {

            // The value getSerifRead returns for each id is summed as is.
            int playCntNum = SPUtil.getInstance(getBaseActivity()).getSerifRead(serifList.get(i));

            cnt += playCntNum;
        }


        // Integer division truncates. 7 of 14 gives 700 / 14 = 50, and 1 of 22 gives 100 / 22 = 4.
        // serifAll is still 0 when step is outside 1..29 and root is outside 1..4, and int
        // division by zero throws ArithmeticException, so root must be 1..4 in that case.
        int serifRate = (int)(cnt * 100 / serifAll);

        // The result is the whole number followed by a percent sign, e.g. "50%".
        return serifRate + "%";
    }
}
