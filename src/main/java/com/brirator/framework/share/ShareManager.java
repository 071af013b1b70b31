/*
 * Lazily created singleton that routes share requests from the app to loaded share plugins. On
 * first use, init passes the plugin package name and BaseShareAgent as the base type to
 * initSetPluginsPackagePath. That fills the inherited mAgentList. Each share call hops to the UI
 * thread. There it hands the media to every agent that has finished init and supports the
 * platform. Plugins report back through BaseShareAgent.onShareFinish, which lands in onShareFinish
 * here.
 */
package com.brirator.framework.share;

import android.app.Activity;

import com.brirator.framework.LySdk;
import com.brirator.framework.LyThread;
import com.brirator.framework.base.BaseManager;
import com.brirator.framework.share.media.MiniAppMedia;
import com.brirator.framework.share.media.MusicMedia;
import com.brirator.framework.share.media.PictureMedia;
import com.brirator.framework.share.media.TextMedia;
import com.brirator.framework.share.media.VideoMedia;
import com.brirator.framework.share.media.WebpageMedia;

import java.util.List;

public class ShareManager extends BaseManager {

    private static final String TAG = "ShareManager";
    private static ShareManager 		mInstance;

    public static ShareManager getInstance() {
        if(mInstance == null) {
            mInstance = new ShareManager();
            // init runs right after construction, so the plugin path is registered before any
            // caller can look at the agent list.
            mInstance.init();
        }
        return mInstance;
    }

    @Override
    public void init(){
        super.init();

        initSetPluginsPackagePath("com.brirator.plugins.share", BaseShareAgent.class);
    }


    /**
     * True as soon as any agent has finished init, whatever platforms it supports. An empty agent
     * list gives false.
     */
    public boolean isSupportShare() {
        // The double cast through a raw List lets the inherited agent list be walked as
        // BaseShareAgent. An element of another class would throw ClassCastException here.
        for(BaseShareAgent agent : (List<BaseShareAgent>) (List) mAgentList){
            if(agent.isInitFinish()){
                return true;
            }
        }
        return false;
    }

    /**
     * Both checks must pass on the same agent. An initialised agent without the platform does not
     * count.
     */
    public boolean isSupportShare(int sharePlatform) {
        for(BaseShareAgent agent : (List<BaseShareAgent>) (List) mAgentList){
            if(agent.isInitFinish() && agent.isSupportShare(sharePlatform)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns before anything is shared, because the work is posted to the UI thread. The loop
     * does not stop at the first match, so several agents supporting the same platform each
     * receive the request. With no match nothing happens and no finish callback fires. The
     * activity is read inside the loop at dispatch time, not when the request was made. The other
     * share methods below follow the same pattern.
     */
    public void shareText(final int sharePlatform, final TextMedia shareMedia) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(BaseShareAgent agent : (List<BaseShareAgent>) (List) mAgentList){
                    if(agent.isInitFinish() && agent.isSupportShare(sharePlatform)){
                        Activity activity = LySdk.getInstance().getActivity();
                        agent.shareText(activity, sharePlatform, shareMedia);
                    }
                }
            }
        });
    }

    public void sharePicture(final int sharePlatform, final PictureMedia shareMedia) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(BaseShareAgent agent : (List<BaseShareAgent>) (List) mAgentList){
                    if(agent.isInitFinish() && agent.isSupportShare(sharePlatform)){
                        Activity activity = LySdk.getInstance().getActivity();
                        agent.sharePicture(activity, sharePlatform, shareMedia);
                    }
                }
            }
        });
    }

    public void shareMusic(final int sharePlatform, final MusicMedia shareMedia) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(BaseShareAgent agent : (List<BaseShareAgent>) (List) mAgentList){
                    if(agent.isInitFinish() && agent.isSupportShare(sharePlatform)){
                        Activity activity = LySdk.getInstance().getActivity();
                        agent.shareMusic(activity, sharePlatform, shareMedia);
                    }
                }
            }
        });
    }

    public void shareVideo(final int sharePlatform, final VideoMedia shareMedia) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(BaseShareAgent agent : (List<BaseShareAgent>) (List) mAgentList){
                    if(agent.isInitFinish() && agent.isSupportShare(sharePlatform)){
                        Activity activity = LySdk.getInstance().getActivity();
                        agent.shareVideo(activity, sharePlatform, shareMedia);
                    }
                }
            }
        });
    }

    public void shareWebpage(final int sharePlatform, final WebpageMedia shareMedia) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(BaseShareAgent agent : (List<BaseShareAgent>) (List) mAgentList){
                    if(agent.isInitFinish() && agent.isSupportShare(sharePlatform)){
                        Activity activity = LySdk.getInstance().getActivity();
                        agent.shareWebpage(activity, sharePlatform, shareMedia);
                    }
                }
            }
        });
    }

    public void ShareMiniApp(final int sharePlatform, final MiniAppMedia shareMedia) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(BaseShareAgent agent : (List<BaseShareAgent>) (List) mAgentList){
                    if(agent.isInitFinish() && agent.isSupportShare(sharePlatform)){
                        Activity activity = LySdk.getInstance().getActivity();
                        agent.ShareMiniApp(activity, sharePlatform, shareMedia);
                    }
                }
            }
        });
    }

    /**
     * Runs on whatever thread the plugin calls it from. State and message go straight to the
     * native layer without change.
     */
    public void onShareFinish(BaseShareAgent agent, int state, String msg){
        ShareNative.nativeOnShareFinish(state, msg);
    }
}
