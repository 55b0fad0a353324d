/*
 * Offers debug-gated logging, list argument lookup, asset and properties reading, and toast
 * helpers. Logging through e and d stays silent unless the private DEBUG flag is true. The toast
 * helpers share one static Toast, a Handler and a message queue. The single-message form cancels
 * any pending queued run and shows its text at once. The JSONArray form replaces the queue and
 * posts a runnable that shows one message at a time, two seconds apart.
 */
package com.jallelia.sdk.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;

public class PAUtils {

	private static boolean DEBUG = false;

	public static String getArg(ArrayList<String> args,int index){
		// Returns an empty string for a null list or an index at or past the end, e.g. index 3 on
		// a three-element list.
		return (args == null) ? "" : args.size() <= index ? "" : args.get(index);
	}
	
	public static void e(String msg) {
		if (DEBUG) {
			Log.e("pafsdk", msg);
		}
	}

	public static void d(String msg) {
		if (DEBUG) {
			Log.d("pafsdk", msg);
		}
	}

	/**
	 * Reads an asset as text, joining its lines without line breaks; after an IO error it returns
	 * whatever was read so far.
	 */
	public static String getAssertContent(Activity activity, String fileName) {
		StringBuilder content = new StringBuilder();
		InputStream in = null;
		try {
			in = activity.getAssets().open(fileName);
			// 这里读取asset文件夹下对应的文件，并获得一个InputStream对象
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line = "";
			while ((line = reader.readLine()) != null) {
				content.append(line);
				e("--" + line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		e(content.toString());
		return content.toString();
	}
	
	// shows the queued toast messages one after another
	private static Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Each run shows and removes the head of the queue and reposts only while messages
			// remain. A queue of three therefore shows at 2, 4 and 6 seconds after the JSONArray
			// call.
			if(mToastArray != null && mToastArray.size() > 0){
				mToast.setText(mToastArray.get(0));
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.show();
				mToastArray.remove(0);
				
				if(mToastArray.size() > 0){
					mHandler.postDelayed(mRunnable, TOAST_TIME);
				}
			}
		}
	};
	private static Handler mHandler;
	private static Toast mToast;
	private static ArrayList<String> mToastArray;
	private static final int TOAST_TIME = 2000;
	
	public static void showToast(Context context,String content){
		// Cancels a pending queued run so it cannot overwrite this text; the remaining queue
		// entries are left in place.
		removeCallbacks();
		if(mToast == null){
			// The first call creates the shared Toast from this context; later calls reuse it and
			// only change its text.
			mToast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		}else{
			mToast.setText(content);
		}
		mToast.setGravity(Gravity.CENTER, 0, 0);
		
		mToast.show();
	}
	
	@SuppressLint("ShowToast")
	public static void showToast(Context context,JSONArray contents){
		removeCallbacks();
		int size = contents.length();
		if(size == 0)
			return;
		// A fresh list replaces any earlier queue, so messages not yet shown are dropped.
		mToastArray = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			mToastArray.add(contents.optString(i));
		}
		if(mToast == null){
			mToast = Toast.makeText(context, mToastArray.get(0), Toast.LENGTH_SHORT);
		}
		if(mHandler == null){
			// new Handler() binds to the calling thread's Looper, so the first JSONArray call must
			// come from a thread that has one, such as the main thread.
			mHandler = new Handler();
		}
		// The first queued message appears only after TOAST_TIME, not immediately.
		mHandler.postDelayed(mRunnable, TOAST_TIME);
	}
	
	private static void removeCallbacks(){
		if(mHandler != null){
			mHandler.removeCallbacks(mRunnable);
		}
	}
	
	/**
	 * 读取Properties文件
	 * 
	 * @param filePath
	 **/
	public static Properties loadProperties(String filePath) {
		// Loads from the class path through the class loader; IO errors are printed, and an empty
		// or partly filled Properties object is returned.
		Properties props = new Properties();
		try {
			props.load(PAUtils.class.getClassLoader().getResourceAsStream(
					filePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return props;
	}
	
}
