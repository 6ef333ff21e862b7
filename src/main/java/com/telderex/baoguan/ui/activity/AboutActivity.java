/*
 * Shows the app's version on screen: onCreate inflates the layout, then initView fills the version
 * label with a resource prefix followed by AppUtil.getAppVersionName(), and finally the title is
 * set from a string resource.
 */
package com.telderex.baoguan.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.telderex.baoguan.R;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.util.AppUtil;

/**
 * 用于显示软件信息的页面
 **/
public class AboutActivity extends BaseActivity {
    private TextView mTvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        setTitle(getString(R.string.about_title));
    }

    private void initView() {
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        mTvVersion.setText(getString(R.string.about_version) + AppUtil.getAppVersionName());
    }


}
