/*
 * Shows a list of drug groups read from the bundled asset commondrug.xml and opens
 * DrugListActivity for the group the user taps. onCreate attaches the shared menu and title views
 * and parses the asset into drugItems through parseXML. It then builds one adapter row per group
 * in the same order, so a row position indexes drugItems directly. Each group carries its title
 * and a list of SunDrug entries, which travel to the next screen as a parcelable list extra.
 */
package com.zaltavan.module.wenyao.common;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zaltavan.R;
import com.zaltavan.module.wenyao.WenYaoActivityController;
import com.zaltavan.module.wenyao.druglist.DrugListActivity;
import com.zaltavan.util.Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CommonActivity extends WenYaoActivityController {

    private SimpleAdapter adapter;
    /**
     * Groups in file order, filled by parseXML during onCreate and read by the row builder and the
     * click handler.
     */
    private List<CommonInfo> drugItems = new ArrayList<CommonInfo>();
    /**
     * One map per group, with keys "name" and "icon", parallel to drugItems.
     */
    private List<Map<String, Object>> contents;

    private ListView common_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wenyao_common);
        addContentView(menu , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // 标题
        LinearLayout background = (LinearLayout) findViewById(R.id.common);
        background.addView(wenyao_title, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT ));
        
        contents = new ArrayList<Map<String, Object>>();
        common_list = (ListView) findViewById(R.id.common_drugList);

        common_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                Intent intent = new Intent(CommonActivity.this, DrugListActivity.class);
                // The group's title and its SunDrug list go out as the extras "title" and
                // "sun_drug_items"; the list can travel as a parcelable extra because SunDrug
                // implements Parcelable.
                intent.putExtra("title", drugItems.get(position).title);
                intent.putParcelableArrayListExtra("sun_drug_items", drugItems.get(position).itmes);
                startActivity(intent);
            }

        });

        AssetManager assets = getAssets();

        // A failure opening or parsing the asset is only logged; groups completed before the
        // failure stay in drugItems and are still listed, and if there are none the list is empty.
        try {
            InputStream is = assets.open("commondrug.xml");
            parseXML(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        for (int i = 0; i < drugItems.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", drugItems.get(i).title);
            // Every row uses the same drawable; SimpleAdapter binds this resource id to the image
            // view named in the to-array.
            map.put("icon", R.drawable.more);
            contents.add(map);
        }

        // The from-keys and to-ids pair by index: "name" fills commomitem_text and "icon" fills
        // commomitem_icon.
        adapter = new SimpleAdapter(this, contents, R.layout.common_drug_item, new String[] { "name", "icon" }, new int[] {
                R.id.commomitem_text, R.id.commomitem_icon });
        common_list.setAdapter(adapter);

    }

    /*
     * 解析xml文件
     */

    private void parseXML(InputStream inStream) throws Exception {

        // The pull-parser walk works like this: an Items start tag opens a new group, which is
        // appended to drugItems on its end tag, and an Item start tag opens a SunDrug, which is
        // appended to the current group on its end tag. Title, Id and Name write into whichever
        // group or drug is currently open, so they must appear inside Items or Item.
        CommonInfo item = null;

        SunDrug sum_item = null;

        XmlPullParser parser = Xml.newPullParser();
        try {

            parser.setInput(inStream, "utf-8");
            int eventType = parser.getEventType();
            boolean done = false;
            // Parsing stops at the end of the document or as soon as an Entry end tag is seen, so
            // anything after Entry is ignored.
            while (eventType != XmlPullParser.END_DOCUMENT && !done) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Tag names match regardless of case, so ITEMS and items are treated the same.
                    if (name.equalsIgnoreCase("Items")) {
                        item = new CommonInfo();
                        item.itmes = new ArrayList<SunDrug>();

                    } else if (name.equalsIgnoreCase("Item")) {
                        sum_item = new SunDrug();
                    } else if (name.equalsIgnoreCase("Title")) {
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // which the following next() steps past, so that end tag never reaches the
                        // END_TAG case.
                        item.title = parser.nextText();
                    } else if (name.equalsIgnoreCase("Id")) {
                        String temp = parser.nextText();
                        if(temp != null) {
                            // The last character of the text is dropped before
                            // Util.deleteHeadWith0 is applied; for example, "00123x" becomes
                            // "00123" first.
                            sum_item.id = Util.deleteHeadWith0(temp.substring(0, temp.length()-1));
                        }
                    } else if (name.equalsIgnoreCase("Name")) {
                        sum_item.name = parser.nextText();
                    }

                    break;

                case XmlPullParser.END_TAG:

                    String next_name = parser.getName();
                    if (next_name.equalsIgnoreCase("Entry")) {
                        done = true;
                    } else if (next_name.equalsIgnoreCase("Items")) {
                        drugItems.add(item);

                    } else if (next_name.equalsIgnoreCase("Item")) {
                        item.itmes.add(sum_item);
                    }

                    break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any parser or IO error is rethrown unchecked and reaches the catch in onCreate.
            throw new RuntimeException(e);
        }

    }
    @Override
    protected void onStart() {
        // Both indices are set before setTitleBitmap and super.onStart run.
        currentViewIndex = 2;
        currentWenYaoIndex = 1;
        setTitleBitmap();
        super.onStart();
    }
    
}
