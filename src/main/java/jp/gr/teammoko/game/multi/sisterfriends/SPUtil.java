package jp.gr.teammoko.game.multi.sisterfriends;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * shared preference操作クラス
 */
public class SPUtil {

    /** インスタンス */
    private static SPUtil instance = null;
    /** sharedpreferences */
    private static SharedPreferences settings = null;
    /** エディター */
    private static SharedPreferences.Editor editor = null;

    /**
     * インスタンス取得
     * @param context コンテキスト
     * @return SPUtil
     */
    public synchronized static SPUtil getInstance(Context context) {
        // Built lazily, once, under the class lock. The settings and editor fields are static and
        // set only by the constructor, so later calls ignore the context passed in.
        if(instance==null){
            instance = new SPUtil(context);
        }
        return instance;
    }

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    private SPUtil(Context context) {
        /** データ保存用 */
        settings = context.getSharedPreferences("shared_preference_1.0", Context.MODE_PRIVATE);
        // Every setter shares this one editor. Each setter commits right after its single put, so
        // keys are written one at a time and each call blocks until the write finishes. The
        // boolean result of commit is ignored.
        editor = settings.edit();
    }

    /**
     * ハイスコア取得
     *
     * @return ハイスコア
     */
    public int getHighScore() {
        // Returns 0 until a score has been saved. The file name and key strings used in this class
        // are the saved data format. If either is renamed, earlier saves go unread and every
        // getter returns its default.
        return settings.getInt("highScore", 0);
    }

    /**
     * ハイスコア書き込み
     *
     * @param highScore ハイスコア
     */
    public void setHighScore(int highScore) {
        editor.putInt("highScore", highScore);
        editor.commit();
    }

    /**
     * セリフ読み込んだか
     *
     * @param id セリフID
     * @return セリフを読んだか
     */
    public int getSerifRead(int id) {
        // Each line of dialogue is stored under its ID as a decimal string, so ID 12 becomes key
        // "12" in the same file as the named keys. The result is 0 while unread.
        return settings.getInt(Integer.toString(id), 0);
    }

    /**
     * セリフ読み込んだか
     *
     * @param id セリフID
     * @param set 読みフラグ(1:読んだ)
     */
    public void setSerifRead(int id, int set) {
        // Any int is stored as given. Only 1 is documented as meaning read.
        editor.putInt(Integer.toString(id), set);
        editor.commit();
    }

    // キャラごとの恋愛度

    /**
     * 恋愛度取得（さくら）
     *
     * @return 恋愛度
     */
    public int getLoveScoreSakura() {
        return settings.getInt("loveScoreSakura", 0);
    }

    /**
     * 恋愛度書き込み（さくら）
     *
     * @param loveScore 恋愛度
     */
    public void setLoveScoreSakura(int loveScore) {
        editor.putInt("loveScoreSakura", loveScore);
        editor.commit();
    }

    /**
     * 恋愛度取得（りん）
     *
     * @return 恋愛度
     */
    public int getLoveScoreRin() {
        return settings.getInt("loveScoreRin", 0);
    }

    /**
     * 恋愛度書き込み（りん）
     *
     * @param loveScore 恋愛度
     */
    public void setLoveScoreRin(int loveScore) {
        editor.putInt("loveScoreRin", loveScore);
        editor.commit();
    }

    /**
     * 恋愛度取得（さえ）
     *
     * @return 恋愛度
     */
    public int getLoveScoreSae() {
        return settings.getInt("loveScoreSae", 0);
    }

    /**
     * 恋愛度書き込み（さえ）
     *
     * @param loveScore 恋愛度
     */
    public void setLoveScoreSae(int loveScore) {
        editor.putInt("loveScoreSae", loveScore);
        editor.commit();
    }

    /**
     * 恋愛度取得（妹）
     *
     * @return 恋愛度
     */
    public int getLoveScoreImouto() {
        return settings.getInt("loveScoreImouto", 0);
    }

    /**
     * 恋愛度書き込み（妹）
     *
     * @param loveScore 恋愛度
     */
    public void setLoveScoreImouto(int loveScore) {
        editor.putInt("loveScoreImouto", loveScore);
        editor.commit();
    }

    /**
     * 初回起動（1回目のみ1がセットされる）
     * @return フラグ
     */
    public int getFirstExe() {
        // A fresh install reads 0 here until setFirstExe stores a value.
        return settings.getInt("firstExe", 0);
    }

    /**
     * 初回起動（1回目のみ1がセットされる）
     *
     * @param first フラグ
     */
    public void setFirstExe(int first) {
        editor.putInt("firstExe", first);
        editor.commit();
    }
    /**
     * 恋愛度が最大になっている場合1が立つ
     * @return フラグ
     */
    public int getRoot() {
        // Returns 0 until setRoot stores a value.
        return settings.getInt("root", 0);
    }

    /**
     * 恋愛度最大にする
     *
     * @param root フラグ
     */
    public void setRoot(int root) {
        editor.putInt("root", root);
        editor.commit();
    }
    // キャラごとの、一度でもクリアしたか

    /**
     * 一度でもクリアしたか（さくら）
     *
     * @return フラグ
     */
    public int getGameClearSakura() {
        return settings.getInt("gameClearSakura", 0);
    }

    /**
     * 一度でもクリアしたか（さくら）
     */
    public void setGameClearSakura() {
        // This always stores 1. The class offers no way to set the flag back to 0, and the same
        // holds for the other three characters.
        editor.putInt("gameClearSakura", 1);
        editor.commit();
    }

    /**
     * 一度でもクリアしたか（りん）
     *
     * @return フラグ
     */
    public int getGameClearRin() {
        return settings.getInt("gameClearRin", 0);
    }

    /**
     * 一度でもクリアしたか（りん）
     */
    public void setGameClearRin() {
        editor.putInt("gameClearRin", 1);
        editor.commit();
    }

    /**
     * 一度でもクリアしたか（さえ）
     *
     * @return フラグ
     */
    public int getGameClearSae() {
        return settings.getInt("gameClearSae", 0);
    }

    /**
     * 一度でもクリアしたか（さえ）
     */
    public void setGameClearSae() {
        editor.putInt("gameClearSae", 1);
        editor.commit();
    }

    /**
     * 一度でもクリアしたか（妹）
     *
     * @return フラグ
     */
    public int getGameClearImouto() {
        return settings.getInt("gameClearImouto", 0);
    }

    /**
     * 一度でもクリアしたか（妹）
     */
    public void setGameClearImouto() {
        editor.putInt("gameClearImouto", 1);
        editor.commit();
    }

    // 各イベント開放状態フラグ

    /**
     * イベント開放状態（await-けんかするもんか。）
     *
     * @return フラグ
     */
    public int getGameFlgOpenEvent1() {
        // Event flags read 0 until their setter runs.
        return settings.getInt("gameFlgOpenEvent1", 0);
    }

    /**
     * イベント開放状態（await-けんかするもんか。）
     *
     * @param flg フラグ
     */
    public void setGameFlgOpenEvent1(int flg) {
        editor.putInt("gameFlgOpenEvent1", flg);
        editor.commit();
    }

    /**
     * イベント開放状態（await-閉じないわたしの世界。）
     *
     * @return フラグ
     */
    public int getGameFlgOpenEvent2() {
        return settings.getInt("gameFlgOpenEvent2", 0);
    }

    /**
     * イベント開放状態（await-閉じないわたしの世界。）
     *
     * @param flg フラグ
     */
    public void setGameFlgOpenEvent2(int flg) {
        editor.putInt("gameFlgOpenEvent2", flg);
        editor.commit();
    }

    /**
     * イベント開放状態（await-お弁当。）
     *
     * @return フラグ
     */
    public int getGameFlgOpenEvent3() {
        return settings.getInt("gameFlgOpenEvent3", 0);
    }

    /**
     * イベント開放状態（await-お弁当。）
     *
     * @param flg フラグ
     */
    public void setGameFlgOpenEvent3(int flg) {
        editor.putInt("gameFlgOpenEvent3", flg);
        editor.commit();
    }

    /**
     * イベント開放状態（さくら-ダメだよオニイサン。）
     *
     * @return フラグ
     */
    public int getGameFlgOpenEvent4() {
        return settings.getInt("gameFlgOpenEvent4", 0);
    }

    /**
     * イベント開放状態（さくら-ダメだよオニイサン。）
     *
     * @param flg フラグ
     */
    public void setGameFlgOpenEvent4(int flg) {
        editor.putInt("gameFlgOpenEvent4", flg);
        editor.commit();
    }

    /**
     * イベント開放状態（brother-今、二人はどこにいるの。）
     *
     * @return フラグ
     */
    public int getGameFlgOpenEvent5() {
        return settings.getInt("gameFlgOpenEvent5", 0);
    }

    /**
     * イベント開放状態（brother-今、二人はどこにいるの。）
     *
     * @param flg フラグ
     */
    public void setGameFlgOpenEvent5(int flg) {
        editor.putInt("gameFlgOpenEvent5", flg);
        editor.commit();
    }

    /**
     * イベント開放状態（brother-泣いて、祈って、聞かせて。）
     *
     * @return フラグ
     */
    public int getGameFlgOpenEvent6() {
        return settings.getInt("gameFlgOpenEvent6", 0);
    }

    /**
     * イベント開放状態（brother-泣いて、祈って、聞かせて。）
     *
     * @param flg フラグ
     */
    public void setGameFlgOpenEvent6(int flg) {
        editor.putInt("gameFlgOpenEvent6", flg);
        editor.commit();
    }

    // キャラごとの、誰攻略タイプ

    /**
     * 誰攻略タイプかの判定（さくら）
     *
     * @return フラグ
     */
    public int getGameFlgLoveSakura() {
        // Returns 0 until a flag is stored for this character.
        return settings.getInt("gameFlgLoveSakura", 0);
    }

    /**
     * 誰攻略タイプかの判定（さくら）
     */
    public void setGameFlgLoveSakura(int flg) {
        editor.putInt("gameFlgLoveSakura", flg);
        editor.commit();
    }

    /**
     * 誰攻略タイプかの判定（りん）
     *
     * @return フラグ
     */
    public int getGameFlgLoveRin() {
        return settings.getInt("gameFlgLoveRin", 0);
    }

    /**
     * 誰攻略タイプかの判定（りん）
     */
    public void setGameFlgLoveRin(int flg) {
        editor.putInt("gameFlgLoveRin", flg);
        editor.commit();
    }

    /**
     * 誰攻略タイプかの判定（さえ）
     *
     * @return フラグ
     */
    public int getGameFlgLoveSae() {
        return settings.getInt("gameFlgLoveSae", 0);
    }

    /**
     * 誰攻略タイプかの判定（さえ）
     */
    public void setGameFlgLoveSae(int flg) {
        editor.putInt("gameFlgLoveSae", flg);
        editor.commit();
    }

    /**
     * 誰攻略タイプかの判定（妹）
     *
     * @return フラグ
     */
    public int getGameFlgLoveImouto() {
        return settings.getInt("gameFlgLoveImouto", 0);
    }

    /**
     * 誰攻略タイプかの判定（妹）
     */
    public void setGameFlgLoveImouto(int flg) {
        editor.putInt("gameFlgLoveImouto", flg);
        editor.commit();
    }

    /**
     * 見るとフラグが立つ（さくら END）
     *
     * @return フラグ
     */
    public int getGameFlgEndSakura() {
        return settings.getInt("gameFlgEndSakura", 0);
    }

    /**
     * 見るとフラグが立つ（さくら END）
     */
    public void setGameFlgEndSakura(int flg) {
        editor.putInt("gameFlgEndSakura", flg);
        editor.commit();
    }

    /**
     * 見るとフラグが立つ（りん END）
     *
     * @return フラグ
     */
    public int getGameFlgEndRin() {
        return settings.getInt("gameFlgEndRin", 0);
    }

    /**
     * 見るとフラグが立つ（りん END）
     */
    public void setGameFlgEndRin(int flg) {
        editor.putInt("gameFlgEndRin", flg);
        editor.commit();
    }

    /**
     * 見るとフラグが立つ（さえ END）
     *
     * @return フラグ
     */
    public int getGameFlgEndSae() {
        return settings.getInt("gameFlgEndSae", 0);
    }

    /**
     * 見るとフラグが立つ（さえ END）
     */
    public void setGameFlgEndSae(int flg) {
        editor.putInt("gameFlgEndSae", flg);
        editor.commit();
    }

    /**
     * 見るとフラグが立つ（妹 END）
     *
     * @return フラグ
     */
    public int getGameFlgEndImouto() {
        return settings.getInt("gameFlgEndImouto", 0);
    }

    /**
     * 見るとフラグが立つ（妹 END）
     */
    public void setGameFlgEndImouto(int flg) {
        editor.putInt("gameFlgEndImouto", flg);
        editor.commit();
    }

    // メインまたはプライバシーポリシー

    /**
     * webviewフラグ（1：プライバシーポリシー）
     *
     * @return フラグ
     */
    public int getWebView() {
        return settings.getInt("webView", 0);
    }

    /**
     * webviewフラグ（1：プライバシーポリシー）
     */
    public void setWebView(int flg) {
        editor.putInt("webView", flg);
        editor.commit();
    }

    // adrユーザの新着

    /**
     * adr新着（最新の日付）
     *
     * @return 最新の日付
     */
    public String getAndroidNew() {
        // Returns an empty string when no date has been stored.
        return settings.getString("androidNew", "");
    }

    /**
     * adr新着（最新の日付）
     *
     * @param androidNew 最新の日付
     */
    public void setAndroidNew(String androidNew) {
        editor.putString("androidNew", androidNew);
        editor.commit();
    }

    // adr新着の開放ポイント

    /**
     * adr新着（開放したポイント）
     *
     * @return 開放したポイント
     */
    public int getAndroidNewOpen() {
        // Returns 0 until a point count is stored.
        return settings.getInt("androidNewOpen", 0);
    }

    /**
     * adr新着（開放したポイント）
     *
     * @param androidNewOpen 開放したポイント
     */
    public void setAndroidNewOpen(int androidNewOpen) {
        editor.putInt("androidNewOpen", androidNewOpen);
        editor.commit();
    }

    // adr新着を見たかどうか

    /**
     * adr新着（見たかどうか（1：見てない））
     *
     * @return フラグ
     */
    public int getAndroidNewRead() {
        // Unlike every other flag here, the default with nothing stored is 1. A fresh install
        // therefore reads as not yet seen.
        return settings.getInt("androidNewRead", 1);
    }

    /**
     * adr新着（見たかどうか（1：見てない））
     *
     * @param androidNewRead フラグ
     */
    public void setAndroidNewRead(int androidNewRead) {
        editor.putInt("androidNewRead", androidNewRead);
        editor.commit();
    }

}
