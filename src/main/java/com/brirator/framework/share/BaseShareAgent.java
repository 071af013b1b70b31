/*
 * Base type for share plugins, which ShareManager looks for under its plugin package. For each
 * request the manager first asks isSupportShare for the platform. It then calls the protected
 * share method that matches the media type. Every share method does nothing by default, so a
 * subclass overrides only the media kinds it handles. A plugin reports the outcome through
 * onShareFinish.
 */
package com.brirator.framework.share;

import android.app.Activity;

import com.brirator.framework.base.BaseAgent;
import com.brirator.framework.share.media.MiniAppMedia;
import com.brirator.framework.share.media.MusicMedia;
import com.brirator.framework.share.media.PictureMedia;
import com.brirator.framework.share.media.TextMedia;
import com.brirator.framework.share.media.VideoMedia;
import com.brirator.framework.share.media.WebpageMedia;

public abstract class BaseShareAgent extends BaseAgent {

    /**
     * Called by ShareManager before every dispatch. Returning true for a platform makes this agent
     * receive every share request for that platform.
     */
    public abstract boolean isSupportShare(int sharePlatform);

    protected void shareText(Activity activity, final int sharePlatform, TextMedia shareMedia){
    }

    protected void sharePicture(Activity activity, int sharePlatform, PictureMedia shareMedia){
    }

    protected void shareMusic(Activity activity, int sharePlatform, MusicMedia shareMedia){
    }

    protected void shareVideo(Activity activity, int sharePlatform, VideoMedia shareMedia){
    }

    protected void shareWebpage(Activity activity, int sharePlatform, WebpageMedia shareMedia){
    }

    protected void ShareMiniApp(Activity activity, int sharePlatform, MiniAppMedia shareMedia){
    }

    /**
     * Final so that every plugin result takes the same route: ShareManager passes the state and
     * message to the native side.
     */
    protected final void onShareFinish(int state, String msg) {
        ShareManager.getInstance().onShareFinish(this, state, msg);
    }
}
