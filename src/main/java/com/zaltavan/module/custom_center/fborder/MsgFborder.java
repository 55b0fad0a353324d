/*
 * POST request that carries the feedback contact and content as URI-encoded parameters. parseXML
 * reads the whole reply body into responseData and keeps it as the response string that
 * FborderActivity compares.
 */
package com.zaltavan.module.custom_center.fborder;

import android.net.Uri;

import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class MsgFborder extends zaltaVanMessage
{
	public static final String MSGTITLE = "提交反馈";
	public String response;

	public MsgFborder(IHttpListener listener, String contact, String content)
	{
		super(listener);
		msgTitle = MSGTITLE;
		setRequestMethod("POST");
		connectURL = "http://wap.shop.example/fborder";
		RequestParameters parameters = new RequestParameters();
		parameters.put("contact", Uri.encode(contact));
		parameters.put("content", Uri.encode(content));
		postData = parameters.toString().getBytes();
		setContentLength();
	}

	/**
	 * Reads one byte at a time until the end of the stream, so an empty body leaves response as an
	 * empty string. The bytes are decoded with the platform default charset.
	 */
	protected void parseXML(InputStream inStream) throws Exception
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while (true)
		{
			int ch = inStream.read();
			if (ch != -1)
			{
				baos.write(ch);
			}
			else
			{
				break;
			}
		}
		baos.flush();
		responseData = baos.toByteArray();
		baos.close();


		this.response = new String(responseData);
	}
}
