/*
 * Drives ShareFlashActivity through its share kinds: each FlashShareEntity is opened through open,
 * and the buttons are clicked. In the first test no share apps are installed, so most buttons must
 * end in a toast about the missing app. The Weibo button instead starts this same activity, and
 * that intent is handed back through onNewIntent to get a failure toast. The second test registers
 * QQ and Weibo packages in Robolectric's PackageManager, checks the extras of the outgoing
 * intents, and feeds success replies back to get the success toast.
 */
package com.telderex.baoguan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.telderex.baoguan.ui.activity.ShareFlashActivity;
import com.telderex.baoguan.ui.activity.ShareFlashActivity.FlashShareEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.telderex.baoguan.BuyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a news link, a flash card, the invite image and the goods image. */
public class ShareTest extends AppTestBase {

    @Test
    public void withoutTheAppsSharesOfNewsInviteAndGoodsImageSayWhatIsMissing() {
        FlashShareEntity news = new FlashShareEntity(FlashShareEntity.TYPE_NEWS);
        news.news_url = "http://localhost:8765/h5/news/1040";
        news.news_title = "保险科技新趋势";
        news.news_description = "摘要";
        ShareFlashActivity newsShare = open(news);
        // With no apps installed, click must produce exactly this toast as the latest one.
        click(newsShare, R.id.iv_wechat, "未安装微信");
        click(newsShare, R.id.iv_qq, "未安装QQ");
        // Weibo does not toast at once; it starts ShareFlashActivity itself.
        newsShare.findViewById(R.id.iv_weibo).performClick();
        Intent result = shadowOf(newsShare).getNextStartedActivity();
        assertEquals(ShareFlashActivity.class.getName(), result.getComponent().getClassName());
        // Delivering that started intent back as a new intent stands in for the return trip, and
        // it must end in the failure toast.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(newsShare, result);
        assertEquals("分享失败", lastToast());

        // The invite card is opened without any fields set, and its Qzone button gives the same
        // toast as QQ.
        click(open(new FlashShareEntity(FlashShareEntity.TYPE_INVITE)), R.id.iv_qzone, "未安装QQ");

        FlashShareEntity buy = new FlashShareEntity(FlashShareEntity.TYPE_BUY);
        buy.buy_url = "http://localhost:8765/img/orange.png";
        ShareFlashActivity goodsShare = open(buy);
        // Taken right after open, the latest dialog is the one shown while the goods image loads,
        // so its closing marks the end of the load.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the goods image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        // The toast itself is the failure message. String.valueOf turns a missing toast into
        // "null", which passes because it lacks the load-failure prefix.
        assertFalse(lastToast(), String.valueOf(lastToast()).startsWith("图片加载失败"));
        // The screen must still be open after the image has loaded.
        assertFalse(goodsShare.isFinishing());
        click(goodsShare, R.id.iv_qq, "未安装QQ");
    }

    @Test
    public void sharesReachQQAndWeiboAndTheirAnswersComeBack() {
        // Installing a PackageInfo for each name makes the app see QQ and Weibo as present, while
        // WeChat stays absent.
        PackageManager packages = BaoGuanApplication.getContext().getPackageManager();
        for (String name : new String[]{"com.tencent.mobileqq", "com.sina.weibo"}) {
            PackageInfo app = new PackageInfo();
            app.packageName = name;
            shadowOf(packages).installPackage(app);
        }

        FlashShareEntity news = new FlashShareEntity(FlashShareEntity.TYPE_NEWS);
        news.news_url = "http://localhost:8765/h5/news/1040";
        news.news_title = "保险科技新趋势";
        ShareFlashActivity newsShare = open(news);
        newsShare.findViewById(R.id.iv_qq).performClick();
        // QQ is started for a result, and its intent must target the QQ package and carry the news
        // title and link.
        ShadowActivity.IntentForResult toQQ = shadowOf(newsShare).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", toQQ.intent.getPackage());
        assertEquals("保险科技新趋势", toQQ.intent.getStringExtra("title"));
        assertEquals("http://localhost:8765/h5/news/1040", toQQ.intent.getStringExtra("targetUrl"));
        // Returning RESULT_OK with a key_response whose ret is 0 to the activity's result handler
        // must give the success toast.
        shadowOf(newsShare).receiveResult(toQQ.intent, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0}"));
        assertEquals("分享成功", lastToast());

        FlashShareEntity flash = new FlashShareEntity(FlashShareEntity.TYPE_FLASH);
        flash.week = "星期一";
        flash.date = "2026-01-05";
        flash.title = "快讯标题";
        flash.content = "快讯内容";
        ShareFlashActivity flashShare = open(flash);
        // text is BuyTest's helper and reads the view's shown text.
        assertEquals("快讯标题", text(flashShare, R.id.tv_title));
        flashShare.findViewById(R.id.iv_weibo).performClick();
        Intent toWeibo = shadowOf(flashShare).getNextStartedActivity();
        assertEquals("com.sina.weibo", toWeibo.getPackage());
        // The Weibo intent carries the card as encoded image bytes, and decoding them rebuilds the
        // bitmap.
        byte[] image = toWeibo.getByteArrayExtra("_weibo_message_image");
        Bitmap card = BitmapFactory.decodeByteArray(image, 0, image.length);
        View content = flashShare.findViewById(R.id.ll_content);
        // Comparing "width x height" strings checks that the card was rendered from ll_content at
        // its laid-out size.
        assertEquals(content.getWidth() + "x" + content.getHeight(), card.getWidth() + "x" + card.getHeight());
        // A Weibo reply with error code 0, delivered as a new intent, must give the success toast.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(flashShare, new Intent().putExtra("_weibo_resp_errcode", 0));
        assertEquals("分享成功", lastToast());
    }

    /**
     * The activity reads its entity from the "data" extra.
     */
    private ShareFlashActivity open(FlashShareEntity entity) {
        Intent intent = new Intent(BaoGuanApplication.getContext(), ShareFlashActivity.class).putExtra("data", entity);
        return start(ShareFlashActivity.class, intent);
    }

    /**
     * Clicks the view and checks that the latest toast is the expected text.
     */
    private static void click(ShareFlashActivity activity, int id, String toast) {
        activity.findViewById(id).performClick();
        assertEquals(toast, lastToast());
    }
}
