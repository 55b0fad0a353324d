/*
 * Loads the shop directory from the network or from a local SQLite cache and reports it to an
 * IShopDirectoryListener. execute fetches over HTTP when setConnectHttp(true) was called or when
 * no cached bytes exist for the message URL. Otherwise it parses the cached bytes at once. A
 * successful response replaces the cached row, and on a network error any cached copy is parsed
 * and reported as a success.
 */
package com.zaltavan.module.shop.index;

import android.content.Context;
import android.util.Log;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.HttpMessage;

public class ShopDirectoryAction extends AbstractAction {

    private final static String tag = "ShopDirectoryAction";
    private MsgShopDirectory msgShopDirectory;
    private IShopDirectoryListener shopDirectoryListener;
    private ShopDirectoryDb mShopDirectoryDb;
    private boolean isConnectHttp = false;
    private Context mContext;
    
    public ShopDirectoryAction(Context context , IShopDirectoryListener listener) {
	super(listener);
	shopDirectoryListener = listener;
	mContext = context;
	if(mShopDirectoryDb == null){
	    mShopDirectoryDb = new ShopDirectoryDb(mContext , "shop_directory");
	}
    }
    
    public void setConnectHttp(boolean isConnectHttp){
	this.isConnectHttp = isConnectHttp;
    }
    

    @Override
    public void execute() {
	Log.d(tag, "exceute >> ");
	msgShopDirectory = new MsgShopDirectory(this);
	// The cache is bypassed when a fetch is forced, or when either lookup finds no stored bytes
	// for the URL.
	if (isConnectHttp || !mShopDirectoryDb.isExist(msgShopDirectory.getURL())
		|| mShopDirectoryDb.getData(msgShopDirectory.getURL()) == null) {
	    setCurMsg(msgShopDirectory);
	    sendMessage(msgShopDirectory);
	} else {
	    msgShopDirectory.localParseXML(null,
		    mShopDirectoryDb.getData(msgShopDirectory.getURL()));
	    shopDirectoryListener.onShopDirectorySuccess(msgShopDirectory);
	}
    }
    

    @Override
    protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {

	shopDirectoryListener.onShopDirectorySuccess(msgShopDirectory);
	// Clearing the table before inserting leaves a single row. An insert alone would not replace
	// an existing row, because url is the primary key.
	mShopDirectoryDb.removeAll();
	mShopDirectoryDb.insert(msgShopDirectory.getURL(),msgShopDirectory.getResponseData());
    }

    @Override
    public void onHttpError(HttpMessage httpMsg, String err) {
	// On a network error the listener is called only if cached data exists; with no cache, the
	// error is passed on.
	if (mShopDirectoryDb.getData(msgShopDirectory.getURL()) != null) {
	    msgShopDirectory.localParseXML(null,
		    mShopDirectoryDb.getData(msgShopDirectory.getURL()));
	    shopDirectoryListener.onShopDirectorySuccess(msgShopDirectory);
	} else {
	    super.onHttpError(httpMsg, err);
	}

    }

}
