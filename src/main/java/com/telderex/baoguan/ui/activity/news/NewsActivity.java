/*
 * Shows one news article together with its comments and related articles. onCreate reads the
 * NewsDataEntity passed as "data" and starts three separate NewsPresenter requests, keyed by its
 * news id, for the detail, the comments and the recommendations; the presenter answers through the
 * NewsView methods. The detail arrives as Base64 HTML and is rendered in a WebView, while comments
 * and recommendations are inflated into LinearLayouts. A collapsing app bar switches the toolbar
 * style. New comments come back from CommentActivity through onActivityResult and are inserted
 * without reloading, and sharing waits until the detail has loaded.
 */
package com.telderex.baoguan.ui.activity.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.entity.CommentEntity;
import com.telderex.baoguan.net.entity.NewsDataPageEntity;
import com.telderex.baoguan.net.entity.NewsDetailEntity;
import com.telderex.baoguan.net.entity.RelativeNewsEntity;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.ui.activity.CommentActivity;
import com.telderex.baoguan.ui.activity.ShareFlashActivity;
import com.telderex.baoguan.ui.fragment.base.BaseFragment;
import com.telderex.baoguan.util.AppUtil;
import com.telderex.baoguan.util.LogUtil;
import com.telderex.baoguan.view.BGImageView;

import java.util.List;

import org.json.JSONObject;

public class NewsActivity extends BaseActivity implements NewsView, View.OnClickListener {
    private NewsPresenter presenter;
    private WebView webview;
    private SimpleDraweeView img_title;
    private ImageView iv_back;
    private TextView tv_title;

    private TextView tv_author;
    private TextView tv_from;
    private TextView tv_keywords;
    private TextView tv_desc;
    private TextView tv_reload_comment;
    private LinearLayout ll_comment_list;
    private LinearLayout ll_recommend;
    /**
     * Comment avatar size in pixels, read from dimens in initView and passed to each avatar load.
     */
    private int comment_head_width;
    private int comment_head_height;
    private LayoutInflater inflater;
    private ProgressBar progress;
    private View rl_title;
    private ImageView iv_share;
    private TextView tv_comment;
    private ImageView iv_comment;

    private View ll_comment;
    /**
     * Request code for CommentActivity, matched again in onActivityResult.
     */
    private static final int TYPE_COMMENT = 347;
    /**
     * Comments from the last refreshComment; onActivityResult appends locally posted comments to
     * it.
     */
    private List<CommentEntity> list_comment;
    /**
     * Item from the launching intent. Only its news id is used for loads and reloads, and the
     * whole object is forwarded to CommentActivity.
     */
    private NewsDataPageEntity.NewsDataEntity entity;
    private View ll_content;
    private NestedScrollView scrollview;
    /**
     * Loaded article detail; it stays null until refreshData runs, and sharing checks it.
     */
    private NewsDetailEntity data;
    private View iv_logo;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // The extra has to be present, because entity is dereferenced just below and again in the
        // reload handlers.
        entity= (NewsDataPageEntity.NewsDataEntity) getIntent().getSerializableExtra("data");
        presenter = new NewsPresenter(this);
        // Views are bound before any request starts, so every callback finds its target.
        initView();
        // The three loads run independently, each with its own success and error callbacks, so the
        // article can show even if comments or recommendations fail.
        presenter.loadData(entity.getNews_id());
        presenter.loadComment(entity.getNews_id());
        presenter.loadRecommend(entity.getNews_id());
    }

    private void initView() {
        // getDimension returns pixels as a float, and the cast truncates the value.
        comment_head_width = (int) getResources().getDimension(R.dimen.comment_head_width);
        comment_head_height = (int) getResources().getDimension(R.dimen.comment_head_height);
        inflater = LayoutInflater.from(this);
        webview = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled for the article HTML that refreshData loads.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);

            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest resourceRequest) {
                // WebResourceRequest.getUrl exists only from Lollipop on, so the log is guarded by
                // the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    LogUtil.i("test", "加载" + resourceRequest.getUrl());
                }
                // Returns the framework default, which lets the WebView load the link itself.
                return super.shouldOverrideUrlLoading(webView, resourceRequest);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Logs the view width, the rendered content height (content height times scale)
                // and the view height.
                LogUtil.i("test","width"+webView.getWidth()+"  "+webView.getContentHeight()*webView.getScale()+"  "+webView.getHeight());
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            }
        });
        // Loads an empty page so the WebView starts blank until refreshData supplies the article.
        webview.loadDataWithBaseURL(null,"","text/html","UTF-8",null);
        ll_content = findViewById(R.id.ll_content);
        img_title = (SimpleDraweeView) findViewById(R.id.img_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_author = (TextView) findViewById(R.id.tv_author);
        tv_from = (TextView) findViewById(R.id.tv_from);
        tv_keywords = (TextView) findViewById(R.id.tv_keywords);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_reload_comment = (TextView) findViewById(R.id.tv_reload_comment);
        ll_comment_list = (LinearLayout) findViewById(R.id.ll_comment_list);
        ll_recommend = (LinearLayout) findViewById(R.id.ll_recommend);
        progress = (ProgressBar) findViewById(R.id.progress);
        tv_reload_comment.setOnClickListener(this);
        rl_title = findViewById(R.id.rl_title);
        // The header is 67% of the screen width; on a 1080 px wide screen that is 723.6, truncated
        // to 723 px.
        int height= (int) (AppUtil.getScreenWidth(this)*0.67f);
        rl_title.getLayoutParams().height=height;
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        iv_comment = (ImageView) findViewById(R.id.iv_comment);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_comment.setOnClickListener(this);
        iv_comment.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        scrollview = (NestedScrollView) findViewById(R.id.scrollview);
        ll_comment = findViewById(R.id.ll_comment);
        AppBarLayout abAppBarLayout = (AppBarLayout) findViewById(R.id.ab_layout);
        // collapse offset at which the toolbar switches to the logo style
        final float logoTriggerOffset = height - getResources().getDimension(R.dimen.news_trigger_height);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        iv_logo = findViewById(R.id.iv_logo);
        // For example, with a 723 px header and a 56 px trigger dimension, the style switches once
        // the bar has collapsed 667 px.
        abAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero or negative while the bar collapses, so -verticalOffset is
                // the distance collapsed.
                // Below the threshold the toolbar gets the gray gradient with the logo hidden;
                // past it the toolbar turns transparent and the logo appears.
                if (-verticalOffset<logoTriggerOffset){
                    toolbar.setBackgroundResource(R.drawable.shape_gradient_gray);
                    // Alpha is written only when it changes, because this listener fires on every
                    // scroll step.
                    if (iv_logo.getAlpha()!=0){
                        iv_logo.setAlpha(0);
                    }
                }else {
                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                    if (iv_logo.getAlpha() !=1){
                        iv_logo.setAlpha(1);
                    }
                }
            }
        });
    }

    @Override
    public void refreshData(NewsDetailEntity data) {
        this.data=data;
        // The content and comment areas become visible only once the detail arrives.
        scrollview.setVisibility(View.VISIBLE);
        ll_comment.setVisibility(View.VISIBLE);
        // The content arrives Base64-encoded; new String turns the bytes into text with the
        // platform default charset, which on Android is UTF-8.
        byte[] bytes = Base64.decode(data.getContent(), Base64.DEFAULT);
        String html = new String(bytes);
        // With a null base URL the page loads as about:blank, so relative references in the HTML
        // do not resolve against a server.
        webview.loadDataWithBaseURL(null,html,"text/html","UTF-8",null);
        img_title.setImageURI(data.getThumb_img_url());
        tv_title.setText(data.getTitle());
        tv_from.setText("来源:"+data.getSource());
        tv_author.setText("作者:"+data.getAuthor());
        String keywords = data.getKeywords();
        // Comma-separated keywords are shown with bars, so "a,b" becomes "a | b"; a null or empty
        // value is set as it is.
        if (!TextUtils.isEmpty(keywords)){
            keywords = keywords.replace(",", " | ");
        }
        tv_keywords.setText(keywords);
        tv_desc.setText(data.getDesc());
    }

    /**
     * Swaps in the no-network view, and its retry reloads only the detail, not the comments or
     * recommendations.
     */
    @Override
    public void refreshError(String msg) {
        showNoNet(new BaseFragment.onClickNoNet() {
            @Override
            public void onClick() {
                presenter.loadData(entity.getNews_id());
            }
        });
    }

    @Override
    public void refreshComment(List<CommentEntity> list) {
        // The reference is kept so onActivityResult can append to it and decide whether a divider
        // is needed.
        list_comment=list;
        if (AppUtil.isEmpty(list)){
            ll_comment_list.setVisibility(View.GONE);
        }else{
            ll_comment_list.setVisibility(View.VISIBLE);
            // Dividers go only between entries: three comments give comment, line, comment, line,
            // comment, five children appended after whatever the list already holds.
            for (int i=0;i<list.size();i++){
                CommentEntity entity = list.get(i);
                addComment(entity);
                if (i!=list.size()-1){
                    addLine();

                }
            }
        }
    }

    /**
     * An index of -1 makes addView append at the end.
     */
    private void addLine(){
        addLine(-1);
    }
    private void addLine(int index) {
        // Sizes are converted from dp, so the divider keeps the same physical size on any screen
        // density.
        int height = AppUtil.dp2px(this, 1);
        int padding = AppUtil.dp2px(this, 20);
        int dividerColor = Color.parseColor("#d2d2d2");
        View view=new View(this);
        // A 1 dp full-width divider with 20 dp side margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
        layoutParams.leftMargin=padding;
        layoutParams.rightMargin=padding;
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(dividerColor);
        ll_comment_list.addView(view,index);
    }

    private void addComment(CommentEntity entity) {
        addComment(entity,-1);
    }
    /**
     * Inflates one comment row with no parent and adds it at index, which follows addView rules,
     * so -1 appends.
     */
    private void addComment(CommentEntity entity,int index) {
        View inflate = inflater.inflate(R.layout.item_comment, null);
        BGImageView dv_head = (BGImageView) inflate.findViewById(R.id.dv_head);

        TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        TextView tv_comment = (TextView) inflate.findViewById(R.id.tv_comment);
        // The avatar is requested at the fixed comment head size read in initView.
        dv_head.setImageURI(entity.getHead_icon(),comment_head_width,comment_head_height);
        tv_comment.setText(entity.getContent());
        tv_name.setText(entity.getNick_name());
        ll_comment_list.addView(inflate,index);
    }

    @Override
    public void refreshCommentError(String msg) {
        // Only the reload link appears; rows already in the list stay as they are.
        tv_reload_comment.setVisibility(View.VISIBLE);
    }


    @Override
    public void showCommentLoading() {
        // The reload link is hidden while loading, so it comes back only if this attempt fails.
        progress.setVisibility(View.VISIBLE);
        tv_reload_comment.setVisibility(View.GONE);
    }

    @Override
    public void hideCommentLoading() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void refreshRelativeNews(List<RelativeNewsEntity.CorrelativesBean> list) {
        // An empty or missing list goes to refreshRelativeError, whose body is empty, so
        // ll_recommend keeps its layout visibility.
        if (AppUtil.isEmpty(list)){
            refreshRelativeError("");
        }else {
            // Recommendation thumbnails are requested at a fixed size taken from dimens.
            int width = (int) getResources().getDimension(R.dimen.news_recommend_width);
            int height = (int) getResources().getDimension(R.dimen.news_recommend_height);
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i=0;i<list.size();i++){
                View inflate = inflater.inflate(R.layout.item_recommend, null);
                BGImageView dv_img = (BGImageView) inflate.findViewById(R.id.dv_img);
                TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
                TextView tv_keywords = (TextView) inflate.findViewById(R.id.tv_keywords);
                // Declared final so each row's click listener captures its own item.
                final RelativeNewsEntity.CorrelativesBean relativeNewsEntity = list.get(i);
                dv_img.setImageURI(relativeNewsEntity.getThumb_img_url(),width,height);
                tv_title.setText(relativeNewsEntity.getTitle());
                String keywords = relativeNewsEntity.getKeywords();
                if (!TextUtils.isEmpty(keywords)){
                    keywords = keywords.replace(",", " | ");
                }
                tv_keywords.setText(keywords);
                ll_recommend.addView(inflate);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens a new NewsActivity whose NewsDataEntity carries only the related
                        // news id, which is the only field onCreate reads.
                        Intent intent = new Intent(NewsActivity.this, NewsActivity.class);
                        NewsDataPageEntity.NewsDataEntity newsDataEntity = new NewsDataPageEntity.NewsDataEntity();
                        newsDataEntity.setNews_id(relativeNewsEntity.getNews_id());
                        intent.putExtra("data",newsDataEntity);
                        startActivity(intent);
                    }
                });
            }
            ll_recommend.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Empty body: a failed recommendation load changes nothing on screen.
     */
    @Override
    public void refreshRelativeError(String msg) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_reload_comment:
                // Retries only the comment request; showCommentLoading hides this link again.
                presenter.loadComment(entity.getNews_id());
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_comment:
            case R.id.tv_comment:
                // CommentActivity opens only through isBindPhone's onBind callback, and the
                // launching entity goes along as "data".
                AppUtil.isBindPhone(this, new AppUtil.BindListener() {
                    @Override
                    public void onBind() {
                        Intent intent = new Intent(NewsActivity.this, CommentActivity.class);
                        intent.putExtra("data",entity);
                        // The result comes back to onActivityResult under TYPE_COMMENT.
                        startActivityForResult(intent, TYPE_COMMENT);
                        overridePendingTransition(-1,-1);
                    }
                });
                break;
            case R.id.iv_share:
                // Sharing needs the loaded detail, so before refreshData runs a tap does nothing.
                if (data != null){
                    Intent intent=new Intent(this, ShareFlashActivity.class);
                    ShareFlashActivity.FlashShareEntity flashShareEntity = new ShareFlashActivity.FlashShareEntity(ShareFlashActivity.FlashShareEntity.TYPE_NEWS);
                    // The share link is the HttpUtil base URL plus the h5 path and the news id;
                    // for id 42 it ends in "h5/#/index/42".
                    flashShareEntity.news_url=HttpUtil.getUrl() +"h5/#/index/"+data.getNews_id();
                    flashShareEntity.news_title=data.getTitle();
                    flashShareEntity.news_description=data.getDesc();
                    intent.putExtra("data",flashShareEntity);
                    startActivity(intent);
                    overridePendingTransition(-1,-1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed comment is handled; a canceled CommentActivity leaves the list
        // unchanged.
        if (requestCode==TYPE_COMMENT&&resultCode==RESULT_OK){
            // The posted text comes back as the "data" extra, and the entity is built locally from
            // the current user instead of being reloaded from the server.
            String comment = data.getStringExtra("data");
            JSONObject object=new JSONObject();
            try {
                UserEntity user = BaoGuanApplication.getCurrentUser();
                CommentEntity entity = new CommentEntity();

                entity.setUser_id(user.getUid());
                entity.setContent(comment);
                entity.setHead_icon(user.getHead_icon());
                entity.setNick_name(user.getNick_name());
                // The new row goes in at child index 2 of the comment list, and when the loaded
                // list is not empty a divider follows it at index 3.
                addComment(entity,2);
                if (!AppUtil.isEmpty(list_comment)){
                    addLine(3);
                }
                // list_comment stays null until refreshComment runs, and in that case the append
                // is skipped.
                if (list_comment!=null){
                    list_comment.add(entity);
                }
                // Makes the list visible even if the earlier load returned no comments.
                if (ll_comment_list.getVisibility()!=View.VISIBLE){
                    ll_comment_list.setVisibility(View.VISIBLE);
                }
                // Posted so the scroll runs after the new row is laid out; it scrolls to the
                // list's y position within its parent.
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.scrollTo(0, (int) ll_comment_list.getY());
                    }
                });

            } catch (Exception e) {
                // Any failure while building or inserting the comment is printed and otherwise
                // ignored.
                e.printStackTrace();
            }
        }
    }
}
