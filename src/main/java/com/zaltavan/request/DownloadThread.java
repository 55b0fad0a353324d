/*
 * Fetches one block of the file for DownloadTask. Block n (1-based) spans bytes (n-1)*blockSize
 * through n*blockSize-1, and the thread resumes at its downloaded offset within that block through
 * an HTTP Range request. Each chunk is written at the matching file position and added to the
 * task's total. finished is set when run ends, whether or not it failed, and failed tells the task
 * to restart it.
 */
package com.zaltavan.request;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadThread extends Thread {
    private File file;// 存储文件
    private URL url;// 下载路径
    private long downloaded;// 当前线程已经下载的字节总数
    private int threadIndex = -1;// 当前线程id
    private boolean finished = false;
    private boolean failed = false;// 是否已经失败
    private DownloadTask task;// 上级节点
    private long blockSize;// 线程的长度

    public DownloadThread(DownloadTask task, URL url, File file, long blockSize, long downloadedLength, int threadIndex) {
        this.url = url;
        this.file = file;
        this.blockSize = blockSize;
        this.task = task;
        this.threadIndex = threadIndex;
        this.downloaded = downloadedLength;
    }

    @Override
    public void run() {
        if (downloaded < blockSize)// 未下载完成
        {
            try {
                HttpURLConnection http = (HttpURLConnection) url.openConnection();
                http.setConnectTimeout(10 * 1000);
                http.setRequestMethod("GET");


                // With blockSize 4, index 2 and downloaded 1, the request is bytes=5-7.
                long startIndex = downloaded + (threadIndex - 1) * blockSize;
                long endIndex = threadIndex * blockSize - 1;
                // 设置获取实体数据的范围
                http.setRequestProperty("Range", "bytes=" + startIndex + "-" + endIndex);

                InputStream inStream = http.getInputStream();
                byte[] buffer = new byte[1024];
                int offset = 0;
                // rwd mode makes each write of content reach the storage device before write
                // returns.
                RandomAccessFile threadfile = new RandomAccessFile(this.file, "rwd");
                threadfile.seek(startIndex);
                while ((offset = inStream.read(buffer, 0, 1024)) != -1) {
                    threadfile.write(buffer, 0, offset);
                    downloaded += offset;// 累计下载大小
                    this.task.addDownloaded(offset);// 将当前线程下载的长度添加到下载文件的任务中（实现同步)
                }
                threadfile.close();
                inStream.close();
            } catch (Exception e) {
                // Bytes already written stay counted in downloaded, so a restarted thread
                // continues after them.
                this.failed = true;
            }
        }
        this.finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public boolean isFailed() {
        return failed;
    }
}
