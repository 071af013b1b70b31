/*
 * Wraps an image reference string and sorts it into a type by its scheme prefix. toBitmap builds a
 * Bitmap on a new worker thread. When a limit is set, it shrinks the bitmap with
 * BitmapUtil.bmpCompress, then hands the result back on the UI thread. toByteArray chains onto
 * toBitmap and PNG-encodes that result. Only the app-icon type is decoded in toBitmap. Callers
 * must handle a null bitmap or an empty byte array.
 */
package com.brirator.framework.share;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

import com.brirator.framework.LySdk;
import com.brirator.framework.LyThread;
import com.brirator.framework.utils.BitmapUtil;

public class ShareImageData {

    public static final int ImageType_Local = 1;
    public static final int ImageType_Http = 2;
    public static final int ImageType_AppResource = 3;
    public static final int ImageType_AppIcon = 4;
    public static final int ImageType_Fileinfo = 5;

    /**
     * Stays -1 when the path matches none of the prefixes below.
     */
    private int m_imageType = -1;
    private String m_image = "";
    /**
     * Byte limit for the PNG data, compared against the encoded length in bmpCompress. Zero or
     * below means no shrinking.
     */
    private int m_limitSize = 0;

    public ShareImageData(String path) {
        this.m_image = path;
        if (m_image.startsWith("http://") || m_image.startsWith("https://")) {
            m_imageType = ImageType_Http;
        }
        else if (m_image.startsWith("file://")) {
            m_imageType = ImageType_Local;
        }
        else if (m_image.startsWith("app://")) {
            m_imageType = ImageType_AppResource;
        }
        else if (m_image.startsWith("appicon")) {
            m_imageType = ImageType_AppIcon;
        }
        else if (m_image.startsWith("fileinfo://")) {
            m_imageType = ImageType_Fileinfo;
        }
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public ShareImageData setLimitSize(int size){
        this.m_limitSize = size;
        return this;
    }

    public int getImageType() {
        return m_imageType;
    }

    /**
     * Gives back the full URL for http/https references and an empty string for every other type.
     */
    public String getPath() {
        if (m_imageType == ImageType_Http) {
            return m_image;
        }
        else if (m_imageType == ImageType_Local) {
            String localpath = m_image.substring(7);
        }
        else if (m_imageType == ImageType_AppResource) {
            String localpath = m_image.substring(6);
        }
        return "";
    }

    public interface ToBitmapCallback{
        void onFinish(Bitmap bmp);
    }
    public void toBitmap(final ToBitmapCallback callback) {

        // A plain new thread per call, so package-manager lookups and decoding stay off the
        // calling thread. Nothing limits how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                // Catching Throwable means any failure still reaches the callback below. bmp then
                // holds whatever was built before the error, often null.
                try {
                    Context context = LySdk.getInstance().getApplicationContext();
                    if (m_imageType == ImageType_AppIcon) {
                        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                        bmp = BitmapUtil.getBitmapFromResource(context.getResources(), appInfo.icon);
                    }
                    // bmpCompress returns null for a null input, so a failed decode stays null
                    // here.
                    if(m_limitSize > 0){
                        bmp = BitmapUtil.bmpCompress(bmp, m_limitSize);
                    }
                } catch (Throwable e) {

                }

                final Bitmap finalBmp = bmp;
                // The callback runs exactly once per toBitmap call, always on the UI thread.
                LyThread.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(finalBmp);
                    }
                });
            }
        }).start();
    }

    public interface ToByteArrayCallback{
        void onFinish(byte[] bytes);
    }
    /**
     * The bitmap is recycled right after encoding, because of the true flag. A null bitmap becomes
     * a zero-length array, not null. The callback therefore runs on the UI thread too.
     */
    public void toByteArray(final ToByteArrayCallback callback){
        toBitmap(new ToBitmapCallback() {
            @Override
            public void onFinish(Bitmap bmp) {
                byte[] bytes = BitmapUtil.bmpToByteArray(bmp, true);
                callback.onFinish(bytes);
            }
        });
    }
}
