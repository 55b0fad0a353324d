/*
 * Loads the shop text links for the listener, preferring the ShoppingGuide cache keyed by the
 * request URL and otherwise going to the network. A successful reply is reported and then replaces
 * the cached copy; a network error falls back to the cached copy when one exists.
 */
package com.zaltavan.module.shop.shoplink;

import android.content.Context;
import android.net.Uri;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.module.shop.index.ShopDirectoryDb;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.HttpMessage;

import org.json.JSONObject;

public class ShopLinkAction extends AbstractAction {
	
	private MsgShopLink msg;
	private IShopLinkListener listener;
	private ShopDirectoryDb mShopDirectoryDb;
	private boolean isConnectHttp = false;
	/**
	 * The only constructor, so the cache database is always created and execute can use it without
	 * a null check.
	 */
	public ShopLinkAction(Context context, IShopLinkListener listener){
		super(listener);
		this.listener = listener;
		if (mShopDirectoryDb == null) {
			mShopDirectoryDb = new ShopDirectoryDb(context, "ShoppingGuide");
		}
	}

	/**
	 * true forces the network request even when a cached copy exists.
	 */
	public void setConnectHttp(boolean isConnectHttp){
		this.isConnectHttp = isConnectHttp;
	}
	@Override
	public void execute() {
		msg = new MsgShopLink(this);
		// A cached copy is decoded from UTF-8, URL-decoded and parsed; parse failures are printed
		// and the listener is still called with the partly filled message.
		if(!isConnectHttp && mShopDirectoryDb.isExist(msg.getURL()) && mShopDirectoryDb.getData(msg.getURL()) != null){
			try {
				String rd = Uri.decode(new String(mShopDirectoryDb.getData(msg.getURL()), "utf-8"));
				JSONObject resObject = new JSONObject(rd);
				msg.parseJSON(resObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			listener.onShopLinkSuccess(msg);
		}else{
			setCurMsg(msg);
			sendMessage(msg);
		}
	}
	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onShopLinkSuccess(msg);
		if(mShopDirectoryDb != null){
			mShopDirectoryDb.removeEntry(msg.getURL());
			mShopDirectoryDb.insert(msg.getURL(), msg.getResponseData());
		}
	}
	
	@Override
	public void onHttpError(HttpMessage httpMsg, final String err) {
		if(mShopDirectoryDb != null){
			// With no stored entry the error is not reported to the listener.
			if(mShopDirectoryDb.getData(msg.getURL()) != null){
				try {
					String rd = Uri.decode(new String(mShopDirectoryDb.getData(msg.getURL()), "utf-8"));
					JSONObject resObject = new JSONObject(rd);
					msg.parseJSON(resObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				listener.onShopLinkSuccess(msg);
			}
		}else{
			super.onHttpError(httpMsg, err);
		}
	}
}
