/*
 * Shows a searchable drug dictionary read from a bundled XML asset, grouped under letter headers,
 * with a floating letter overlay shown while the list scrolls. onCreate builds the list, seeds the
 * adapter with the header tags and adds the overlay view to the window manager in a posted
 * Runnable. It then shows a wait dialog and starts MyThread, which parses the asset and passes
 * rows in batches to onGetDrugSuccess. That method posts each batch into the adapter on the UI
 * thread. Typing in the search box runs the adapter's filter, and the adapter reports through
 * myHandler whether anything matched, which decides whether the warning text or the list is shown.
 * The done flag is shared with the parser thread; onDestroy sets it to end the parse loop.
 */
package com.zaltavan.module.wenyao.lib;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.wenyao.WenYaoActivityController;
import com.zaltavan.module.wenyao.druginformation.DrugInfoActivity;
import com.zaltavan.util.Util;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class DrugLibActivity extends WenYaoActivityController implements
		AbsListView.OnScrollListener, IGetDrugFromLocalListener {

	private EditText searchInShareEditBox;
	private ListView common_list;
	private String[] tags;
	private DrugLibAdapter adapter;
	private TextView warnning;
	private TextView mDialogText;
	/**
	 * True while the letter overlay is visible; removeWindow clears it.
	 */
	private boolean mShowing;
	/**
	 * True once the overlay has been added and while the activity is resumed; onScroll updates the
	 * overlay only when this is set.
	 */
	private boolean mReady;
	private WindowManager mWindowManager;
	private RemoveWindow mRemoveWindow = new RemoveWindow();
	Handler mHandler = new Handler();
	private String mPrevLetter = "";
	/**
	 * The parse loop keeps running while this is false; it is set by the closing Table tag or by
	 * onDestroy.
	 */
	private boolean done = false;
	ArrayList<Lib_DrugInfo> mItmes;
	private Filter mFilter;
	TextWatcher myWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// The adapter returns the same cached filter each time; filtering runs asynchronously
			// and its results are published back through the adapter.
			mFilter = adapter.getFilter();
			mFilter.filter(s);

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	Handler myHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// Message 0 comes from the adapter when no entry matched, which shows the warning and
			// hides the list; message 1 restores the list.
			if (msg.what == 0) {
				warnning.setVisibility(View.VISIBLE);
				warnning.setText("搜索内容为空");
				common_list.setVisibility(View.GONE);
			} else if (msg.what == 1) {
				warnning.setVisibility(View.GONE);
				common_list.setVisibility(View.VISIBLE);
			}
		}
	};
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			Intent intent = new Intent(DrugLibActivity.this,
					DrugInfoActivity.class);
			// Reads from the list's current adapter data, so position indexes the filtered rows;
			// drugCode is passed on as productId.
			Lib_DrugInfo info = (Lib_DrugInfo) common_list.getAdapter()
					.getItem(position);
			intent.putExtra("title", info.drugName);
			intent.putExtra("productId", info.drugCode);
			startActivity(intent);

		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wenyao_druglib);
		addContentView(menu, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

		// 添加文药标头
		LinearLayout background = (LinearLayout) findViewById(R.id.druglib);
		background.addView(wenyao_title, 0, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

		tags = this.getResources().getStringArray(R.array.wenyao_common_tags);
		common_list = (ListView) findViewById(R.id.lib_durglist);
		searchInShareEditBox = (EditText) findViewById(R.id.lib_select_content_et);
		searchInShareEditBox.addTextChangedListener(myWatcher);

		adapter = new DrugLibAdapter(DrugLibActivity.this, myHandler);

		// Tags are registered before any data arrives; the adapter treats a row whose name equals
		// a tag as a disabled header.
		for (int j = 0; j < tags.length; j++) {
			adapter.addTag(tags[j]);
		}
		common_list.setAdapter(adapter);
		common_list.setOnScrollListener(this);
		common_list.setOnItemClickListener(onItemClickListener);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDialogText = (TextView) inflate.inflate(R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		warnning = (TextView) findViewById(R.id.lib_warnning);
		// Posted so it runs after onCreate returns. The not-focusable and not-touchable flags let
		// touches pass through to the list underneath.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mReady = true;
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSLUCENT);
				mWindowManager.addView(mDialogText, lp);
			}
		});
		// The wait dialog is dismissed when the first batch reaches onGetDrugSuccess.
		showWait("", null);
		// 启动后台线程解析药品字典
		new MyThread(DrugLibActivity.this).start();

	}

	@Override
	protected void onResume() {
		super.onResume();
		mReady = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing only hides the overlay; the view is removed from the window manager in
		// onDestroy.
		removeWindow();
		mReady = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWindowManager.removeView(mDialogText);
		mReady = false;
		done = true;
	}

	@Override
	protected void onStart() {
		currentViewIndex = 2;
		currentWenYaoIndex = 3;
		setTitleBitmap();
		super.onStart();
	}

	private void removeWindow() {
		if (mShowing) {
			mShowing = false;
			mDialogText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {

		if (mReady) {

			// getItem returns null past the end of the list, for example before the first batch
			// has arrived, and the null check then skips the update.
			Lib_DrugInfo info = (Lib_DrugInfo) adapter.getItem(firstVisibleItem);
			if (info != null) {
				String firstLetter = info.fristChar;


				if (!mShowing && firstLetter != mPrevLetter) {
					mShowing = true;
					mDialogText.setVisibility(View.VISIBLE);
				}
				mDialogText.setText(firstLetter);
				// Each scroll event restarts the 3000 ms timer, so the overlay hides three seconds
				// after the last scroll.
				mHandler.removeCallbacks(mRemoveWindow);
				mHandler.postDelayed(mRemoveWindow, 3000);
				mPrevLetter = firstLetter;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	private class MyThread extends Thread {
		IGetDrugFromLocalListener listener;

		public MyThread(IGetDrugFromLocalListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			AssetManager assets = getAssets();
			try {
				// Runs on the background thread; an exception from parsing is printed and the
				// thread ends.
				InputStream is = assets.open("durglib.xml");
				parseXML(is, listener);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.run();
		}
	}

	private void parseXML(InputStream inStream,
						  IGetDrugFromLocalListener listener) throws Exception {

		ArrayList<Lib_DrugInfo> itmes = null;

		int count = 0;
		XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
		Lib_DrugInfo sum_item = null;
		String fristChar = "";
		try {
			parser.setInput(inStream, "utf-8"); //设置输入流 并指明编码方式

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						// The opening Table tag creates the first batch list.
						if (name.equalsIgnoreCase("Table")) {
							itmes = new ArrayList<Lib_DrugInfo>();
						} else if (name.equalsIgnoreCase("Row")) {

							sum_item = new Lib_DrugInfo();
						} else if (name.equalsIgnoreCase("Id")) {

							// The Id text loses its last character before going through
							// Util.deleteHeadWith0, and the result becomes drugCode.
							String temp = parser.nextText();

							if (temp != null) {
								sum_item
										.setCode(Util
												.deleteHeadWith0(
														temp.substring(0,
																temp.length() - 1)));
							}
						} else if (name.equalsIgnoreCase("Name")) {

							// A row with code "0" is a section header. Its name becomes its own
							// letter and is kept in fristChar as the fallback for the rows after
							// it. This depends on Id coming before Name inside each Row.
							if (sum_item.drugCode.equals("0")) {
								fristChar = parser.nextText();
								sum_item.setName(fristChar, fristChar);
							} else {
								sum_item.setName(parser.nextText(), fristChar);
							}
						}
						break;

					case XmlPullParser.END_TAG:
						String tagName = parser.getName();
						if (tagName.equalsIgnoreCase("Table")) {

							listener.onGetDrugSuccess(itmes);
							done = true;
						} else if (tagName.equalsIgnoreCase("Row")) {
							itmes.add(sum_item);
							count++;
							// Every 200 rows the batch is delivered and a fresh list started, so
							// the parser never adds to a list the UI already holds. With 450 rows:
							// 200, 200, then the remaining 50 when Table closes.
							if (count % 200 == 0) {
								//找到200条，传到ui
								listener.onGetDrugSuccess(itmes);
								itmes = new ArrayList<Lib_DrugInfo>();
							}
						}
						break;
				}

				eventType = parser.next();
			}
			Log.d("DrugLib count===", count + "");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onGetDrugSuccess(final ArrayList<Lib_DrugInfo> itmes) {
		// Called for every batch, but only the first call has a wait dialog left to close.
		dismissDialog();
		// handler comes from the base class; each batch is appended in order, then the list is
		// refreshed once.
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < itmes.size(); i++) {
					adapter.add(itmes.get(i));
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Posted with a delay by onScroll so the overlay hides once scrolling stops.
	 */
	private final class RemoveWindow implements Runnable {
		public void run() {
			removeWindow();
		}
	}
}
