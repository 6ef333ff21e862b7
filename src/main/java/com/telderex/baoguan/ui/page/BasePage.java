/*
 * Base for list pages that are plain views rather than activities. The constructor inflates the
 * subclass layout. initView finds the LRecyclerView with id list and gives it a vertical layout
 * and item animations. It wraps the subclass adapter in an LRecyclerViewAdapter so header views
 * can be added later. Subclasses call initView after construction, and the host places getView()
 * in its container.
 */
package com.telderex.baoguan.ui.page;

import android.app.Activity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.telderex.baoguan.R;
import com.telderex.baoguan.presenter.base.BaseView;
import com.telderex.baoguan.ui.BaseActivity;

public abstract class BasePage implements BaseView {
    protected final View view;
    protected Activity context;
    protected LRecyclerView mRecyclerView;
    protected LRecyclerViewAdapter lRecyclerViewAdapter;

    public View getView() {
        return view;
    }

    /**
     * getLayoutId runs here, during superclass construction, so an override must not read subclass
     * fields, which are still unset at this point.
     */
    public BasePage(Activity context, ViewGroup viewGroup) {
        this.context = context;
        // attachToRoot is false: the view gets layout params suited to viewGroup but is not added
        // to it.
        view = LayoutInflater.from(context).inflate(getLayoutId(), viewGroup, false);
    }

    protected abstract int getLayoutId();

    protected void initView() {
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.list);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        //设置Item增加、移除动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置Adapter
        RecyclerView.Adapter adapter = getAdapter();
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
    }

    protected abstract RecyclerView.Adapter getAdapter();

    @Override
    public void showToast(String msg) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showToast(msg);
        }
    }

    public abstract void release();
}
