/*
 * Loads one page of hot answers and caches page 1 in a ShopDirectoryDb table keyed by request URL.
 * execute serves cached data straight to the listener unless isConnectHttp is set, and execute1
 * does so only after an earlier success; otherwise the message is sent over the network. A
 * status-100 reply sets the shared isLastSuccess flag, refreshes the cache for page 1 and reports
 * success. An HTTP error falls back to cached data but still reports through onHotAnswerSuccess.
 */
package com.zaltavan.module.xunyi.hotanswer;

import android.content.Context;
import android.util.Log;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.module.shop.index.ShopDirectoryDb;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.HttpMessage;

/**
 * 热门回答请求 Action
 * 
 * 
 */
public class HotAnswerAction extends AbstractAction {
	private static final String tag = "HotAnswerAction";
	private MsgHotAnswer msgHotAnswer;
	/**
	 * Static, so every instance shares it, and this class never sets it back to false.
	 */
	public static boolean isLastSuccess = false;
	private ShopDirectoryDb mShopDirectoryDb;
	private IHotAnswerListener hotAnswerListener;
	/**
	 * Stays 0 until setPage is called.
	 */
	private int page;
	private boolean isConnectHttp = false;
	private boolean isRetry = false;

	public HotAnswerAction(IHotAnswerListener listener, Context mContext) {
		super(listener);
		hotAnswerListener = listener;
		if (mShopDirectoryDb == null) {
			mShopDirectoryDb = new ShopDirectoryDb(mContext,
					"hot_answer");
		}
	}

	public void setRetry(boolean isRetry) {
		this.isRetry = isRetry;
	}

	public void setConnectHttp(boolean isConnectHttp) {
		this.isConnectHttp = isConnectHttp;
	}

	/**
	 * With network off, cached data is delivered at once; without a cache the request is sent
	 * all the same.
	 */
	public void execute() {		
		Log.d(tag, "exceute >> ");
		msgHotAnswer = new MsgHotAnswer(this, page, isRetry);
		// The cache is checked per URL, so only a page whose URL was stored is served locally.
		if (!isConnectHttp
				&& (mShopDirectoryDb.isExist(msgHotAnswer.getURL()) && mShopDirectoryDb
						.getData(msgHotAnswer.getURL()) != null)) {
			// 不连网且本地有缓存时，直接使用本地数据
			msgHotAnswer.localParseXML(null,
					mShopDirectoryDb.getData(msgHotAnswer.getURL()));
			hotAnswerListener.onHotAnswerSuccess(msgHotAnswer);

		} else {
			setCurMsg(msgHotAnswer);
			sendMessage(msgHotAnswer);
		}
	}

	public void execute1() {		
		Log.d(tag, "exceute >> ");
		msgHotAnswer = new MsgHotAnswer(this, page, isRetry);
		if (isLastSuccess
				&& (mShopDirectoryDb.isExist(msgHotAnswer.getURL()) && mShopDirectoryDb
						.getData(msgHotAnswer.getURL()) != null)) {
			// 上次更新成功且本地有缓存时，直接使用本地数据
			msgHotAnswer.localParseXML(null,
					mShopDirectoryDb.getData(msgHotAnswer.getURL()));
			hotAnswerListener.onHotAnswerSuccess(msgHotAnswer);

		} else {
			setCurMsg(msgHotAnswer);
			sendMessage(msgHotAnswer);
		}
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		isLastSuccess = true;
		if (page == 1) {
			// Only page 1 is cached, and removeAll first keeps a single entry, so a page 2 request
			// never finds a cache and always goes to the network.
			mShopDirectoryDb.removeAll();
			mShopDirectoryDb.insert(msgHotAnswer.getURL(),
					msgHotAnswer.getResponseData());
		}
		hotAnswerListener.onHotAnswerSuccess(msgHotAnswer);
	}

	@Override
	public void onHttpError(HttpMessage httpMsg, String err) {
		// Without cached data the message is reported as it stands, without a local parse.
		if (mShopDirectoryDb.getData(msgHotAnswer.getURL()) != null) {
			msgHotAnswer.localParseXML(null,
					mShopDirectoryDb.getData(msgHotAnswer.getURL()));
		}
		hotAnswerListener.onHotAnswerSuccess(msgHotAnswer);
	}

	public void setPage(int page) {
		this.page = page;
	}
}
