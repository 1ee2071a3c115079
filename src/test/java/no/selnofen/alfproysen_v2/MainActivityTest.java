/*
 * Robolectric tests for MainActivity, a full-screen landscape WebView that loads the bundled index
 * page. They check the window and WebView setup, the JavaScript bridge registered as Info, the
 * history hook that starts playback, back-key navigation and the settings applied on resume. Each
 * test builds the activity from the package's launcher intent. Several tests read WebView state
 * through ShadowWebView, which records the last URL loaded and the last script evaluated.
 */
package no.selnofen.alfproysen_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String INDEX = "file:///android_asset/index.html";

    private ActivityController<MainActivity> controller() {
        // Started as Android starts it: from the manifest's launcher intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("no.selnofen.alfproysen_v2");
        // Fails early if the launcher entry names another activity, so every later test drives the
        // real entry point.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch);
    }

    /**
     * setup() runs create, start, postCreate, resume and visible in that order, so the activity is
     * fully shown before any assertion.
     */
    private MainActivity launch() {
        return controller().setup().get();
    }

    @Test
    public void launchShowsThePageFullScreenInLandscape() {
        MainActivity activity = launch();
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(R.style.Fade, attributes.windowAnimations);
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary),
                activity.getWindow().getNavigationBarColor());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(INDEX, shadow.getLastLoadedUrl());
        assertTrue(shadow.getJavascriptInterface("Info") instanceof MainActivity.WebViewJavaScriptInterface);
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getAllowFileAccess());
        assertTrue(settings.getDomStorageEnabled());
        assertFalse(settings.getMediaPlaybackRequiresUserGesture());
    }

    @Test
    public void infoBridgeTurnsTheScreen() {
        MainActivity activity = launch();
        MainActivity.WebViewJavaScriptInterface info = (MainActivity.WebViewJavaScriptInterface)
                shadowOf(activity.webView).getJavascriptInterface("Info");
        // Per the assertions, backHome leaves the activity in portrait and the following showToast
        // turns it back to landscape.
        info.backHome();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        info.showToast();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void historyHookStartsTheVideoAndThePage() {
        WebView webView = launch().webView;
        ShadowWebView shadow = shadowOf(webView);
        // A history update to the #video URL makes the client load a javascript: URL that plays
        // the element with id myVid.
        shadow.getWebViewClient().doUpdateVisitedHistory(webView, INDEX + "#video", false);
        assertEquals("javascript:(function() { document.getElementById('myVid').play(); })()",
                shadow.getLastLoadedUrl());
        // Back on the bare index URL, at the test's SDK level the call to playVids goes through
        // evaluateJavascript.
        shadow.getWebViewClient().doUpdateVisitedHistory(webView, INDEX, false);
        assertEquals("playVids();", shadow.getLastEvaluatedJavascript());

        // Below KitKat there is no evaluateJavascript: the script runs as a javascript: URL.
        int sdk = Build.VERSION.SDK_INT;
        // Setting SDK_INT to Jelly Bean MR2 (18) forces the older branch. The finally block
        // restores the real level even if the call throws, so later tests keep it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
        try {
            shadow.getWebViewClient().doUpdateVisitedHistory(webView, INDEX, false);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("javascript:playVids();", shadow.getLastLoadedUrl());
    }

    @Test
    public void backKeyGoesBackAndRunsThePartsScript() {
        WebView webView = launch().webView;
        // The key listener is read from View's private listener info by reflection, which ties the
        // test to those internal field names.
        View.OnKeyListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        ShadowWebView shadow = shadowOf(webView);

        // Before any history entry is pushed, the back key-down is not consumed.
        assertFalse(listener.onKey(webView, KeyEvent.KEYCODE_BACK, down));
        // Each row pairs the page that going back lands on with the script expected there.
        String[][] landings = {
                {INDEX + "#Info", "startInfo();"}, {INDEX + "#video", "backHome();"}, {INDEX, "backRoot();"}};
        for (String[] landing : landings) {
            // Pushing the landing page and then another page leaves one step to go back. Key-up is
            // ignored, while key-down is consumed, goes back to the landing page and evaluates
            // that row's script.
            shadow.pushEntryToHistory(landing[0]);
            shadow.pushEntryToHistory(INDEX + "#other");
            assertFalse(listener.onKey(webView, KeyEvent.KEYCODE_BACK,
                    new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
            assertTrue(listener.onKey(webView, KeyEvent.KEYCODE_BACK, down));
            assertEquals(landing[0], webView.getUrl());
            assertEquals(landing[1], shadow.getLastEvaluatedJavascript());
        }
    }

    @Test
    public void resumeSetsTheBackgroundAndCacheMode() {
        // create() alone stops before onResume, so the no-cache mode seen here is set during
        // creation. Resuming then switches to default caching and sets the startbilde drawable as
        // the background.
        ActivityController<MainActivity> controller = controller().create();
        WebView webView = controller.get().webView;
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
        controller.start().resume();
        assertEquals(WebSettings.LOAD_DEFAULT, webView.getSettings().getCacheMode());
        assertEquals(R.drawable.startbilde, shadowOf(webView.getBackground()).getCreatedFromResId());
    }
}
