/*
 * Takes a comment on a news item and posts it for the logged-in user. The news item arrives as the
 * serializable "data" extra and is read in onCreate, before any commit can use its news id.
 * Tapping the outer area or cancel closes the screen, while taps inside the inner panel are
 * swallowed. After addComment reports success, the comment text goes back to the caller with
 * RESULT_OK and the screen closes with the same custom transition used on every exit.
 */
package com.telderex.baoguan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.NetCallback;
import com.telderex.baoguan.net.entity.BaseStatusEntity;
import com.telderex.baoguan.net.entity.NewsDataPageEntity;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.util.AppUtil;

public class CommentActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_cancel;
    private TextView tv_commit;
    private EditText et_comment;
    private LinearLayout ll_content;
    private RelativeLayout rl_content;

    /**
     * Read once from the intent in onCreate; its getNews_id keys the addComment request.
     */
    private NewsDataPageEntity.NewsDataEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        entity = (NewsDataPageEntity.NewsDataEntity) getIntent().getSerializableExtra("data");
        initView();
    }

    private void initView() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        et_comment = (EditText) findViewById(R.id.et_comment);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // Giving the inner panel its own click handler makes it consume taps, so they do not fall
        // through to rl_content, whose click closes the screen.
        ll_content.setOnClickListener(this);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        rl_content.setOnClickListener(this);
        AppUtil.disableEnter(et_comment);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called right after the back press finishes the activity, so the custom exit transition
        // replaces the default one.
        overridePendingTransition(-1, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Falls through: a tap on the outer area closes the screen exactly like cancel.
            case R.id.rl_content:
            case R.id.tv_cancel:
                finish();
                overridePendingTransition(-1, -1);
                break;
            case R.id.ll_content:
                // No action; this case exists only to consume taps on the inner panel.
                break;
            case R.id.tv_commit:
                String comment = et_comment.getText().toString();
                // Only an empty string is rejected; text made of spaces passes TextUtils.isEmpty
                // and is sent.
                if (TextUtils.isEmpty(comment))
                    showToast("请输入评论内容");
                else
                    commit(comment);
                break;
        }
    }

    private void commit(final String comment) {
        // Login is checked after the empty-text check in onClick, so an empty field reports that
        // first even when logged out.
        if (!BaoGuanApplication.isLogin()) {
            showToast("请先登录");
            return;
        }
        showLoading();
        long uid = BaoGuanApplication.getCurrentUser().getUid();
        HttpUtil.getService().addComment(entity.getNews_id(), uid, comment).enqueue(new NetCallback<BaseStatusEntity>() {
            @Override
            public void onSuccess(BaseStatusEntity response) {
                hideLoading();
                if (!response.isSuccess()) {
                    showToast("评论失败" + response.getTips());
                    return;
                }
                showToast("评论成功");
                Intent intent = new Intent();
                // The text is returned under the same "data" key the input used, together with
                // RESULT_OK, for the calling screen to read.
                intent.putExtra("data", comment);
                setResult(RESULT_OK, intent);
                finish();
                // Applied after finish, as on the other exits, so the closing animation stays the
                // same.
                overridePendingTransition(-1, -1);
            }

            @Override
            public void onServerFail(String tips) {
                hideLoading();
                showToast("评论失败" + tips);
            }

            @Override
            public void onNetFail(String tips) {
                hideLoading();
                showToast("评论失败" + tips);
            }
        });
    }


}
