package com.telvito;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.PanelUrl;
import com.khjqrtzv.glass.R;

/**
 * Configures the hax_webview1 WebView and loads the theme backdrop page into it.
 */
public class HomeBackdropLoader {
    public static void load(final Activity a) {
        if (a == null) return;
        try {
            final View root = a.findViewById(R.id.hax_webview1);
            // Does nothing if the view is missing or is not a WebView.
            if (root == null || !(root instanceof WebView)) return;
            final String url = PanelUrl._panelUrl + "api/theme2_tmdb_webview.php";
            final WebView wv = (WebView) root;
            final WebSettings s = wv.getSettings();
            s.setJavaScriptEnabled(true);
            s.setDomStorageEnabled(true);
            s.setLoadsImagesAutomatically(true);
            s.setUseWideViewPort(true);
            s.setLoadWithOverviewMode(true);
            // Allows backdrop media to play without a tap.
            s.setMediaPlaybackRequiresUserGesture(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                s.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            wv.setBackgroundColor(Color.TRANSPARENT);
            wv.setVerticalScrollBarEnabled(false);
            wv.setHorizontalScrollBarEnabled(false);
            // The WebView stays invisible, with progress_bar shown, until HomeBackdropClient swaps
            // them on page finish.
            wv.setVisibility(View.INVISIBLE);
            final View loader = a.findViewById(R.id.progress_bar);
            if (loader != null) loader.setVisibility(View.VISIBLE);
            wv.setWebViewClient(new HomeBackdropClient(wv, loader));
            wv.setWebChromeClient(new WebChromeClient());
            wv.loadUrl(url);
        } catch (final Throwable t) {
            // Failures are only logged, and the screen carries on without a backdrop.
            Log.e("GLASS_HBL_ERR", t.toString());
        }
    }
}
