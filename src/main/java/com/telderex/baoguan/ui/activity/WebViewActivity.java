/*
 * Loads the URL from the "data" extra into a WebView with JavaScript turned on. A progress bar
 * follows loading and hides once progress reaches 100. The WebView is destroyed in onDestroy,
 * before the base class cleanup.
 */
package com.telderex.baoguan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telderex.baoguan.R;
import com.telderex.baoguan.ui.BaseActivity;

/**
 * 通用网页页面：显示 "data" 传入的 url（协议、banner 页面、快讯原文）
 */
public class WebViewActivity extends BaseActivity {
    private WebView     webview;
    private ProgressBar pro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle("详情");
        initView();
        // A null or empty extra skips loadUrl, and the page stays blank.
        String url = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
        }
    }

    private void initView() {
        webview = (WebView) findViewById(R.id.webview);
        pro = (ProgressBar) findViewById(R.id.pro);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 加载完成后隐藏进度条
                if (newProgress >= 100) {
                    // INVISIBLE keeps the bar's space in the layout, so the page does not shift
                    // when it hides.
                    pro.setVisibility(View.INVISIBLE);
                } else {
                    pro.setVisibility(View.VISIBLE);
                    pro.setProgress(newProgress);
                }
            }
        });
        // 链接在本页面内打开
        webview.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void onDestroy() {
        // destroy releases the WebView, so the field must not be used after this point.
        webview.destroy();
        super.onDestroy();
    }
}
