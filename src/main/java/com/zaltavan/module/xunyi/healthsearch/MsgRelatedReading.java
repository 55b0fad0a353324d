/*
 * Requests related reading for a keyword with a GET call and turns the XML reply into a list of
 * RelatedReadingItem entries. The constructor URL-encodes the keyword and builds the full address.
 * parseXML then fills items, one entry per item element, taking title and url from its children.
 * RelatedReadingAction creates this message, and RelatedReadingActivity reads items after a
 * successful reply.
 */
package com.zaltavan.module.xunyi.healthsearch;

import android.util.Log;
import android.util.Xml;

import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MsgRelatedReading extends zaltaVanMessage {

    public static final String MSGTITLE = "相关资讯";

    /**
     * Query parameter name that carries the encoded keyword.
     */
    public static final String KEYWORD = "keyword";

    private static final String tag = "相关资讯";

    /**
     * Stays null until the first item tag is parsed, so a reply with no items leaves it null
     * rather than empty.
     */
    public List<RelatedReadingItem> items;

    public MsgRelatedReading(IHttpListener httpListener, String keyword) {
        super(httpListener);

        msgTitle = MSGTITLE;

        setRequestMethod("GET");

        RequestParameters params = new RequestParameters();
        try {
            // The keyword is encoded with the platform default charset before it goes into the
            // query.
            params.put(KEYWORD, URLEncoder.encode(keyword));
            Log.d(MSGTITLE, params.toString());
            // If encoding or putting the parameter throws, connectURL is never set here.
            connectURL = "http://www.healthsite.example/showlist/wap/e_search.xml?" + params.toString();
            System.out.println("" + connectURL);
        } catch (Exception e) {
            Log.d(MSGTITLE, "Exception == " + e.getMessage());
        }
    }

    @Override
    protected void parseXML(InputStream inStream) throws Exception {
        XmlPullParser xmlpull = Xml.newPullParser();
        RelatedReadingItem item = null;

        try {
            xmlpull.setInput(inStream, "utf-8");
            int eventType = xmlpull.getEventType();
            boolean done = false;
            while (eventType != XmlPullParser.END_DOCUMENT && !done) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = xmlpull.getName();
                        // Each opening item tag starts a fresh entry. The title and url tags that
                        // follow fill that entry.
                        if (tag.equalsIgnoreCase("item")) {
                            if (items == null) {
                                items = new ArrayList<RelatedReadingItem>();
                            }
                            item = new RelatedReadingItem();
                        } else if (tag.equalsIgnoreCase("title")) {
                            item.title = xmlpull.nextText();
                        } else if (tag.equalsIgnoreCase("url")) {
                            // The url value becomes the link that the list screen later passes on
                            // to the detail screen.
                            item.URL = xmlpull.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String string = xmlpull.getName();
                        if (string.equalsIgnoreCase("entry")) {
                            // Reading stops at the first closing entry tag, so content after it is
                            // ignored.
                            done = true;
                        } else if (string.equalsIgnoreCase("item")) {
                            // An entry is stored only when its closing item tag arrives.
                            items.add(item);
                        }
                        break;
                }
                eventType = xmlpull.next();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
