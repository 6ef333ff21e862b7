/*
 * Shows a bottom share panel that slides in over a faded-in content area and shares in one of four
 * ways, chosen by the FlashShareEntity passed as "data". A news entity shares a link, while a
 * flash, invite or buy entity shares an image. A flash screen is drawn to a bitmap, an invite
 * image is decoded from a drawable, and a buy image is downloaded on a background thread. The
 * bitmap and its saved file path, sharePath, are shared state: the buy download fills them in
 * advance, while flash and invite images are built on the first share click. Back and a tap on the
 * content area slide the panel out and finish when the animation ends. Callbacks from the
 * third-party SDKs are passed on through onNewIntent and onActivityResult.
 */
package com.telderex.baoguan.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telderex.baoguan.R;
import com.telderex.baoguan.thirdpart.ThirdPartApi;
import com.telderex.baoguan.thirdpart.ThirdQQ;
import com.telderex.baoguan.thirdpart.ThirdSina;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.util.AppUtil;
import com.telderex.baoguan.util.ImageUtil;
import com.telderex.baoguan.util.LogUtil;

import java.io.IOException;
import java.io.Serializable;

public class ShareFlashActivity extends BaseActivity implements View.OnClickListener {

    private FlashShareEntity data;
    private TextView         tv_week;
    private TextView         tv_date;
    private TextView         tv_title;
    private TextView         tv_content;
    private ImageView        mIvWechat;
    private ImageView        mIvTimeline;
    private ImageView        mIvQq;
    private ImageView        mIvWeibo;
    private ImageView        mIvQzone;
    private View             rl_content;
    private LinearLayout     mLlShare;
    /**
     * dimension is the panel's height offset, used as the hidden translationY for both the
     * slide-in and the slide-out.
     */
    private float            dimension;
    private int              duration;
    private LinearLayout     ll_content;
    private ThirdPartApi     thirdPartApi;
    private ThirdSina        thirdSina;
    /**
     * bitmap and sharePath stay null until an image is prepared; the share targets read one or the
     * other.
     */
    private Bitmap bitmap;
    private ThirdQQ          thirdQQ;
    private String           sharePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_flash);
        initView();
        initData();
        // ll_content is looked up after initData, which works because the flash branch there
        // writes only the text views; ll_content is first used in initBitmap.
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // The share helpers are obtained after initData, so the buy download callbacks never use
        // them.
        thirdPartApi = ThirdPartApi.getInstance();
        thirdSina = ThirdSina.getInstance(this);
        thirdQQ = ThirdQQ.getInstance();
    }

    private void initData() {
        // The type decides the setup: buy starts a download, flash fills the text views, and news
        // and invite need nothing here.
        data = (FlashShareEntity) getIntent().getSerializableExtra("data");
        switch (data.type) {
            case FlashShareEntity.TYPE_BUY:
                showLoading();
                // The download runs off the UI thread, so every view change and toast from it is
                // posted with runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty URL shows a toast and closes the screen through the
                        // slide-out animation.
                        if (TextUtils.isEmpty(data.buy_url)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("图片加载失败:url为null");
                                    hideLoading();
                                    onBackPressed();
                                }
                            });
                        } else {
                            ImageUtil.getbitmap(data.buy_url, new ImageUtil.OnDownListener() {
                                @Override
                                public void onSuccess(Bitmap downloadedBitmap) {
                                    // With bitmap set, onClick no longer calls initBitmap for this
                                    // screen.
                                    bitmap = downloadedBitmap;
                                    try {
                                        // If saving fails, sharePath stays null, and the timeline,
                                        // QQ and QZone targets show a toast instead of sharing.
                                        sharePath = AppUtil.saveBitmap(bitmap);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The loading indicator stays up until the image is
                                            // both downloaded and saved.
                                            hideLoading();
                                        }
                                    });
                                }

                                @Override
                                public void onError(String msg) {
                                    // On a failed download the message is shown and the screen
                                    // closes; nothing is retried.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("图片加载失败" + msg);
                                            hideLoading();
                                            onBackPressed();
                                        }
                                    });
                                }
                            });
                        }
                    }
                }).start();
                break;
            case FlashShareEntity.TYPE_FLASH:
                tv_week.setText(data.week);
                tv_date.setText(data.date);
                tv_title.setText(data.title);
                tv_content.setText(data.content);
                break;
        }

    }

    /**
     * Builds bitmap on demand for flash and invite screens and saves it so the path-based targets
     * can use it. It must run after layout, because createBitmap rejects a zero width or height;
     * that is why it is called from a share click rather than from onCreate.
     */
    private void initBitmap() {
        switch (data.type) {
            case FlashShareEntity.TYPE_FLASH:
                long time = System.currentTimeMillis();
                // RGB_565 stores 2 bytes per pixel with no alpha; a 1080 by 1920 view becomes 1080
                // × 1920 × 2 = 4,147,200 bytes, about 4 MB.
                bitmap = Bitmap.createBitmap(ll_content.getWidth(), ll_content.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                // draw renders the view's current on-screen state, so the image matches the text
                // set in initData.
                ll_content.draw(canvas);
                LogUtil.i("test", "share " + (System.currentTimeMillis() - time));
                break;
            case FlashShareEntity.TYPE_INVITE:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_invite);
                break;

        }
        // The file copy exists because the timeline, QQ and QZone targets take a path, while
        // WeChat and Weibo take the bitmap itself.
        try {
            sharePath = AppUtil.saveBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo returns its share result through a new intent to this activity, so it is passed on
        // to the Sina helper.
        thirdSina.onNewIntent(intent);
    }

    private void initView() {
        ViewGroup rl_center = (ViewGroup) findViewById(R.id.rl_center);
        // 700 dp is converted to pixels for the current screen density before it is used as a
        // minimum height.
        rl_center.setMinimumHeight(AppUtil.dp2px(this, 700));
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);

        mIvWechat = (ImageView) findViewById(R.id.iv_wechat);
        mIvTimeline = (ImageView) findViewById(R.id.iv_timeline);
        mIvQq = (ImageView) findViewById(R.id.iv_qq);
        mIvWeibo = (ImageView) findViewById(R.id.iv_weibo);
        mIvQzone = (ImageView) findViewById(R.id.iv_qzone);

        mLlShare = (LinearLayout) findViewById(R.id.ll_share);
        mIvWechat.setOnClickListener(this);
        mIvTimeline.setOnClickListener(this);
        mIvQq.setOnClickListener(this);
        mIvWeibo.setOnClickListener(this);
        mIvQzone.setOnClickListener(this);
        dimension = getResources().getDimension(R.dimen.share_bottom_height);
        // The panel starts one panel height below its place and moves up to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLlShare, "translationY", dimension, 0f);
        // All four animations, two in and two out, use the same 200 ms so that fade and slide end
        // together.
        duration = 200;
        animator.setDuration(duration);
        animator.start();

        rl_content = findViewById(R.id.rl_content);
        // ObjectAnimator turns "Alpha" into the setAlpha setter, so the content fades from
        // invisible to fully visible.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rl_content, "Alpha", 0f, 1f);
        alphaAnimator.setDuration(duration);
        alphaAnimator.start();
        // Tapping the content area dismisses the screen the same way as Back.
        rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The slide-out runs in reverse, from 0 to the panel height, and finish is called only in
        // its end listener, so the activity stays until the panel is off screen.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLlShare, "translationY", 0f, dimension);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ShareFlashActivity.this.finish();
                // Passing -1 for both animations overrides the window transition, since the panel
                // animation has already played.
                overridePendingTransition(-1, -1);
            }
        });

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rl_content, "Alpha", 1f, 0f);
        alphaAnimator.setDuration(duration);
        alphaAnimator.start();

        // Both animations start together with the same duration, so the fade also ends when finish
        // runs.
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // News shares need no image; the other types build one here on the first click if none
        // exists yet.
        if (bitmap == null) {
            if (data.type != FlashShareEntity.TYPE_NEWS) {
                initBitmap();
            }
        }

        switch (v.getId()) {
            case R.id.iv_wechat:
                // The WeChat and timeline link shares differ only in their last argument, false
                // here and true in the timeline case.
                if (data.type == FlashShareEntity.TYPE_NEWS) {
                    thirdPartApi.shareUrl(data.news_url, data.news_title, data.news_description, false);
                } else {
                    // WeChat takes the bitmap, while the timeline case below needs the saved file
                    // path.
                    thirdPartApi.sharePhoto(bitmap, false);
                }
                break;
            case R.id.iv_timeline:
                if (data.type == FlashShareEntity.TYPE_NEWS) {
                    thirdPartApi.shareUrl(data.news_url, data.news_title, data.news_description, true);
                } else if (!TextUtils.isEmpty(sharePath)) {
                    thirdPartApi.sharePhotoTimeLine(sharePath);
                } else {
                    showToast("找不到图片");
                }
                break;
            case R.id.iv_qq:
                if (data.type == FlashShareEntity.TYPE_NEWS) {
                    thirdQQ.shareUrl(this, data.news_title, data.news_description, data.news_url);
                } else {
                    // QQ and QZone image shares read the saved file path and show a toast when
                    // there isn't one.
                    String path = sharePath;
                    if (!TextUtils.isEmpty(path)) {
                        thirdQQ.shareImage(this, path);
                    } else {
                        showToast("找不到图片");
                    }
                }
                break;
            case R.id.iv_qzone:
                if (data.type == FlashShareEntity.TYPE_NEWS) {
                    thirdQQ.shareUrlQZone(this, data.news_title, data.news_description, data.news_url);
                } else {
                    String path = sharePath;
                    if (!TextUtils.isEmpty(path)) {
                        thirdQQ.shareImgQzone(this, path);
                    } else {
                        showToast("找不到图片");
                    }
                }
                break;
            case R.id.iv_weibo:
                if (data.type == FlashShareEntity.TYPE_NEWS) {
                    thirdSina.shareUrl(data.news_url, data.news_title, data.news_description);
                } else {
                    // Weibo takes the bitmap directly, so it does not depend on sharePath.
                    thirdSina.sharePhoto(bitmap);
                }
                break;
        }
    }

    /**
     * Carries the share request through the intent extra, which is why it is Serializable. Which
     * fields matter depends on type: news_* for TYPE_NEWS, week, date, title and content for
     * TYPE_FLASH, buy_url for TYPE_BUY, and none for TYPE_INVITE.
     */
    public static class FlashShareEntity implements Serializable {

        public static final int TYPE_NEWS   = 0x1;
        public static final int TYPE_FLASH  = 0x2;
        public static final int TYPE_INVITE = 0x3;
        public static final int TYPE_BUY = 0x4;

        public int    type;
        public String week;
        public String date;
        public String title;
        public String content;
        public String news_url;
        public String news_title;
        public String news_description;
        public String buy_url;

        public FlashShareEntity(int type) {
            this.type = type;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ sharing reports back through activity results, so every result is passed on to the QQ
        // helper.
        thirdQQ.onResult(requestCode, resultCode, data);
    }
}
