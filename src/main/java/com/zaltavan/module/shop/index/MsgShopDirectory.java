/*
 * Requests the shop directory page with GET and parses its XML into a version string and a list of
 * ShopDirectoryInfo groups, each holding DirectoryItem children. parseXML buffers the whole
 * response into responseData and passes the bytes to localParseXML, which can also read an
 * InputStream directly. The parser starts a group on each parent tag and a child on each item tag,
 * attaches the child when item closes, adds the group when parent closes, and stops early at a
 * closing entry tag.
 */
package com.zaltavan.module.shop.index;

import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MsgShopDirectory extends zaltaVanMessage {

	public static final String MSGTITLE = "医网商城";
	private static final String tag = MsgShopDirectory.class.getSimpleName();
	public String version;
	/**
	 * Created on the first parent tag, so it stays null for a document without one; parsing again
	 * appends to the existing list.
	 */
	public List<ShopDirectoryInfo> items;

	public MsgShopDirectory(IHttpListener listener) {
		super(listener);
		isAutoStart = true;
		retry = false;
		msgTitle = MSGTITLE;
		setRequestMethod("GET");
		connectURL = "http://www.shop.example/wap/directory.html";
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		int ch;
		ByteArrayOutputStream baos;
		baos = new ByteArrayOutputStream();
		// Reads byte by byte to end of stream so the complete body is kept in responseData before
		// parsing.
		while ((ch = inStream.read()) != -1) {
			baos.write(ch);
		}
		baos.flush();
		responseData = baos.toByteArray();
		baos.close();
		localParseXML(null, responseData);
	}

	/**
	 * 解析商城目录XML，结果存入items和version
	 */
	public void localParseXML(InputStream inStream, byte[] data) {

		ShopDirectoryInfo item = null;
		ShopDirectoryInfo.DirectoryItem sunItem = null;
		
		XmlPullParser parser = Xml.newPullParser();
		InputStream is = null;

		int __type;
		String tag;
		boolean flag = true;

		try {
			// A given stream is read as is and not closed here; otherwise the byte array is
			// wrapped and closed in finally, and with both null nothing is parsed.
			if (inStream == null) {
				if (data == null) {
					return;
				}
				is = new ByteArrayInputStream(data);
				parser.setInput(is, "utf-8");
			} else {
				parser.setInput(inStream, "utf-8");
			}

			__type = parser.getEventType();
			while (__type != XmlPullParser.END_DOCUMENT && flag) {
				switch (__type) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					tag = parser.getName();
					
					// Field tags write into the current group or child, so parenttitle must come
					// after a parent tag and title or id after an item tag.
					if (tag.equalsIgnoreCase("parent")) {
						if (items == null) {
							items = new ArrayList<ShopDirectoryInfo>();
						}
						item = new ShopDirectoryInfo();
					} else if (tag.equalsIgnoreCase("parenttitle")) {
						item.parentTitle = parser.nextText();
					} else if (tag.equalsIgnoreCase("item")) {
						sunItem = new ShopDirectoryInfo.DirectoryItem();
					}else if (tag.equalsIgnoreCase("title")) {
						sunItem.title = parser.nextText();
					}else if (tag.equalsIgnoreCase("id")) {
						sunItem.id = parser.nextText();
					}else if (tag.equalsIgnoreCase("version")) {
						version = parser.nextText();
					}
					break;

				case XmlPullParser.END_TAG:
					tag = parser.getName();

					// Closing entry ends the loop; closing item appends the child to its group,
					// creating the list on first use; closing parent adds the group.
					if (tag.equalsIgnoreCase("entry")) {
						flag = false;
					}else if (tag.equalsIgnoreCase("item")) {
						if (item.items == null) {
							item.items = new ArrayList<ShopDirectoryInfo.DirectoryItem>();
						}
						item.items.add(sunItem);
					}else if (tag.equalsIgnoreCase("parent")) {
						items.add(item);
					}
					break;
				}
				__type = parser.next();
			}
		} catch (Exception e) {
			// Any parse or read failure reaches the caller as a RuntimeException wrapping the
			// cause.
			throw new RuntimeException(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
