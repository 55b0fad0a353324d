/*
 * Sends one channel-id upload request and reports a single int code to the caller's listener.
 * upload stores its arguments, registers three listeners on a new G, then starts a request. The
 * request id goes into requestId, and its F goes into callbacks under that id. When completion
 * arrives for that id, onResult takes the F, cancels the request and parses the XML reply for a
 * resultState code. Build-connect and error events report 1 instead. registerListeners must run
 * before startRequest because the request is given manager.
 */
package com.nd.channel;

import android.content.Context;

import com.nd.A.A.F;
import com.nd.A.A.G;
import com.nd.channel.NDChannel.NdChannelCallbackListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class ND2UploadChannelIdAct {

	/**
	 * Id returned by startRequest; every listener compares incoming ids with it so events for
	 * other requests are ignored.
	 */
	int requestId;
	private Context context;
	private int channelId;
	NdChannelCallbackListener listener;
	private G manager;
	/**
	 * Keyed by request id; startRequest adds the entry, onResult reads it and cancelRequest
	 * removes it.
	 */
	private HashMap<Integer, F> callbacks = new HashMap<Integer, F>();

	/**
	 * Every resultState element overwrites codeTxt, so the last one holding a code wins; parse
	 * failures, no code or blank text all give 1. Example: <r><resultState><code> 0
	 * </code></resultState></r> yields 0 after trimming.
	 */
	private int parseResultCode(byte[] xmlData)
	{
		StringBuffer codeTxt = null;

		try {
			ByteArrayInputStream in = new ByteArrayInputStream(xmlData);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(in);
			Element rootElement = doc.getDocumentElement();
			NodeList resultRoot = rootElement.getElementsByTagName("resultState");
			if (resultRoot != null && resultRoot.getLength() > 0)
			{
				for (int i = 0; i < resultRoot.getLength(); i++)
				{
					Element tran = (Element) resultRoot.item(i);
					try
					{
						codeTxt = getTagText(tran, "code");
					}
					catch (Exception ex)
					{
						// a resultState without a code element is skipped
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		if (codeTxt != null)
		{
			String codeStr = codeTxt.toString();
			// Whitespace-only code text is treated like a missing code.
			if (codeStr.trim().equals("".trim()))
			{
				return 1;
			}
			else
			{
				return Integer.parseInt(codeStr.trim());
			}
		} else
		{
			return 1;
		}
	}

	/**
	 * Reads the first descendant element named tagName and joins only its direct Text children, so
	 * text inside nested elements is left out; with no such element item(0) is null and the call
	 * throws.
	 */
	private StringBuffer getTagText(Element xmlDocument, String tagName)
	{
		NodeList nodelist = ((Element) xmlDocument.getElementsByTagName(tagName).item(0)).getChildNodes();
		StringBuffer tagtxt = new StringBuffer();
		int nodecount = nodelist.getLength();
		for (int i = 0; i < nodecount; i++)
		{
			Node node = nodelist.item(i);
			if (node instanceof Text)
			{
				Text nodetxt = (Text) node;
				tagtxt.append(nodetxt.getNodeValue());
			}
		}

		return tagtxt;
	}

	/**
	 * Builds a fresh manager on each call; the three callbacks all filter on requestId before
	 * reporting anything.
	 */
	private void registerListeners()
	{
		manager = new G();

		manager.A(new G._E()
		{
			@Override
			public void onProcessComplete(int resultId, int responsId)
			{
				if (resultId == requestId)
				{
					onResult(resultId);
				}

			}
		});

		manager.A(new G._C()
		{
			@Override
			public void onBuildConnect(int responsId, int requestId)
			{
				// The parameter requestId shadows the field, which is reached through
				// ND2UploadChannelIdAct.this.
				if (requestId != 0)
				{
					if (responsId == ND2UploadChannelIdAct.this.requestId)
					{
						listener.callback(1);
					}
				}
			}
		});

		manager.A(new G._G()
		{
			@Override
			public void onProcessError(int responsId, int requestId, Exception e)
			{
				if (responsId == ND2UploadChannelIdAct.this.requestId)
				{
					if (requestId != 0)
					{
						listener.callback(1);
					}
				}
			}
		});
	}

	/**
	 * The F must be fetched before cancelRequest, which removes it from callbacks.
	 */
	private void onResult(int resultKey)
	{
		F argumets = callbacks.get(resultKey);
		cancelRequest();
		// A non-empty array from B() is parsed for its code; an empty or missing one reports 1.
		if (argumets.B() != null && argumets.B().length != 0)
		{
			int result = parseResultCode(argumets.B());
			listener.callback(result);
		} else
		{
			listener.callback(1);
		}
	}

	private int startRequest()
	{
		B m = new B();
		F args = new F();
		// Passes manager in, so registerListeners must already have run; the returned id becomes
		// the key for the listener checks.
		requestId = com.nd.A.A.A.B().A(m.A(channelId, context), args, null, manager, context);
		callbacks.put(requestId, args);
		return requestId;
	}

	/**
	 * Failures while cancelling are printed and swallowed, so the caller still receives its
	 * callback.
	 */
	private void cancelRequest()
	{
		try
		{
			com.nd.A.A.A.B().A(requestId, manager);
			callbacks.remove(requestId);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public int upload(int channelId, Context context, NdChannelCallbackListener listener)
	{
		this.channelId = channelId;
		this.context = context;
		this.listener = listener;
		registerListeners();
		return startRequest();
	}
}
