package com.telvito;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * When a page finishes loading, shows the target view and hides the loader. Either view may be
 * null and is then skipped. Repeated callbacks simply set the same visibility again.
 */
public class HomeBackdropClient extends WebViewClient {
    private final View target;
    private final View loader;

    public HomeBackdropClient(final View target, final View loader) {
        this.target = target;
        this.loader = loader;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        if (this.target != null) {
            this.target.setVisibility(View.VISIBLE);
        }
        if (this.loader != null) {
            this.loader.setVisibility(View.GONE);
        }
    }
}
