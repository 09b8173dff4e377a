/*
 * Checks that ucall with code 123 and a JSON argument starts KKWAN_WebviewActivity, and how that
 * page behaves. The page loads the url with JavaScript on, turns landscape when state is 1 and
 * portrait otherwise, closes on its close button, and finishes at once without a url. It shows its
 * failure tip only when the main page itself fails. Robolectric records started activities instead
 * of launching them, so each test builds the page from the recorded intent. The web callbacks are
 * then driven directly through the client the page installed, using hand-made request and error
 * objects.
 */
package com.fenrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenrelia.activity.FenreliaRequestPermissionActivity.KKWAN_WebviewActivity;

import java.util.Map;

import demo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * ucall(123) opens the in-app web page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    /**
     * Only recorded by Robolectric's WebView, so no test touches a network.
     */
    private static final String URL = "http://localhost/notice";

    private KKWAN_WebviewActivity open(String params) {
        MainActivity game = TestGame.start();
        // The call must return the string "true" once the page has been asked for.
        assertEquals("true", KYPlatform.getInstance().ucall(123, params));
        // Takes the one intent Robolectric recorded from the game screen.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(KKWAN_WebviewActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from that same intent, so the page sees whatever ucall put into
        // it.
        return Robolectric.buildActivity(KKWAN_WebviewActivity.class, intent).setup().get();
    }

    /**
     * Every request claims to be for the main frame, so the tip test can tell its two failures
     * apart only by URL.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }

    /**
     * -2 matches WebViewClient.ERROR_HOST_LOOKUP.
     */
    private static final WebResourceError ERROR = new WebResourceError() {
        public int getErrorCode() {
            return -2;
        }

        public CharSequence getDescription() {
            return "host lookup";
        }
    };

    @Test
    public void loadsTheUrlInLandscapeAndCloses() {
        // state "1" should turn the page to landscape.
        KKWAN_WebviewActivity page = open("{\"url\":\"" + URL + "\",\"state\":\"1\"}");
        WebView webView = page.findViewById(KYPlatform.assetsUtils().getID("kk_webview"));
        // getLastLoadedUrl gives the URL last passed to loadUrl, which shows the page took url
        // from the JSON.
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
        // Clicking the close button must finish the page. isFinishing is true as soon as finish
        // has been called.
        page.findViewById(KYPlatform.assetsUtils().getID("btn_close")).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void onlyAFailedMainPageShowsTheBlankTip() {
        // Without a state key, the page stays portrait.
        KKWAN_WebviewActivity page = open("{\"url\":\"" + URL + "\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, page.getRequestedOrientation());
        WebView webView = page.findViewById(KYPlatform.assetsUtils().getID("kk_webview"));
        TextView tip = page.findViewById(KYPlatform.assetsUtils().getID("txt_tip"));
        // The test calls this client's callbacks itself, in page order: start, then error, then
        // finish.
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A failed sub-resource whose URL differs from the page's leaves the tip empty.
        client.onPageStarted(webView, URL, null);
        client.onReceivedError(webView, request("http://localhost/logo.png"), ERROR);
        client.onPageFinished(webView, URL);
        assertEquals("", tip.getText().toString());

        // A new load on the same page whose error is for the page URL itself sets the failure tip.
        client.onPageStarted(webView, URL, null);
        client.onReceivedError(webView, request(URL), ERROR);
        client.onPageFinished(webView, URL);
        assertEquals("页面加载失败，请稍后重试", tip.getText().toString());
    }

    @Test
    public void withoutUrlThePageFinishes() {
        // A state without a url makes the page close itself during setup, so it is already
        // finishing when open returns.
        assertTrue(open("{\"state\":\"1\"}").isFinishing());
    }
}
