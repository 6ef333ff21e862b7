/*
 * Drives the article, comment, detail and web screens against the stub server. startNews opens a
 * screen with a NewsDataEntity extra under "data" carrying only an id and a title. The tests check
 * the rendered article, its comments and related news, and the share and comment buttons, where
 * commenting needs a login. They also check retrying comments after StubServer.failPath, the
 * posted-comment round trip through activity results, and how the web screens load URLs and pass a
 * comment back to page script.
 */
package com.telderex.baoguan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telderex.baoguan.model.DataRepository;
import com.telderex.baoguan.net.SimpleNetListCallback;
import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.entity.CommentEntity;
import com.telderex.baoguan.net.entity.NewsDataPageEntity.NewsDataEntity;
import com.telderex.baoguan.ui.activity.CommentActivity;
import com.telderex.baoguan.ui.activity.NewsDetailActivity;
import com.telderex.baoguan.ui.activity.ShareFlashActivity;
import com.telderex.baoguan.ui.activity.WebViewActivity;
import com.telderex.baoguan.ui.activity.login.LoginActivity;
import com.telderex.baoguan.ui.activity.news.NewsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The news screen, comments and web pages. */
public class NewsScreenTest extends AppTestBase {

    @Test
    public void newsScreenShowsArticleCommentsRelatedAndActions() {
        NewsActivity news = startNews(NewsActivity.class, 1040);
        waitFor("article", shows(news, "保险科技新趋势（40）"));
        assertEquals("来源:金融时报", text(news, R.id.tv_from));
        assertEquals("作者:王芳", text(news, R.id.tv_author));
        assertEquals("推荐 | 保险科技新趋势", text(news, R.id.tv_keywords));
        assertEquals("推荐栏目第40篇：保险科技新趋势的要点梳理。", text(news, R.id.tv_desc));
        // The Robolectric shadow returns the HTML last passed to loadDataWithBaseURL, which must
        // open with the title as an h3.
        String html = shadowOf((WebView) news.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<h3>保险科技新趋势（40）</h3>"));
        waitFor("comments", shows(news, "说得很有道理，学习了"));
        // The second stub comment is looked up anywhere in the window, not only in the comment
        // list.
        assertTrue(findText(news.getWindow().getDecorView(), "期待后续报道") != null);

        final LinearLayout related = news.findViewById(R.id.ll_recommend);
        // The test clicks child 1, so it waits until the container has at least two children. The
        // first related item opens news 39.
        waitFor("related news", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return related.getChildCount() > 1;
            }
        });
        related.getChildAt(1).performClick();
        NewsActivity other = (NewsActivity) startNext(news);
        waitFor("related article", shows(other, "养老金融新布局（39）"));

        // The share screen receives a FlashShareEntity whose URL is the server base plus
        // h5/#/index/ and the news id.
        news.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(news).getNextStartedActivity();
        assertEquals(ShareFlashActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(HttpUtil.getUrl() + "h5/#/index/1040",
                ((ShareFlashActivity.FlashShareEntity) share.getSerializableExtra("data")).news_url);

        // While logged out, the comment icon opens LoginActivity. After loginByPhone, the same tap
        // starts CommentActivity for a result.
        news.findViewById(R.id.iv_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
        loginByPhone("13800000002");
        news.findViewById(R.id.iv_comment).performClick();
        assertEquals(CommentActivity.class.getName(),
                shadowOf(news).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void failedCommentsShowTheRetryText() {
        // The stub fails only the comments path, so the article loads while the retry text
        // appears. After reset, tapping that text fetches the comments again.
        StubServer.failPath("news/comments");
        NewsActivity news = startNews(NewsActivity.class, 1040);
        final View reload = news.findViewById(R.id.tv_reload_comment);
        waitFor("retry text", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reload.getVisibility() == View.VISIBLE;
            }
        });
        StubServer.reset();
        reload.performClick();
        waitFor("comments", shows(news, "说得很有道理，学习了"));
    }

    @Test
    public void postedCommentComesBackFirst() {
        loginByPhone("13800000003");
        NewsActivity news = startNews(NewsActivity.class, 1040);
        waitFor("comments", shows(news, "说得很有道理，学习了"));
        news.findViewById(R.id.iv_comment).performClick();
        // The captured request is reused twice: to start the real CommentActivity and to deliver
        // its result back later.
        ShadowActivity.IntentForResult request = shadowOf(news).getNextStartedActivityForResult();
        final CommentActivity comment = start(CommentActivity.class, request.intent);

        // An empty comment is refused with a toast before any login check.
        comment.findViewById(R.id.tv_commit).performClick();
        waitForToast("请输入评论内容");
        ((EditText) comment.findViewById(R.id.et_comment)).setText("保险科技值得关注");
        // After logging out, a commit with text is refused with 请先登录, and the screen stays open so
        // the text is not lost.
        BaoGuanApplication.exit();
        comment.findViewById(R.id.tv_commit).performClick();
        waitForToast("请先登录");
        assertTrue(!comment.isFinishing());

        loginByPhone("13800000003");
        comment.findViewById(R.id.tv_commit).performClick();
        // A successful post finishes the screen with RESULT_OK. The wait is needed because
        // finishing follows the network reply.
        waitFor("comment posted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return comment.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        // The result is handed to the news screen by hand with receiveResult. The screen must then
        // insert the new comment, which is expected at child index 2 of the list.
        shadowOf(news).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(comment).getResultIntent());
        LinearLayout list = news.findViewById(R.id.ll_comment_list);
        assertEquals("保险科技值得关注", ((TextView) list.getChildAt(2).findViewById(R.id.tv_comment)).getText().toString());

        // The server side is checked as well: a fresh load of news 1040 must return the new
        // comment first.
        final List<?>[] server = new List<?>[1];
        DataRepository.getInstance().loadComment(1040, 0, new SimpleNetListCallback<CommentEntity>() {
            @Override
            public void onSuccess(List<CommentEntity> comments) {
                server[0] = comments;
            }

            @Override
            public void onNetFail(String msg) {
                fail(msg);
            }
        });
        waitFor("server comments", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server[0] != null;
            }
        });
        assertEquals("保险科技值得关注", ((CommentEntity) server[0].get(0)).getContent());
    }

    @Test
    public void webPagesLoadTheirUrls() {
        // WebViewActivity loads the "data" string unchanged as its URL.
        Intent intent = new Intent(BaoGuanApplication.getContext(), WebViewActivity.class);
        intent.putExtra("data", "http://localhost:8765/h5/");
        WebViewActivity web = start(WebViewActivity.class, intent);
        assertEquals("http://localhost:8765/h5/", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // The detail screen is opened after a login and must load the h5 page of news 1040 under
        // the title 资讯详情.
        loginByPhone("13800000004");
        NewsDetailActivity detail = startNews(NewsDetailActivity.class, 1040);
        WebView webview = detail.findViewById(R.id.webview);
        assertEquals(HttpUtil.getUrl() + "h5/#/index/1040", shadowOf(webview).getLastLoadedUrl());
        assertEquals("资讯详情", text(detail, R.id.tv_head_title));

        detail.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareFlashActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(HttpUtil.getUrl() + "h5/#/index/1040",
                ((ShareFlashActivity.FlashShareEntity) share.getSerializableExtra("data")).news_url);

        detail.findViewById(R.id.iv_comment).performClick();
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(CommentActivity.class.getName(), request.intent.getComponent().getClassName());
        // A comment result's "data" text is forwarded to the page as a javascript:hybrid( URL that
        // contains the text.
        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", "好文章"));
        String js = shadowOf(webview).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:hybrid(") && js.contains("好文章"));
    }

    /**
     * The generic class lets one helper open both NewsActivity and NewsDetailActivity. Only the id
     * and title are set on the entity.
     */
    private <T extends Activity> T startNews(Class<T> cls, long newsId) {
        NewsDataEntity data = new NewsDataEntity();
        data.setNews_id(newsId);
        data.setTitle("保险科技新趋势（40）");
        Intent intent = new Intent(BaoGuanApplication.getContext(), cls);
        intent.putExtra("data", data);
        return start(cls, intent);
    }
}
