package com.zaltavan.net;

import android.content.Context;

import com.zaltavan.controller.ActivityController;
import com.zaltavan.network.HttpClient;
import com.zaltavan.network.NetMessage;

/**
 * A second, separate client with its own settings; like MsgManager, sendMsg builds it on demand
 * once a context is known, and returns -1 until then.
 */
public class MsgManagerAutoStart {


    private static HttpClient mHttpClient;
    public static String IMEI;
    public static String IMSI;


    public MsgManagerAutoStart(Context context)
    {
    	// The IMEI and IMSI fields are never set in this class.
    	mHttpClient = new HttpClient(1, 50,context);
    	mHttpClient.start();
    }

    static public int sendMsg(NetMessage msg)
    {
        if(mHttpClient!=null)
            return mHttpClient.sendMsg(msg);
        else if(ActivityController.mContext!=null)
        {
        	new MsgManagerAutoStart(ActivityController.mContext);
        	return mHttpClient.sendMsg(msg);
        }
        else
        	return -1;
    }

    static public void cancelMsg(int msgId)
    {
        if(mHttpClient!=null)
        	mHttpClient.cancelMsg(msgId);
    }

    static public void destroy()
    {
        if(mHttpClient!=null)
            mHttpClient.destroy();
    }
}
