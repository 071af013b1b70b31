/*
 * Decodes bitmaps from an app resource, a file path or an HTTP URL. It can also shrink a bitmap
 * until its PNG encoding fits a byte limit, and turn a bitmap into PNG bytes. The decoders report
 * failure by returning null for the exceptions they catch, never by throwing those. Streams and
 * connections are closed in finally blocks, and errors while closing are ignored.
 */
package com.brirator.framework.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    /**
     *
     *  从res中获取图片Bitmap
     *
     * @return      返回 Bitmap  可能为null
     */
    public static Bitmap getBitmapFromResource(Resources resources, int resId) {

        InputStream is = null;
        try {
            is = resources.openRawResource(resId, new TypedValue());
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            return bitmap;
        }
        catch (Exception e) {
        }
        finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
                }
            }
        }

        return null;
    }


    /**
     *
     *  从本地文件路径获取图片Bitmap
     *
     * @param localPath      本地图片路径
     * @return      返回 Bitmap  可能为null
     */
    public static Bitmap getBitmapFromPath(String localPath) {

        // A null path gives null at once. Other failures are caught only when they are
        // FileNotFoundException.
        if(localPath == null)
            return null;

        InputStream stream = null;
        try {
            stream = new FileInputStream(localPath);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            return bitmap;
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        finally {
            if (stream != null) {
                try {
                    stream.close();
                }
                catch (IOException ex) {
                }
            }
        }

        return null;
    }


    /**
     *
     *  从HTTP网址获取图片Bitmap
     *
     * @param httpPath      HTTP网址
     * @return      返回 Bitmap  可能为null
     */
    public static Bitmap getBitmapFromUrl(String httpPath) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL url = new URL(httpPath);
            conn = (HttpURLConnection) url.openConnection();
            // Read and connect are each capped at 10 seconds. A timeout lands in the catch and
            // gives null.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");
            int responseCode = conn.getResponseCode();
            // Any status other than 200, including redirects, gives null without the body being
            // read.
            if (responseCode == HttpURLConnection.HTTP_OK) { // 服务器响应成功
                is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is); // 从流里面解码出bitmap
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (conn != null)
                conn.disconnect();

            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException ex) {
                }
            }
        }

        return bitmap;
    }

    /**
     * Each try scales the original image, never the previous result, and re-encodes it as PNG. PNG
     * ignores the quality value, so only pixel size lowers the byte count. Example with a
     * 1000x1000 image whose PNG is too large: it tries scale 1.0 again, then 900x900, 800x800 and
     * so on. It returns the first bitmap whose PNG length is at most limitSize. The loop also
     * stops when the rate is no longer positive, and then returns the last scaled bitmap even if
     * it is still too large. A null image gives null.
     */
    public static Bitmap bmpCompress(Bitmap image, int limitSize) {
        if(image == null)
            return null;
        Bitmap bitmap = image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        float rate = 1.0f;
        int width = image.getWidth();
        int height = image.getHeight();
        baos.reset();//重置baos即清空baos
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        Log.d("WXIAP", "Bitmap: width = " + bitmap.getWidth() +  " height = " + bitmap.getHeight() +  " length = " + baos.toByteArray().length);
        byte [] imgData = baos.toByteArray();
        // 逐步缩小尺寸，直到 PNG 数据不超过 limitSize
        while (imgData.length > limitSize && rate > 0) {
            Matrix matrix = new Matrix();
            matrix.postScale(rate, rate);
            bitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix, true);
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            Log.d("WXIAP", "Bitmap compress: width = " + bitmap.getWidth() +  " height = " + bitmap.getHeight() +  " length = " + baos.toByteArray().length);
            imgData = baos.toByteArray();
            rate = (float) (rate - 0.1);
        }
        return bitmap;
    }

    /**
     * A null bitmap gives an empty array. With needRecycle true the bitmap is recycled after
     * encoding, so the caller must not draw or reuse it. Closing a ByteArrayOutputStream has no
     * effect, so the catch cannot change the result.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        if(bmp == null)
            return new byte[0];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
