/*
 * Asks an update server about the installed payment plugin and, when a newer build is offered,
 * downloads its APK and opens it for installation. checkUpdate first fills device and version
 * fields through collectDeviceInfo, posts them as a form, and runs the caller's callback if a
 * newer version comes back. downloadApk later uses the downloadUrl stored by that call. Worker
 * threads reach the UI only through the main-looper handler with messages 2, 3 and 4, while
 * downloadFile and the progress timer share totalSize and downloadedBytes.
 */
package payment.plugin.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.zaltavan.config.ServerAddress;

import sdk.payment.util.HttpClientFactory;
import sdk.payment.util.LogUtil;
import sdk.payment.util.PackageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UpdateChecker {


	/**
	 * Fixed directory on external storage where downloadApk saves the APK; downloadFile creates it
	 * if it is absent.
	 */
	public static String pluginDir = "/sdcard/bestpayplugin/";

	public String currentVersion;
	public String latestVersion;
	public String downloadUrl;

	public ProgressDialog progressDialog;

	/**
	 * Runs on the main thread so that dialogs and toasts requested from worker threads happen
	 * there: 2 opens the progress dialog, 3 closes it, and 4 shows the network-error toast.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case 2:
					showProgressDialog();
					break;
				case 3:
					progressDialog.cancel();
					break;
				case 4:
					Toast.makeText(context, "获取网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					break;

			}
			super.handleMessage(msg);
		}
	};

	//安装apk
	public static void installApk(File file, Context context) {
		// Hands the saved file to the system package installer through a VIEW intent with the APK
		// MIME type.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public void showProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("下载进度");
		// The maximum comes from the response's Content-Length, which downloadFile stores before
		// it sends message 2.
		progressDialog.setMax(totalSize);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
		final Timer timer = new Timer();
		// Every 200 ms, after an initial 200 ms delay, copies downloadedBytes into the bar. Once
		// progress equals the maximum (for example both 500000 for a 500000-byte file), message 3
		// closes the dialog and the timer stops.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				progressDialog.setProgress(downloadedBytes);
				if (progressDialog.getMax() == progressDialog.getProgress()) {
					handler.sendEmptyMessage(3);
					timer.cancel();
				}
			}
		}, 200, 200);
	}

	TelephonyManager telephonyManager = null;
	public UrlEncodedFormEntity requestEntity;

	public String imsi;
	public String phoneModel;
	public Context context;


	public UpdateChecker(Context context) {
		this.context = context;
	}


	// Returns false only when the server answered and offers no newer version.
	public boolean checkUpdate(Context context, ExecuteCallback cb) {
		collectDeviceInfo(context);
		// Builds a connection manager that serves https on port 443 with the browser-compatible
		// hostname verifier and plain http on port 80, reusing the params of the factory client.
		X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
		sslSocketFactory.setHostnameVerifier(hostnameVerifier);
		Scheme sch = new Scheme("https", sslSocketFactory, 443);
		schemeRegistry.register(sch);
		Scheme plainSch = new Scheme("http", PlainSocketFactory.getSocketFactory(), 80);
		schemeRegistry.register(plainSch);
		org.apache.http.client.HttpClient normalHttpClient = HttpClientFactory.createClient();
		DefaultHttpClient httpClient = (DefaultHttpClient) normalHttpClient;
		ClientConnectionManager conman = new SingleClientConnManager(httpClient.getParams(), schemeRegistry);
		DefaultHttpClient httpclient = new DefaultHttpClient(conman, httpClient.getParams());

		// Changes the process-wide default verifier for every HttpsURLConnection, not only for
		// this request.
		HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmss");

		List<NameValuePair> reqEntity = new ArrayList<NameValuePair>();
		reqEntity.add(new BasicNameValuePair("method", "clientupdateAndApplist"));
		reqEntity.add(new BasicNameValuePair("CHANNELID", "000000"));
		reqEntity.add(new BasicNameValuePair("TYPE", "08"));
		// imsi, currentVersion and phoneModel come from collectDeviceInfo, called at the top of
		// this method, so they are set before the form is built.
		reqEntity.add(new BasicNameValuePair("IMSI", imsi));
		reqEntity.add(new BasicNameValuePair("CURRENTVERSION", currentVersion));
		reqEntity.add(new BasicNameValuePair("SYSTEM", "android"));
		reqEntity.add(new BasicNameValuePair("SYSVERSION", "4.3"));
		reqEntity.add(new BasicNameValuePair("PHONE", phoneModel));
		reqEntity.add(new BasicNameValuePair("PRODUCTNO", ""));
		reqEntity.add(new BasicNameValuePair("WIDGETVER", ""));
		reqEntity.add(new BasicNameValuePair("MAXRECORD", ""));
		reqEntity.add(new BasicNameValuePair("STARTRECORD", ""));
		reqEntity.add(new BasicNameValuePair("LOCATION", ""));


		try {
			// If UTF-8 encoding fails, requestEntity keeps its previous value, which is null on a
			// first call.
			requestEntity = new UrlEncodedFormEntity(reqEntity, HTTP.UTF_8);
			LogUtil.log("geek", "" + reqEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpPost httpPost = new HttpPost(ServerAddress.resolve("https://client.bestpay.com.cn/MEPF_INF2/httppost/"));
		httpPost.setEntity(requestEntity);
		HttpResponse response;
		try {
			response = httpclient.execute(httpPost);


			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity resEntity = response.getEntity();
				// Every "returns:" occurrence is removed from the body so the rest can parse as
				// JSON.
				String resString = EntityUtils.toString(resEntity).replace("returns:", "");

				JSONObject jsonObject = new JSONObject(resString);
				// Any other ERRORCODE posts message 4, the network-error toast, and returns true.
				if ("000000".equals(jsonObject.getString("ERRORCODE"))) {
					if (!jsonObject.isNull("URL")
							&& !jsonObject.isNull("VERSION")) {
						// getString throws when ISOPTIONAL or FORCEUPGRADE is missing, which ends
						// in the catch below and returns true.
						String isOptional = jsonObject.getString("ISOPTIONAL");
						String forceUpgrade = jsonObject.getString("FORCEUPGRADE");
						downloadUrl = jsonObject.getString("URL");
						latestVersion = jsonObject.getString("VERSION");


						// Versions compare as strings, so "3.2.0" beats "3.1.0", and an
						// uninstalled plugin reports "0.0.0", so any offered version wins. The
						// callback runs on the calling thread before true is returned.
						if (latestVersion.compareTo(currentVersion) > 0) {
							cb.execute();
							return true;
						}
					} else {
						return true;
					}
				} else {
					handler.sendEmptyMessage(4);
					return true;
				}


			} else {
				return true;
			}

		} catch (Exception e) {
			// Network, parsing and JSON failures all return true, so the caller never launches
			// directly after an error.
			e.printStackTrace();
			String errorText = e.toString();
			return true;
		} finally {
			// Failures while shutting down are swallowed so they cannot replace the return value
			// chosen above.
			try {
				httpClient.getConnectionManager().shutdown();
			}
			catch (Exception e) {
			}
		}

		return false;
	}

	/**
	 * Shared with the progress timer: totalSize is the Content-Length truncated to int, and
	 * downloadedBytes is the running byte count that downloadFile adds to.
	 */
	public int totalSize = 0;
	public int downloadedBytes = 0;

	public File downloadFile(String url, String savePath, String fileName)
			throws ClientProtocolException, IOException {
		InputStream input = null;
		FileOutputStream fileOutputs = null;
		try {
			StringBuffer sb = new StringBuffer(url);
			org.apache.http.client.HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(sb.toString());
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength();
			totalSize = (int) length;
			// Asks the main thread for the progress dialog before the status is checked, so the
			// dialog also opens for a non-200 response.
			handler.sendEmptyMessage(2);

			if (response.getStatusLine().getStatusCode() == 200) {
				input = entity.getContent();
				File saveDir = new File(savePath);
				if (!saveDir.exists()) {
					saveDir.mkdirs();
				}
				File file = new File(savePath, fileName);
				if (!file.exists()) {
					file.createNewFile();
				}
				fileOutputs = new FileOutputStream(file);
				int temp = 0;
				byte[] filebyte = new byte[1024];
				// Copies the body in 1024-byte chunks, adding each chunk's size to downloadedBytes
				// for the timer to pick up.
				while ((temp = input.read(filebyte)) != -1) {
					fileOutputs.write(filebyte, 0, temp);
					downloadedBytes += temp;
				}
				// A completed download with status 200 opens the installer and returns the file;
				// any other status falls through and returns null.
				installApk(file, context);
				return file;
			}
		} finally {
			// Both streams are closed whatever happened, output first; any exception still
			// propagates to downloadApk.
			if (fileOutputs != null) {
				fileOutputs.close();
			}
			if (input != null) {
				input.close();
			}

		}
		return null;
	}

	public void downloadApk() {
		try {
			this.downloadFile(downloadUrl, pluginDir, "bestpayplugin.apk");
		} catch (ClientProtocolException e) {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			e.printStackTrace();
		} catch (IOException e) {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			e.printStackTrace();
		}

	}

	public void collectDeviceInfo(Context context) {
		try {
			// getSubscriberId can throw, for example without the phone-state permission; imsi then
			// falls back to an empty string.
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = telephonyManager.getSubscriberId();
		} catch (Exception e) {
			imsi = "";
		}

		phoneModel = android.os.Build.MODEL;
		String phoneBrand = android.os.Build.BRAND;

		String systemVersion = android.os.Build.VERSION.RELEASE;

		try {
			// Uses the installed plugin's versionName, or "0.0.0" when the plugin is absent or the
			// lookup fails, so currentVersion is never null when checkUpdate compares it.
			currentVersion = PackageUtils.getVersionName(
					context.getPackageManager(), "com.chinatelecom.bestpayplugin");
			if (currentVersion == null) {
				currentVersion = "0.0.0";
			}
		} catch (Exception e) {
			e.printStackTrace();
			currentVersion = "0.0.0";
		}
	}

}
