package com.zaltavan.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.zaltavan.network.HttpMessage;
import com.zaltavan.network.IHttpListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

/**
 * The app's server message: sends postData as the request body and reads the reply either as XML
 * (parseXML, the default) or as JSON (isJson), where the reply's "result" and "msg" are kept for
 * AbstractAction and the object goes to parseJSON, or as a stream to parseGSON when isGson is set.
 */
public class zaltaVanMessage extends HttpMessage {

	private static final String tag = "zaltaVanMessage";

	/** The reply is JSON rather than XML. */
	public boolean isJson = false;
	/** A JSON reply is read with a streaming JsonReader (parseGSON) instead of parseJSON. */
	public boolean isGson = false;
	/** The reply's result code; "", "0", "-1", "-2" and "-3" are failures. */
	public String result = "";
	/** The reply's message, shown when the request fails. */
	public String msg = "";
	/** The request id the passport API asks for: one per message. */
	protected String req_id = String.valueOf(System.currentTimeMillis()) + getId();
	/** The passport API's client secret; this build has none, so the server decides. */
	protected String api_secret = "";

	public zaltaVanMessage(IHttpListener listener) {
		super(listener);
	}

	/**
	 * Begins an object-array request body: the document, the array and its first element, the
	 * trader that says which client and province asks. The caller writes the arguments, closes the
	 * array and ends the document.
	 */
	protected void Trader(XmlSerializer serializer, StringWriter writer, String provinceId)
			throws IOException {
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "object-array");
		serializer.startTag("", "com.yihaodian.mobile.vo.bussiness.Trader");
		serializer.startTag("", "clientSystem");
		serializer.text("android");
		serializer.endTag("", "clientSystem");
		serializer.startTag("", "deviceCode");
		serializer.text(MsgManager.IMEI == null ? "" : MsgManager.IMEI);
		serializer.endTag("", "deviceCode");
		serializer.startTag("", "provinceId");
		serializer.text(provinceId == null ? "" : provinceId);
		serializer.endTag("", "provinceId");
		serializer.endTag("", "com.yihaodian.mobile.vo.bussiness.Trader");
	}

	/** Sets the Content-Length header from the body in postData. */
	protected void setContentLength() {
		setRequestProperty("Content-Length", String.valueOf(postData == null ? 0 : postData.length));
	}

	@Override
	public void send(OutputStream outStream) throws Exception {
		if (postData != null) {
			outStream.write(postData);
			outStream.flush();
		}
	}

	@Override
	public void receive(InputStream inStream, Context context) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = inStream.read(buffer)) != -1) {
			if (isCancel) {
				throw new IOException("HttpCommunicator closed or msg caceled!");
			}
			baos.write(buffer, 0, len);
		}
		responseData = baos.toByteArray();
		parse(responseData);
	}

	@Override
	public void receive_gzip(InputStream inStream) throws Exception {
		receive(new GZIPInputStream(inStream), null);
	}

	private void parse(byte[] data) throws Exception {
		if (!isJson) {
			parseXML(new ByteArrayInputStream(data));
			return;
		}
		String text = new String(data, "UTF-8").trim();
		JSONObject jsonObj = new JSONObject(text);
		result = jsonObj.optString("result", "");
		msg = jsonObj.optString("msg", "");
		Log.d(tag, msgTitle + " result=" + result);
		if (isGson) {
			JsonReader reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(data), "UTF-8"));
			try {
				parseGSON(reader);
			} finally {
				reader.close();
			}
		} else {
			parseJSON(jsonObj);
		}
	}

	/** Reads an XML reply. */
	protected void parseXML(InputStream inStream) throws Exception {
	}

	/** Reads a JSON reply. */
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
	}

	/** Reads a JSON reply as a stream. */
	protected void parseGSON(JsonReader jsonReader) throws IOException {
	}
}
