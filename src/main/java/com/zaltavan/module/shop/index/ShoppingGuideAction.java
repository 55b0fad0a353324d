/*
 * Loads the shopping guide through the same cache-or-network flow, but keeps its bytes in the
 * ShoppingGuide table of the shared database file. execute sends a MsgShoppingGuide over HTTP when
 * forced or when no cached bytes exist for its URL, and otherwise parses the cached copy. Results
 * go to onShoppingGuideSuccess: after a fresh response, or from the cache when loading offline or
 * after a network error.
 */
package com.zaltavan.module.shop.index;

import android.content.Context;
import android.util.Log;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.HttpMessage;

public class ShoppingGuideAction extends AbstractAction {

    private final static String tag = "ShoppingGuideAction";
    private MsgShoppingGuide msgShoppingGuide;
    private IShopDirectoryListener shoppingGuideListener;

    private ShopDirectoryDb mShopDirectoryDb;
    private boolean isConnectHttp = false;
    private Context mContext;
    
    public ShoppingGuideAction(Context context , IShopDirectoryListener listener) {
	super(listener);
	this.shoppingGuideListener = listener;
	mContext = context;
	if(mShopDirectoryDb == null){
	    mShopDirectoryDb = new ShopDirectoryDb(mContext , "ShoppingGuide");
	}
    }
    
    public void setConnectHttp(boolean isConnectHttp){
	this.isConnectHttp = isConnectHttp;
    }
    

    @Override
    public void execute() {
	Log.d(tag, "exceute >> ");
	msgShoppingGuide = new MsgShoppingGuide(this);
	// Any one of the three conditions sends a network request. Only an unforced call with a
	// stored, non-null row uses the cache.
	if (isConnectHttp || !mShopDirectoryDb.isExist(msgShoppingGuide.getURL())
		|| mShopDirectoryDb.getData(msgShoppingGuide.getURL()) == null) {
	    setCurMsg(msgShoppingGuide);
	    sendMessage(msgShoppingGuide);
	} else {
	    msgShoppingGuide.localParseXML(null,
		    mShopDirectoryDb.getData(msgShoppingGuide.getURL()));
	    shoppingGuideListener.onShoppingGuideSuccess(msgShoppingGuide);
	}
    }
    

    @Override
    protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {

	shoppingGuideListener.onShoppingGuideSuccess(msgShoppingGuide);
	// The success callback fires before the cache is rewritten. The table is then cleared so that
	// the insert for this URL does not collide with an older row under the url primary key.
	mShopDirectoryDb.removeAll();
	mShopDirectoryDb.insert(msgShoppingGuide.getURL(),msgShoppingGuide.getResponseData());
    }

    @Override
    public void onHttpError(HttpMessage httpMsg, String err) {
	// Cached data is used only as a fallback; with no cached row the error is passed on.
	if (mShopDirectoryDb.getData(msgShoppingGuide.getURL()) != null) {
	    // The cached bytes are read twice, once for the null check and again for parsing, each
	    // read through its own locked database open.
	    msgShoppingGuide.localParseXML(null,
		    mShopDirectoryDb.getData(msgShoppingGuide.getURL()));
	    shoppingGuideListener.onShoppingGuideSuccess(msgShoppingGuide);
	} else {
	    super.onHttpError(httpMsg, err);
	}

    }

}
