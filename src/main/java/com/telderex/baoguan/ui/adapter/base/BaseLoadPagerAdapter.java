/*
 * Lazily builds pager pages and caches them by position. A position seen for the first time gets a
 * page from getPage and is filled once by refreshData. destroyItem releases the page and stores
 * it, so a later instantiateItem for that position reattaches the same page without refilling it.
 * The view's tag links each view back to its page.
 */
package com.telderex.baoguan.ui.adapter.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.telderex.baoguan.ui.page.BasePage;

public abstract class BaseLoadPagerAdapter<T, P extends BasePage> extends PagerAdapter {
    SparseArray<P> sparseArray = new SparseArray<>();
    protected final Activity activity;
    protected final T data;

    public BaseLoadPagerAdapter(Activity activity, T data) {
        this.activity = activity;
        this.data = data;
    }


    protected abstract P getPage(ViewGroup container, int positon);

    protected abstract void refreshData(P p, int positon);


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        P page = sparseArray.get(position);
        if (page == null) {
            page = getPage(container, position);
            refreshData(page, position);
        }
        View view = page.getView();
        container.addView(view);
        view.setTag(page);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        // This unchecked cast relies on instantiateItem having put the page in the view's tag.
        P basePage = (P) view.getTag();
        basePage.release();
        // Storing the released page lets a swipe back reuse it. Its release must leave it able to
        // be shown again without another refreshData call.
        sparseArray.put(position, basePage);
        container.removeView(view);
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page's view itself as the key, so plain identity is enough
        // here.
        return view == object;
    }
}
