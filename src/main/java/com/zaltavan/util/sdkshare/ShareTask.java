/*
 * Base for share tasks that load a preview Bitmap in the background and hand it, together with a
 * caller-set payload, to the subclass through onBitmapLoaded.
 */
package com.zaltavan.util.sdkshare;

import android.content.Context;
import android.graphics.Bitmap;

import com.zaltavan.library.log.ImageLoader2;
import com.zaltavan.library.log.ThreadManager;

import java.util.concurrent.ExecutionException;

public abstract class ShareTask<T> {

	private Context context;
	private Bitmap bitmap;
	private String imageUrl;
	private String summary;
	private String title;
	private T payload;


	public ShareTask(Context context, String imageUrl, String title, String summary) {
		this.context = context;
		this.imageUrl = imageUrl;
		this.title = title;
		this.summary = summary;
	}

	/**
	 * Gives 300 pixels per side when large and 120 otherwise; it is read when loadBitmap is
	 * called, so setLarge must come before that call.
	 */
	private int imageSize() {
		return large ? 300 : 120;
	}
	private boolean large = false;
	
	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getSummary() {
		return summary;
	}

	public Context getContext() {
		return context;
	}

	public String getTitle() {
		return title;
	}

	public void setPayload(T payload) {
		this.payload = payload;
	}

	public void setLarge(boolean large) {
		this.large = large;
	}

	/**
	 * The future blocks, so it is awaited on the download executor. The payload is read only when
	 * the download finishes, and onBitmapLoaded runs on that worker thread. An interruption or a
	 * failed load prints the error and skips the callback.
	 */
	public void loadBitmap() {
		final com.bumptech.glide.request.FutureTarget<Bitmap> future = ImageLoader2.loadBitmapSize(imageUrl, imageSize(), imageSize());

		ThreadManager.getInstance().getDownloadExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					bitmap = future.get();
					ShareTask.this.onBitmapLoaded(payload);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
		});

	}

	protected abstract void onBitmapLoaded(T payload);
}
