/*
 * Shows a list of top-level categories for one root position passed in the intent, and opens the
 * second-level screen for the tapped entry. onCreate maps the root position to an XML file name
 * and a title through two parallel string arrays, builds the adapter, then calls sendMsg, which
 * loads that file through MsgLocalOther. If the file is missing, the load starts a network fetch,
 * and on success it re-reads the file on the handler and fills the list. The adapter and
 * setListData share the list field, which the adapter constructor creates.
 */
package com.zaltavan.module.wenyao.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class MedicineOtherActivity extends ActivityController{
    // 子菜单关键字
    public static String CHILDID = "CHILDID";
    public static String TITLE = "title";
    public static String PARENTID = "parentid";
    public static String TOPLIST = "toplist";
    public static String CURPOS = "curpos";
    public static String ROOTPOS = "rootpos";
    
	private LinearLayout background;

	/**
	 * xmlHead and titles are indexed by the same rootpos, so entry n of one must match entry n of
	 * the other.
	 */
	private String[] xmlHead;
	private int rootpos;
	private String rootXML;
	private String[] titles;
	private String title;
	
	private ListView lv;
	// list内容
	private NutritionAdapter adapter; 
	private List<MedicineOtherItem> NutriList;
    public ArrayList<MedicineOtherItem> list;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wenyao_medicine_other);
		addContentView(menu,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	
		// 获取传值
		rootpos = getIntent().getExtras().getInt(ROOTPOS);

		// 封装root的xml名字和title值
		xmlHead = getResources().getStringArray(R.array.yaodian_root_dir_ids);
		titles = getResources().getStringArray(R.array.wenyao_medicine_type);
		// A negative position leaves rootXML and title null.
		if(rootpos >= 0){
			rootXML = xmlHead[rootpos]+".xml";
			title = titles[rootpos];
		}
		
		Log.d(CURPOS,rootpos+ "");
		Log.d("rootXML",rootXML+ "");
		
		// 显示title
		background = (LinearLayout)findViewById(R.id.wenyao_medicine_other_base);
		background.addView(top_title, 0, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				getResources().getDimensionPixelSize(R.dimen.view_65px)));
		cart_btn.setVisibility(View.VISIBLE);
		setTitleText(title);
		
		lv = (ListView) findViewById(R.id.wenyao_medicine_other_lv);
		
		// The adapter must be built before any sendMsg call, because its constructor creates the
		// list that setListData appends to.
		adapter = new NutritionAdapter(this);
        lv.setAdapter(adapter);
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	            Intent it = new Intent(MedicineOtherActivity.this, MedicineOtherSecond.class);
	            it.putExtra(TITLE, ((MedicineOtherItem)adapter.getItem(position)).name);
	            // The tapped row's name, category id, row index and the root position go to the
	            // second screen, which uses the id as its XML file name.
	            it.putExtra(PARENTID, NutriList.get(position).id);
	            it.putExtra(CURPOS, position);
	            it.putExtra(ROOTPOS, rootpos);
	            startActivity(it);
	        }
	    });
        
        sendMsg(rootXML);
	}
	
	private void sendMsg(String xml){
		MsgLocalOther msg = new MsgLocalOther();
		// Returns true only when the file was already stored and parsed; otherwise the callback
		// runs later, after the network fetch.
		boolean ret = msg.getLocalXml(getApplicationContext(), xml, new IxmlFromNetSuccess() {
			@Override
			public void onXmlFromNetSuccess() {
				// The re-read is posted to the handler and passes a null callback, so a file that
				// is still missing cannot start another fetch.
				handler.post(new Runnable() {
					@Override
					public void run() {
						
						MsgLocalOther msg = new MsgLocalOther();
						boolean ret = msg.getLocalXml(getApplicationContext(), xml, null);
						
						if(ret){
							NutriList = msg.items;
					        setListData(NutriList);
						}
					}
				});
			}
		});
		
		if(ret){
			NutriList = msg.items;
	        setListData(NutriList);
		}
	}

    private void setListData(List<MedicineOtherItem> items){
    	// Items are appended after any earlier rows rather than replacing them, and then the
    	// adapter is told to redraw.
    	for(int i = 0; i < items.size(); i++){
			MedicineOtherItem item = items.get(i);

			list.add(item);
		}
    	adapter.notifyDataSetChanged();
    }
    
    /**
     * Adapter over the outer list field, showing each item's name in a shared row layout.
     */
    class NutritionAdapter extends BaseAdapter {
        private LayoutInflater inflater; 
      
        public NutritionAdapter(Context context) { 
        	list = new ArrayList<MedicineOtherItem>();
      
            inflater = LayoutInflater.from(context); 
        } 
      
        public void add(MedicineOtherItem item) {
        	list.add(item);
        }
      
        @Override 
        public int getCount() {
            return list.size(); 
        } 
      
        @Override 
        public Object getItem(int position) {
            return list.get(position); 
        } 
      
        @Override 
        public long getItemId(int position) {
            return position; 
        } 
      
        public View getView(int position, View convertView, ViewGroup parent) {
            View ret = null; 
      
            // A new row is inflated only when no recycled view is given. The text view is stored
            // as the tag, so recycled rows skip the findViewById lookup.
            if (convertView == null) {
            	ret = inflater.inflate(R.layout.common_drug_item, null);
      
            	TextView tv = (TextView)ret.findViewById(R.id.commomitem_text);
                ret.setTag(tv); 
            } else { 
                ret = convertView;
            } 
            
            TextView tv = (TextView) ret.getTag();
            tv.setText(list.get(position).name);
      
            return ret; 
        } 
    }
}
