/*
 * Walks the flash tab of MainActivity as a user would. openFlashTab switches to the tab and waits
 * until adapter position 2 holds a flash, and serverFlash reads a flash as the server now holds
 * it. flashTab checks several things in turn: the first header and flash against flash 60, the
 * sticky date after scrolling past the second header, a pull with nothing newer, and load-more to
 * 60 items. It then checks an agree vote, the content link opening WebViewActivity with the source
 * url, and the share button opening the card screen. Votes persist in DbRepository, so unvoted
 * searches for a flash not voted yet. FlashRulesTest reuses the static helpers.
 */
package com.telderex.baoguan.flash;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.telderex.baoguan.AppTestBase;
import com.telderex.baoguan.R;
import com.telderex.baoguan.db.DbRepository;
import com.telderex.baoguan.model.Constant;
import com.telderex.baoguan.model.DataRepository;
import com.telderex.baoguan.net.entity.FlashDataEntity;
import com.telderex.baoguan.presenter.FlashPresenter;
import com.telderex.baoguan.ui.activity.MainActivity;
import com.telderex.baoguan.ui.activity.ShareFlashActivity;
import com.telderex.baoguan.ui.activity.WebViewActivity;
import com.telderex.baoguan.ui.adapter.FlashListAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The flash tab as the user meets it: day headers, sticky date, paging, voting, link and share. */
public class FlashTabTest extends AppTestBase {

    @Test
    public void flashTab() {
        MainActivity activity = start(MainActivity.class);
        final LRecyclerView list = openFlashTab(activity);
        // Ids run from 60 down, so 60 is the newest flash.
        FlashDataEntity newest = serverFlash(60);

        // a day header with the newest flash's day, the newest flash under it
        FlashListAdapter.DateHolder header = (FlashListAdapter.DateHolder) list.findViewHolderForAdapterPosition(1);
        String today = day(newest);
        assertEquals(today, text(header.itemView));
        FlashListAdapter.ItemHolder first = (FlashListAdapter.ItemHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals(newest.getTitle(), text(first.itemView, R.id.tv_title));

        // the sticky date follows the top row: an item under the second day header
        int secondHeader = headerPositions(list).get(1);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(secondHeader + 1, 0);
        idle();
        FlashListAdapter.ItemHolder top = (FlashListAdapter.ItemHolder) list.findViewHolderForAdapterPosition(secondHeader + 1);
        TextView sticky = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_FLASH).getView()
                .findViewById(R.id.layout_head).findViewById(R.id.tv_content);
        assertEquals(day(top.dataEntity), sticky.getText().toString());
        // A label different from today's shows that the sticky date moved.
        assertTrue(!today.equals(sticky.getText().toString()));

        // pull-down: nothing newer
        list.refresh();
        // Flash 60 is already the newest, so the pull must report that nothing is newer.
        waitForToast("没有最新了");

        // load-more until the end: all 60 flashes, the oldest last
        scrollUntil(list, "没有更多了");
        // The loop skips position 0 and the last position, so only flash rows are counted.
        int items = 0;
        for (int i = 1; i < list.getAdapter().getItemCount() - 1; i++) {
            if (list.getAdapter().getItemViewType(i) == 0) items++;
        }
        assertEquals(60, items);

        // agree on a flash not voted yet: +1 at once, stored once the server accepts, server count changed
        final FlashListAdapter.ItemHolder item = unvoted(list);
        final long id = item.dataEntity.getFlash_id();
        FlashDataEntity flash = serverFlash(id);
        item.itemView.findViewById(R.id.ll_agree).performClick();
        // The count rises on screen at once, before the server answers.
        assertEquals(String.valueOf(flash.getSupport_num() + 1), text(item.itemView, R.id.tv_agree));
        waitFor("the vote stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Integer.valueOf(Constant.Support).equals(DbRepository.getInstance().getSupportMap().get(id));
            }
        });
        // Fetching again shows the server count also rose by exactly one.
        assertEquals(flash.getSupport_num() + 1, serverFlash(id).getSupport_num());

        // the link text opens the source in the web view
        TextView content = item.itemView.findViewById(R.id.tv_content);
        // The content must hold exactly one ClickableSpan, and calling its onClick stands for a
        // tap.
        ClickableSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(content);
        // getNextStartedActivity takes the intent off the queue.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(flash.getOriginal_url(), web.getStringExtra("data"));

        // share opens the flash card screen
        item.itemView.findViewById(R.id.ll_share).performClick();
        // peek leaves the intent queued, so startNext can start it afterwards.
        Intent share = shadowOf(activity).peekNextStartedActivity();
        ShareFlashActivity.FlashShareEntity entity = (ShareFlashActivity.FlashShareEntity) share.getSerializableExtra("data");
        assertEquals(2, entity.type);
        assertEquals(flash.getTitle(), entity.title);
        Activity card = startNext(activity);
        // The card screen must show the flash title somewhere in its view tree.
        assertTrue(findText(card.getWindow().getDecorView(), flash.getTitle()) != null);
    }

    /**
     * After the switch, the test polls until position 2 is bound as a flash row, which means data
     * has loaded.
     */
    static LRecyclerView openFlashTab(MainActivity activity) {
        activity.findViewById(R.id.navigation_flash).performClick();
        idle();
        final LRecyclerView list = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_FLASH)
                .getView().findViewById(R.id.list);
        waitFor("the flashes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(2) instanceof FlashListAdapter.ItemHolder;
            }
        });
        return list;
    }

    /** A flash as the server holds it now, through the app's DataRepository (the page just newer than id - 1). */
    static FlashDataEntity serverFlash(final long id) {
        final List<FlashDataEntity> box = new ArrayList<>();
        // Flash 60 is found by loading from 59. Only the row with exactly this id is kept, and
        // onFail fails the test.
        DataRepository.getInstance().loadFlash(id - 1, new DataRepository.DataCallback<List<FlashDataEntity>>() {
            @Override
            public void onSuccess(List<FlashDataEntity> data) {
                for (FlashDataEntity flash : data) if (flash.getFlash_id() == id) box.add(flash);
            }

            @Override
            public void onFail(String msg) {
                fail(msg);
            }
        });
        // If the returned page lacks the id, box stays empty and the wait does not succeed.
        waitFor("flash " + id + " from the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !box.isEmpty();
            }
        });
        return box.get(0);
    }

    /** Scrolls to the first flash without a stored vote (votes stay in the database between tests). */
    static FlashListAdapter.ItemHolder unvoted(RecyclerView list) {
        HashMap<Long, Integer> votes = DbRepository.getInstance().getSupportMap();
        // Only flash rows between position 2 and the last position (not included) are tried. Each
        // is scrolled into view so its holder is bound before its id is checked.
        for (int p = 2; p < list.getAdapter().getItemCount() - 1; p++) {
            if (list.getAdapter().getItemViewType(p) != 0) continue;
            FlashListAdapter.ItemHolder holder = scrollTo(list, p);
            if (!votes.containsKey(holder.dataEntity.getFlash_id())) return holder;
        }
        // Every flash row checked already has a stored vote.
        throw new AssertionError("every flash shown is voted");
    }

    static FlashListAdapter.ItemHolder scrollTo(RecyclerView list, int position) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // idle lets layout bind the row; the cast fails if the position is not a flash row.
        idle();
        return (FlashListAdapter.ItemHolder) list.findViewHolderForAdapterPosition(position);
    }

    static String day(FlashDataEntity flash) {
        // Seconds become milliseconds, and the presenter's own dateFormat makes the label match
        // what the presenter wrote.
        return FlashPresenter.dateFormat.format(new Date(flash.getTimestamp() * 1000));
    }

    private static List<Integer> headerPositions(RecyclerView list) {
        List<Integer> positions = new ArrayList<>();
        // Collects the positions of header rows in adapter order.
        for (int i = 1; i < list.getAdapter().getItemCount() - 1; i++) {
            if (list.getAdapter().getItemViewType(i) == 1) positions.add(i);
        }
        return positions;
    }

    private static String text(android.view.View row) {
        // Header rows show their label in tv_content.
        return text(row, R.id.tv_content);
    }
}
