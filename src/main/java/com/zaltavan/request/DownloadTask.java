/*
 * Downloads one URL into a file using several threads, each fetching an equal byte range. The
 * constructor connects once to learn the content length and file name, deletes any old copy, and
 * sets blockSize to the length divided by the thread count, rounded up. download sizes the file
 * and starts a DownloadThread for each block with bytes left. It then polls those threads until
 * none is running or failed, restarting a failed one from its own byte count. Progress is the
 * shared downloadedBytes, which the threads increase through addDownloaded.
 */
package com.zaltavan.request;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DownloadTask {
    private String url;
    private long blockSize;
    private DownloadThread[] threads;       //根据线程数设置下载线程池
    private File targetFile;
    private Map<Integer, Long> positions = new ConcurrentHashMap<>(); // 将不同的线程没有完成的数据段写入到这个map中

    private long contentLength = 0;
    private long downloadedBytes = 0;  // 截止目前总共下载了多少

    /**
     * Any failure during the probe, including a non-200 code or an unknown length, ends in one
     * generic RuntimeException, and so does a threadCount of zero, which fails the division.
     * Example: a length of 10 over 3 threads gives a blockSize of 4, covering bytes 0-3, 4-7 and
     * 8-11.
     */
    public DownloadTask(Context context, String url, File saveFolder, int threadCount) {
        try {
            this.url = url;
            URL targetUrl = new URL(this.url);
            if (!saveFolder.exists()) {
                saveFolder.mkdirs();
            }
            threads = new DownloadThread[threadCount];
            HttpURLConnection conn = (HttpURLConnection) targetUrl.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.connect();
            int code = conn.getResponseCode();
            if (code != 200) {
                throw new RuntimeException("server no response ");
            }
            this.contentLength = conn.getContentLength();
            // getContentLength returns -1 when the server sends no length.
            if (this.contentLength <= 0) {
                throw new RuntimeException("Unkown file size ");
            }

            String filename = resolveFileName(conn);
            this.targetFile = new File(saveFolder, filename);

            if (targetFile.exists()) {
                targetFile.delete();
            }
            //根据线程数得到的每个线程平均要下载的大小
            this.blockSize = (contentLength % threads.length) == 0 ? contentLength / threads.length : contentLength / threads.length + 1;
        } catch (Exception e) {
            throw new RuntimeException("don't connection this url");
        }
    }

    /**
     * Uses the last path segment of the URL. Only if that is blank does it walk the headers by
     * index until getHeaderField returns null, taking the lowercased text after filename= from
     * Content-Disposition; if that also fails, it falls back to a fixed name.
     */
    private String resolveFileName(HttpURLConnection conn) {
        String filename = baseName(this.url.substring(this.url.lastIndexOf('/') + 1));
        if (filename == null || "".equals(filename.trim()))
        {// 如果获取不到文件名称
            for (int i = 0; ; i++) {
                String mine = conn.getHeaderField(i);
                if (mine == null) break;
                if ("content-disposition".equalsIgnoreCase(conn.getHeaderFieldKey(i))) {
                    Matcher m = Pattern.compile(".*filename=(.*)").matcher(mine.toLowerCase());
                    if (m.find()) {
                        String name = baseName(m.group(1));
                        if (!"".equals(name.trim())) {
                            return name;
                        }
                    }
                }
            }
            filename = "TheStore.apk";// 默认取一个文件名
        }
        return filename;
    }

    /**
     * Keeps only the text after the last forward slash or backslash, and turns . or .. into an
     * empty string; for a/b\c.apk it returns c.apk.
     */
    private static String baseName(String name) {
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        String trimmed = base.trim();
        if (".".equals(trimmed) || "..".equals(trimmed)) {
            return "";
        }
        return base;
    }

    /**
     * Synchronized because every DownloadThread adds to this one counter concurrently.
     */
    protected synchronized void addDownloaded(int lenth) {
        this.downloadedBytes += lenth;
    }

    public long download(DownloadListener2 downloadListener) throws Exception {
        if (downloadListener != null)
            downloadListener.onStart(this.getContentLength(), this.targetFile);
        try {
            RandomAccessFile randOut = new RandomAccessFile(this.targetFile, "rw");
            // Sizing the file in advance lets each thread seek to its own offset and write on its
            // own.
            if (this.contentLength > 0) randOut.setLength(this.contentLength);
            randOut.close();
            URL url = new URL(this.url);
            //初始化线程map
            if (this.positions.size() != threads.length)
            {// 首次启动下载，重设downloaded为 0
                // positions is keyed from 1 to threads.length, matching each thread's 1-based
                // index, and is reset to zeros whenever its size differs.
                this.positions.clear();
                for (int i = 0; i < threads.length; i++) {
                    this.positions.put(i + 1, 0L);
                }
            }
            //开启线程进行下载
            for (int i = 0; i < threads.length; i++) {
                long downloadedLength = this.positions.get(i + 1);
                // A block starts only if it has bytes left and the whole file is not yet done;
                // otherwise its slot stays null and the polling loop skips it.
                if (downloadedLength < this.blockSize && this.downloadedBytes < this.contentLength) {
                    threads[i] = new DownloadThread(this, url, this.targetFile, this.blockSize, this.positions.get(i + 1), i + 1);
                    threads[i].setPriority(7);
                    threads[i].start();
                } else {
                    threads[i] = null;
                }
            }
            boolean notFinished = true;// 下载未完成
            int reTryTimes = 0;
            while (notFinished)// 循环判断所有线程是否完成下载
            {
                notFinished = false;// 假定全部线程下载完成
                for (int i = 0; i < threads.length; i++) {
                    // A slot counts as pending while its thread is running or after it has failed.
                    // A failed thread is replaced by one that resumes from the bytes it had
                    // already written.
                    if (threads[i] != null && (!threads[i].isFinished() || threads[i].isFailed())) {// 如果发现有线程未完成下载
                        notFinished = true;// 设置标志为下载没有完成
                        if (threads[i].isFailed())// 如果下载失败,再重新下载
                        {
                            // The counter covers restarts across all threads. After 31 restarts
                            // the next failure throws, and the catch below rethrows it as a
                            // generic failure.
                            if (reTryTimes > 30)
                                throw new Exception("file download fail, reTryTimes=" + reTryTimes);
                            this.positions.put(i + 1, (threads[i].getDownloaded()));
                            threads[i] = new DownloadThread(this, url, this.targetFile, this.blockSize, this.positions.get(i + 1), i + 1);
                            threads[i].setPriority(7);
                            threads[i].start();
                            reTryTimes++;
                        }
                    }
                }
                // Progress is reported once per pass over the threads.
                if (downloadListener != null)
                    downloadListener.onProgress(this.downloadedBytes);
            }
            if (downloadListener != null)
                downloadListener.onFinish(this.downloadedBytes);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("file download fail");
        }
        return this.downloadedBytes;
    }

    public long getContentLength() {
        return contentLength;
    }


    /**
     * onStart receives the length and target file before any data arrives, onProgress is called on
     * each polling pass, and onFinish receives the total once no thread is left pending.
     */
    public interface DownloadListener2 {

        public void onStart(long contentLength, File targetFile);

        public void onProgress(long downloadedBytes);

        public void onFinish(long totalBytes);
    }
}
