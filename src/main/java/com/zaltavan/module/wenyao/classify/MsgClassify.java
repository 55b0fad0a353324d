/*
 * Request message for the categories below a root id, and the parser for its XML response. The
 * constructor serializes mcsiteId, rootCategoryId, page and page size into an object-array
 * fragment and stores it URL-encoded as a POST form body. When the response arrives, parseXML does
 * one of two things depending on index. With index null it parses the response into items and the
 * page fields and caches it as <rootCategoryId>.xml; with index set it only caches it.
 * MsgLocalClassify later reads the same file with the same tag rules.
 */
package com.zaltavan.module.wenyao.classify;

import android.net.Uri;
import android.util.Xml;

import com.zaltavan.controller.ActivityController;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;
import com.zaltavan.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MsgClassify extends zaltaVanMessage {

	private static final String tag = "MsgClassify";

	public String currentPage;

	public String pageSize;

	public String totalSize;

	public List<ClassifyDrugItem> items;

	/**
	 * Null means parse and cache the response; any other value means cache only.
	 */
	public String index;

	private String rootCategoryId;

	public static final String MSGTITLE = "药品分类";

	public MsgClassify(IHttpListener listener, String provinceId, String mcsiteId, String rootCategoryId, String currentPage,
			String pageSize, String index) {
		super(listener);
		retry = false;
		this.rootCategoryId = rootCategoryId;
		msgTitle = MSGTITLE;
		this.index = index;
		this.isAutoStart = true;
		this.setRequestMethod("POST");
		this.connectURL = "http://mobile.example/centralmobile/servlet/CentralMobileFacadeServlet";

		XmlSerializer xmlSerializer = android.util.Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			// Trader begins the document; the object-array endTag below must match an element left
			// open there, or the serializer throws.
			Trader(xmlSerializer, writer, "1");
			// Four typed values follow in this fixed order: mcsiteId and rootCategoryId as long,
			// then currentPage and pageSize as int.
			xmlSerializer.startTag("", "long");
			xmlSerializer.text(mcsiteId);
			xmlSerializer.endTag("", "long");
			xmlSerializer.startTag("", "long");
			xmlSerializer.text(rootCategoryId);
			xmlSerializer.endTag("", "long");
			xmlSerializer.startTag("", "int");
			xmlSerializer.text(currentPage);
			xmlSerializer.endTag("", "int");
			xmlSerializer.startTag("", "int");
			xmlSerializer.text(pageSize);
			xmlSerializer.endTag("", "int");
			xmlSerializer.endTag("", "object-array");
			xmlSerializer.endDocument();

			// only the <object-array> part is sent as the method body
			String sendRequest = writer.toString();
			// If the fragment is not found, indexOf gives -1, substring throws, and the catch
			// below rethrows it as a RuntimeException.
			int startIndex = sendRequest.indexOf("<object-array>");
			sendRequest = sendRequest.substring(startIndex);
			StringBuilder result = new StringBuilder();
			// Uri.encode percent-encodes the fragment so its angle brackets survive as a form
			// value, giving for example
			// methodName=getCategoryByRootCategoryId&methodBody=%3Cobject-array%3E...
			result.append("methodName=").append("getCategoryByRootCategoryId").append("&methodBody=").append(Uri.encode(sendRequest));
			// getBytes uses the platform default charset.
			postData = result.toString().getBytes();
		}
		catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	@Override
	protected void parseXML(InputStream in) throws Exception {
		// without an index the response is parsed and cached, otherwise it is only cached
		if (index == null) {
			// The whole body is read into memory byte by byte, so the same bytes can be parsed and
			// also written to the file.
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			while (true) {
				int i = in.read();
				if (i != -1) {
					outputstream.write(i);
				}
				else
					break;
			}
			outputstream.flush();
			responseData = outputstream.toByteArray();
			outputstream.close();
			localParseXML(null, responseData);
			InputStream tempinputStream = new ByteArrayInputStream(responseData);
			// The cache name is the root id plus .xml; for example root id 12 gives 12.xml, the
			// name MsgLocalClassify looks up.
			Util.saveFileToData(ActivityController.mContext, tempinputStream, rootCategoryId + ".xml");
			try {
				tempinputStream.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		} 
		else {
			// The network stream is written straight to the file, and items stays null in this
			// case.
			Util.saveFileToData(ActivityController.mContext, in, rootCategoryId + ".xml");
		}
	}

	/**
	 * Walks the pull events and fills items and the page fields. items is created only on an
	 * objList start tag, so a category end tag seen earlier would throw. id and categoryName tags
	 * write into the most recent category, and any later id tag inside it overwrites scid. Parsing
	 * stops right after the page element closes, so anything after it is ignored. For example, a
	 * category element holding <id>12</id><categoryName>Cold</categoryName> yields one item with
	 * scid 12 and name Cold.
	 */
	private void localParseXML(InputStream in, byte[] responseData) {
		XmlPullParser pullParser = Xml.newPullParser();
		InputStream is = null;
		int event;
		boolean isOverSize = false;
		ClassifyDrugItem currentDrugItem = null;
		try {
			// A null stream means responseData is parsed; only this internally made stream is
			// closed in finally.
			if (in == null) {
				is = new ByteArrayInputStream(responseData);
				pullParser.setInput(is, "utf-8");
			}
			else {
				pullParser.setInput(in, "utf-8");
			}
			event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT && !isOverSize) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String startTagName = pullParser.getName();
					if (startTagName.equalsIgnoreCase("objList")) {
						if (items == null) {
							items = new ArrayList<ClassifyDrugItem>();
						}
					}
					else if (startTagName.equalsIgnoreCase("com.yihaodian.mobile.vo.product.CategoryVO")) {
						currentDrugItem = new ClassifyDrugItem();
					}
					else if (startTagName.equalsIgnoreCase("id")) {
						// nextText leaves the parser on the end tag, so the following next call
						// moves past it.
						currentDrugItem.scid = pullParser.nextText();
					}
					else if (startTagName.equalsIgnoreCase("categoryName")) {
						currentDrugItem.name = pullParser.nextText();
					}
					else if (startTagName.equalsIgnoreCase("currentPage")) {
						currentPage = pullParser.nextText();
					}
					else if (startTagName.equalsIgnoreCase("pageSize")) {
						pageSize = pullParser.nextText();
					}
					else if (startTagName.equalsIgnoreCase("totalSize")) {
						totalSize = pullParser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					String endTagName = pullParser.getName();
					if (endTagName.equalsIgnoreCase("com.yihaodian.mobile.vo.product.CategoryVO")) {
						items.add(currentDrugItem);
					}
					else if (endTagName.equalsIgnoreCase("com.yihaodian.mobile.vo.core.Page")) {
						isOverSize = true;
					}
					break;
				case XmlPullParser.TEXT:
					break;

				}
				event = pullParser.next();
			}
		}
		catch (Exception e) {
			// Any parse error, including a tag read while currentDrugItem is still null, reaches
			// the caller of parseXML as a RuntimeException.
			throw new RuntimeException(e);
		}
		finally {
			if (is != null) {
				try {
					is.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
