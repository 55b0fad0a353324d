/*
 * Loads a cached category XML file and parses it into items, or starts downloading it when it is
 * absent. getLocalXml returns true only after a successful local parse. On a miss it returns false
 * at once and, if given a callback, runs a ClassifyAction that stores the file and then calls the
 * callback. The caller must then read the file again. Its parser follows the same tag rules as
 * MsgClassify, so both read the same files alike.
 */
package com.zaltavan.module.wenyao.classify;

import android.content.Context;
import android.util.Xml;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.module.wenyao.other.IxmlFromNetSuccess;
import com.zaltavan.network.HttpMessage;
import com.zaltavan.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MsgLocalClassify{

	public String currentPage;

	public String pageSize;

	public String totalSize;

	public List<ClassifyDrugItem> items;


	/**
	 * fileName must end in a four-character extension such as .xml, because the download gets the
	 * root id by dropping the last four characters.
	 */
	public boolean getLocalXml(Context context, String fileName,final IxmlFromNetSuccess ixmlFromNetSuccess) {
		InputStream inputstream=Util.readFileFromData(context, fileName);
		if(inputstream==null){
			// no cached file: fetch it from the network and notify the caller once it is stored
			if(ixmlFromNetSuccess!=null){
				// Every error hook is empty, so a failed download never reaches the callback and
				// the caller's list stays empty.
				final ClassifyAction action=new ClassifyAction(context, new IClassifyListener() {
					
					@Override
					public boolean isFinishing() {
						return false;
					}
					
					@Override
					public void onSystemError(String msgTitle) {
						
					}
					
					@Override
					public void onRetry(AbstractAction action) {
						
					}
					
					@Override
					public void onOtherResult(int status, String msgTitle) {
						
					}
					
					@Override
					public void onNeedLogin(String msgTitle) {
						
					}
					
					@Override
					public void onError(String msgTitle, HttpMessage httpMessage) {
						
					}
					
					@Override
					public void onClassifySuccess(MsgClassify classifymsg) {
						ixmlFromNetSuccess.onXmlFromNetSuccess();
					}
				});
				// For example 12.xml requests root id 12, page 1 with up to 50 entries; index 0
				// makes the response cached but not parsed, so the caller has to read the file
				// again.
				action.setInfo(fileName.substring(0, fileName.length()-4), "1", "50");
				action.setIndex("0");
				action.execute();
				
			}
			// Also reached with a null callback, in which case nothing is fetched.
			return false;
		}
		else{
			localParseXML(inputstream);
			return true;
		}

	}
	
	/**
	 * A category end tag before any objList start would throw, because items is still null; the
	 * walk otherwise stops when the page element ends.
	 */
	private void localParseXML(InputStream in) {
		XmlPullParser pullParser = Xml.newPullParser();
		InputStream is = null;
		int event;
		boolean isOverSize = false;
		ClassifyDrugItem currentDrugItem = null;
		try {
			pullParser.setInput(in, "utf-8");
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
			// Malformed or unexpected XML reaches the caller of getLocalXml as a RuntimeException.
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
