/*
 * Checks the flash list rules in two ways. FlashPresenter is driven directly against a Recorder
 * view and pages until it reports no more. After every page, checkDays verifies the day headers
 * (type 1) and items (type 0), and the final list must hold ids 60 down to 1. A flash ten minutes
 * on each side of yesterday's midnight must then be split by exactly one header. Through
 * MainActivity, the tests check that a pull after a failed first load fills the list, and that
 * votes change the shown and server counts, are stored in DbRepository's support map, and show as
 * item backgrounds after a restart.
 */
package com.telderex.baoguan.flash;

import com.telderex.baoguan.AppTestBase;
import com.telderex.baoguan.net.entity.FlashDataEntity;
import com.telderex.baoguan.presenter.FlashPresenter;
import com.telderex.baoguan.presenter.FlashView;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.telderex.baoguan.R;
import com.telderex.baoguan.db.DbRepository;
import com.telderex.baoguan.model.Constant;
import com.telderex.baoguan.ui.activity.MainActivity;
import com.telderex.baoguan.ui.adapter.FlashListAdapter;

import org.junit.Test;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules under the flash tab: day headers at a day's edge and across pages, and voting. */
public class FlashRulesTest extends AppTestBase {

    /** A FlashView that only records what the presenter hands it. */
    static class Recorder implements FlashView {
        /**
         * Keeps the list handed to refreshLayout. The paging loop reads this list's growth after
         * each loadDataDown, so it relies on pages being appended into this same list.
         */
        List<FlashDataEntity> data;
        /**
         * downCalls counts refreshLayoutDown calls, and start and count keep the last reported
         * range.
         */
        int downCalls, start, count;
        boolean noMore;

        public void refreshLayout(List<FlashDataEntity> data, HashMap<Long, Integer> supportMap) { this.data = data; }
        public void refreshLayoutDown(int positionStart, int itemCount) { downCalls++; start = positionStart; count = itemCount; }
        public void refreshNoMore() { noMore = true; }
        /**
         * Every error callback throws, so a failed load is never silently taken for an empty page.
         */
        public void refreshError(String msg) { throw new AssertionError(msg); }
        public void refreshErrorDown(String msg) { throw new AssertionError(msg); }
        public void refreshErrorUp(String msg) { throw new AssertionError(msg); }
        /**
         * Callbacks that no rule here depends on are ignored.
         */
        public void refreshEmpty() { }
        public void refreshLayoutUp() { }
        public void refreshTopNoMore() { }
        public void showLoading() { }
        public void hideLoading() { }
        public void showToast(String s) { }
    }

    @Test
    public void dayHeadersAtTheDayEdgeAndAcrossPages() {
        final Recorder view = new Recorder();
        FlashPresenter presenter = new FlashPresenter(view);
        // The first page arrives asynchronously, and its arrival is seen as data turning non-null.
        presenter.loadData();
        waitFor("the first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.data != null;
            }
        });
        checkDays(view.data);
        // Loads one page per pass until the presenter calls refreshNoMore.
        while (!view.noMore) {
            // The size and call count are captured first, so the wait can tell a new page from an
            // old one.
            final int before = view.data.size(), calls = view.downCalls;
            presenter.loadDataDown();
            waitFor("the next page", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return view.downCalls > calls || view.noMore;
                }
            });
            // A pass may end with no more data instead of a page, and then there is no range to
            // check.
            if (view.noMore) break;
            // the list is told exactly which rows were appended
            assertEquals(before, view.start);
            // For example, if the list held 25 rows and 21 were added, start must be 25 and count
            // must be 21.
            assertEquals(view.data.size() - before, view.count);
            checkDays(view.data);
        }

        // all 60 flashes, newest first, none lost or doubled
        long expectedId = 60;
        // Headers are skipped, and each item id must equal the counter before it drops. Any gap,
        // repeat or reordering breaks the match, and ending at 0 proves exactly 60 items.
        for (FlashDataEntity row : view.data) {
            if (row.getType() == 0) assertEquals(expectedId--, row.getFlash_id());
        }
        assertEquals(0, expectedId);

        // the pair 10 minutes either side of yesterday's midnight sits under two headers
        Calendar cal = Calendar.getInstance();
        // Clearing the clock fields gives today's local midnight, and stepping back one day gives
        // yesterday's midnight, in seconds like the flash timestamps.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        long midnight = cal.getTimeInMillis() / 1000;
        int after = -1, before = -1;
        for (int i = 0; i < view.data.size(); i++) {
            // Headers get 0, so only items can match the two timestamps.
            long time = view.data.get(i).getType() == 0 ? view.data.get(i).getTimestamp() : 0;
            if (time == midnight + 600) after = i;
            if (time == midnight - 600) before = i;
        }
        // The list runs newest first, so the flash after midnight comes first. Index 0 is a
        // header, so after > 0, and before > after + 1 leaves room for a header between them.
        assertTrue("the pair", after > 0 && before > after + 1);
        FlashDataEntity header = null;
        // Only rows strictly between the pair are scanned, and a second header there fails the
        // test.
        for (int i = after + 1; i < before; i++) {
            if (view.data.get(i).getType() == 1) {
                assertEquals("one header between the pair", null, header);
                header = view.data.get(i);
            }
        }
        // The header between them closes the older flash's day, which ends at yesterday's
        // midnight.
        assertEquals(midnight, header.getTimeStamp_dateItem());
        // Its label matches the older flash and differs from the newer one.
        assertEquals(header.getTime(), view.data.get(before).getTime());
        assertNotEquals(view.data.get(after).getTime(), header.getTime());
    }

    @Test
    public void aPullAfterAFailedFirstLoadListsTheFlashes() {
        // Every flash/list request fails, so opening the tab ends in the load-failure toast.
        StubServer.failPath("flash/list");
        MainActivity activity = start(MainActivity.class);
        activity.findViewById(R.id.navigation_flash).performClick();
        waitForToast("加载快讯失败");
        StubServer.reset(); // the server works again
        final LRecyclerView list = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_FLASH)
                .getView().findViewById(R.id.list);
        // A pull alone must fill the list: position 1 holds the first day header and position 2
        // the first flash, as flashTab checks.
        list.refresh();
        waitFor("the flashes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(2) instanceof FlashListAdapter.ItemHolder;
            }
        });
    }

    @Test
    public void votesSwitchSidesAndStayAfterARestart() {
        MainActivity activity = start(MainActivity.class);
        LRecyclerView list = FlashTabTest.openFlashTab(activity);
        FlashListAdapter.ItemHolder item = FlashTabTest.unvoted(list);
        long id = item.dataEntity.getFlash_id();
        FlashDataEntity server = FlashTabTest.serverFlash(id);
        // The server counts are read before any vote, so each step is measured against this
        // starting point.
        int s = server.getSupport_num(), o = server.getOppose_num();

        vote(item, R.id.ll_agree, Constant.Support);            // normal -> agree: +1 / 0
        assertCounts(item, s + 1, o);
        item.itemView.findViewById(R.id.ll_agree).performClick(); // the chosen side again: nothing
        assertCounts(item, s + 1, o);
        vote(item, R.id.ll_disagree, Constant.unSupport);       // agree -> disagree: -1 / +1
        assertCounts(item, s, o + 1);
        item.itemView.findViewById(R.id.ll_disagree).performClick();
        assertCounts(item, s, o + 1);
        vote(item, R.id.ll_agree, Constant.Support);            // disagree -> agree: +1 / -1
        assertCounts(item, s + 1, o);
        // Only the latest side is kept per flash id.
        assertEquals(Integer.valueOf(Constant.Support), DbRepository.getInstance().getSupportMap().get(id));

        // a second flash voted down, then the tab starts again from the database
        FlashListAdapter.ItemHolder other = FlashTabTest.unvoted(list);
        long otherId = other.dataEntity.getFlash_id();
        vote(other, R.id.ll_disagree, Constant.unSupport);
        // A new MainActivity rebuilds the list, so the backgrounds can only come from the stored
        // votes.
        LRecyclerView again = FlashTabTest.openFlashTab(start(MainActivity.class));
        // The agreed flash shows the selected agree background and a plain disagree one, and the
        // opposed flash shows the reverse.
        assertBackgrounds(again, id, R.drawable.bg_flash_item_agree, R.drawable.bg_flash_item_normal_disagree);
        assertBackgrounds(again, otherId, R.drawable.bg_flash_item_normal_agree, R.drawable.bg_flash_iitem_disagree);
    }

    private static void assertBackgrounds(RecyclerView list, long id, int agree, int disagree) {
        // Walks item rows from position 2 up to the last position (not included). Each row is
        // scrolled into view so its holder is bound before the drawable resource ids are compared
        // through the shadow.
        for (int p = 2; p < list.getAdapter().getItemCount() - 1; p++) {
            if (list.getAdapter().getItemViewType(p) != 0) continue;
            FlashListAdapter.ItemHolder holder = FlashTabTest.scrollTo(list, p);
            if (holder.dataEntity.getFlash_id() == id) {
                assertEquals(agree, shadowOf(holder.itemView.findViewById(R.id.ll_agree).getBackground()).getCreatedFromResId());
                assertEquals(disagree, shadowOf(holder.itemView.findViewById(R.id.ll_disagree).getBackground()).getCreatedFromResId());
                return;
            }
        }
        // The id never appeared among the rows.
        throw new AssertionError("flash " + id + " not shown");
    }

    /** Taps a side and waits until the server accepted the vote and it was stored. */
    private static void vote(final FlashListAdapter.ItemHolder item, int side, final int stored) {
        item.itemView.findViewById(side).performClick();
        waitFor("the vote stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The boxed value is compared with equals because the map may not hold the id yet,
                // and then get returns null.
                return Integer.valueOf(stored).equals(DbRepository.getInstance().getSupportMap().get(item.dataEntity.getFlash_id()));
            }
        });
    }

    /** The counts shown and the ones the server now holds. */
    private static void assertCounts(FlashListAdapter.ItemHolder item, int support, int oppose) {
        assertEquals(String.valueOf(support), ((TextView) item.itemView.findViewById(R.id.tv_agree)).getText().toString());
        assertEquals(String.valueOf(oppose), ((TextView) item.itemView.findViewById(R.id.tv_disagree)).getText().toString());
        // The server copy is fetched again on each call, so the shown counts must match the
        // server's current state.
        FlashDataEntity server = FlashTabTest.serverFlash(item.dataEntity.getFlash_id());
        assertEquals(support, server.getSupport_num());
        assertEquals(oppose, server.getOppose_num());
    }

    /**
     * Every day has one header (the first row, days strictly older down the list) whose end of day
     * is the next local midnight; its items follow it; the last item of each day has no line.
     */
    private static void checkDays(List<FlashDataEntity> rows) {
        // Position 0 must be a header, so every item has a header above it.
        assertEquals(1, rows.get(0).getType());
        FlashDataEntity header = null;
        for (int i = 0; i < rows.size(); i++) {
            FlashDataEntity row = rows.get(i);
            if (row.getType() == 1) {
                // A header must be followed by an item of the day that its label and end of day
                // describe.
                FlashDataEntity first = rows.get(i + 1);
                assertEquals(0, first.getType());
                assertEquals("header " + i, FlashTabTest.day(first), row.getTime());
                assertEquals("end of day " + i, endOfDay(first.getTimestamp()), row.getTimeStamp_dateItem());
                // End-of-day values must strictly fall down the list, which rules out both
                // repeated and misordered days.
                if (header != null) assertTrue("duplicate or unordered header " + i,
                        row.getTimeStamp_dateItem() < header.getTimeStamp_dateItem());
                header = row;
            } else {
                assertEquals("row " + i + " under its day", header.getTime(), FlashTabTest.day(row));
                if (i + 1 < rows.size()) {
                    // showLine must be true exactly when the next row is also an item. The last
                    // row has no next row, so it is not checked here.
                    assertEquals("line of row " + i, rows.get(i + 1).getType() == 0, row.isShowLine);
                }
            }
        }
        // The list cannot end on a header.
        assertEquals(0, rows.get(rows.size() - 1).getType());
    }

    /**
     * Converts seconds to milliseconds, truncates to local midnight, adds one day and returns
     * seconds. A flash at 23:50 and one at 00:10 the same day both give the midnight that ends
     * that day.
     */
    private static long endOfDay(long seconds) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(seconds * 1000);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.getTimeInMillis() / 1000;
    }
}
