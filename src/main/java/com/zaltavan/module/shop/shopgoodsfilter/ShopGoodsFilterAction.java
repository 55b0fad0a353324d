/*
 * Fetches a goods-filter list, serving it from the ShoppingGuide cache keyed by request URL when
 * possible and from the network otherwise. A successful reply is reported and then cached; on a
 * network error a stored copy is parsed and reported instead.
 */
package com.zaltavan.module.shop.shopgoodsfilter;

import android.content.Context;
import android.net.Uri;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.module.shop.index.ShopDirectoryDb;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.HttpMessage;

import org.json.JSONObject;

/**  * 商品品牌，分类列表
*/
public class ShopGoodsFilterAction extends AbstractAction {
	private MsgShopGoodsFilter msg;
	private IShopGoodsFilterListener listener;
	private String type;
	private String cid;
	private ShopDirectoryDb mShopDirectoryDb;
	private boolean isConnectHttp = false;
	/**
	 * Cache-backed form; it leaves cid null.
	 */
	public ShopGoodsFilterAction(Context context, String type, IShopGoodsFilterListener listener){
		super(listener);
		this.listener = listener;
		this.type = type;
		if (mShopDirectoryDb == null) {
			mShopDirectoryDb = new ShopDirectoryDb(context, "ShoppingGuide");
		}
	}
	
	/**
	 * Network-only form: no cache database is created, so execute always sends the request and
	 * errors go to the inherited handler.
	 */
	public ShopGoodsFilterAction(IShopGoodsFilterListener listener, String cid, String type){
		super(listener);
		this.listener = listener;
		this.cid = cid;
		this.type = type;
	}
	
	/**
	 * true skips the cache read in execute; a successful reply is still written to the cache.
	 */
	public void setConnectHttp(boolean isConnectHttp){
		this.isConnectHttp = isConnectHttp;
	}

	@Override
	public void execute() {
		msg = new MsgShopGoodsFilter(this, cid, type);
		
		// Stored bytes are decoded as UTF-8 and then URL-decoded before parsing; a parse failure
		// is only printed, and the listener is still called synchronously with whatever was
		// parsed.
		if(mShopDirectoryDb != null && !isConnectHttp && mShopDirectoryDb.isExist(msg.getURL()) && mShopDirectoryDb.getData(msg.getURL()) != null){
			try {
				String rd = Uri.decode(new String(mShopDirectoryDb.getData(msg.getURL()), "utf-8"));
				JSONObject resObject = new JSONObject(rd);
				msg.parseJSON(resObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			listener.onShopGoodsFilterSuccess(msg);
		}else{
			setCurMsg(msg);
			sendMessage(msg);
		}
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onShopGoodsFilterSuccess(msg);
		if(mShopDirectoryDb != null){
			// Removing before inserting keeps a single entry per URL.
			mShopDirectoryDb.removeEntry(msg.getURL());
			mShopDirectoryDb.insert(msg.getURL(), msg.getResponseData());
		}
	}
	
	@Override
	public void onHttpError(HttpMessage httpMsg, String err) {
		if(mShopDirectoryDb != null){
			// With a cache but no stored entry, this returns without calling the listener or the
			// inherited error handler.
			if(mShopDirectoryDb.getData(msg.getURL()) != null){
				try {
					String rd = Uri.decode(new String(mShopDirectoryDb.getData(msg.getURL()), "utf-8"));
					JSONObject resObject = new JSONObject(rd);
					msg.parseJSON(resObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				listener.onShopGoodsFilterSuccess(msg);
			}
		}else{
			super.onHttpError(httpMsg, err);
		}
	}
}
