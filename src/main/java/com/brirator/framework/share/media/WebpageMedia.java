/*
 * Holds a webpage share's title, text, url and thumbnail, which are set once in the constructor
 * and only read afterwards.
 */
package com.brirator.framework.share.media;

import com.brirator.framework.share.ShareImageData;

/**
 * A webpage to share: title, text, url and a thumbnail image.
 */
public class WebpageMedia {
    private String mTitle;
    private String mText;
    private String mUrl;
    private ShareImageData mThumbImage;

    public WebpageMedia(String title, String text, String url, ShareImageData thumbImage) {
        // Values are stored as given, with no null or format checks, so readers may get null.
        mTitle = title;
        mText = text;
        mUrl = url;
        mThumbImage = thumbImage;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public String getUrl() {
        return mUrl;
    }

    public ShareImageData getThumbImage() {
        return mThumbImage;
    }
}
