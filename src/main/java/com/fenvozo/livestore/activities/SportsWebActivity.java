/*
 * Full-screen activity that shows the panel's sport page in a WebView over a black background,
 * with an indeterminate spinner centred above it. The spinner is handed to SportsLoaderClient.
 * Back moves through the WebView history first. Once there is no history, two presses within two
 * seconds are needed to close.
 */
package com.fenvozo.livestore.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.PanelUrl;
import com.telvito.SportsLoaderClient;

public class SportsWebActivity extends Activity {
    private WebView webView;
    /**
     * Time of the last press that showed the toast. It stays 0 until the first such press.
     */
    private long lastBackPress;
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            long now = System.currentTimeMillis();
            // Example: a press at 10,000 ms and another at 11,500 ms are 1,500 ms apart, so the
            // activity finishes. A press at 12,500 ms instead shows the toast again and resets the
            // timer.
            if (now - lastBackPress < 2000) {
                finish();
            } else {
                lastBackPress = now;
                Toast.makeText(this,
                        "Press back again to close",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // setMixedContentMode only exists from API 21, so catching NoSuchMethodError lets older
        // runtimes carry on without it.
        try { settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); } catch (NoSuchMethodError ignored) {}
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        webView.setBackgroundColor(Color.TRANSPARENT);

        // The WebView is added before the spinner, so the spinner is drawn on top of it.
        root.addView(webView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        ProgressBar spinner = new ProgressBar(this);
        spinner.setIndeterminate(true);
        FrameLayout.LayoutParams spinnerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        spinnerParams.gravity = Gravity.CENTER;
        spinner.setLayoutParams(spinnerParams);
        root.addView(spinner);

        setContentView(root);

        // The client is set before loadUrl, so its callbacks cover this first load.
        webView.setWebViewClient(new SportsLoaderClient(spinner));
        // The path is appended directly, so the base URL is expected to end with "/".
        webView.loadUrl(PanelUrl._panelUrl + "api/webview.php?fetch=sport");
    }
}
