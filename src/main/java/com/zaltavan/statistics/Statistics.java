/*
 * Reports usage counts to a statistics server with fire-and-forget HTTP GET requests. Each public
 * method builds or picks an endpoint URL and passes it to statisticsHttpSend. That method runs the
 * request on a new background thread, reads the response and logs it under the given tag. Callers
 * get nothing back, and failures are only logged.
 */
package com.zaltavan.statistics;

import android.util.Log;

import com.alipay.android.BaseHelper;
import com.zaltavan.net.MsgManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/********************************************************************** 
* 功能描述：流量统计
**********************************************************************/
public class Statistics {
	private final static String URL = "http://stats.example/statistics/";
	private final static String PV_URL_DOCTOR = URL + "getpv/doctor";
	private final static String PV_URL_DRUG = URL + "getpv/drug";
	private final static String PV_URL_SHOP = URL + "getpv/shop";
	private final static String PV_URL_MORE = URL + "getpv/more";
	private final static String UV_URL_INDEX = URL + "index/";
	private final static String CHANNEL = "0";

	/**
	 * 进入首页的uv统计，给出IMEI,第二个参数为0，第三个参数为空
	 */
	public static void statistics_uv_start(){
		// Builds the path index/<IMEI>/0. MsgManager.IMEI is read at call time, so its current
		// value goes into the path.
		final String UV_URL = UV_URL_INDEX + MsgManager.IMEI + "/" + CHANNEL;
		statisticsHttpSend(UV_URL,"UV统计");
	}
	/**
	 * 进入首页的uv统计，给出IMEI,第二个参数为0，第三个参数为1
	 */
	public static void statistics_uv_active(){
		// Same path as statistics_uv_start with an extra /1 segment.
		final String UV_URL = UV_URL_INDEX + MsgManager.IMEI + "/" + CHANNEL + "/1";
		statisticsHttpSend(UV_URL,"UV统计");
	}	
	/**
	 * pv统计，进入医生页
	 */
	public static void statistics_pv_doctor(){
		statisticsHttpSend(PV_URL_DOCTOR,"PV统计");
	}
	/**
	 * pv统计，进入获取商品页
	 */
	public static void statistics_pv_drug(){
		statisticsHttpSend(PV_URL_DRUG,"PV统计");
	}	
	/**
	 * pv统计，进入附近药店页
	 */
	public static void statistics_pv_shop(){
		statisticsHttpSend(PV_URL_SHOP,"PV统计");
	}
	/**
	 * pv统计，进入更多页
	 */
	public static void statistics_pv_more(){
		statisticsHttpSend(PV_URL_MORE,"PV统计");
	}	
	/**
	 * Starts one new thread per call, so the caller never blocks and requests can overlap.
	 */
	private static void statisticsHttpSend(final String url,final String flg){
		new Thread(){
			public void run(){
	            try {
					//调用请求
					String strUrl = url;  
					Log.d(flg,strUrl);
			        URL myFileUrl = new URL(strUrl);  
			        HttpURLConnection httpConnect = (HttpURLConnection)myFileUrl.openConnection();  
			          
			        httpConnect.connect();              
			        // For error status codes this call throws, so control goes to the catch and
			        // only successful bodies are logged.
			        InputStream content = httpConnect.getInputStream();
			        String strResponse = BaseHelper.convertStreamToString(content);
					Log.d(flg+"ResponseCode",strResponse);
					httpConnect.disconnect();
				} catch (Throwable t) {
					// Any failure is logged here and the thread then ends.
					Log.d(flg + " Throwable",t.toString());
	
				}
			}
		}.start();
	}
}
