/*
 * Shows one news article in a WebView and offers buttons to comment on it and to share it. The
 * article comes from the "data" extra, and its id is appended to the server base URL to form
 * newsUrl, which is used for the first load, the retry after a load error and the share screen. A
 * comment goes through the phone-binding check and then to CommentActivity for a result. When that
 * result comes back with the logged-in user's details, it is packed into JSON and passed to the
 * page's hybrid JavaScript function.
 */
package com.telderex.baoguan.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.entity.NewsDataPageEntity;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.ui.fragment.base.BaseFragment;
import com.telderex.baoguan.ui.page.JsHandler;
import com.telderex.baoguan.util.AppUtil;
import com.telderex.baoguan.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

    private WebView                      webview;
    private String                       newsUrl;
    private ProgressBar                  pro;
    private NewsDataPageEntity.NewsDataEntity entity;
    private TextView                     tv_comment;
    private ImageView                    iv_comment;
    private ImageView                    iv_share;
    private static final int             TYPE_COMMENT = 0x15b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // The caller must put a NewsDataEntity under "data"; initView reads its news id at once,
        // and the share and comment buttons read it again later.
        entity = (NewsDataPageEntity.NewsDataEntity) getIntent().getSerializableExtra("data");
        LogUtil.i("test","打印"+getIntent().getDataString());
        // initView loads the page, so the WebView starts fetching before the title is set.
        initView();
        setTitle(getString(R.string.news_detail));

    }


    private void initView() {

        webview = (WebView) findViewById(R.id.webview);
        WebSettings       settings= webview.getSettings();
        // LOAD_DEFAULT uses cached content when it is still valid, and DOM storage is turned on
        // for the page's own scripts.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices keep the WebView's default
        // handling of HTTP content inside HTTPS pages.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        LogUtil.i("test","userAgentString"+settings.getUserAgentString());
        // The app's own user agent replaces the default one; the default is only logged on the
        // line above.
        settings.setUserAgentString(AppUtil.getUserAgent());
        // JavaScript must be on for the "client" interface and for the javascript:hybrid call in
        // onActivityResult.
        settings.setJavaScriptEnabled(true);
        pro = (ProgressBar) findViewById(R.id.pro);
        // WebChromeClient reports progress from 0 to 100, so a max of 100 maps it straight onto
        // the bar.
        pro.setMax(100);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.i("test", "progress" + newProgress);
                // Once the page reaches 100 the bar is hidden, and nothing here makes it visible
                // again for later loads.
                if (newProgress >= 100) {
                    pro.setVisibility(View.INVISIBLE);
                } else {
                    pro.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The retry callback reloads newsUrl, so a retry always returns to the article
                // itself, not to a page reached by following a link.
                showNoNet(new BaseFragment.onClickNoNet() {
                    @Override
                    public void onClick() {
                        webview.loadUrl(newsUrl);
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // WebResourceRequest.getUrl is only called on API 21 and above; returning the
                // superclass result lets the WebView follow the link itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    LogUtil.i("test", "加载" + request.getUrl());
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.i("test", "width"+view.getWidth()+"  "+view.getContentHeight()+"  "+view.getHeight());
            }
        });
        // Pages can reach a JsHandler instance under the JavaScript name "client".
        webview.addJavascriptInterface(new JsHandler(), "client");
        // The base URL is concatenated directly, so for news id 42 the address is that base
        // followed by h5/#/index/42.
        newsUrl = HttpUtil.getUrl() + "h5/#/index/" + entity.getNews_id();
        LogUtil.i("test", "url:" + newsUrl);
        webview.loadUrl(newsUrl);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        iv_comment = (ImageView) findViewById(R.id.iv_comment);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_comment.setOnClickListener(this);
        iv_comment.setOnClickListener(this);
        iv_share.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The comment text and the comment icon take the same path.
            case R.id.tv_comment:
            case R.id.iv_comment:
                // CommentActivity is started from the onBind callback, not directly from the
                // click.
                AppUtil.isBindPhone(this, new AppUtil.BindListener() {
                    @Override
                    public void onBind() {
                        Intent intent = new Intent(NewsDetailActivity.this,CommentActivity.class);
                        intent.putExtra("data",entity);
                        // The TYPE_COMMENT request code is what lets onActivityResult pick out
                        // this result.
                        startActivityForResult(intent,TYPE_COMMENT);
                        overridePendingTransition(-1,-1);
                    }
                });
                break;
            case R.id.iv_share:
                // The share screen gets the news type with the URL, title and description, so it
                // shares a link and never builds an image.
                Intent intent = new Intent(this, ShareFlashActivity.class);
                ShareFlashActivity.FlashShareEntity data =
                        new ShareFlashActivity.FlashShareEntity(ShareFlashActivity.FlashShareEntity.TYPE_NEWS);
                data.news_url = newsUrl;
                data.news_title=entity.getTitle();
                data.news_description=entity.getDescription();
                intent.putExtra("data", data);
                startActivity(intent);
                overridePendingTransition(-1,-1);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, and cancelled comments, are ignored.
        if (requestCode==TYPE_COMMENT&&resultCode==RESULT_OK){
            String result = data.getStringExtra("data");

            JSONObject object=new JSONObject();
            try {
                // If no user is logged in, nothing is sent to the page and the comment text is
                // dropped here.
                if (BaoGuanApplication.isLogin()){
                    UserEntity currentUser = BaoGuanApplication.getCurrentUser();
                    object.put("user_id",currentUser.getUid());
                    object.put("comment",result);
                    // JSONObject.put with a null value removes the key, so an empty string keeps
                    // head_url present in the object.
                    object.put("head_url",currentUser.getHead_icon()==null?"":currentUser.getHead_icon());
                    object.put("nick_name",currentUser.getNick_name());

                    // pass the JSON text as a properly escaped JS string literal
                    webview.loadUrl("javascript:hybrid("+JSONObject.quote(object.toString())+")");
                }
            } catch (JSONException e) {
                // A failed put leaves the page untouched; the error is only printed.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {


        super.onDestroy();
    }
}
