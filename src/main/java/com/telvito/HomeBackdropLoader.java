/*
 * Sets up the activity's hax_webview1 WebView and loads the panel's backdrop page into it. The
 * WebView stays invisible, with progress_bar shown, until HomeBackdropClient reports that the page
 * has finished. Nothing happens if the activity or a WebView with that id is missing, and any
 * thrown error is logged rather than passed on.
 */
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

public class HomeBackdropLoader {
    public static void load(final Activity activity) {
        if (activity == null) return;
        try {
            final View view = activity.findViewById(R.id.hax_webview1);
            // The id must resolve to a WebView in the activity's current content view; otherwise
            // nothing is loaded.
            if (view == null || !(view instanceof WebView)) return;
            final String url = PanelUrl._panelUrl + "api/theme2_tmdb_webview.php";
            final WebView webView = (WebView) view;
            final WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // Lets the page start media playback without a tap.
            settings.setMediaPlaybackRequiresUserGesture(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            // INVISIBLE, unlike GONE, keeps the view's layout space, so the page loads at the
            // view's real size while hidden.
            webView.setVisibility(View.INVISIBLE);
            final View loader = activity.findViewById(R.id.progress_bar);
            if (loader != null) loader.setVisibility(View.VISIBLE);
            // The same WebView is passed as the target, so it is revealed and the loader hidden
            // once loading finishes. loader may be null.
            webView.setWebViewClient(new HomeBackdropClient(webView, loader));
            webView.setWebChromeClient(new WebChromeClient());
            webView.loadUrl(url);
        } catch (final Throwable t) {
            // Failures are logged under the tag GLASS_HBL_ERR, and the views keep whatever state
            // was set before the error.
            Log.e("GLASS_HBL_ERR", t.toString());
        }
    }
}
