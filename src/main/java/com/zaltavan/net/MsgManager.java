/*
 * Starts the shared HTTP client that sendMsg hands NetMessages to, and fills the static IMEI and
 * IMSI fields that identify the device. The client is static, so building a second MsgManager
 * replaces it. When no client exists yet, sendMsg builds one on demand from ActivityController's
 * context.
 */
package com.zaltavan.net;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zaltavan.controller.ActivityController;
import com.zaltavan.network.HttpClient;
import com.zaltavan.network.NetMessage;
import com.zaltavan.util.SharedPre;

public class MsgManager {

    private static HttpClient mHttpClient;
    public static String IMEI;
    public static String IMSI;

    public MsgManager(Context context)
    {
        NetMessage.initSeed();
        mHttpClient = new HttpClient(4, 10,context);
        mHttpClient.start();

        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // "IMEI"/"imei" labels and separator characters are stripped out; the remaining text is
        // kept only if it is exactly 15 characters long.
        IMEI=mTelephonyManager.getDeviceId();

        if(IMEI!=null)
        {
        	IMEI=IMEI.replace("IMEI", "");
        	IMEI=IMEI.replace("imei", "");
        	IMEI=IMEI.replace("-", "");
        	IMEI=IMEI.replace("_", "");
        	IMEI=IMEI.replace("/", "");
        	IMEI=IMEI.replace("\\", "");
        	IMEI=IMEI.replace("|", "");
        	IMEI=IMEI.replace(":", "");
        	IMEI=IMEI.replace(" ", "");

        }

        if(IMEI==null || IMEI.equals("") || IMEI.length()!=15)
        {
        	IMEI=SharedPre.getIMEI(context);
        	if(IMEI==null || IMEI.equals("") || IMEI.length()!=15)
        	{
	        	String timeMillis=""+System.currentTimeMillis();
	        	// Math.random()*8999999+1000000 rounds to a 7-digit number between 1000000 and
	        	// 9999999. Appended to a 13-digit millisecond time it gives 20 characters, of
	        	// which the last 15 are kept and saved so later launches reuse them.
	        	double i=Math.round(Math.random()*8999999+1000000);
	        	IMEI=timeMillis+(int)i;
	        	IMEI=IMEI.substring(IMEI.length()-15, IMEI.length());
	        	SharedPre.setIMEI(context, IMEI);
        	}
        }

        IMSI=mTelephonyManager.getSubscriberId();
        // Without a subscriber id, a fixed 15-digit placeholder is used.
        if(IMSI==null)
        	IMSI="123456789012345";

        Log.d("MsgManager", "MsgManager is start");
    }

    static public int sendMsg(NetMessage msg)
    {
        if(mHttpClient!=null)
            return mHttpClient.sendMsg(msg);
        else if(ActivityController.mContext!=null)
        {
        	// The constructor assigns the static mHttpClient, so the next line sends through the
        	// new client. Without a context, sendMsg returns -1.
        	ActivityController.msgManager=new MsgManager(ActivityController.mContext);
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
