/*
 * Loads category items from a locally stored XML file or, when the file is absent, starts a
 * network request meant to produce it. getLocalXml returns true only after parsing a local file
 * into items and the paging fields. When the file is missing it returns false and, if a callback
 * is given, runs ClassifyAction and calls the callback on success. Callers then read the file
 * again with a null callback.
 */
package com.zaltavan.module.wenyao.other;

import android.content.Context;
import android.util.Xml;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.module.wenyao.classify.ClassifyAction;
import com.zaltavan.module.wenyao.classify.IClassifyListener;
import com.zaltavan.module.wenyao.classify.MsgClassify;
import com.zaltavan.network.HttpMessage;
import com.zaltavan.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MsgLocalOther {
	public String currentPage;
	public String pageSize;
	public String totalSize;
	/**
	 * Created lazily at the first list tag. It stays null if the file has none, and grows across
	 * repeated parses on one instance.
	 */
	public List<MedicineOtherItem> items;

	public boolean getLocalXml(final Context context,final String xmlPath, final IxmlFromNetSuccess ixmlFromNetSuccess) {
		boolean ret = false;
		InputStream inStream = Util.readFileFromData(context, xmlPath);
		if (inStream == null) {
			// With no callback, a missing file simply returns false without any request.
			if (ixmlFromNetSuccess != null) {
				ClassifyAction classify = new ClassifyAction(context,
						new IClassifyListener() {
							// Only success is acted on. The error, retry and login callbacks are
							// left empty, so a failed fetch never calls back.
							@Override
							public void onSystemError(String errCode) {
							}

							@Override
							public void onRetry(AbstractAction action) {
							}

							@Override
							public void onOtherResult(int resultCode,
									String message) {
							}

							@Override
							public void onNeedLogin(String message) {
							}

							@Override
							public void onError(String title, HttpMessage msg) {
							}

							@Override
							public boolean isFinishing() {
								return false;
							}

							@Override
							public void onClassifySuccess(MsgClassify msg) {
								ixmlFromNetSuccess.onXmlFromNetSuccess();
							}
						});
				// Drops the last four characters, the .xml suffix, so abc.xml gives abc as the
				// first argument to setInfo.
				classify.setInfo(xmlPath.substring(0, xmlPath.length() - 4),
						"1", "50");
				classify.setIndex("0");
				classify.execute();
			}
		} else {
			
			localParseXML(inStream);
			ret = true;
		}
		return ret;
	}

	// 解析xml
	private void localParseXML(InputStream inStream) {
		XmlPullParser parser = Xml.newPullParser();
		InputStream is = null;
		MedicineOtherItem item = null;
		boolean isStop = false;
		try {
			parser.setInput(inStream, "utf-8");

			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT
					&& !isStop; eventType = parser.next()) {

				switch (eventType) {
				case XmlPullParser.START_TAG:// 开始
					String name = parser.getName();
					if (name
							.equalsIgnoreCase("com.yihaodian.mobile.vo.product.CategoryVO")) {
						// Each category start tag opens a new item that the following id and name
						// tags fill; the item is appended at its end tag.
						item = new MedicineOtherItem();
					} else if (name.equalsIgnoreCase("objList")) {
						if (items == null) {
							items = new ArrayList<MedicineOtherItem>();
						}
					} else if (name.equalsIgnoreCase("id")) {
						item.id = parser.nextText();
					} else if (name.equalsIgnoreCase("categoryName")) {
						item.name = parser.nextText();
					} else if (name.equalsIgnoreCase("currentPage")) {
						currentPage = parser.nextText();
					} else if (name.equalsIgnoreCase("pageSize")) {
						pageSize = parser.nextText();
					} else if (name.equalsIgnoreCase("totalSize")) {
						totalSize = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:// 结束
					name = parser.getName();
					// Parsing stops at the end of the page element, so anything after it is not
					// read.
					if (name.equalsIgnoreCase("com.yihaodian.mobile.vo.core.Page")) {
						isStop = true;
					}else if (name
							.equalsIgnoreCase("com.yihaodian.mobile.vo.product.CategoryVO")) {
						items.add(item);
					}
					break;
				default:
					break;
				}

			}
		} catch (Exception e) {
			// Parse failures are rethrown unchecked, so getLocalXml never returns false for a
			// malformed file.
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
