/*
 * forward() packs the URL and the JavaScript flag into extras, and onCreate() reads them back and
 * loads the page in a WebView built in code.
 */
package com.dorratro.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows a web page, such as an agreement.
 */
public class WebViewActivity extends Activity {

    /**
     * @param javaScript whether the page may run JavaScript; static pages such as the agreements
     *                   don't need it
     */
    public static void forward(Context context, String url, boolean javaScript) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("javaScript", javaScript);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // The WebView is the whole content view, so it is the first child of android.R.id.content.
        setContentView(webView);
        // A missing flag defaults to false, so JavaScript stays off.
        webView.getSettings().setJavaScriptEnabled(getIntent().getBooleanExtra("javaScript", false));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
