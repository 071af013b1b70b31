package com.brirator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.brirator.framework.share.ShareImageData;
import com.brirator.framework.share.ShareManager;
import com.brirator.framework.share.media.WebpageMedia;
import com.brirator.framework.utils.SysConfig;
import com.brirator.framework.wxapi.WXEntryActivity;
import com.brirator.third.wechat.WeChatApi;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class ShareTest extends GameHost {

    /** WeChat is another program: it stands here as an installed package with the signature the SDK checks. */
    private static void installWeChat() throws Exception {
        // The signature is read from the SDK's own class, so the installed package matches what
        // the SDK compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /**
     * Polls for the activity the share starts: it idles the main looper and checks the started
     * activities, up to 500 times 10 ms apart (about 5 seconds). It returns null if nothing was
     * started.
     */
    private static Intent awaitStartedActivity() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 500; i++) {
            idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * Sets the error code and hands the response straight to WeChatApi, the same path a reply
     * through the entry activity takes.
     */
    private static void answer(BaseResp resp, int errCode) {
        resp.errCode = errCode;
        WeChatApi.getInstance().onResp(resp);
    }

    @Test
    public void webpageShareIsSentToWeChatAndItsAnswerReachesNativeCode() throws Exception {
        installWeChat();
        startGame();
        // Scene 2 is supported and scene 4 is not. Scene 2 goes to the timeline here, while scene
        // 1 goes to a session further down.
        assertTrue(ShareManager.getInstance().isSupportShare(2));
        assertFalse(ShareManager.getInstance().isSupportShare(4));

        ShareManager.getInstance().shareWebpage(2, new WebpageMedia("Title", "Come and play",
                "https://game.example/share", new ShareImageData("appicon")));
        Intent intent = awaitStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        assertEquals("Title", intent.getStringExtra("_wxobject_title"));
        assertEquals("Come and play", intent.getStringExtra("_wxobject_description"));
        assertEquals("https://game.example/share", intent.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, intent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        byte[] thumb = intent.getByteArrayExtra("_wxobject_thumbdata");
        // The thumbnail made from the "appicon" image must be non-empty and at most 32 KB.
        assertTrue(thumb.length > 0 && thumb.length <= 32 * 1024);

        // WeChat answers by starting the game's exported entry activity with its response.
        Bundle resp = new Bundle();
        new SendMessageToWX.Resp().toBundle(resp);
        // The answer carries content that names the configured WX_appid, the SDK version and
        // WeChat's package, plus a checksum the SDK computes over those same three values.
        String content = "weixin://sendresp?appid=" + SysConfig.getProperty("WX_appid");
        Intent answer = new Intent()
                .setClassName("com.brirator.framework", "com.brirator.framework.wxapi.WXEntryActivity")
                .putExtras(resp)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                // the SDK's own checksum helper
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        Application app = RuntimeEnvironment.getApplication();
        // WeChat can only start the entry activity if the manifest exports it.
        assertTrue(app.getPackageManager().getActivityInfo(answer.getComponent(), 0).exported);
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
        // After create() the entry activity is already finishing, having passed the answer on as
        // result 0 with the success message.
        assertTrue(entry.isFinishing());
        assertEquals(Arrays.asList(Arrays.asList(0, "分享成功")), nativeCalls("nativeOnShareFinish"));
    }

    @Test
    public void weChatAnswersMapToShareResultsAndFailuresAreReported() throws Exception {
        startGame();
        // Without WeChat the registration fails, and the share reports that at once.
        ShareManager.getInstance().shareWebpage(1, new WebpageMedia("t", "d", "u", new ShareImageData("appicon")));
        idle();
        assertEquals(Arrays.asList(Arrays.asList(1, "微信分享初始化失败，请稍后再试！")), nativeCalls("nativeOnShareFinish"));

        installWeChat();
        ShareManager.getInstance().shareWebpage(1, new WebpageMedia("t", "d", "u", new ShareImageData("appicon")));
        assertEquals(SendMessageToWX.Req.WXSceneSession,
                awaitStartedActivity().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // Auth denied gives result 1, user cancel gives 2 and send failed gives 1. The SendAuth
        // response with ERR_OK adds no share result, so only three results follow the first.
        answer(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_AUTH_DENIED);
        answer(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL);
        answer(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_SENT_FAILED);
        answer(new SendAuth.Resp(), BaseResp.ErrCode.ERR_OK);
        List<List<Object>> results = nativeCalls("nativeOnShareFinish");
        // subList(1, ...) skips the init failure recorded before WeChat was installed.
        assertEquals(Arrays.asList(Arrays.asList(1, "分享被拒绝"), Arrays.asList(2, "分享取消"), Arrays.asList(1, "分享失败")),
                results.subList(1, results.size()));
    }
}
