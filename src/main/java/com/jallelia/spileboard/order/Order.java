/*
 * Creates a payment order on a background thread: the caller builds an Order with merchant
 * details, may register an OrderListener, then calls getOrderNo() to start the task.
 * doInBackground assembles the form fields, adds a signature computed from the same fields with
 * the merchant key, posts them to the endpoint chosen once in the static block, and reads
 * orderTraceNo from the query-string reply. On the UI thread a blocking progress dialog is shown
 * before the request, then dismissed afterwards with a toast, and a non-empty order number goes to
 * the listener.
 */
package com.jallelia.spileboard.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.valvabex.hybridframe_support.ConfigManager;
import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class Order extends AsyncTask<Void, Void, String> {

	private static String URL_ORDER = "https://test-mapi.stg.paygate.example/ffastpay";
	static {
		// Chooses the endpoint from the app model read through ConfigManager; only the first name
		// is compared case-sensitively. Any other model throws here, so the class fails to
		// initialise and no Order can be used.
		ConfigManager cm = new ConfigManager();
		String appModel = cm.getAppModel();
		if ("plugin_stg1".equals(appModel)) {
			URL_ORDER = "https://test-mapi.stg.paygate.example/ffastpay";
		} else if ("plugin_stg2".equalsIgnoreCase(appModel)) {
			URL_ORDER = "https://test2-mapi.stg.paygate.example:4443/ffastpay";
		} else if ("plugin_stg3".equalsIgnoreCase(appModel)) {
			URL_ORDER = "http://10.59.32.51:8080/ffastpay";
		} else if ("plugin_stg4".equalsIgnoreCase(appModel)) {
			URL_ORDER = "http://203.0.113.10:8086/ffastpay";
		} else if ("plugin_stg5".equalsIgnoreCase(appModel)) {
			URL_ORDER = "https://test-mapi.stg.paygate.example:58443/ffastpay";
		} else if ("plugin_prdt".equalsIgnoreCase(appModel)) {
			URL_ORDER = "https://mapi.paygate.example:443/ffastpay";
		} else if ("plugin_prd".equalsIgnoreCase(appModel)) {
			URL_ORDER = "https://mapi.paygate.example:443/ffastpay";
		} else if ("plugin_uat".equalsIgnoreCase(appModel)) {
			URL_ORDER = "https://mapi.paygate.example:443/ffastpay";
		} else if ("plugin_stable".equalsIgnoreCase(appModel)) {
			URL_ORDER ="http://10.59.9.133:8443/ffastpay";
		}else {
			throw new RuntimeException("invalid env params ");
		}

	}
	private Context mCtx;
	private ProgressDialog mDialog;
	/**
	 * Holds one listener; addOrderListener replaces any earlier one, and with none set the result
	 * is only shown as a toast.
	 */
	private OrderListener mListener;
	
	private String mMerchantNo;
	private String mMerchantOrderNo;
	/**
	 * Used only as the signing key in getSignature; it is never posted as a field.
	 */
	private String mMerchantKey;
	private String mAmount;

	public Order(Context ctx, String merchantNo, String merchantOrderNo, String merchantKey,String amount) {
		mCtx = ctx;
		this.mMerchantNo = merchantNo;
		this.mMerchantOrderNo = merchantOrderNo;
		this.mMerchantKey = merchantKey;
		this.mAmount = amount;
	}

	public void addOrderListener(OrderListener listener) {
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mDialog = new ProgressDialog(mCtx);
		mDialog.setMessage(mCtx.getResources().getString(R.string.dialog_create_order));
		// Neither the back key nor an outside touch closes it, so it stays until onPostExecute
		// dismisses it.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		// Null is the failure value: any exception while building, signing, posting or parsing
		// ends as null, which onPostExecute reports as a failed order.
		String orderNo = null;
		try {
			List<NameValuePair> listParams = orderPay();
			String signature = getSignature();
			Log.d(Order.class.getSimpleName(), "Signature : " + signature);
			listParams.add(new BasicNameValuePair("signature", signature));
			String result = getOrderNo(listParams);
			Log.d(Order.class.getSimpleName(), "Order : " + result);
			// A null or empty reply makes splitRequest return null, so splitStringToMap throws and
			// the catch yields null; a reply without orderTraceNo also yields null.
			Map<String, String> resultMap = splitStringToMap(result);
			orderNo = resultMap.get("orderTraceNo");
			Log.d(Order.class.getSimpleName(), "orderNo : " + orderNo);
		} catch (Exception e) {
			e.printStackTrace();
			orderNo = null;
		} 
		return orderNo;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mDialog.dismiss();
		// Null and empty both count as failure; the listener is called only with a non-empty order
		// number.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mCtx, R.string.dialog_create_order_failed, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mCtx, R.string.dialog_create_order_success, Toast.LENGTH_SHORT).show();
			if (mListener != null) {
				mListener.onOrderCreated(result);
			}
		}
	}

	@SuppressLint("NewApi")
	public String getOrderNo() {
		// From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool lets
		// this request run beside other tasks. Like any AsyncTask, an Order can be started only
		// once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
		// Always null; the order number arrives later through OrderListener.onOrderCreated.
		return null;
	}

	private String getSignature() {
		// Repeats the nine field names and values of orderPay, so a change to one list needs the
		// same change to the other. If encryptRequest throws UnsupportedEncodingException this
		// returns null and the signature field is posted without a value.
		Map<String, String[]> pMap = new HashMap<String, String[]>();
		pMap.put("version", new String[] { "1.0.0" });
		pMap.put("charset", new String[] { "UTF-8" });
		pMap.put("signMethod", new String[] { "SHA-256" });
		pMap.put("transType", new String[] { "001" });
		pMap.put("transCode", new String[] { "0001" });
		pMap.put("merchantId", new String[] { mMerchantNo });
		pMap.put("mercOrderNo", new String[] { mMerchantOrderNo });
		pMap.put("orderAmount", new String[] { mAmount });
		pMap.put("orderCurrency", new String[] { "CNY" });
		String signStr = StringUtil.mapArrayToString(pMap);
		String result = null;
		try {
			result = StringEncrypt.encryptRequest(signStr, mMerchantKey);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	private String getOrderNo(List<NameValuePair> params) {
		String orderString = null;
		HttpClient client = getNewHttpClient();
		HttpPost post = new HttpPost(ServerAddress.resolve(URL_ORDER));
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			// Only a 200 reply is read; any other status, or a protocol or I/O error below, leaves
			// the result null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				orderString = EntityUtils.toString(response.getEntity(), "UTF-8");
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return orderString;
	}

	/**
	 * Builds the nine posted form fields; the protocol and currency values are fixed, the
	 * merchant, order and amount come from the constructor.
	 */
	private List<NameValuePair> orderPay() throws HttpException, IOException {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("version", "1.0.0"));
		list.add(new BasicNameValuePair("charset", "UTF-8"));
		list.add(new BasicNameValuePair("signMethod", "SHA-256"));
		list.add(new BasicNameValuePair("transType", "001"));
		list.add(new BasicNameValuePair("transCode", "0001"));
		list.add(new BasicNameValuePair("merchantId", mMerchantNo));
		list.add(new BasicNameValuePair("mercOrderNo", mMerchantOrderNo));
		list.add(new BasicNameValuePair("orderAmount", mAmount));
		list.add(new BasicNameValuePair("orderCurrency", "CNY"));
		return list;
	}

	/**
	 * Builds a map in the order splitRequest returns the pairs. A pair with nothing after '=' maps
	 * to an empty string; with several '=', everything after the first is the value, so k=a=b
	 * gives k to a=b.
	 */
	public Map<String, String> splitStringToMap(String keyValue) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		String[] queryParams = splitRequest(keyValue);
		for (int i = 0; i < queryParams.length; i++) {
			String[] pair = queryParams[i].split("=");
			String value = "";
			if (pair.length == 1) {
				value = "";
			} else if (pair.length > 2) {
				int len = pair[0].length();
				value = queryParams[i].substring(len + 1);
			} else {
				value = pair[1];
			}
			result.put(pair[0], value);
		}
		return result;
	}

	/**
	 * Returns null for null or empty input. Once any '[' appears it takes off the first pair and
	 * recurses on the rest, appending the first pair after the others, so pairs come back
	 * reversed: a=1&b=[x&y]&c=2 gives c=2, b=[x&y], a=1.
	 */
	private String[] splitRequest(String queryString) {
		if (queryString == null || queryString.length() == 0) {
			return null;
		}
		// a value wrapped in [...] may itself contain '&', so it is cut at its matching ']'
		if (!queryString.contains("[")) {
			return queryString.split("&");
		} else {
			StringBuffer sb = new StringBuffer();
			int firstIndex = queryString.indexOf("=");
			int lastIndex = queryString.length();
			sb.append(queryString.substring(0, firstIndex));
			sb.append("=");

			String calcString = queryString.substring(firstIndex + 1, lastIndex);
			int splitIndex = 0;
			if (calcString.startsWith("[")) {
				// Counts brackets from the start of the value until opens equal closes, so nested
				// values like [a[b]c] stay whole; splitIndex then points just past the matching
				// ']'.
				int openCount = 0, closeCount = 0;
				int i = 0;
				for (; i < calcString.length(); i++) {
					if (calcString.charAt(i) == '[') {
						openCount++;
					}

					if (calcString.charAt(i) == ']') {
						closeCount++;
					}

					if (openCount != 0 && openCount == closeCount) {
						break;
					}
				}
				splitIndex = i + 1;
			} else {
				splitIndex = calcString.indexOf("&");
			}

			sb.append(calcString.substring(0, splitIndex));
			String[] results = null;

			// Skips the separating '&'; when the bracketed value ends the string nothing is left,
			// the recursion returns null and the result holds just this pair.
			String secondString = splitIndex < calcString.length() ? calcString.substring(splitIndex + 1, calcString
					.length()) : "";

			results = splitRequest(secondString);

			if (results != null) {
				results = Arrays.copyOf(results, results.length + 1);
				results[results.length - 1] = sb.toString();
			} else {
				results = new String[] { sb.toString() };
			}
			return results;

		}
	}

	/**
	 * Builds an HTTP 1.1 client with UTF-8 content charset and a thread-safe connection manager,
	 * registering http on port 80 and https on 443 with the default SSL socket factory. If any
	 * step throws, a default client is returned instead.
	 */
	public static HttpClient getNewHttpClient() {
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}

	/**
	 * Receives the created order number; onPostExecute calls it on the UI thread.
	 */
	public interface OrderListener {
		void onOrderCreated(String orderNo);
	}
}
