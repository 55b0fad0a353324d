/*
 * Fetches the hospital list and caches the raw reply in a ShopDirectoryDb table named "hospital",
 * keyed by the request URL. execute answers from the cache when a stored reply exists and
 * isConnectHttp is false, and otherwise sends the request. On success the listener is called
 * first; then the table is cleared and the new reply stored, so it holds one reply at a time. On
 * an HTTP error a cached reply is used when present, otherwise the base class handles the error.
 */
package com.zaltavan.module.xunyi.askdoctor;

import android.util.Log;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.shop.index.ShopDirectoryDb;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.HttpMessage;

public class HospitalAction extends AbstractAction{
	private static final String tag = "HospitalAction";
	private IHospitalListener hospitalListener;
	private ShopDirectoryDb mShopDirectoryDb;
	private boolean isConnectHttp = false;  //true 直接跟接调接口   false 判断数据库是否插入数据
	private MsgHospital msgHospital;
	public HospitalAction(IHospitalListener listener) {
		super(listener);
		hospitalListener = listener;
		if(mShopDirectoryDb == null)
		{
			mShopDirectoryDb = new ShopDirectoryDb(ActivityController.mContext, "hospital");

		}	
	}
	
	/**
	 * Passing true makes the next execute go to the network even when a cached reply exists; it
	 * must be called before execute.
	 */
	public void setConnectHttp(boolean flag) {
		isConnectHttp = flag;
	}
	
	@Override
	public void execute() {
		Log.d(tag, "exceute >> ");
		msgHospital = new MsgHospital(this);
		// The request is sent when forced, when the URL has no row, or when its stored data is
		// null.
		if(isConnectHttp || !mShopDirectoryDb.isExist(msgHospital.getURL()) || mShopDirectoryDb.getData(msgHospital.getURL()) == null)
		{
			setCurMsg(msgHospital);
			sendMessage(msgHospital);
		}
		else
		{
			msgHospital.localParseXML(null, mShopDirectoryDb.getData(msgHospital.getURL()));			
			// In the cached case the listener is called before execute returns, on the calling
			// thread.
			hospitalListener.onHospitalSuccess(msgHospital);
		}		
	}
	
	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		hospitalListener.onHospitalSuccess(msgHospital);
		mShopDirectoryDb.removeAll();
		mShopDirectoryDb.insert(msgHospital.getURL(), msgHospital.getResponseData());
	}
	
	@Override
	public void onHttpError(HttpMessage httpMsg, String err) {
		if(mShopDirectoryDb.getData(msgHospital.getURL()) != null)
		{
			msgHospital.localParseXML(null, mShopDirectoryDb.getData(msgHospital.getURL()));			
			hospitalListener.onHospitalSuccess(msgHospital);
		}
		else
			super.onHttpError(httpMsg, err);
	}	
}
