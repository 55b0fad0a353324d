package com.valvabex.hybridframe_support.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/**
 * The hybrid frame's download manager fetches an app package (size by HEAD, bytes by range) into
 * the local file and reports success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownLoadManagerTest {

    @Test
    public void packageIsDownloadedAndSuccessReported() throws Exception {
        final byte[] content = "zip bytes of the demo app".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/demo.zip", exchange -> {
            // A package host: HEAD tells the size, GET serves the asked byte range.
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().add("Content-Length", String.valueOf(content.length));
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = content.length - 1;
            if (range != null) {
                String[] bounds = range.replace("bytes=", "").split("-");
                from = Integer.parseInt(bounds[0]);
                to = bounds.length > 1 && !bounds[1].isEmpty() ? Integer.parseInt(bounds[1]) : to;
            }
            exchange.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content, from, to - from + 1);
            }
        });
        server.start();
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "demo.zip");
            final CountDownLatch done = new CountDownLatch(1);

            DownLoadManager.getDownLoadManager(RuntimeEnvironment.getApplication(), true).startDownload(
                    baseUrl + "files/demo.zip", target.getPath(), new DownLoadManager.DownLoadListener() {
                        @Override
                        public void downloadSuccess() {
                            done.countDown();
                        }

                        @Override
                        public void downloadFaile() {
                        }
                    });

            assertTrue(done.await(20, TimeUnit.SECONDS));
            assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pausedPackageResumesWhereItStopped() throws Exception {
        final byte[] content = new byte[100000];
        final List<String> ranges = new CopyOnWriteArrayList<>();
        final CountDownLatch firstSent = new CountDownLatch(1);
        final CountDownLatch paused = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/big.zip", exchange -> {
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().add("Content-Length", String.valueOf(content.length));
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            String[] bounds = range.replace("bytes=", "").split("-");
            int from = Integer.parseInt(bounds[0]);
            int to = Integer.parseInt(bounds[1]);
            exchange.sendResponseHeaders(206, to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (ranges.size() == 1) {
                    // The first answer sends a little, then the rest once the user has paused.
                    out.write(content, from, 1000);
                    out.flush();
                    firstSent.countDown();
                    paused.await(20, TimeUnit.SECONDS);
                    from += 1000;
                }
                out.write(content, from, to - from + 1);
            } catch (Exception e) {
                // the paused download closed its connection
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/big.zip";
        try {
            File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "big.zip");
            final CountDownLatch done = new CountDownLatch(1);
            DownLoadManager.DownLoadListener listener = new DownLoadManager.DownLoadListener() {
                @Override
                public void downloadSuccess() {
                    done.countDown();
                }

                @Override
                public void downloadFaile() {
                }
            };
            DownLoadManager manager = DownLoadManager.getDownLoadManager(RuntimeEnvironment.getApplication(), true);
            manager.startDownload(url, target.getPath(), listener);
            assertTrue(firstSent.await(20, TimeUnit.SECONDS));
            manager.pauseDownload(url);
            paused.countDown();
            while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof Downloader.MyThread)) {
                Thread.sleep(50);
            }

            manager.startDownload(url, target.getPath(), listener);

            assertTrue(done.await(20, TimeUnit.SECONDS));
            assertFalse(ranges.get(1).startsWith("bytes=0-"));
            assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        } finally {
            server.stop(0);
        }
    }
}
