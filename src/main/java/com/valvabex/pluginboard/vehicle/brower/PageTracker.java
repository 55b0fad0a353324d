package com.valvabex.pluginboard.vehicle.brower;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.util.LinkedList;

import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

/**
 * Collects visited URLs and posts once to URL_PAGE_HISTORY, reporting true only on HTTP 200.
 */
class PageTracker extends AsyncTask<Void, Void, Boolean>{
	
	private static final String URL_PAGE_HISTORY = "http://www.baidu.com";
	
	private LinkedList<String> mHistory;
	
	public PageTracker() {
		mHistory = new LinkedList<String>();
	}
	@Override
	protected Boolean doInBackground(Void... params) {
		HttpClient _hc = new DefaultHttpClient();
		// The POST has no body; the collected history is not attached.
		HttpPost _hp = new HttpPost(URL_PAGE_HISTORY);
		try {
			StatusLine _sl = _hc.execute(_hp).getStatusLine(); 
			if(200 == _sl.getStatusCode()) {
				return new Boolean(true);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new Boolean(false);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}
	
	public void trackPage(String url) {
		mHistory.add(url);
	}
	
	public void commit() {
		// check sdk version
		if(Build.VERSION.SDK_INT >= 11) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        } else {
        	execute(new Void[]{});
        }
	}
	
	/**
	 * Empties the history into a JSON array and stops at the first null or empty entry.
	 */
	private String generateHistoryString() {
		JSONArray _ja = new JSONArray();
		String _s = mHistory.poll();
		while(!TextUtils.isEmpty(_s)) {
			_ja.put(_s);
			_s = mHistory.poll();
		}
		return _ja.toString();
	}

}
