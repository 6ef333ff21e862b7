/*
 * Base for the app's fragments, with helpers that act on the fragment's view or host activity,
 * plus analytics page tracking. The view helpers find their targets through getView and do nothing
 * when the view or the target is missing, so they only work once onCreateView has returned. Page
 * start and end events go to MobclickAgent under the subclass's simple name and are paired across
 * resume, pause and hide changes.
 */
package com.telderex.baoguan.ui.fragment.base;

import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telderex.baoguan.R;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.ui.activity.search.SearchActivity;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

    /**
     * Uses getActivity() as the context, so it belongs while the fragment is attached.
     */
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void setTitle(@StringRes int stringId) {
        // getView is null before onCreateView returns and after the view is destroyed; in both
        // cases the title is left unchanged.
        View view = getView();
        if (view != null) {
            TextView tvHeadTitle = (TextView) view.findViewById(R.id.tv_head_title);
            if (tvHeadTitle != null) {
                tvHeadTitle.setText(stringId);
            }
        }
    }

    /**
     * 显示等待动画
     */
    public void showLoading() {
        FragmentActivity activity = getActivity();
        // Does nothing if the host is not a BaseActivity, including when the fragment is detached
        // and getActivity returns null.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
    }

    /**
     * 隐藏等待动画
     */
    public void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoading();
        }
    }

    /**
     * 显示无网络提示,点击后隐藏并重试
     *@param onClickNoNet 无网络时点击重试按钮接口
     */
    public void showNoNet(final onClickNoNet onClickNoNet) {
        View decorView = getView();
        if (decorView != null) {
            final View iv_nonet = decorView.findViewById(R.id.iv_nonet);
            if (iv_nonet != null) {
                iv_nonet.setVisibility(View.VISIBLE);
                // Each call replaces the previous listener, so only the latest retry callback
                // runs.
                iv_nonet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hidden before the retry runs, so a retry that fails again can show the
                        // overlay once more through another showNoNet call.
                        iv_nonet.setVisibility(View.GONE);
                        onClickNoNet.onClick();
                    }
                });
            }
        }
    }

    /**
     * 显示搜索框,点击进入搜索页面
     *@param searchType 搜索类型
     */
    public void showSearch(final int searchType) {
        View decorView = getView();
        if (decorView != null) {
            View iv_search = decorView.findViewById(R.id.iv_search);
            if (iv_search != null) {
                iv_search.setVisibility(View.VISIBLE);
                iv_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentActivity activity = getActivity();
                        Intent intent = new Intent(activity, SearchActivity.class);
                        // The search type goes under the key "data".
                        intent.putExtra("data", searchType);
                        if (activity != null) {
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments skip tracking here, and onHiddenChanged starts the page once they are
        // shown; for example, a resume while hidden sends nothing, and a later show sends
        // onPageStart.
        if (!isHidden()) {
            MobclickAgent.onPageStart(getClassName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so a hidden fragment sends no end for a start it never sent.
        if (!isHidden()) {
            MobclickAgent.onPageEnd(getClassName());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            MobclickAgent.onPageEnd(getClassName());
        } else {
            MobclickAgent.onPageStart(getClassName());
        }
    }

    /**
     * The simple class name is the page name sent for analytics; subclasses may override it.
     */
    protected String getClassName() {
        return getClass().getSimpleName();
    }


    /**
     * Retry callback that showNoNet runs after its overlay is tapped and hidden.
     */
    public interface onClickNoNet {
        void onClick();
    }
}
