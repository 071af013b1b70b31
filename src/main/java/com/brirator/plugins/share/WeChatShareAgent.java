/*
 * Shares web pages to WeChat through the shared WeChatApi singleton. Init registers the app with
 * WeChat. Each share registers a handler for send-message responses, then converts the thumbnail
 * to bytes asynchronously and sends the request from that callback. The result comes back later
 * through WeChatApi, which passes it to the handler registered here. There it is mapped to the
 * framework's share codes: 0 for success, 1 for failure and 2 for cancel.
 */
package com.brirator.plugins.share;

import android.app.Activity;

import com.brirator.framework.share.BaseShareAgent;
import com.brirator.framework.share.ShareImageData;
import com.brirator.framework.share.media.WebpageMedia;
import com.brirator.third.wechat.WeChatApi;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WeChatShareAgent extends BaseShareAgent {

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        WeChatApi.getInstance().register(activity);
        this.onInitFinish();
        return true;
    }

    @Override
    protected void shareWebpage(final Activity activity, final int sharePlatform, final WebpageMedia shareMedia) {
        // register returns at once when already registered, so this only retries when init's
        // registration failed, for instance with no app id configured.
        if (!WeChatApi.getInstance().register(activity)) {
            this.onShareFinish(1, "微信分享初始化失败，请稍后再试！");
            return;
        }

        // Handlers are keyed by command type, so each share replaces the previous share's handler,
        // and only the latest share receives the result.
        WeChatApi.getInstance().regWXHandler(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, new IWXAPIEventHandler() {
            public void onReq(BaseReq req) {

            }

            @Override
            public void onResp(BaseResp resp) {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        onShareFinish(1, "分享被拒绝");
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        onShareFinish(2, "分享取消");
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        onShareFinish(0, "分享成功");
                        break;
                    default:
                        onShareFinish(1, "分享失败");
                        break;
                }

            }
        });

        // The thumbnail is capped at 32 KB before conversion, and nothing is sent until onFinish
        // runs.
        shareMedia.getThumbImage().setLimitSize(32 * 1024).toByteArray(new ShareImageData.ToByteArrayCallback() {
            @Override
            public void onFinish(byte[] imageData) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareMedia.getUrl();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = shareMedia.getTitle();
                msg.description = shareMedia.getText();
                msg.thumbData = imageData;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;

                // Platform 1 is a chat session, 2 the timeline and 3 favourites. isSupportShare
                // admits only these three; any other value leaves the request's default scene.
                if (sharePlatform == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (sharePlatform == 2) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                } else if (sharePlatform == 3) {
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                }
                WeChatApi.getInstance().getIWXAPI().sendReq(req);
            }

        });
    }

    @Override
    public boolean isSupportShare(int sharePlatform) {
        if (sharePlatform == 1
                || sharePlatform == 2
                || sharePlatform == 3) {
            return true;
        }

        return false;
    }
}
