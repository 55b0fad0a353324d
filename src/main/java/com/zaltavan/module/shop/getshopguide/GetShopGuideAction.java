/*
 * Fetches the shopping-guide list either from a local ShopDirectoryDb cache or over HTTP, and
 * hands the parsed message to an IShopGetShopGuideListener. execute() builds a fresh
 * MsgShopGetShopGuide and serves it from the cache unless setConnectHttp(true) was called first or
 * no cached data exists; otherwise it sends the request. A status-100 reply notifies the listener
 * and then replaces the cached entry keyed by the request URL, while an HTTP error falls back to
 * any cached data.
 */
package com.zaltavan.module.shop.getshopguide;

import android.content.Context;
import android.net.Uri;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.module.shop.index.ShopDirectoryDb;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.HttpMessage;

import org.json.JSONObject;

public class GetShopGuideAction extends AbstractAction {

	private IShopGetShopGuideListener listener;
	private MsgShopGetShopGuide msg;
	private ShopDirectoryDb mShopDirectoryDb;
	
	/**
	 * When true, execute() skips the cache and always goes to the network; it must be set before
	 * execute() to take effect.
	 */
	private boolean isConnectHttp = false;
	
	public GetShopGuideAction(Context context,
			IShopGetShopGuideListener listener) {
		super(listener);
		this.listener = listener;
		if (mShopDirectoryDb == null) {
			mShopDirectoryDb = new ShopDirectoryDb(context, "ShoppingGuide");
		}
	}

	public void setConnectHttp(boolean isConnectHttp) {
		this.isConnectHttp = isConnectHttp;
	}

	@Override
	public void execute() {
		msg = new MsgShopGetShopGuide(this);
		
		//只有假如本地有数据，且有效的话，才读取本地数据
		if (!isConnectHttp && mShopDirectoryDb.isExist(msg.getURL()) && mShopDirectoryDb.getData(msg.getURL()) != null) {
			// The listener is notified even if decoding or parsing throws, in which case the
			// message's itemList is left as the parse left it.
			String rd = null;
			try {
				rd = Uri.decode(new String(mShopDirectoryDb.getData(msg
						.getURL()), "utf-8"));
				JSONObject resObject = new JSONObject(rd);
				msg.parseJSON(resObject);

			} catch (Exception e) {
				e.printStackTrace();
			}
			listener.onGetShopGuideSuccess(msg);
		} else {
			setCurMsg(msg);
			sendMessage(msg);
		}
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onGetShopGuideSuccess(msg);
		//清除旧数据，并保存新数据
		mShopDirectoryDb.removeEntry(msg.getURL());
		mShopDirectoryDb.insert(msg.getURL(), msg.getResponseData());
	}

	@Override
	public void onHttpError(HttpMessage httpMsg, String err) {
		// 读取数据库
		if (mShopDirectoryDb.getData(msg.getURL()) != null) {
			String rd = null;
			try {
				rd = Uri.decode(new String(mShopDirectoryDb.getData(msg
						.getURL()), "utf-8"));
				JSONObject resObject = new JSONObject(rd);
				msg.parseJSON(resObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			listener.onGetShopGuideSuccess(msg);
		}
	}
}
