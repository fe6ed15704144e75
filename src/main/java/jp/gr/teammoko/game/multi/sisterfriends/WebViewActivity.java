/*
 * Shows one WebView screen that loads either the app page or, when the stored webView flag is 1,
 * the privacy page, with a waiting spinner during each load. startSetting builds the view and
 * client, then sends the first load through onNewIntent, so the launch intent and later intents
 * choose their URL the same way. The inner client shows its dialog when a page starts and starts a
 * timer thread. A finished page, an error, a cancel, the activity ending or a 60-second timeout
 * each stop that thread and close the dialog. The dialog and the current thread are shared between
 * the client and the thread, and the thread field holds only the latest load's thread.
 */
package jp.gr.teammoko.game.multi.sisterfriends;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView表示用のActivity
 */
public class WebViewActivity extends Activity {

    /** WebViewクライアント */
    private MainWebViewClient webViewClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startSetting();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WebView webView = findViewById(R.id.webViewMain);
        // The URL is chosen anew on every call, so a flag changed between intents takes effect on
        // the next load; any value other than 1 gives the app page.
        String url = CommonUtil.getMyAppUrl();

        if(SPUtil.getInstance(this).getWebView()==1){
            url = CommonUtil.getMyPrivacyUrl();
        }

        //URLを指定
        webView.loadUrl(url);
    }

    /**
     * 開始時処理
     */
    private void startSetting(){
        // The layout must be set before findViewById, and the client must be attached before the
        // onNewIntent call below, or the first load would start without its dialog.
        setContentView(R.layout.activity_webview);

        WebView webView = findViewById(R.id.webViewMain);
        webViewClient = new MainWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollbarOverlay(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        /**
         * WebViewで位置情報を使用する
         */
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Geolocation is granted only to the host of the app's own pages; any other origin is
                // refused. Nothing is retained, so each later request reaches this callback again.
                boolean own = Uri.parse(CommonUtil.getMyAppUrl()).getHost().equals(Uri.parse(origin).getHost());
                callback.invoke(origin, own, false);
            }
        });

        webView.getSettings().setGeolocationEnabled(true);

        onNewIntent(getIntent());

        webView.requestFocus(View.FOCUS_DOWN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        WebView webView = findViewById(R.id.webViewMain);
        // Back steps through page history first; only when there is no history left does the key
        // fall to the activity's default handling.
        if((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()){
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // A load still running leaves its dialog and timer thread: both end with the activity.
        if(webViewClient.thread!=null){
            webViewClient.thread.stop_();
        }
        super.onDestroy();
    }

    public void closeView(View v){
        this.finish();
    }

    /**
     * WebViewクライアント
     */
    public class MainWebViewClient extends WebViewClient {

        /** 待機ダイアログ */
        private ProgressDialog dlg;
        /** スレッド */
        private DismissThred thread;

        /**
         * One dialog is built per client and reused for every load; only the timer thread is
         * replaced on each load.
         */
        public MainWebViewClient(Context context) {
            super();

            dlg = new ProgressDialog(context);
            dlg.setIndeterminate(true);
            dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlg.setMessage(context.getString(R.string.wait_msg));
            // Back cancels the dialog; its timer thread ends with it.
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    thread.stop_();
                }
            });
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            try{
                // No dialog is shown once the activity is finishing, since it would have no live
                // window; any exception from showing is dropped, so a failed show never stops the
                // page load.
                if(isFinishing()==false){
                    // A redirect starts another load: the earlier timer thread is stopped first, so
                    // it cannot dismiss this load's dialog.
                    if(thread!=null){
                        thread.stop_();
                    }
                    dlg.show();

                    thread = new DismissThred();
                    thread.start();
                }
            }catch(Exception e){

            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.requestFocus(View.FOCUS_DOWN);

            try{
                if(dlg!=null){
                    if(dlg.isShowing()){
                        dlg.dismiss();

                        // The thread is stopped after the dismiss; its own stop_ then sees the
                        // dialog is no longer showing and skips a second dismiss.
                        thread.stop_();
                    }
                }
            }catch(Exception e){
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // An error ends the wait just like a finished page, so the spinner does not stay up
            // for the full timeout.
            try {
                if (dlg != null) {
                    if (dlg.isShowing()) {
                        dlg.dismiss();
                        thread.stop_();
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * 読み込み待ちダイアログを閉じる用スレッド
         */
        private class DismissThred extends Thread {

            /**
             * Cleared by stop_ from any thread; the loop checks it once per second, so a stop ends
             * the loop within about one second.
             */
            private boolean running = true;

            @Override
            public void run() {
                try {
                    // With one-second sleeps the count reaches 0 after 60 passes, about 60
                    // seconds; on that pass stop_ closes the dialog and clears running, so the
                    // loop ends.
                    int limit = 60;
                    while (running) {
                        Thread.sleep(1000);

                        limit--;
                        if(limit==0){
                            stop_();
                        }
                    }
                } catch (InterruptedException e) {
                    stop_();
                    // 割り込み発生時にも、中断したかどうかのフラグがクリアされないようにする
                    Thread.currentThread().interrupt();
                }
            }

            /**
             * A repeated call only sets running false again, and the dialog is dismissed only
             * while it is showing.
             */
            public void stop_() {
                running = false;

                try{
                    if(dlg!=null){
                        if(dlg.isShowing()){
                            dlg.dismiss();
                        }
                    }
                }catch(Exception e){

                }
            }
        }
    }
}
