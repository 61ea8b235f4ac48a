/*
 * Tests the About tab's web view. The tab is shown with the device offline, and the page URL the
 * view was asked to load is checked. The test then calls the tab's WebViewClient itself to play a
 * finished load, a failed main-frame request and a followed link. After each one it checks whether
 * the progress view and the web view are visible. request() builds the minimal WebResourceRequest
 * those calls take: a GET for PAGE in the main frame, with no gesture, no redirect and no headers.
 */
package com.sytaza.beeld.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytaza.beeld.AppTestBase;
import com.sytaza.beeld.R;
import com.sytaza.beeld.activity.MainActivity;

import java.util.Map;

import org.junit.Test;

public class AboutTest extends AppTestBase {

    static final String PAGE = "http://developer.example/#about";

    static WebResourceRequest request() {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(PAGE); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void aboutPageShowsProgressUntilFinishedAndHidesOnError() throws Exception {
        goOffline(); // the page is the web view's own; offline the home tab shown first loads nothing
        MainActivity main = showTab(R.id.nav_item_about);
        WebView web = main.findViewById(R.id.webview_about);
        View progress = main.findViewById(R.id.progress_webview);
        // The expected URL includes its #about fragment.
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, progress.getVisibility());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, PAGE);
        // assertNotEquals accepts either GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        // A host-lookup error on the main-frame request hides both the progress view and the page.
        client.onReceivedError(web, request(), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertNotEquals(View.VISIBLE, progress.getVisibility());
        assertNotEquals(View.VISIBLE, web.getVisibility());
        // The returned value is not checked. Following a link only has to show the progress view
        // again.
        client.shouldOverrideUrlLoading(web, request());
        assertEquals(View.VISIBLE, progress.getVisibility());
    }
}
