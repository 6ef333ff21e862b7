/*
 * Each screen registers itself with the application in onCreate and unregisters in onDestroy,
 * after dismissing any loading dialog. Loading uses one lazily built ProgressDialog that is reused
 * across calls. Analytics pairs page start and page end around resume and pause using
 * getClassName, which subclasses may override to return null.
 */
package com.telderex.baoguan.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.ui.fragment.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of every screen: keeps the application's activity list, shows the title bar, toasts,
 * the loading dialog and the no-network retry image, and reports pages to analytics.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Built on the first showLoading and reused after that; it is null until then, which
     * hideLoading allows for.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaoGuanApplication.addActivity(this);
    }

    /**
     * 设置头部标题,返回键关闭页面
     */
    public void setTitle(String title) {
        // Passing a String selects this overload, not the framework's setTitle(CharSequence). Call
        // it after setContentView, because it looks up views in the current content; layouts
        // without these views skip that step.
        TextView tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        if (tvHeadTitle != null) {
            tvHeadTitle.setText(title);
        }
        View ivBack = findViewById(R.id.iv_back);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示等待动画
     */
    public void showLoading() {
        // An activity that is finishing cannot show a dialog, so the call is skipped.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            // Touching outside does not close it; back still does, because setCancelable is left
            // at its default.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Calls are not counted: two showLoading calls are undone by one hideLoading.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏等待动画
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示无网络提示,点击后隐藏并重试
     */
    public void showNoNet(final BaseFragment.onClickNoNet onClickNoNet) {
        // Looked up in the whole decor view, so it finds the image even when it sits in a
        // fragment's layout.
        final View iv_nonet = getWindow().getDecorView().findViewById(R.id.iv_nonet);
        if (iv_nonet != null) {
            iv_nonet.setVisibility(View.VISIBLE);
            // Each call replaces the click listener, so only the latest retry callback runs.
            iv_nonet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hidden before the callback so a new failure can show it again.
                    iv_nonet.setVisibility(View.GONE);
                    onClickNoNet.onClick();
                }
            });
        }
    }

    /**
     * Page name for analytics; null when the fragments report their own pages.
     */
    protected String getClassName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String name = getClassName();
        // A null name skips page tracking, but the activity-level resume and pause reports still
        // run.
        if (name != null) {
            MobclickAgent.onPageStart(name);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        String name = getClassName();
        if (name != null) {
            MobclickAgent.onPageEnd(name);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction, so a dialog still on screen is not left on a window that
        // is going away.
        hideLoading();
        BaoGuanApplication.removeActiviy(this);
        super.onDestroy();
    }
}
