/*
 * Runs the search screen through its views: each search puts a keyword in et_search and sends the
 * IME search action, and the tests then check the selected pager tab, the color_main spans over
 * keyword matches, load-more paging, the empty and retry views, and the history tags that a new
 * SearchActivity shows. Checks that wait on server data are built as Callable conditions (inPager,
 * nextPage, visible) and passed to waitFor. ancestor and texts walk the view tree to reach the
 * list, its page and the tag texts.
 */
package com.telderex.baoguan.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telderex.baoguan.AppTestBase;
import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.ui.activity.MainActivity;
import com.telderex.baoguan.ui.activity.search.SearchActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search: opened from a tab, results in four tabs, paging, empty and failed searches, history. */
public class SearchTest extends AppTestBase {

    @Test
    public void searchFromTheMemberTab() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigation_member).performClick();
        idle();
        // The member fragment's view is looked up after idle(), once the tab click has run, and
        // its iv_search icon opens the SearchActivity that startNext(main) returns.
        main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_MEMBER).getView()
                .findViewById(R.id.iv_search).performClick();
        SearchActivity search = (SearchActivity) startNext(main);

        search(search, "   ");
        assertEquals("请输入搜索内容", lastToast());

        // results in four tabs, the member tab selected
        search(search, "保险 王");
        final ViewPager pager = search.findViewById(R.id.viewpager);
        // Opened from the member tab, the pager must start on index 2, the third of the four
        // result tabs.
        assertEquals(2, pager.getCurrentItem());
        waitFor("a member", inPager(pager, "王建国"));
        waitFor("a flash", inPager(pager, "（快讯"));
        waitFor("a company", inPager(pager, "安信保险科技"));

        // the news tab: the keyword coloured in a title
        findText(search.findViewById(R.id.tb_head), "资讯").performClick();
        waitFor("a news", inPager(pager, "保险科技新趋势（40）"));
        TextView title = findText(pager, "保险科技新趋势（40）");
        // Of the two words in the keyword, only 保险 occurs in this title, at 0..2, so exactly one
        // span from 0 to 2 is expected.
        assertColoured(title, 0, 2);

        // more pages on scroll
        final RecyclerView list = (RecyclerView) ancestor(title, RecyclerView.class);
        // nextPage records the item count now, before any scrolling, so a later rise in the count
        // means a page was loaded.
        waitFor("the next page", nextPage(list));

        // no hits: the empty view
        final View page = ancestor(list, ViewPager.class, true);
        search(search, "没有这个词");
        waitFor("the empty view", visible(page, R.id.ll_nodata));

        // history in a new screen, newest first; a tag searches its keyword
        SearchActivity again = start(SearchActivity.class);
        ViewGroup tags = again.findViewById(R.id.flow_layout);
        assertEquals(Arrays.asList("没有这个词", "保险 王"), texts(tags));
        findText(tags, "保险 王").performClick();
        ViewPager pager2 = again.findViewById(R.id.viewpager);
        waitFor("the tag's results", inPager(pager2, "保险科技新趋势（40）"));

        // a failed search: the retry image
        StubServer.failPath("search");
        search(again, "保险");
        // The page is found through a title left from the tag's search, because the failed search
        // is expected to show iv_nonet instead of new results.
        View page2 = ancestor(findText(pager2, "保险科技新趋势（40）"), ViewPager.class, true);
        waitFor("the retry image", visible(page2, R.id.iv_nonet));
    }

    @Test
    public void historyIsNewestFirstWithoutRepeatsAtMostTwentyAndNoBlanks() {
        SearchActivity search = start(SearchActivity.class);
        // After 21 searches 词1 is the oldest and falls out, leaving 词21 down to 词2, twenty
        // entries.
        for (int i = 1; i <= 21; i++) search(search, "词" + i);
        // Repeating 词5 moves it to the front instead of adding a second entry.
        search(search, "词5");
        search(search, " \t ");
        assertEquals("请输入搜索内容", lastToast());

        List<String> expected = new ArrayList<>();
        expected.add("词5");
        // Worked out: 词5, then 词21..词6 (16 entries) and 词4..词2 (3 entries), so 1 + 16 + 3 = 20.
        for (int i = 21; i >= 2; i--) if (i != 5) expected.add("词" + i);
        assertEquals(20, expected.size());
        SearchActivity again = start(SearchActivity.class);
        assertEquals(expected, texts((ViewGroup) again.findViewById(R.id.flow_layout)));
    }

    @Test
    public void everyOccurrenceOfTheKeywordIsColouredOverlappingOnesToo() {
        loginByPhone("13800001111"); // a new user named 用户1111
        Intent intent = new Intent(BaoGuanApplication.getContext(), SearchActivity.class).putExtra("data", 3);
        SearchActivity search = start(SearchActivity.class, intent);
        search(search, "11");
        ViewPager pager = search.findViewById(R.id.viewpager);
        waitFor("the member", inPager(pager, "用户1111"));
        TextView name = findText(pager, "用户1111");
        // In 用户1111 the keyword 11 starts at 2, 3 and 4, so three overlapping spans are expected:
        // 2..4, 3..5 and 4..6.
        assertColoured(name, 2, 4);
        assertColoured(name, 3, 5);
        assertColoured(name, 4, 6);
    }

    @Test
    public void aNewSearchPagesAgainAfterTheLastOneRanOut() {
        SearchActivity search = start(SearchActivity.class);
        search(search, "（40）");
        ViewPager pager = search.findViewById(R.id.viewpager);
        waitFor("the one hit", inPager(pager, "保险科技新趋势（40）"));
        RecyclerView list = (RecyclerView) ancestor(findText(pager, "保险科技新趋势（40）"), RecyclerView.class);
        // The single hit leaves the list at its end with 没有更多了 shown, and the next search must
        // still page in the same list.
        scrollUntil(list, "没有更多了");

        search(search, "保险");
        waitFor("a full first page", inPager(pager, "互联网保险监管动态（38）"));
        // list was found during the first search and is reused, so the same RecyclerView must load
        // a second page for the new keyword.
        waitFor("the next page", nextPage(list));
    }

    private static void search(SearchActivity activity, String keyword) {
        EditText input = activity.findViewById(R.id.et_search);
        input.setText(keyword);
        // IME_ACTION_SEARCH acts like the keyboard's search key and reaches the
        // OnEditorActionListener the activity set on et_search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** A ForegroundColorSpan in color_main covers exactly start..end of the text. */
    private static void assertColoured(TextView view, int start, int end) {
        // The cast needs a Spanned text. A TextView given plain text holds a String, so an
        // unstyled title fails here with ClassCastException, not with the AssertionError below.
        Spanned text = (Spanned) view.getText();
        int main = view.getResources().getColor(R.color.color_main);
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            // A span counts only with exactly these bounds and the color_main colour. Spans with
            // other bounds or colours are skipped.
            if (text.getSpanStart(span) == start && text.getSpanEnd(span) == end && span.getForegroundColor() == main) return;
        }
        throw new AssertionError("not coloured " + start + ".." + end + " in " + text);
    }

    private static Callable<Boolean> inPager(final View pager, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(pager, text) != null;
            }
        };
    }

    /** Scrolls to the end until the list grows by a page. */
    private static Callable<Boolean> nextPage(final RecyclerView list) {
        // The count is taken once, when the Callable is made, not on its first call, so it is the
        // baseline from before loading.
        final int firstPage = list.getAdapter().getItemCount();
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each call scrolls to the last position, so the list reaches its end and can ask
                // for another page.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return list.getAdapter().getItemCount() > firstPage;
            }
        };
    }

    private static Callable<Boolean> visible(final View page, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // findViewById gives null when the page has no view with this id, and this line
                // then throws NullPointerException.
                return page.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    private static View ancestor(View view, Class<?> type) {
        return ancestor(view, type, false);
    }

    /** The nearest ancestor of the type, or (childOf) the ancestor right below it. */
    private static View ancestor(View view, Class<?> type, boolean childOf) {
        View child = view;
        while (!type.isInstance(child.getParent())) child = (View) child.getParent();
        return childOf ? child : (View) child.getParent();
    }

    private static List<String> texts(ViewGroup root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Depth-first in child order, so the texts follow the layout order of the tags, which the
        // history checks compare newest first. Every TextView under the root is included.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
