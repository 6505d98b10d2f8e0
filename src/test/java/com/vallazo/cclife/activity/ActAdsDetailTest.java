/*
 * Checks that the ads detail screen loads the link it is started with, and that the back key first
 * leaves a full-screen video before it closes the screen. open() starts the activity with the link
 * extra and pulls the WebView out of its container; back() sends a full key press, down then up,
 * to the activity.
 */
package com.vallazo.cclife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActAdsDetailTest extends AppTestBase {

    private static WebView open(String link) {
        ActAdsDetail detail = Robolectric.buildActivity(ActAdsDetail.class,
                new Intent().putExtra("ads_detail_link", link)).setup().get();
        // The web view sits two levels down: the container's first child is a layout, and that
        // layout's first child is the web view.
        ViewGroup layout = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.ads_detail_webview_container)).getChildAt(0);
        return (WebView) layout.getChildAt(0);
    }

    private static void back(WebView web) {
        ActAdsDetail detail = (ActAdsDetail) web.getContext();
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void loadsTheLinkAndBackFirstLeavesAFullScreenVideo() {
        String link = backend.baseUrl() + "/files/ad1.html";
        WebView web = open(link);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // Calling the chrome client directly acts out the page's full-screen request, with a
        // callback that does nothing.
        shadowOf(web).getWebChromeClient().onShowCustomView(new View(web.getContext()), () -> { });
        assertEquals(View.GONE, web.getVisibility());
        back(web);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertFalse(((ActAdsDetail) web.getContext()).isFinishing());
        back(web);
        assertTrue(((ActAdsDetail) web.getContext()).isFinishing());
    }

    @Test
    public void aBlankLinkLoadsTheDomainPage() {
        WebView web = open("");
        assertEquals(web.getContext().getString(R.string.domain), shadowOf(web).getLastLoadedUrl());
    }
}
