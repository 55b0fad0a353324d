/*
 * Shows a titled list of hospital hot-point entries. onCreate takes the title from the TITLE
 * extra, adds a non-selectable footer and requests the data through HospitalAction.
 * onHospitalSuccess runs with data from the network or the local cache. It converts each entry
 * from HTML to plain text and appends it to the adapter on the handler's thread, hiding the footer
 * when the list stays empty.
 */
package com.zaltavan.module.xunyi.askdoctor;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.module.xunyi.XunyiActivityController;

import java.util.ArrayList;

public class HealthHotPointActivity extends XunyiActivityController implements IHospitalListener{
	private ListView infoList;
	private HealthHotPointAdapter adapter;
	public static final String TITLE = "title";
	public static final String HOTLIST = "hotlist";
	private ArrayList<String> hotItems;	
	private View footer;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xunyi_hotpoint2);
		addContentView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		LinearLayout hotPointLayout = (LinearLayout)findViewById(R.id.xunyiHotPointLayout);
		hotPointLayout.addView(top_title, 0, new LayoutParams(
				LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(
								R.dimen.view_65px)));
		String title = getIntent().getStringExtra(TITLE);
		this.setTitleText(title);
		infoList = (ListView)findViewById(R.id.xunyi_hotpoint_list);
		infoList.setCacheColorHint(0);
		footer = LayoutInflater.from(this).inflate(
				R.layout.list_footer_image, null);
		// The footer is added before setAdapter, which older Android versions require; passing
		// false keeps it from being selected.
		infoList.addFooterView(footer, null, false);
		adapter = new HealthHotPointAdapter(this);
		infoList.setAdapter(adapter);
		sendHospitalMsg();		
	}
	
	private void sendHospitalMsg(){
		final HospitalAction action = new HospitalAction(this);
		action.execute();
	}

	@Override
	public void onHospitalSuccess(MsgHospital msg) {
		dismissDialog();
		// Kept in a field so the posted runnable can read it; each call replaces the previous
		// list.
		hotItems = msg.items;
		handler.post(new Runnable(){
			@Override
			public void run() {		
				for(int i=0;i<hotItems.size();i++){
					// Html.fromHtml drops markup and decodes entities, so the adapter holds plain
					// strings.
					adapter.add(Html.fromHtml(hotItems.get(i)).toString() );
				}			
				adapter.notifyDataSetChanged();
				if(adapter.getCount() == 0){
					// INVISIBLE hides the footer image but keeps its space in the list.
					footer.setVisibility(View.INVISIBLE);
				}
			}			
		});		
	}
	
	protected void onStart() {
		// Both inherited indices are set before super.onStart() runs.
		currentViewIndex = 4;
		currentXunyiIndex = 1;
		super.onStart();
	}
}
