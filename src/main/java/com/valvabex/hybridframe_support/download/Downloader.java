/*
 * Downloads one URL into a local file by splitting it into byte ranges that worker threads fetch
 * in parallel. getDownloaderInfors must run first. On its first call it sends a HEAD request to
 * size and preallocate the file, then builds one DownloadInfo per range. On later calls it only
 * sums progress. download() then starts a MyThread per range, and each one issues a ranged GET,
 * writes at its own offset, and posts a what=1 message with the bytes just written. checkOver
 * counts workers down through overTime; after the last one it renames the file and posts what=2,
 * while failures post what=3.
 */
package com.valvabex.hybridframe_support.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvabex.hybridframe.base.LOG;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Downloader {  
    private String urlstr;// 下载的地址  
    private String localfile;// 保存路径  
    private int threadcount;// 线程数  
    private Handler mHandler;// 消息处理器  
    /**
     * Shared with every worker thread, which reads it after each buffer it writes, so pause()
     * takes effect at the next chunk boundary.
     */
    private int state = INIT;// 下载器状态  
    private int fileSize;// 所下载文件大小  
    private List<DownloadInfo> infos;// 每条线程下载的信息  
    /**
     * Counts the workers that have not yet called checkOver. download() sets it to infos.size(),
     * and reaching zero triggers completion.
     */
    int overTime=0;
    
    /**
     * 下载管理器
     */
    DownLoadManager mDM;
    /*** 
     * 下载未开始 
     */  
    private static final int INIT = 1;  
	/*** 
     * 下载中 
     */  
    private static final int DOWNLOADING = 2;  
	/*** 
     * 下载暂停 
     */  
    private static final int PAUSE = 3;  
    /**
     * 每条下载任务的最大值
     */
	private int threadFileSize;
	/**
	 * Only assigned in debug mode; sendDebugMessage checks mIsDebug before using it.
	 */
	private Context mCtx;
	private boolean mIsDebug=false;
	/*** 
     * 构造函数 
     * @param urlstr 下载路径 
     * @param localfile 本地路径 
     * @param mtFileSize 每条下载任务的最大值 
     * @param context 调试模式下用于发送广播 
     * @param mHandler 消息处理器 
     * @param mDM 下载管理器 
     * @param isDebug 调试模式 
     */  
    public Downloader(String urlstr, String localfile, int mtFileSize,Context context, Handler mHandler,DownLoadManager mDM,boolean isDebug) {  
        this.urlstr = urlstr;  
        this.localfile = localfile;  
        this.threadFileSize = mtFileSize;  
        this.mHandler = mHandler;  
        this.mDM=mDM;  
		this.mIsDebug=isDebug;
        if(mIsDebug){
			mCtx=context;
        }
    }  
    /*** 
     * 判断是否正在下载 
     * @return 
     */  
    public boolean isdownloading() {  
        return state == DOWNLOADING;  
    }  
    /*** 
     * 得到下载内容的大小 
     * @return 
     */  
    public LoadInfo getDownloaderInfors() {  
        // A first call is recognised only by infos still being null.
        if (isFirst(urlstr)) {  
        	LOG.v("TAG", "isFirst");
            init();  
            // A failed HEAD request or an unknown length (getContentLength gives -1) leaves
            // fileSize at or below zero. infos stays null, so the next call runs init again, and a
            // what=3 message is posted.
            if (fileSize <= 0) {
                infos = null;
                fail();
                return new LoadInfo(0, 0, urlstr);
            }
            // Example: fileSize 10000 and threadFileSize 4000 give threadcount 10000/4000+1 = 3
            // and range 3333, so the ranges are 0-3332, 3333-6665 and 6666-9999.
            threadcount=fileSize / threadFileSize+1;
            int range = fileSize / threadcount; // 每一个线程要下载的大小  
            int startPos=0;
            int endPos=0;
			infos=new ArrayList<DownloadInfo>();
            // Every range except the last has exactly range bytes; the last one takes the
            // remainder left by the integer division.
            for(int i=0;i<threadcount-1;i++){
            	startPos=i*range;
            	endPos=(i+1)*range-1;
				DownloadInfo dinfo=new DownloadInfo( i,
						startPos,
						endPos,
						0,urlstr);
            	infos.add(dinfo);
            	LOG.i("DownLoadInfo:",dinfo.toString());
            }
          	startPos=(threadcount-1)*range;
        	endPos=fileSize-1;	
			DownloadInfo dinfo=new DownloadInfo((threadcount-1),
					startPos,
					endPos,
					0,urlstr);
           	LOG.i("DownLoadInfo:",dinfo.toString());
        	infos.add(dinfo);
            return new LoadInfo(fileSize, 0, urlstr);  
        } else {  
        	// Resumed task: totals are rebuilt from the per-range entries that the workers keep
        	// updating.
        	LOG.v("TAG", "not isFirst size="+infos.size());
            int size = 0;  
            int compeleteSize = 0;  
            for (DownloadInfo detailinfors : infos) {  
                compeleteSize += detailinfors.getCompeleteSize(); // 已经下载的大小  
                // End positions are inclusive, hence the +1.
                size += detailinfors.getEndPos() - detailinfors.getStartPos()+1; // 需要下载的总大小  
            }  
            return new LoadInfo(size, compeleteSize, urlstr);  
        }  
    }  
    /*** 
     * 初始化下载文件大小
     */  
    private void init() {  
        try {  
            HttpURLConnection connection = (HttpURLConnection) new URL(  
                    urlstr).openConnection();  
            // Asks for uncompressed transfer so that Content-Length matches the bytes actually
            // written to disk.
            connection.setRequestProperty("Accept-Encoding", "identity");           	
            connection.setConnectTimeout(5 * 1000);  
            connection.setRequestMethod("HEAD");  
            connection.connect();  
            fileSize = connection.getContentLength();  
            
            File file = new File(localfile);  
            LOG.d(Downloader.class.getSimpleName(), "New Task Size"+fileSize+","+urlstr);
            if (!file.exists()) { 
                file.createNewFile(); // 新建文件  
            }  
            // 本地访问文件  
            RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");  
            // Preallocating the full length lets each worker seek straight to its own offset.
            accessFile.setLength(fileSize);  
            accessFile.close();  
            connection.disconnect();  
        } catch (Exception e) {  
            // Any exception here resets the size to 0, which getDownloaderInfors treats as
            // failure.
            fileSize = 0;
            e.printStackTrace();  
        }  
    }  
  
    /*** 
     * 判断是否是第一次下载 
     * @return 
     */  
    private boolean isFirst(String urlstr) {  
        // The result depends only on whether infos has been built.
        return infos == null;  
    }  
  
    /*** 
     * 利用线程开始下载数据 
     */  
    public void download() { 
        // Does nothing until getDownloaderInfors has built infos; a repeated call while already
        // downloading is ignored.
        if (infos != null) {  
            if (state == DOWNLOADING)  
                return;  
            state = DOWNLOADING;  
            // Set before any thread starts, so every checkOver decrement counts against the full
            // number of ranges.
            overTime=infos.size();
            for (DownloadInfo info : infos) {  
                // Each worker resumes from the compeleteSize stored for its range.
                new MyThread(info.getThreadId(), info.getStartPos(),  
                        info.getEndPos(), info.getCompeleteSize(),  
                        info.getUrl(), this).start();  
            }  
        }  
    }  
    /*** 
     * 下载线程 
     *  
     */  
    public class MyThread extends Thread {  
        private int threadId;  
        private String urlstr;
        private int startPos;
        private int endPos;
        private int compeleteSize;
        private Downloader mDownloader;
        public MyThread(int threadId, int startPos, int endPos,  
                int compeleteSize, String urlstr,Downloader mDownloader) {  
            this.threadId = threadId;  
            this.startPos = startPos;  
            this.endPos = endPos;  
            this.compeleteSize = compeleteSize;  
            this.urlstr = urlstr;
            this.mDownloader=mDownloader;
            LOG.d(Downloader.class.getSimpleName(), "New Task "+threadId+", start "+startPos+ ", endPos "+""
            		+endPos+", completeSize "+compeleteSize+", "+urlstr);
        }  
        @Override  
        public void run() {  
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            
            // An already finished range still calls checkOver, so it is counted toward overTime.
            if(startPos + compeleteSize > endPos){  
                mDownloader.checkOver();// 下载完毕  
                return;
            }
            
            sendDebugMessage(0, urlstr, threadId, startPos, endPos, compeleteSize, null);
            
            HttpURLConnection connection = null;  
            RandomAccessFile randomAccessFile = null;  
            InputStream is = null;  
            try {  
                URL url = new URL(urlstr);  
                connection = (HttpURLConnection) url.openConnection();  
                connection.setConnectTimeout(5 * 1000);  
                connection.setReadTimeout(60 * 1000);
                connection.setRequestProperty("User-Agent", "hybridframe-android");                
                connection.setRequestMethod("GET");  
                // Example: startPos 3333, compeleteSize 1000 and endPos 6665 request
                // "bytes=4333-6665".
                connection.setRequestProperty("Range", "bytes="  
                        + (startPos + compeleteSize) + "-" + endPos);  

                randomAccessFile = new RandomAccessFile(localfile, "rwd");
                // Seeks to the same offset the Range header starts at, so the received bytes land
                // in their own slot.
                randomAccessFile.seek(startPos + compeleteSize);
                is = connection.getInputStream();
                byte[] buffer = new byte[4096];  
                int length = -1;  
                
                
                while ((length = is.read(buffer)) != -1) {  
                    randomAccessFile.write(buffer, 0, length);  
                    compeleteSize += length;  
                    // threadId is used as the list index because ids were assigned from the loop
                    // index. Replacing the entry keeps the progress that a later
                    // getDownloaderInfors or download() resumes from.
                    infos.set(threadId, new DownloadInfo(threadId, startPos, endPos, compeleteSize, urlstr));
                    sendDebugMessage(1, urlstr, threadId, startPos, endPos, compeleteSize, null);
                    
                    Message message = Message.obtain();  
                    message.what = 1;  
                    message.obj = urlstr;  
                    message.arg1 = length;  
                    // arg1 carries only this chunk's length; the receiver must add the chunks up
                    // itself.
                    mHandler.sendMessage(message);
                    // A paused worker returns without calling checkOver. overTime therefore stays
                    // above zero, and the next download() sets it back to infos.size().
                    if(state == PAUSE){
                    	sendDebugMessage(4, urlstr, threadId, startPos, endPos, compeleteSize, null);
                    	return; 
                    }
                }
                mDownloader.checkOver();// 下载完毕 
                
                sendDebugMessage(3, urlstr, threadId, startPos, endPos, compeleteSize, null);
                
                LOG.d(Downloader.class.getSimpleName(), "Task Complete"+threadId+", start "+startPos+ ", endPos "+""
                		+endPos+", completeSize "+compeleteSize+", "+urlstr);
            } catch (Exception e) {   
            	LOG.d(Downloader.class.getSimpleName(), "Task Failed"+threadId+", start "+startPos+ ", endPos "+""
            		+endPos+", completeSize "+compeleteSize+", "+urlstr);
            	// The failure path still decrements overTime, and then it reports what=3.
            	mDownloader.checkOver();// 下载完毕
            	fail();
                error();
                e.printStackTrace();
                sendDebugMessage(2, urlstr, threadId, startPos, endPos, compeleteSize, e.getMessage());
            } finally {
                // Resources are released whether the worker finished, paused or failed; a failure
                // while closing is reported as well.
                try {  
                    if (is != null) is.close();  
                    if (randomAccessFile != null) randomAccessFile.close();  
                    if (connection != null) connection.disconnect();  
                } catch (Exception e) {  
                	fail();
                    error();
                    e.printStackTrace();  
                }  
            }  
        }  
    }  
    /*** 
     * 下载完毕任务最后判定任务是否全部完成 
     */  
    private synchronized void checkOver(){  
        // Synchronized because several workers can finish at the same moment and would otherwise
        // race on the counter.
        overTime--;  
        if(overTime==0){
        	delete();
        	// 去掉临时文件的".down"后缀
        	File delFile=new File(localfile);
        	// Drops the last five characters of the path, so "a.zip.down" becomes "a.zip".
        	File newFile=new File(localfile.substring(0,localfile.length()-5));
        	delFile.renameTo(newFile);
        	
             // 下载完毕后，发送消息给Handler  
             Message message = Message.obtain();  
             // Handler codes used here are 1 for progress, 2 for completion and 3 for failure.
             message.what=2;
             message.obj=urlstr;  
             mHandler.sendMessage(message);
        }
        
    }  
    
    private void fail(){
        Message message = Message.obtain();  
        message.what=3;
        message.obj=urlstr;
        mHandler.sendMessage(message);
    }
    
    private void error(){
    	delete();
    }
    
	/**
	 * 发送调试时消息
	 */
	private void sendDebugMessage(int sutas,String url,int tid,int start,int pos,int completeSize,String msg){
		// Status codes sent are 0 for start, 1 for progress, 2 for error, 3 for range done and 4
		// for paused.
		if(mIsDebug){
			Intent intent=new Intent("a_download_update");
			intent.putExtra("e_download_status", sutas);
			intent.putExtra("e_download_url", url);
			intent.putExtra("e_download_index", tid);
			intent.putExtra("e_download_start_pos", start);
			intent.putExtra("e_download_end_pos", pos);
			intent.putExtra("e_download_complete_size", completeSize);
			if (!TextUtils.isEmpty(msg))
				intent.putExtra("e_download_msg", msg);
			mCtx.sendBroadcast(intent);
		}
	}
    
    /*** 
     * 设置暂停 
     */  
    public void pause() {  
        // Only flags the state; running workers stop after their current buffer and keep their
        // saved progress.
        state = PAUSE;  
    }  
    /*** 
     * 重新开始下载 
     */  
    public void reset() {  
        // Only the state changes; infos and its per-range progress are left as they are.
        state = INIT;  
    }  
    public void delete() {  
		 
    }  
}
