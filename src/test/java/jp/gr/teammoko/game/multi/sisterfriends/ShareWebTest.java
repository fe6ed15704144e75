/*
 * Follows the title's share, app and privacy buttons out of the game. It checks the share intent's
 * text, the flags each button leaves in SPUtil, and the page WebViewActivity then loads. It then
 * drives the page's WebViewClient and WebChromeClient directly. Those tests cover the progress
 * dialog around loads, back walking the history before closing, and the progress timer thread
 * ending on a new load, a cancel or destruction. They also cover location permission going to one
 * origin only, and the close button.
 */
package jp.gr.teammoko.game.multi.sisterfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareWebTest {

    /** Opens the web page screen from the intent that the title started. */
    private static WebViewActivity webPage(Player p) {
        // Builds the web activity from the intent the tap started, as the system would, so the
        // page reads the same intent and the flags the tap saved.
        Intent intent = shadowOf(p.activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        return controller.get();
    }

    private static WebView webView(WebViewActivity activity) {
        return activity.findViewById(R.id.webViewMain);
    }

    private static void pressBack(WebViewActivity page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void shareSendsTheStatusText() {
        Player.resetPreferences();
        // 80000 lies in the route band and route 3 names the third heroine, so the share text
        // opens with that status.
        Player.prefs().setHighScore(80000);
        Player.prefs().setRoot(3);
        Player p = Player.launch();
        p.tapOn("button/top_sns.png");
        Intent send = shadowOf(p.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("恋愛状況→(紗枝が恋人) "));
    }

    @Test
    public void myAppClearsTheNewMarkAndOpensTheAppPage() {
        Player.resetPreferences();
        // With the new mark set, the title shows the marked app button; the webView flag starts at
        // 1 so that its reset to 0 can be seen.
        Player.prefs().setAndroidNewOpen(1);
        Player.prefs().setWebView(1);
        Player p = Player.launch();
        p.tapOn("button/top_app_new.png");
        assertTrue(p.shows("button/top_app.png"));
        assertFalse(p.shows("button/top_app_new.png"));
        assertEquals(0, Player.prefs().getAndroidNewOpen());
        assertEquals(0, Player.prefs().getWebView());
        // Flag 0 leads to the app page here, and flag 1 leads to the privacy page in the next
        // test.
        assertEquals(CommonUtil.getMyAppUrl(), shadowOf(webView(webPage(p))).getLastLoadedUrl());
    }

    @Test
    public void privacyOpensThePrivacyPage() {
        Player p = Player.launch();
        p.tapOn("button/top_privacy.png");
        assertEquals(1, Player.prefs().getWebView());
        assertEquals(CommonUtil.getMyPrivacyUrl(), shadowOf(webView(webPage(p))).getLastLoadedUrl());
    }

    @Test
    public void webPageShowsProgressWhileLoadingAndBackWalksTheHistory() {
        Player p = Player.launch();
        p.tapOn("button/top_app.png");
        WebViewActivity page = webPage(p);
        WebView web = webView(page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // Each page start shows the dialog, and a finish or a load error hides it again.
        client.onPageStarted(web, CommonUtil.getMyAppUrl(), null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        client.onPageFinished(web, CommonUtil.getMyAppUrl());
        assertFalse(progress.isShowing());
        client.onPageStarted(web, CommonUtil.getMyAppUrl(), null);
        assertTrue(progress.isShowing());
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "offline", CommonUtil.getMyAppUrl());
        assertFalse(progress.isShowing());

        // With history, back goes back one page and keeps the screen; without it, back finishes
        // the activity.
        shadowOf(web).setCanGoBack(true);
        pressBack(page);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        pressBack(page);
        assertTrue(page.isFinishing());
    }

    /** The progress timer that the client started last. */
    private static Thread timer(WebViewClient client) throws ReflectiveOperationException {
        // The client keeps its latest timer in a private field named thread, which each page start
        // replaces.
        Field thread = client.getClass().getDeclaredField("thread");
        thread.setAccessible(true);
        return (Thread) thread.get(client);
    }

    private static void assertEnds(Thread timer) throws InterruptedException {
        // Waits up to 1.5 seconds of real time for the thread to stop.
        timer.join(1500);
        assertFalse(timer.isAlive());
    }

    @Test
    public void progressTimerEndsWithARedirectACancelOrTheScreen() throws Exception {
        Player p = Player.launch();
        p.tapOn("button/top_app.png");
        Intent intent = shadowOf(p.activity).getNextStartedActivity();
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebView web = webView(page.get());
        WebViewClient client = shadowOf(web).getWebViewClient();

        client.onPageStarted(web, CommonUtil.getMyAppUrl(), null);
        Thread first = timer(client);
        // A second start before the first load finishes must end the first timer.
        client.onPageStarted(web, CommonUtil.getMyPrivacyUrl(), null);
        assertEnds(first);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Cancelling the dialog and then running the looper must end the current timer.
        progress.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEnds(timer(client));

        client.onPageStarted(web, CommonUtil.getMyAppUrl(), null);
        // Destroying the activity must hide the dialog and end the timer started just before.
        page.destroy();
        assertFalse(progress.isShowing());
        assertEnds(timer(client));
    }

    @Test
    public void locationGoesToTheStudioPagesAlone() {
        Player p = Player.launch();
        p.tapOn("button/top_app.png");
        WebChromeClient chrome = shadowOf(webView(webPage(p))).getWebChromeClient();
        List<String> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow);
        // The studio origin is allowed and the other one denied, each answer reported to the
        // callback in turn.
        chrome.onGeolocationPermissionsShowPrompt("https://studio-site.example/", callback);
        chrome.onGeolocationPermissionsShowPrompt("https://elsewhere.example/", callback);
        assertEquals(Arrays.asList("https://studio-site.example/ true", "https://elsewhere.example/ false"), answers);
    }

    @Test
    public void closeButtonClosesThePage() {
        Player p = Player.launch();
        p.tapOn("button/top_privacy.png");
        WebViewActivity page = webPage(p);
        ((ViewGroup) webView(page).getParent()).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }
}
