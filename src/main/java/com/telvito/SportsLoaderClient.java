package com.telvito;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Hides the spinner of the sports page once the page finishes. The spinner may be null.
 */
public class SportsLoaderClient extends WebViewClient {
    private final ProgressBar spinner;

    public SportsLoaderClient(final ProgressBar spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        if (this.spinner != null) {
            this.spinner.setVisibility(View.GONE);
        }
    }
}
