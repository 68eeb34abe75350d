/*
 * Shows one page full screen in a WebView, taking the title and url from the extras that start
 * puts in the intent. JavaScript is enabled and navigation goes through a default WebViewClient.
 * File inputs on the page open a chooser through ImageUploadHelper, which keeps the page's
 * callback in a static field until the chosen file comes back through onActivityResult.
 */
package com.bradalix.sdk.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bradalix.sdk.util.ImageUploadHelper;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The SDK's web pages (user center, chat, cashier, agreements): extras "title" and "url".
 */
public class WebViewActivity extends Activity {
    private WebView webView;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
                // Older WebViews hand over a single-file callback; it is stored for
                // ImageUploadHelper to answer once a file is picked.
                ImageUploadHelper.uploadCallback = callback;
                ImageUploadHelper.openFileChooser(WebViewActivity.this);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Returning true tells the WebView this chooser request has been taken. The stored
                // callback must then be answered later, by ImageUploadHelper, before the page's
                // file input can work again.
                ImageUploadHelper.uploadCallbackMulti = callback;
                ImageUploadHelper.openFileChooser(WebViewActivity.this);
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser opened from this activity reports back here, so every result is passed on
        // with this activity to ImageUploadHelper.
        ImageUploadHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity is still alive.
        webView.destroy();
        super.onDestroy();
    }
}
