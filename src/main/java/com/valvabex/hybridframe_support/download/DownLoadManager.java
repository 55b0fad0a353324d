/*
 * Serialises download requests onto one background Looper thread and reports the end of each
 * download to its listener. The singleton's constructor starts that thread, which builds mHandler
 * and polls checkTask until startDownload can post work directly. Each request creates or reuses
 * one Downloader per URL. The Downloader splits the file and sends progress (1), success (2) and
 * failure (3) messages back to mHandler. There the per-URL state is cleared, and the listener is
 * called once and then dropped.
 */
package com.valvabex.hybridframe_support.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载管理器,所有下载任务开始结束，删除等下载相关操作通过该类方法调用
 *
 */
public class DownLoadManager {

	public static final int FLAG_DOWNLOADSUCCESS=1;
	
	/**
	 * 下载器序列
	 */
	private HashMap<String, Downloader> downloaders = new HashMap<String, Downloader>();
	
	/**
	 * Per-URL file size recorded when a download starts, and the running total of bytes from
	 * progress messages; both are cleared by overDownload.
	 */
	private HashMap<String, Integer> sloadInfos=new HashMap<String, Integer>();
	private HashMap<String, Integer> lengths = new HashMap<String, Integer>();
	
	/**
	 * 下载监听器序列
	 */
	Map<String,DownLoadListener> listeners=new HashMap<String,DownLoadListener>();
	
	/**
	 * 静态单例
	 */
	static DownLoadManager downLoadManager=null;
	
	Context context=null;
	
	/**
	 * 调试模式
	 */
	private boolean mIsDebug=false;
	
	/**
	 * 监听主线程向下载线程发送请求
	 */
	private Handler mHandler;
	
	/**
	 * 在下载线程中创建消息处理器，处理进度、成功和失败消息
	 */
	@SuppressLint("HandlerLeak")
	private void initHanlder(){
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// arg1 carries only the bytes of one chunk, so the total is summed here; for
				// example, chunks of 4096 and 1000 bytes give 5096.
				if (msg.what ==1) {// 更新进度
					String urlstr = (String) msg.obj;
					int length = msg.arg1;
					if (lengths.get(urlstr) != null) {
						length = length + lengths.get(urlstr);
					}
					lengths.put(urlstr, length);
					System.out.println(length+"--------"+urlstr);
					if(downloaders.get(urlstr)!=null){
						LoadInfo logInfo=downloaders.get(urlstr).getDownloaderInfors();
						System.out.println(((float)logInfo.getComplete()/(float)logInfo.fileSize)+"");
					}
					//成功
				} else if (msg.what == 2) {
					String urlstr = (String) msg.obj;
					if (downloaders.get(urlstr) != null) {
						System.out.println("下载完成时数据");
						LoadInfo logInfo=downloaders.get(urlstr).getDownloaderInfors();
						downloaders.get(urlstr).delete();
						System.out.println("file size:"+logInfo.fileSize);
						System.out.println("完成度："+logInfo.getComplete());
						System.out.println("isDowning:"+downloaders.get(urlstr).isdownloading());
					}
					System.out.println("success Down："+urlstr);
					// The listener is removed before it is called. A URL whose parts report
					// failure several times, or failure and then success, therefore notifies its
					// listener at most once.
					synchronized (listeners) {
						overDownload(urlstr);
						DownLoadListener listener=listeners.get(urlstr);
						listeners.remove(urlstr);
						if(listener!=null)
							listener.downloadSuccess();
					}
				}  else if (msg.what == 3) {
					String urlstr = (String) msg.obj;
					synchronized (listeners) {
						overDownload(urlstr);
						DownLoadListener listener=listeners.get(urlstr);
						listeners.remove(urlstr);
						if(listener!=null)
							listener.downloadFaile();
					}
				}
			}
		};
	}
	
	/**
	 * mHandler exists only after the new thread runs initHanlder. Until then, startDownload finds
	 * it null and leaves its request in task for checkTask to pick up.
	 */
	private DownLoadManager(Context context,boolean isDebug){
		this.context=context;
		mIsDebug=isDebug;
		new Thread(){
			@Override
			public void run() {
				Looper.prepare();
				initHanlder();
				//启动监听任务队列
				mHandler.post(checkTask);
				Looper.loop();
			}
		}.start();
		
	}
	
	/**
	 * 获取当前类的实体
	 * @param context
	 * @return
	 */
	public static DownLoadManager getDownLoadManager(Context context,boolean isDebug){
		// Later calls return the first instance; their context and isDebug arguments are ignored.
		if(downLoadManager==null){
			downLoadManager=new DownLoadManager(context,isDebug);
		}
		return downLoadManager;
	}
	
	Runnable task;
	long checkTime=100;
	/**
	 * Polls for a pending request and doubles the delay each round: 200, 400, 800 ms and so on,
	 * starting from 100. It runs under the manager's lock, the same lock startDownload holds.
	 */
	Runnable checkTask=new Runnable(){
		@Override
		public void run() {
			synchronized (DownLoadManager.this) {
				checkTime=checkTime*2;
				if(task!=null){
					mHandler.post(task);
					task=null;
				} else {
					mHandler.postDelayed(this, checkTime);
				}
			}
		}
	};
	
	/**
	 * 开始下载
	 */
	public synchronized void startDownload(final String urlstr,final String localfileStr,DownLoadListener listener){
		
		// Chains the request not yet run, so requests queued while the handler was missing run in
		// call order once one task runs.
		final Runnable previous=task;
		task=new Runnable(){
			@Override
			public void run() {
				if(previous!=null)
					previous.run();
				String localfile=localfileStr+".down";
				System.out.println("start Down："+urlstr);
				Downloader loader=downloaders.get(urlstr);
				if(loader==null){
					// 512000 bytes is the maximum length of one part, which decides how many
					// threads the Downloader starts.
					loader=new Downloader(urlstr, localfile, 512000, context, mHandler, DownLoadManager.this,mIsDebug);
					downloaders.put(urlstr, loader);
				}
					// A new listener for the same URL replaces the earlier one. If the URL is
					// already downloading, the request ends here, so only the last listener hears
					// the result.
					listeners.put(urlstr, listener);
					if(loader.isdownloading())
						return;
					LoadInfo loadInfo=loader.getDownloaderInfors();
					sloadInfos.put(urlstr, loadInfo.fileSize);
					loader.download();
			}
		};
		// Once the handler exists, polling stops, the delay is reset to 100 and the request is
		// posted straight to the download thread.
		if(mHandler!=null){
			mHandler.removeCallbacks(checkTask);
			if(task!=null){
				checkTime=100;
				mHandler.post(task);
				task=null;
			}
			
		}
	}
	
	
	public void pauseDownload(String urlstr){
		//暂停是通过run的循环检查暂停位来暂停线程的
		Downloader loader=downloaders.get(urlstr);
		if(loader!=null)
			loader.pause();
	}
	
	/**
	 * Clears all per-URL state except the listener; it is called on both success and failure,
	 * before the listener is notified.
	 */
	public void overDownload(String urlstr){
		downloaders.remove(urlstr);
		sloadInfos.remove(urlstr);
		lengths.remove(urlstr);
	}
	
	/**
	 * 下载监听器接口
	 *
	 */
	public interface DownLoadListener{
		public void downloadSuccess();
		public void downloadFaile();
	}
	
	
}
