/*
 * Runs image downloads on a fixed pool of three worker threads that share one static request
 * queue, guarded by the locker monitor. Callers get the instance with getInstance, which also
 * starts the workers, and enqueue requests with addTask. Each worker takes the head of the queue
 * and calls loadImg or loadSnsImg on its own thread, and results reach the request's Handler as
 * LOAD_SUCCESS messages. Every load ends by calling finished, which wakes the waiting workers.
 * interruptThread stops the workers and drops the singleton, so the next getInstance builds a
 * fresh pool.
 */
package com.zaltavan.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zaltavan.network.HttpClient;
import com.zaltavan.util.BitmapInfo;
import com.zaltavan.util.ImageBmpAndUrl;
import com.zaltavan.util.ImageLoaderInfo;
import com.zaltavan.util.ImageLoaderInfo2;
import com.zaltavan.util.Util;

import dalvik.system.VMRuntime;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Vector;

public class ImageLoaderManage implements WebImageListener {
	public static final int LOAD_SUCCESS = 0;
	public static final int COMPARE_=101;
	public static final int DOWNLOAD_=202;
	
	private static final int maxThread = 3;
	/**
	 * Holds pending requests and is shared by all instances because it is static. addTask,
	 * onDestroy and the workers touch it only while holding locker.
	 */
	public static Vector<com.zaltavan.util.ImageLoader> sendQueue = new Vector<com.zaltavan.util.ImageLoader>();
	/**
	 * This zero-length array serves only as the monitor for wait and notifyAll on the queue.
	 */
	private static int[] locker = new int[0];
	/**
	 * Workers loop while this is true. It is volatile so that a change made by interruptThread on
	 * another thread is seen by the workers.
	 */
	protected volatile boolean isRun = false;
	private NetThread[] threadPool = new NetThread[maxThread];
	private static ImageLoaderManage imageLoaderManage;

	public ImageLoaderManage() {
		for (int i = 0; i < maxThread; i++) {
			threadPool[i] = new NetThread();
		}
	}

	/**
	 * 获得ImageLoaderManage单例
	 * 
	 * @return ImageLoaderManage
	 */
	public static ImageLoaderManage getInstance() {
		// The first call builds the pool and starts its three threads; later calls return the same
		// object until interruptThread clears it.
		if (imageLoaderManage == null) {
			imageLoaderManage = new ImageLoaderManage();
			imageLoaderManage.startTask();
		}
		return imageLoaderManage;
	}

	/**
	 * Returns the current instance without creating one, so the result is null before getInstance
	 * runs or after interruptThread.
	 */
	public static ImageLoaderManage get() {
		return imageLoaderManage;
	}

	/** 线程开始运行 */
	public void startTask() {
		// A Thread can be started only once, so a second call on the same instance is refused here
		// rather than failing inside Thread.start.
		if (isRun) {
			throw new IllegalStateException(
					"Communicator already in using or disposed!");
		}
		isRun = true;
		for (int i = 0; i < maxThread; i++) {
			threadPool[i].start();
		}
	}

	/** 销毁imageloader */
	public void interruptThread() {
		// isRun is cleared before interrupting, so a worker woken from wait sees the flag and
		// returns.
		isRun = false;
		for (int i = 0; i < maxThread; i++) {
			threadPool[i].interrupt();
		}
		imageLoaderManage = null;
	}

	/**
	 * 开始解析图片
	 * 
	 * @param url
	 * @param locatePath
	 * @param imgHandler
	 * @param id
	 * @param which
	 * @param itemid
	 * @param itemid2
	 * @param isRadius
	 *            是否转换成圆角图片
	 * @param listener
	 */
	public void loadImg(final String url, final String locatePath,
			final Handler imgHandler, final int id, final int which,final long itemid,final String itemid2,
			final boolean isRadius, final WebImageListener listener) {
		// Runs on the calling thread, normally a worker. With a Content-Length the body is read
		// into an exact-size buffer; otherwise it is decoded straight from the stream, and both
		// paths decode at full size. The bitmap, rounded if asked, is saved under locatePath when
		// that is non-null and posted with arg1 = id and arg2 = which.
		if (!TextUtils.isEmpty(url) && imgHandler != null) {
			InputStream is = null;
			HttpURLConnection conn = null;
			BitmapInfo info = new BitmapInfo();
			try {
				conn = HttpClient.makeHttpURLConnection(url, "GET");
				if (conn.getResponseCode() == 200) {
					is = conn.getInputStream();
					int length = conn.getContentLength();
					// A length of 0, or -1 when unknown, falls through to decodeStream, which
					// reads until the stream ends.
					if (length > 0) {
						try {
							byte[] imgData = new byte[length];
							int readLen = 0;
							int destPos = 0;

							while (destPos < length
									&& (readLen = is.read(imgData, destPos, length - destPos)) > 0) {
								destPos += readLen;
							}

							info.path = locatePath;
							info.bitmap = BitmapFactory.decodeByteArray(
									imgData, 0, imgData.length);
						} catch (OutOfMemoryError e) {
							// On out-of-memory, info.bitmap stays null, so nothing is saved or
							// posted.
							Log.e("OutOfMemoryError", e.toString());
							System.gc();
						}
					} else {
						try {
							info.path = locatePath;
							info.bitmap = BitmapFactory.decodeStream(is);
						} catch (OutOfMemoryError e) {
							Log.e("OutOfMemoryError", e.toString());
							System.gc();
						}
					}
					if (info.bitmap != null) {
						if (isRadius) {
							info.bitmap = Util.getRoundedCornerBitmap(
									info.bitmap, 10);
						}
						if (info.bitmap != null) {
							if (locatePath!=null) {
								// -111 marks a request whose id is the string itemid2; the file
								// name then uses itemid2 up to its first dot, e.g. "abc.jpg" saves
								// as "zaltavan_abc.png".
								if (itemid!=-111) {
									// For numeric ids the file name is "zaltavan_" + itemid +
									// ".png"; for example, itemid 42 gives zaltavan_42.png.
									Util.saveFile(info.bitmap, locatePath, "zaltavan_"+itemid+".png");
								}else {
									String baseName=null;
									if (itemid2.indexOf(".")!=-1) {
										 baseName=itemid2.substring(0, itemid2.indexOf("."));
									}else {
										baseName=itemid2;
									}
									Util.saveFile(info.bitmap, locatePath,"zaltavan_"+ baseName+".png");
								}
							}
							Message msg;
							if (which == COMPARE_) {
								ImageBmpAndUrl imageBmpAndUrl = new ImageBmpAndUrl();
								imageBmpAndUrl.bmp = info.bitmap;
								imageBmpAndUrl.url = url;
								msg = imgHandler.obtainMessage(LOAD_SUCCESS,
										id, which, imageBmpAndUrl);
							} else {
								// Receivers other than COMPARE_ get the whole BitmapInfo, which
								// carries the bitmap, the save directory and the URL.
								info.url = url;
								msg = imgHandler.obtainMessage(LOAD_SUCCESS, id,
										which, info);
							}
							msg.sendToTarget();
						}
					}
				}
			} catch (IOException e) {
			} finally {
				// After the input checks pass, finished runs on every path, success or failure, so
				// waiting workers are woken once per attempted load.
				listener.finished();
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/**
	 * social模块请求图片用此方法
	 * @param url
	 * @param imgHandler
	 * @param id
	 * @param which
	 * @param listener
	 */
	public void loadSnsImg(final String url, final Handler imgHandler,
			final int id, final int which, final WebImageListener listener) {
		// Works like loadImg but never saves a file and always rounds the corners with radius 8.
		// It posts the bare Bitmap unless which is COMPARE_.
		if (!TextUtils.isEmpty(url) && imgHandler != null) {
			InputStream is = null;
			Bitmap mBitmap = null;
			HttpURLConnection conn = null;
			try {
				conn = HttpClient.makeHttpURLConnection(url, "GET");
				if (conn.getResponseCode() == 200) {
					is = conn.getInputStream();
					int length = conn.getContentLength();
					if (length > 0) {
						try {
							byte[] imgData = new byte[length];
							int readLen = 0;
							int destPos = 0;

							while (destPos < length
									&& (readLen = is.read(imgData, destPos, length - destPos)) > 0) {
								destPos += readLen;
							}

							mBitmap = BitmapFactory.decodeByteArray(
									imgData, 0, imgData.length);
						} catch (OutOfMemoryError e) {
							Log.e("OutOfMemoryError", e.toString());
							mBitmap = null;
							System.gc();
						}
					} else {
						try {
							mBitmap = BitmapFactory.decodeStream(is);
						} catch (OutOfMemoryError e) {
							Log.e("OutOfMemoryError", e.toString());
							mBitmap = null;
							System.gc();
						}
					}
					if (mBitmap != null) {
						mBitmap = Util.getRoundedCornerBitmap(mBitmap, 8);
						if (mBitmap != null) {
							Message msg;
							if (which == COMPARE_) {
								ImageBmpAndUrl imageBmpAndUrl = new ImageBmpAndUrl();
								imageBmpAndUrl.bmp = mBitmap;
								imageBmpAndUrl.url = url;
								msg = imgHandler.obtainMessage(LOAD_SUCCESS,
										id, which, imageBmpAndUrl);
							} else {
								msg = imgHandler.obtainMessage(LOAD_SUCCESS, id,
										which, mBitmap);
							}
							msg.sendToTarget();
						}
					}
				}
			} catch (IOException e) {
			} finally {
				listener.finished();
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/***************************************************************************************************************************************
	 * ***************************************************************************************************************************************线程池
	 * ***************************************************************************************************
	 */
	public class NetThread extends Thread {
		@Override
		public void run() {
			// Each pass takes one request. The worker exits when isRun is false, either at the top
			// of the loop or after a wake-up that finds the queue empty.
			while (isRun) {
				com.zaltavan.util.ImageLoader info = null;
				synchronized (locker) {
					// The condition is rechecked in a loop because notifyAll wakes all three
					// workers, and finished wakes them even when nothing was added, so only some
					// may find work.
					while (sendQueue.size() == 0) {
						try {
							// The InterruptedException is swallowed; the isRun check right after
							// it is what lets interruptThread end the thread.
							locker.wait();
						} catch (InterruptedException e) {
						}
						if (!isRun) {
							return;
						}
					}
					// The head is read and removed under the same lock, so two workers never take
					// the same request.
					info = sendQueue.firstElement();
					sendQueue.removeElementAt(0);
				}
				try {
					// The 100 ms pause runs outside the lock, so other workers can take requests
					// in the meantime.
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				// On API levels below 14, the VM heap utilization target is set to 0.6 before each
				// load.
				if (Integer.parseInt(Build.VERSION.SDK)<14) {
					VMRuntime.getRuntime().setTargetHeapUtilization(0.6f);
				}
				// Dispatches by type. An ImageLoaderInfo with itemid -999 goes to loadSnsImg, and
				// any other ImageLoaderInfo passes its numeric itemid. Anything else is cast to
				// ImageLoaderInfo2 and passed with the -111 marker and its string itemid.
				if (info instanceof ImageLoaderInfo) {
					if (((ImageLoaderInfo)info).itemid==-999) {
						ImageLoaderManage.this.loadSnsImg(info.url, info.imgHandler,info.id, info.which, ImageLoaderManage.this);
					} else {
						loadImg(info.url, info.locatePath,info.imgHandler, info.id, info.which,((ImageLoaderInfo)info).itemid,null,
								info.isRadius, ImageLoaderManage.this);
					}
				} else {
					loadImg(info.url, info.locatePath,info.imgHandler, info.id, info.which,-111,((ImageLoaderInfo2)info).itemid,
							 info.isRadius, ImageLoaderManage.this);
				}
			}
		}
	}

	/**
	 * 增加Task
	 * 
	 * @param obj
	 */
	public void addTask(com.zaltavan.util.ImageLoader obj) {
		synchronized (locker) {
			// If a queued request has the same URL, remove deletes the first element equal to obj
			// and obj is inserted at index 0, so the repeated request is served next. A new URL
			// goes to the tail.
			boolean b = isExist(obj);
			if (!b) {
				sendQueue.add(obj);
			} else {
				sendQueue.remove(obj);
				sendQueue.insertElementAt(obj, 0);
			}
			// Wakes every waiting worker; those that then find the queue empty go back to waiting.
			locker.notifyAll();
		}
	}

	/**
	 * Scans the queue linearly, and requests with a null URL never count as a match. Callers
	 * should hold locker, as addTask does.
	 */
	public boolean isExist(com.zaltavan.util.ImageLoader obj) {
		boolean b = false;
		for (int i = 0; i < sendQueue.size(); i++) {
			com.zaltavan.util.ImageLoader pi = sendQueue.elementAt(i);
			if (pi.url != null && obj.url != null && pi.url.equals(obj.url)) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * 删除Task
	 * 
	 * @param id
	 */
	public void deleteTask(int id) {
	}

	/** 销毁vector */
	public void onDestroy() {
		// Drops all pending requests; workers already in a load finish their current request.
		synchronized (locker) {
			if (sendQueue != null) {
				sendQueue.removeAllElements();
			}
			locker.notifyAll();
		}
	}

	/** 回调 */
	public void finished() {
		// Each load calls this as its WebImageListener. It only wakes the workers, which then
		// recheck the queue.
		synchronized (locker) {
			locker.notifyAll();
		}
	}
}
