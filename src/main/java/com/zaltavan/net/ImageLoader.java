/*
 * Downloads images over HTTP GET, starting a new background thread for each call, and reports each
 * result to a Handler as a LOAD_SUCCESS message whose arg1 is the caller's id. The first loadImg
 * decodes the response in memory at half size and can round its corners. The other two stream the
 * body into a file at the given path, then either decode that file or hand back the caller's
 * ImageView along with the path. A non-200 status, an IOException, an empty body or a failed
 * decode sends no message at all, so callers must not wait for a reply.
 */
package com.zaltavan.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.zaltavan.network.HttpClient;
import com.zaltavan.util.ImageBmpAndUrl;
import com.zaltavan.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class ImageLoader {
	/**
	 * Used as Message.what for every result message the loadImg methods post.
	 */
	public static final int LOAD_SUCCESS = 0;
	public static final int SAVE_SUCCESS = 1;
	/**
	 * When passed as which, the first loadImg wraps the bitmap and its URL in an ImageBmpAndUrl,
	 * so the receiver can tell which request a bitmap answers.
	 */
	public static final int COMPARE_=101;
	public static final String IMAGE_URL = "IMAGE_URL";
	public static final String SAVE_POSITION = "SAVE_POSITION";
	/**
	 * Copies the stream into memory in 4 KB chunks until read returns -1; it is used when the
	 * server sends no Content-Length.
	 */
	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}
	/**
	 * The decoded bitmap goes out as msg.obj with arg1 = id and arg2 = which; nothing happens on
	 * an empty url or a null handler.
	 */
	public static void loadImg(final String url, final Handler imgHandler, final int id, final int which, final boolean isRadius){
		if(!TextUtils.isEmpty(url)&&imgHandler!=null){
			new Thread(new Runnable() {
				public void run() {
					InputStream is = null;
					Bitmap mBitmap = null;
					HttpURLConnection conn = null;
					try {
						conn = HttpClient.makeHttpURLConnection(url, "GET");
						if (conn.getResponseCode() == 200) {
							is = conn.getInputStream();
							// A missing Content-Length gives -1, so the whole stream is read
							// instead; lengths above 2 GB are truncated by the int cast.
							int length = conn.getContentLength();
							// A Content-Length of 0 skips decoding, which leaves mBitmap null, so
							// no message is sent.
							if (length != 0) {
								try {
									byte[] imgData = length > 0 ? new byte[length] : readAll(is);
									int readLen = 0;
									int destPos = 0;

									// The loop is needed because one read may return fewer bytes
									// than asked. When readAll has already filled the array,
									// length is -1 and the loop is skipped.
									while (destPos < length
											&& (readLen = is.read(imgData, destPos, length - destPos)) > 0) {
										destPos += readLen;
									}

									BitmapFactory.Options options = new BitmapFactory.Options();
									// inSampleSize 2 halves both width and height, so an 800x600
									// image decodes to 400x300 and needs about a quarter of the
									// memory.
									options.inSampleSize = 2;
									mBitmap = BitmapFactory.decodeByteArray(
											imgData, 0, imgData.length, options);
								} catch (OutOfMemoryError e) {
									// An out-of-memory decode is logged and treated as a failure:
									// mBitmap stays null and no message is sent.
									Log.e("OutOfMemoryError", e.toString());

									mBitmap = null;
									System.gc();

								}

							}
							if (mBitmap != null) {
								if(isRadius){
									// The corner radius is 10; the result is checked again below
									// because a null from the rounding call is treated as a
									// failure.
									mBitmap = Util.getRoundedCornerBitmap(mBitmap, 10);
								}
								if (mBitmap != null) {
									Message msg;
									if (which==COMPARE_) {
										ImageBmpAndUrl imageBmpAndUrl=new ImageBmpAndUrl();
										imageBmpAndUrl.bmp=mBitmap;
										imageBmpAndUrl.url=url;
										msg = imgHandler.obtainMessage(LOAD_SUCCESS,
													id, which,imageBmpAndUrl);
									}else {
										msg = imgHandler.obtainMessage(LOAD_SUCCESS,
												id, which,mBitmap);
									}
									msg.sendToTarget();
								}
							}
						}
					} catch (IOException e) {
					} finally {
						// This finally block closes the stream and disconnects on every path,
						// including a non-200 response.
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
			}).start();
		}
	}
	/**
	 * 下载图片
	 * 
	 * @param url
	 * @param pos
	 * @param handler
	 * @param picNum
	 * @param id
	 * @param width
	 * @param height
	 */
	public static void loadImg(final String url, final String pos, final Handler handler, final int picNum,
			final int id, final int width, final int height) {
		// Saves the body to the file at pos, then decodes that file at full size. The bitmap is
		// posted with arg1 = id and arg2 = picNum, and the source URL goes in the message data
		// under IMAGE_URL.
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(pos)) {
			new Thread(new Runnable() {
				public void run() {
					File imgFile= new File(pos);
					try {
						InputStream is = null;
						OutputStream os = null;
						HttpURLConnection conn = HttpClient.makeHttpURLConnection(url, "GET");
						if (conn.getResponseCode() == 200) {
							// 打开输入流
							is = conn.getInputStream();
							// The bitmap is decoded from the saved file after the copy.

							os = new FileOutputStream(imgFile);
							// 每次写入的流数据
							int num;
							byte[] byteArray = new byte[1000];
							// 将输入流写入文件
							while ((num = is.read(byteArray)) != -1) {
								os.write(byteArray, 0, num);
							}
							os.flush();
							// Both streams are closed before decoding, so the file is complete
							// when decodeFile reads it.
							os.close();
							is.close();
							Bitmap mBitmap = BitmapFactory.decodeFile(imgFile.getPath());
							// If the saved file does not decode as an image, nothing is sent, but
							// the file stays on disk.
							if (mBitmap!=null) {
								Message msg = handler.obtainMessage(LOAD_SUCCESS, id,
										picNum, mBitmap);
								Bundle b = new Bundle();
								b.putString(IMAGE_URL, url);
								msg.setData(b);
								msg.sendToTarget();
							}
							
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	/**
	 * 下载图片，不生成bitmap
	 * 
	 * @param url
	 * @param pos
	 * @param handler
	 * @param picNum
	 * @param id
	 * @param width
	 * @param height
	 * @param picView
	 */
	public static void loadImg(final String url, final String pos, final Handler handler, final int picNum,
			final int id, final int width, final int height,final ImageView picView) {
		// Uses the same download-to-file path but makes no bitmap. msg.obj is the picView passed
		// in and the saved path travels under SAVE_POSITION, so the receiver loads the file into
		// the view itself.
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(pos)) {
			new Thread(new Runnable() {
				public void run() {
					File imgFile= new File(pos);
					try {
						InputStream is = null;
						OutputStream os = null;
						HttpURLConnection conn = HttpClient.makeHttpURLConnection(url, "GET");
						if (conn.getResponseCode() == 200) {
							// 打开输入流
							is = conn.getInputStream();
							os = new FileOutputStream(imgFile);
							// 每次写入的流数据
							int num;
							byte[] byteArray = new byte[1000];
							// 将输入流写入文件
							while ((num = is.read(byteArray)) != -1) {
								os.write(byteArray, 0, num);
							}
							os.flush();
							os.close();
							is.close();
							Message msg = handler.obtainMessage(LOAD_SUCCESS, id,
									picNum, picView);
							Bundle b = new Bundle();
							b.putString(SAVE_POSITION, pos);
							msg.setData(b);
							msg.sendToTarget();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
}
