/*
 * Fetches a shopping-guide XML document over HTTP GET and turns it into GuideInfo entries, each
 * holding an id and an image value. parseXML buffers the whole response into responseData and then
 * hands it to localParseXML. localParseXML can also be called directly with cached bytes or with
 * an open stream. Parsing stops at the end of the document or at the first closing entry tag,
 * whichever comes first.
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

public class MsgShoppingGuide extends zaltaVanMessage {

	private static final String tag = "MsgShoppingGuide";
	public static final String MSGTITLE = "示例商城";
    /**
     * Filled by localParseXML. Each call appends its parsed entries to this list.
     */
    public List<GuideInfo> items = new ArrayList<GuideInfo>();
    public class GuideInfo{
    	public String id;
    	public String img;
    }
	public MsgShoppingGuide(IHttpListener listener) {
		super(listener);
		 isAutoStart = true;
	     retry = false;
	     msgTitle = MSGTITLE;
	     setRequestMethod("GET");
	     connectURL="http://www.shop.example/showlist/wap/ShoppingGuide.html";
	}

	@Override
	protected void parseXML(InputStream pIn) throws Exception {
		
		ByteArrayOutputStream lOut = new ByteArrayOutputStream();
        int ch = -1;
        // Reads one byte at a time until end of stream, so the complete body sits in responseData
        // before any parsing starts.
        while ((ch = pIn.read()) != -1) {
            lOut.write(ch);
            
        }
        lOut.flush();
        responseData=lOut.toByteArray();
        lOut.close();
        // Passing a null stream makes localParseXML parse from the buffered byte array instead.
        localParseXML(null,responseData);
	}
	/**
	 * Uses the stream if one is given, and otherwise the byte array. With both null it returns at
	 * once and leaves items unchanged. Any parse failure is rethrown as an unchecked
	 * RuntimeException.
	 */
	public void localParseXML(InputStream pInStream,byte[] pData) {
        XmlPullParser lParser = Xml.newPullParser();
        InputStream lIn = null;
        int lType;
        boolean entryEnd=false;
        GuideInfo guideInfo = null;
        try {
            if (pInStream != null) {
                lParser.setInput(pInStream, "utf-8");
            } else {
                if (pData == null) {
                    return;
                }
                lIn = new ByteArrayInputStream(pData);
                lParser.setInput(lIn, "utf-8");
            }
            lType = lParser.getEventType();

            while (lType != XmlPullParser.END_DOCUMENT) {
                if (entryEnd) {
					break;
				}
            	switch (lType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                  String nodeName = lParser.getName();
                  // An item start tag opens a new GuideInfo. The img and id tags that follow fill
                  // it through nextText, which also consumes their end tags, so the END_TAG case
                  // never sees them.
                  if (nodeName.equalsIgnoreCase("item")) {
  				    guideInfo = new GuideInfo();
  				    
  		          } else if (nodeName.equalsIgnoreCase("img")) {
  		        	guideInfo.img = lParser.nextText();
  		          } else if (nodeName.equalsIgnoreCase("id")) {
  		        	guideInfo.id = lParser.nextText();
  				  }
                   break;
                case XmlPullParser.END_TAG:
                    nodeName = lParser.getName();
                    if(nodeName.equalsIgnoreCase("entry")) {
						entryEnd = true;
					} else if (nodeName.equalsIgnoreCase("item")) {
						 // The entry is only added once its closing item tag is reached.
						 items.add(guideInfo);
					}
                    break;
                default:
                    break;
                }
                lType = lParser.next();
            }
        } catch (Exception pEx) {
            throw new RuntimeException(pEx);
        } finally {
            // Only the stream created here is closed. A stream passed in by the caller is left
            // open.
            if (lIn != null) {
                try {
                    lIn.close();
                } catch (IOException pE) {
                    pE.printStackTrace();
                }
            }
        }
    }
	
	
	
}
