/*
 * Exercises the News tab of MainActivity against the stub server. It covers the column tabs,
 * paging a column to its end, read titles turning grey and staying grey in a new activity, banner
 * clicks by type, and the retry image after columns fail to load. The static helpers find a
 * column's list, count its news rows, scroll a row into view and read its news id from the row
 * tag. NewsRulesTest also imports these helpers, so their position arithmetic must match the
 * adapter layout.
 */
package com.telderex.baoguan;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.telderex.baoguan.net.entity.NewsDataPageEntity.BannerEntity;
import com.telderex.baoguan.net.entity.NewsDataPageEntity.NewsDataEntity;
import com.telderex.baoguan.ui.activity.MainActivity;
import com.telderex.baoguan.ui.activity.WebViewActivity;
import com.telderex.baoguan.ui.activity.buy.GoodsDetailActivity;
import com.telderex.baoguan.ui.activity.news.NewsActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The News tab (columns, pages, pull-down, load-more, read state, banners, failure). */
public class NewsTabTest extends AppTestBase {

    @Test
    public void columnsPagesAndReadStateKeptAfterRestart() {
        MainActivity main = start(MainActivity.class);
        waitFor("news list", shows(main, "保险科技新趋势（40）"));
        View tabs = main.findViewById(R.id.tb_head);
        // The stub serves three columns, and each must appear as a tab in the header.
        assertNotNull(findText(tabs, "推荐"));
        assertNotNull(findText(tabs, "行业"));
        assertNotNull(findText(tabs, "观点"));
        final LRecyclerView list = pageList(main, "保险科技新趋势（40）");
        assertNotNull(findText(list, "头条：保险科技新趋势"));

        // At the top of the list a pull-down finds nothing newer and only shows a toast.
        list.refresh();
        waitForToast("没有最新了");

        // scrolled to the end, older pages load until the footer says there is no more
        scrollUntil(list, "没有更多了");
        // The column's 40 news arrive as pages of 15, 15 and 10, from base+40 down to base+1.
        assertEquals(40, newsCount(list));

        // tapping a news opens it and greys its title
        list.scrollToPosition(0);
        // Row 2 is news 1038, the third item counting down from 1040.
        View row = row(list, 2);
        TextView title = row.findViewById(R.id.tv_content);
        // Read titles use the date colour, so an unread title must differ from it before the
        // click.
        final int grey = main.getResources().getColor(R.color.news_item_date_color);
        assertNotEquals(grey, title.getCurrentTextColor());
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1038, ((NewsDataEntity) next.getSerializableExtra("data")).getNews_id());
        // The title turns grey only after the click is handled, so the test waits for it.
        waitFor("grey title", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) row(list, 2).findViewById(R.id.tv_content)).getCurrentTextColor() == grey;
            }
        });

        // still grey in a fresh MainActivity (read from SQLite)
        MainActivity again = start(MainActivity.class);
        // The new activity must reload read state: row 2 (1038) stays grey and row 3 (1037), never
        // opened, does not.
        waitFor("news list again", shows(again, "保险科技新趋势（40）"));
        LRecyclerView list2 = pageList(again, "保险科技新趋势（40）");
        assertEquals(grey, ((TextView) row(list2, 2).findViewById(R.id.tv_content)).getCurrentTextColor());
        assertNotEquals(grey, ((TextView) row(list2, 3).findViewById(R.id.tv_content)).getCurrentTextColor());
    }

    @Test
    public void bannerOpensItsScreenByType() {
        MainActivity main = start(MainActivity.class);
        waitFor("news list", shows(main, "保险科技新趋势（40）"));
        // Each banner page carries its BannerEntity as the view tag, and the click target is
        // chosen from banner_type.
        ViewPager banner = pageList(main, "保险科技新趋势（40）").findViewById(R.id.vp_banner);
        int opened = 0;
        for (int i = 0; i < banner.getChildCount(); i++) {
            View page = banner.getChildAt(i);
            BannerEntity data = (BannerEntity) page.getTag();
            page.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            String cls = next.getComponent().getClassName();
            if (data.getBanner_type() == 1) {
                assertEquals(NewsActivity.class.getName(), cls);
                assertEquals(1040, ((NewsDataEntity) next.getSerializableExtra("data")).getNews_id());
            } else if (data.getBanner_type() == 2) {
                assertEquals(WebViewActivity.class.getName(), cls);
                assertEquals("http://localhost:8765/h5/", next.getStringExtra("data"));
            } else {
                assertEquals(GoodsDetailActivity.class.getName(), cls);
            }
            // Each type sets bit 1 << type. Types 1, 2 and 3 give 2 | 4 | 8 = 0b1110, so a missing
            // type or a type 0 changes the value and fails the assert.
            opened |= 1 << data.getBanner_type();
        }
        assertEquals("all three banner types", 0b1110, opened);
    }

    @Test
    public void failedColumnsShowRetryImageWhoseTapReloads() {
        // When the columns fail, a toast appears and the no-network image is shown. After reset,
        // tapping the image reloads the columns and hides it.
        StubServer.failPath("news/columns");
        MainActivity main = start(MainActivity.class);
        waitForToast("加载栏目失败");
        View nonet = main.findViewById(R.id.iv_nonet);
        assertEquals(View.VISIBLE, nonet.getVisibility());
        StubServer.reset();
        nonet.performClick();
        waitFor("news list after retry", shows(main, "保险科技新趋势（40）"));
        assertEquals(View.GONE, nonet.getVisibility());
    }

    /** The list of the column page showing this text. */
    static LRecyclerView pageList(MainActivity main, String text) {
        // Only pages the ViewPager currently has as children are searched. The first one
        // containing the text supplies its list, and an AssertionError follows if none does.
        ViewPager pager = main.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (findText(page, text) != null) return page.findViewById(R.id.list);
        }
        throw new AssertionError("no page shows " + text);
    }

    static int newsCount(LRecyclerView list) {
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) list.getAdapter();
        // The adapter count includes the header views plus two non-news items. For example, 15
        // news with one header gives 18, and 18 − 2 − 1 = 15.
        return adapter.getItemCount() - 2 - adapter.getHeaderViewsCount();
    }

    /** The row view of the news at this index, scrolled into view. */
    static View row(final LRecyclerView list, int index) {
        // News index 0 sits one position after the headers, so with one header the news at index 2
        // is at adapter position 4.
        final int pos = index + 1 + ((LRecyclerViewAdapter) list.getAdapter()).getHeaderViewsCount();
        list.scrollToPosition(pos);
        final RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        // The view holder exists only after the scroll has been laid out, so the test waits for it
        // and passes it out through the array.
        waitFor("row " + index, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (holder[0] = list.findViewHolderForAdapterPosition(pos)) != null;
            }
        });
        return holder[0].itemView;
    }

    static long newsId(LRecyclerView list, int index) {
        // Each news row carries its NewsDataEntity as the view tag, which is where the id is read
        // from.
        return ((NewsDataEntity) row(list, index).getTag()).getNews_id();
    }
}
