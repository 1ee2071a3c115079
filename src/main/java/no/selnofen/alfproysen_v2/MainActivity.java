/*
 * Full-screen activity that shows bundled HTML assets in a WebView, starting in landscape. The
 * page can call back through the "Info" bridge to switch orientation. A history listener starts
 * playback when the URL changes to the main page or its #video fragment. The back key moves
 * through WebView history and then calls a page function chosen by the entry it lands on.
 */
package no.selnofen.alfproysen_v2;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainActivity extends AppCompatActivity {
    WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().getAttributes().windowAnimations = R.style.Fade;

        webView = findViewById(R.id.webView);
        // The 1 percent initial scale works together with the wide viewport and overview mode set
        // below.
        webView.setInitialScale(1);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        webView.getSettings().setJavaScriptEnabled(true);
        // setNavigationBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(this,R.color.colorPrimary));
        }



        float yInch = metrics.heightPixels / metrics.ydpi;
        float xInch = metrics.widthPixels / metrics.xdpi;
        double diag = Math.sqrt(xInch * xInch + yInch * yInch);
        webView.loadUrl("file:///android_asset/index.html");
            // Landscape is the starting orientation. The bridge methods showToast and backHome
            // later switch between landscape and portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // This setting is only available from API 16.
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }
        webView.getSettings().setAllowFileAccess(true);
        // onResume always runs after onCreate and switches this to LOAD_DEFAULT.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts reach the bridge as window.Info. From API 17 only methods annotated with
        // @JavascriptInterface are exposed.
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(), "Info");
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.setWebChromeClient(new WebChromeClient());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // This lets the play() calls below start media without a tap. The setting exists from
            // API 17.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            webView.getSettings().setMixedContentMode( WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);}


        // This callback fires on every history change, including fragment-only changes such as
        // #video, so it also runs for in-page navigation.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                switch (url) {
                    case "file:///android_asset/index.html#video":
                        // The script runs as a javascript: URL, which starts the element with id
                        // myVid in the current page.
                        webView.loadUrl("javascript:(function() { document.getElementById('myVid').play(); })()");
                        break;
                    case "file:///android_asset/index.html":
                        // evaluateJavascript exists from API 19; older devices fall back to a
                        // javascript: URL. The back-key handler below uses the same pattern.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            webView.evaluateJavascript("playVids();",null);
                        } else {
                            webView.loadUrl("javascript:playVids();");
                        }
                        break;
                }
                Log.i("MY URL",webView.getUrl());
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only the key-down event is handled, so one press triggers one step back, and the
                // matching key-up returns false.
                if(event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    WebView webView = (WebView) v;

                    switch(keyCode)
                    {
                        case KeyEvent.KEYCODE_BACK:
                            if(webView.canGoBack())
                            {
                                // goBack is asynchronous, so the page it lands on is read from the
                                // history before it is called.
                                WebBackForwardList history = webView.copyBackForwardList();
                                // The index is valid because canGoBack is true. Example: with
                                // history [index.html, index.html#video, index.html#Info] at index
                                // 2, landing is index.html#video, so backHome() runs.
                                String landing = history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();
                                webView.goBack();
                                switch (landing) {
                                    case "file:///android_asset/index.html#Info":
                                    case "file:///android_asset/nettBrett.html#Info":
                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            webView.evaluateJavascript("startInfo();", null);
                                        } else {
                                            webView.loadUrl("javascript:startInfo();");
                                        }
                                        break;
                                    case "file:///android_asset/index.html#video":
                                    case "file:///android_asset/nettBrett.html#video":
                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            webView.evaluateJavascript("backHome();", null);
                                        } else {
                                            webView.loadUrl("javascript:backHome();");
                                        }
                                        break;
                                    // This branch covers any other landing URL, including
                                    // index.html itself.
                                    default:
                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            webView.evaluateJavascript("backRoot();", null);
                                        } else {
                                            webView.loadUrl("javascript:backRoot();");
                                        }
                                }

                                // Returning true consumes the back key, so the activity stays
                                // open. With no history the case breaks and returns false, which
                                // leaves the key to default handling.
                                return true;
                            }

                            break;
                    }
                }

                return false;
            }
        });

        webView.getSettings().setLoadWithOverviewMode(true);

    }

    /**
     * The class is an inner class so its methods can change the activity's orientation. The page
     * calls them as Info.showToast() and Info.backHome().
     */
    public class WebViewJavaScriptInterface {
        @JavascriptInterface
        public void showToast() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @JavascriptInterface
        public void backHome() {
            // This is separate from the page's own backHome() function that the back-key handler
            // runs.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.setBackgroundColor(Color.TRANSPARENT);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float yInch = metrics.heightPixels/metrics.ydpi;
        float xInch = metrics.widthPixels/metrics.xdpi;
        double diag = Math.sqrt(xInch*xInch + yInch * yInch);
            // This replaces the transparent color set above and is applied again on every resume.
            webView.setBackgroundResource(R.drawable.startbilde);
        webView.getSettings().setAllowFileAccess(true);
        // The cache mode is reset on each resume, including the first one after onCreate.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

    }





}
