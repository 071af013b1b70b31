/*
 * Exercises the framework's helper utilities. Bitmaps are shrunk under a byte limit and encoded.
 * Share image paths are sorted into types, and only the app icon becomes a bitmap, delivered
 * through the main looper. Server JSON replies are parsed, and DataEncode's Base64 round trip is
 * checked. HttpClient posts to a local JDK HttpServer, including a 404 and a refused port.
 * ClassTool package scanning and process lookup are also covered.
 */
package com.brirator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.brirator.framework.LySdk;
import com.brirator.framework.share.ShareImageData;
import com.brirator.framework.utils.AppUtils;
import com.brirator.framework.utils.BitmapUtil;
import com.brirator.framework.utils.ClassTool;
import com.brirator.framework.utils.DataEncode;
import com.brirator.framework.utils.http.HttpClient;
import com.brirator.framework.utils.http.HttpResponse;
import com.brirator.framework.utils.http.JsonModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class UtilsTest extends GameHost {

    @Test
    public void bitmapsShrinkUnderTheLimitAndEncode() {
        Bitmap noise = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[200 * 200];
        // The fixed seed keeps the noise, and so the encoded sizes, the same on every run; random
        // pixels compress poorly, so shrinking has to cut dimensions.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // OR-ing 0xff000000 makes every pixel fully opaque.
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        noise.setPixels(pixels, 0, 200, 0, 0, 200, 200);
        // false keeps the bitmap usable, since it is needed again below.
        int fullSize = BitmapUtil.bmpToByteArray(noise, false).length;

        // A third of the full size forces a smaller bitmap, which must stay square and encode
        // within that limit.
        Bitmap small = BitmapUtil.bmpCompress(noise, fullSize / 3);
        assertTrue(small.getWidth() < 200 && small.getWidth() == small.getHeight());
        assertTrue(BitmapUtil.bmpToByteArray(small, false).length <= fullSize / 3);
        // At or above the current size the very same instance comes back.
        assertTrue(BitmapUtil.bmpCompress(noise, fullSize) == noise);
        assertNull(BitmapUtil.bmpCompress(null, 100));

        // A null bitmap encodes to an empty array rather than null.
        assertEquals(0, BitmapUtil.bmpToByteArray(null, true).length);
        BitmapUtil.bmpToByteArray(noise, true);
        // Passing true recycles the source after encoding.
        assertTrue(noise.isRecycled());
        assertNull(BitmapUtil.getBitmapFromPath("/no/such/file.png"));
        assertNull(BitmapUtil.getBitmapFromPath(null));
    }

    @Test
    public void shareImagesAreTypedByPathAndOnlyTheAppIconBecomesABitmap() throws Exception {
        String[] paths = {"http://a/b.png", "https://a/b.png", "file:///a.png", "app://a.png", "appicon", "fileinfo://a", "ftp://a"};
        // http and https give 2, file 1, app 3, "appicon" 4, fileinfo 5 and any other scheme -1.
        int[] types = {2, 2, 1, 3, 4, 5, -1};
        for (int i = 0; i < paths.length; i++) {
            assertEquals(paths[i], types[i], new ShareImageData(paths[i]).getImageType());
        }
        assertEquals("https://a/b.png", new ShareImageData("https://a/b.png").getPath());
        // A file path reports an empty string as its path, unlike a web URL.
        assertEquals("", new ShareImageData("file:///a.png").getPath());

        final BlockingQueue<Object> bitmaps = new ArrayBlockingQueue<>(2);
        // ArrayBlockingQueue rejects null, so a missing bitmap is stored as "none".
        ShareImageData.ToBitmapCallback callback = bmp -> bitmaps.add(bmp == null ? "none" : bmp);
        new ShareImageData("appicon").toBitmap(callback);
        new ShareImageData("file:///a.png").toBitmap(callback);
        // The two callbacks may arrive in either order, so the results are searched rather than
        // indexed.
        List<Object> results = Arrays.asList(awaitPosted(bitmaps), awaitPosted(bitmaps));
        assertTrue(results.contains("none"));
        Bitmap icon = (Bitmap) (results.get(0) instanceof Bitmap ? results.get(0) : results.get(1));
        assertEquals(48, icon.getWidth());
    }

    /**
     * Callbacks are posted to the main looper, so each round drains it with idle() and then waits
     * 10 ms; 500 rounds give about 5 seconds before null comes back.
     */
    private static Object awaitPosted(BlockingQueue<Object> queue) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            Object item = queue.poll(10, TimeUnit.MILLISECONDS);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void jsonModelReadsCodeAndData() {
        Gson gson = new Gson();
        JsonModel object = gson.fromJson("{\"code\":0,\"msg\":\"ok\",\"data\":{\"rtnCode\":7}}", JsonModel.class);
        // Code 0 counts as success and 3 does not; asking for the other data shape gives null
        // rather than throwing.
        assertTrue(object.isSuccess());
        assertEquals("ok", object.getMsg());
        assertEquals(7, object.getDataAsJsonObject().get("rtnCode").getAsInt());
        assertNull(object.getDataAsJsonArray());

        JsonModel array = gson.fromJson("{\"code\":3,\"data\":[1,2]}", JsonModel.class);
        assertFalse(array.isSuccess());
        assertEquals(2, array.getDataAsJsonArray().size());
        assertNull(array.getDataAsJsonObject());

        // With no data field, both views are null.
        JsonModel empty = gson.fromJson("{}", JsonModel.class);
        assertNull(empty.getDataAsJsonObject());
        assertNull(empty.getDataAsJsonArray());

        JsonObject request = JsonModel.genRequestJsonObject();
        assertEquals("10001", request.get("app_id").getAsString());
        assertEquals("20001", request.get("project_id").getAsString());
        assertEquals("official", request.get("channel_id").getAsString());
    }

    @Test
    public void dataEncodeIsReversibleBase64() {
        // Standard Base64: "abc" encodes to "YWJj", and non-ASCII text with + / = characters
        // survives the round trip.
        assertEquals("YWJj", DataEncode.encode("abc"));
        String body = "{\"playerId\":\"玩家-1\",\"sign\":\"a+b/c==\"}";
        assertNotEquals(body, DataEncode.encode(body));
        assertEquals(body, DataEncode.decode(DataEncode.encode(body)));
    }

    @Test
    public void httpClientPostsAndReportsFailures() throws Exception {
        // Port 0 lets the system choose a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // The reply echoes the request method and body, and a path ending in "missing" gets
            // 404.
            byte[] reply = (exchange.getRequestMethod() + " " + body.toString("UTF-8")).getBytes(StandardCharsets.UTF_8);
            int code = exchange.getRequestURI().getPath().endsWith("missing") ? 404 : 200;
            exchange.sendResponseHeaders(code, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        int closedPort;
        // The socket takes a free port and closes it again, so a later connect there is most
        // likely refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            final BlockingQueue<HttpResponse> responses = new ArrayBlockingQueue<>(3);
            HttpClient client = new HttpClient();
            client.postAsync(base + "/echo", "数据", responses::add);
            // postAsync answers through the callback, so the test waits up to 10 seconds for each
            // reply.
            HttpResponse ok = responses.poll(10, TimeUnit.SECONDS);
            assertEquals(200, ok.getCode());
            assertEquals("POST 数据", ok.getBody());

            client.postAsync(base + "/echo/missing", "x", responses::add);
            assertEquals(404, responses.poll(10, TimeUnit.SECONDS).getCode());
            client.postAsync("http://127.0.0.1:" + closedPort + "/echo", "x", responses::add);
            // A failed connection reaches the callback as code -1 instead of an exception.
            assertEquals(-1, responses.poll(10, TimeUnit.SECONDS).getCode());
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void pluginClassesAreFoundOnceInDirectoriesAndJars() {
        ClassLoader loader = LySdk.getInstance().getClassLoader();
        assertEquals(1, Collections.frequency(ClassTool.findPackageClass(loader, "com.brirator.plugins.ads"),
                "com.brirator.plugins.ads.StandInAdAgent"));
        List<String> share = ClassTool.findPackageClass(loader, "com.brirator.framework.share");
        assertTrue(share.contains("com.brirator.framework.share.ShareManager"));
        // A class from the share.media sub-package is not among the share package's results.
        assertFalse(share.contains("com.brirator.framework.share.media.WebpageMedia"));
        // Gson's annotations come from a jar, so this covers scanning inside jars.
        assertTrue(ClassTool.findPackageClass(loader, "com.google.gson.annotations")
                .contains("com.google.gson.annotations.SerializedName"));
        assertTrue(ClassTool.findPackageClass(loader, "com.brirator.absent").isEmpty());

        assertTrue(AppUtils.isMainProcess());
        // A pid of -5 matches no process, so the name is null.
        assertNull(AppUtils.getProcessName(RuntimeEnvironment.getApplication(), -5));
    }
}
