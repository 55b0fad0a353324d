/*
 * Lists group-buy items for one city, with a title-bar button to switch city. onCreate requests
 * the city list. Its callback builds a reversed array of city names, picks the current city from
 * the stored location name or the "全国" entry, and requests that city's list. The list callback
 * fills the adapter, shows the city button and keeps the parsed list in the static msgGroupList.
 * currCityIndx always indexes cityList, while citys and the dialog rows use the reversed order, so
 * every crossing converts with length-1-index.
 */
package com.zaltavan.module.group.grouplist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.group.detail.GroupDetailActivity;
import com.zaltavan.module.group.getcitylist.GetCityListAction;
import com.zaltavan.module.group.getcitylist.IGetCityListListener;
import com.zaltavan.module.group.getcitylist.MsgGetCityList;
import com.zaltavan.util.SharedPre;

public class GroupListActivity extends ActivityController implements IGetCityListListener, IGroupListListener{

	private ListView listview;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.group_list);
		
		LinearLayout background = (LinearLayout) findViewById(R.id.group_list_layout);
		background.addView(top_title,
				0,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						getResources().getDimensionPixelSize(R.dimen.view_65px)));	
		
		setTitleText(R.string.guouppay);
		addContentView(menu, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));	
		cityBtn = (Button) top_title.findViewById(R.id.top_title_rightbtn);
		
		adapter = new GroupListAdapter(this);
		listview = (ListView)findViewById(R.id.group_list_listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only the clicked position is passed; the item data stays reachable through the
				// static msgGroupList.
				Intent intent = new Intent(GroupListActivity.this,GroupDetailActivity.class);
				intent.putExtra("pos", position);
				
				startActivity(intent);
			}
		});
		
		//获取城市信息
		GetCityListAction action = new GetCityListAction(this);
		action.execute();
		
		cityBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectCity();
			}
		});
	}
	
	private void selectCity(){
		if(citys!=null){
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_info).setTitle("切换城市")
			.setIcon(R.drawable.ic_dialog_menu_generic)
			.setSingleChoiceItems(citys, citys.length-1-currCityIndx, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Converts back: with 3 cities, tapping row 0 selects cityList index 2.
					currCityIndx = citys.length-1-which;
					// A city switch requests the city's own url field, whereas the first load
					// builds a getlist URL from the city id.
					final GroupListAction action = new GroupListAction(GroupListActivity.this,msgGetCityList.cityList.get(currCityIndx).url);
					
					showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							action.cancelMessage();
						}
					});
					action.execute();
				}
			})
			.show();
		}
	}
	
	private GroupListAdapter adapter;
	private MsgGetCityList msgGetCityList;
	private String[] citys;
	private String currCityName;
	private int currCityIndx;
	
	private Button cityBtn;
	@Override
	public void onGetCityListSuccess(MsgGetCityList msg) {
		msgGetCityList = msg;
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				int c = msgGetCityList.cityList.size();
				if(c!=0){
					citys = new String[c];
					int i=0;
					// With cityList [A, B, C] the loop writes citys as [C, B, A], so citys[k] is
					// cityList.get(c-1-k).
					for(i=c-1;i>=0;i--){
						citys[c-i-1] = msgGetCityList.cityList.get(i).name;
					}
					currCityName = SharedPre.getCityOfLocation(mContext);
					for(i=0;i<citys.length;i++){
						// This is a prefix match: the stored location name only has to start with
						// a city name, and the first such city in display order wins.
						if(currCityName.startsWith(citys[i])){
							currCityIndx = citys.length-i-1;
							break;
						}
					}
					// i equals citys.length only when the prefix loop found no match; if "全国" is
					// also absent, currCityIndx keeps its previous value, which is 0 on the first
					// load.
					if(i==citys.length){
						for(i=0;i<citys.length;i++){
							if(citys[i].equals("全国")){
								currCityIndx = citys.length-i-1;
								break;
							}
						}
					}
					GroupListAction gaction = new GroupListAction(GroupListActivity.this,"http://groupbuy.shop.example/api/mobile.php?ac=getlist&cid="+msgGetCityList.cityList.get(currCityIndx).id);
					gaction.execute();
				}
				else{
					// With no cities, no list request is made, so the wait dialog is closed here.
					dismissDialog();
				}
			}
		});
		
	}
	
	/**
	 * Public and static so other screens can read the last loaded list; each successful load
	 * replaces it.
	 */
	public static MsgGroupList msgGroupList;

	@Override
	public void onGetGroupListSuccess(MsgGroupList msg) {
		msgGroupList = msg;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The adapter takes this list by reference and drops whatever it showed before.
				adapter.addArrayList(msgGroupList.groupLists);
				adapter.notifyDataSetChanged();
				cityBtn.setVisibility(View.VISIBLE);
				cityBtn.setBackgroundResource(R.drawable.group_city_btn_bg);
				// Maps currCityIndx back to its display position so the button shows the current
				// city's name.
				cityBtn.setText(citys[citys.length-1-currCityIndx]);
				dismissDialog();
				findViewById(R.id.group_list_listendline).setVisibility(View.VISIBLE);
			}
		});
	}
}
