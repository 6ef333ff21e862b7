/*
 * Checks the rules the news screens depend on, using the same stub server and helpers as the
 * screen tests. NetCallback dispatch is driven directly: answer() parses a JSON envelope with
 * Gson, and Recorder writes which callback fired as a prefixed string. The list endpoints are
 * called synchronously to check that their elements parse into typed entities. Paging is checked
 * against the stub's id layout through NewsTabTest's static row helpers. Read state is checked
 * through DbRepository.
 */
package com.telderex.baoguan;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telderex.baoguan.db.DbRepository;
import com.telderex.baoguan.db.entity.ReadEntity;
import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.NetCallback;
import com.telderex.baoguan.net.entity.CommentEntity;
import com.telderex.baoguan.net.entity.NewsColumnData;
import com.telderex.baoguan.net.entity.NewsDataPageEntity;
import com.telderex.baoguan.net.response.ResponseEntity;
import com.telderex.baoguan.presenter.NewsPagePresenter;
import com.telderex.baoguan.presenter.NewsPageView;
import com.telderex.baoguan.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static com.telderex.baoguan.NewsTabTest.newsCount;
import static com.telderex.baoguan.NewsTabTest.newsId;
import static com.telderex.baoguan.NewsTabTest.pageList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the news jobs rest on: response states, typed list items, news offsets, read state. */
public class NewsRulesTest extends AppTestBase {

    @Test
    public void netCallbackTellsResponseStatesApart() {
        // Only state 10001 reaches onSuccess, with the envelope's data. Other states reach
        // onServerFail: 10000 and 10002 pass the server message through, and the unknown 10005
        // gets a message starting "unknown error".
        assertEquals("ok:数据", answer(10001, "成功"));
        assertEquals("server:验证码错误", answer(10000, "验证码错误"));
        assertEquals("server:登录已过期", answer(10002, "登录已过期"));
        assertTrue(answer(10005, "x").startsWith("server:unknown error"));

        // An HTTP 500 carries no parsed envelope but still counts as a server failure. The
        // recorded result is used as the assertion message, so a failure shows which path ran.
        Recorder notOk = new Recorder();
        notOk.onResponse(null, Response.<ResponseEntity<String>>error(500,
                ResponseBody.create(MediaType.parse("text/plain"), "server error")));
        assertTrue(notOk.result, notOk.result.startsWith("server:"));

        // A transport exception goes to onNetFail with the fixed text 网络异常, not the exception's
        // own message.
        Recorder broken = new Recorder();
        broken.onFailure(null, new IOException("connection refused"));
        assertEquals("net:网络异常", broken.result);
    }

    @Test
    public void listEndpointsYieldEntities() throws IOException {
        List<NewsColumnData> columns = HttpUtil.getService().getNewsColumnData().execute().body().getData();
        // The element is read as Object, so no implicit cast happens. If the list holds some other
        // class, the instanceof check fails and reports that class's name instead of throwing a
        // ClassCastException.
        Object first = columns.get(0);
        assertTrue(first.getClass().getName(), first instanceof NewsColumnData);
        assertEquals("推荐", columns.get(0).getColumn_name());
        assertEquals(3, columns.get(2).getId());

        // The comment endpoint is checked the same way for news 1040, whose first stub comment is
        // the one asserted below.
        List<CommentEntity> comments = HttpUtil.getService().loadCommentList(1040, 0).execute().body().getData();
        Object comment = comments.get(0);
        assertTrue(comment.getClass().getName(), comment instanceof CommentEntity);
        assertEquals("说得很有道理，学习了", comments.get(0).getContent());
    }

    @Test
    public void pullDownAndLoadMoreAskFromTheColumnsOwnEnds() {
        final MainActivity main = start(MainActivity.class);
        waitFor("both columns", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return shows(main, "保险科技新趋势（40）").call() && shows(main, "车险综合改革进展（40）").call();
            }
        });
        // Each column's ids are its base plus a running number, so 推荐's top news 1040 is base 1000
        // + 40, and the other column starts at 2040.
        checkColumn(pageList(main, "保险科技新趋势（40）"), 1000);
        // This clears recorded toasts so the second column's waitForToast has to see a new 没有最新了
        // and cannot match the first column's.
        ShadowToast.reset();
        checkColumn(pageList(main, "车险综合改革进展（40）"), 2000);
    }

    @Test
    public void loadMoreBeforeAnyFirstPageLoadsTheFirstPage() {
        // A one-element array lets the anonymous view hand the page out, because captured locals
        // must be final.
        final NewsDataPageEntity[] first = new NewsDataPageEntity[1];
        NewsPagePresenter presenter = new NewsPagePresenter(new NewsPageView() {
            public void refreshLayout(NewsDataPageEntity entity) { first[0] = entity; }
            public void refreshLayoutUp(NewsDataPageEntity entity, int size) { }
            public void refreshLayoutDown(int sum, int size) { }
            // A failed first load fails the test at once. The other callbacks are ignored because
            // only refreshLayout should fire here.
            public void errorLoad(String msg) { throw new AssertionError(msg); }
            public void errorLoadUp(String msg) { }
            public void errorLoadDown(String msg) { }
            public void refreshNoMoreUp() { }
            public void refreshNoMoreDown() { }
            public void showLoading() { }
            public void hideLoading() { }
            public void showToast(String msg) { }
        });
        // A fresh presenter has no page yet, so a load-more request is expected to arrive as a
        // first-page refreshLayout whose top news is 1040.
        presenter.loadDataDown(1);
        waitFor("the first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first[0] != null;
            }
        });
        assertEquals(1040, first[0].getData().get(0).getNews_id());
    }

    /** Nothing is newer than the top news; the page after the first starts 15 below it. */
    private static void checkColumn(final LRecyclerView list, long base) {
        // The top row must be the newest news, for example 1040 for base 1000.
        assertEquals(base + 40, newsId(list, 0));
        // Pulling down asks for news newer than the top one. There is none, so a toast appears and
        // the 15 rows of the first page stay unchanged.
        list.refresh();
        waitForToast("没有最新了");
        assertEquals(15, newsCount(list));
        // Each poll scrolls to the last adapter position to trigger load-more, until the second
        // page brings the count to 30.
        waitFor("second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return newsCount(list) >= 30;
            }
        });
        // The first page holds ids base+40 down to base+26, which is 15 rows. Row 15 is therefore
        // base+25 and row 29 is base+25−14 = base+11.
        assertEquals(base + 25, newsId(list, 15));
        assertEquals(base + 11, newsId(list, 29));
    }

    @Test
    public void readStateIsKeptInSqlite() {
        DbRepository db = DbRepository.getInstance();
        // saveRead replaces an existing entry: re-saving 3021 with 0 overwrites its 1 and leaves
        // 3022 alone. An id never saved maps to null.
        db.saveRead(new ReadEntity(3021L, 1));
        db.saveRead(new ReadEntity(3022L, 1));
        assertEquals(Integer.valueOf(1), db.getReadMap().get(3021L));
        assertEquals(Integer.valueOf(1), db.getReadMap().get(3022L));
        assertNull(db.getReadMap().get(3023L));
        db.saveRead(new ReadEntity(3021L, 0));
        assertEquals(Integer.valueOf(0), db.getReadMap().get(3021L));
        assertEquals(Integer.valueOf(1), db.getReadMap().get(3022L));
    }

    private static String answer(int state, String msg) {
        // The JSON is built by concatenation, and the TypeToken keeps the generic type so data
        // parses as a String. Wrapping it in Response.success means only the state and msg fields
        // decide the path.
        ResponseEntity<String> entity = new Gson().fromJson("{\"state\":" + state + ",\"msg\":\"" + msg + "\",\"data\":\"数据\"}",
                new TypeToken<ResponseEntity<String>>() { }.getType());
        Recorder recorder = new Recorder();
        recorder.onResponse(null, Response.success(entity));
        return recorder.result;
    }

    /**
     * Each callback overwrites result with a prefix naming its path ("ok:", "server:", "net:").
     * After one response, result holds exactly that outcome, and it stays null if no callback ran.
     */
    private static class Recorder extends NetCallback<String> {
        String result;

        @Override
        public void onSuccess(String s) {
            result = "ok:" + s;
        }

        @Override
        public void onServerFail(String msg) {
            result = "server:" + msg;
        }

        @Override
        public void onNetFail(String msg) {
            result = "net:" + msg;
        }
    }
}
