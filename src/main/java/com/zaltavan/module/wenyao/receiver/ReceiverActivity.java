/*
 * Screen for adding a new delivery address or editing an existing one, then sending it to the
 * server with the stored token. onStart reads the intent once to choose insert (type 0) or update
 * (type 1) and, when editing, to prefill the form. The three picker buttons form a chain:
 * province, then cities for the chosen province id, then areas for the chosen city id. Each click
 * clears the levels below it and starts a lookup action; the matching success callback fills
 * parallel name and id arrays and shows a list dialog built by getDialog. Confirm validates the
 * form, builds a GoodReceiverVO and runs the insert or update action, whose callback reports the
 * response code and, on success, returns result SUCESSMARK.
 */
package com.zaltavan.module.wenyao.receiver;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.wenyao.addmanagement.WenyaoAddManagement;
import com.zaltavan.module.wenyao.msg.address.GoodReceiverVO;
import com.zaltavan.module.wenyao.msg.address.insertGoodReceiverByToken.IInsertGoodReceiverByTokenListener;
import com.zaltavan.module.wenyao.msg.address.insertGoodReceiverByToken.InsertGoodReceiverByTokenAction;
import com.zaltavan.module.wenyao.msg.address.insertGoodReceiverByToken.MsgInsertGoodReceiverByToken;
import com.zaltavan.module.wenyao.msg.address.updateGoodReceiverByToken.IUpdateGoodReceiverByTokenListener;
import com.zaltavan.module.wenyao.msg.address.updateGoodReceiverByToken.MsgUpdateGoodReceiverByToken;
import com.zaltavan.module.wenyao.msg.address.updateGoodReceiverByToken.UpdateGoodReceiverByTokenAction;
import com.zaltavan.module.wenyao.msg.getallprovince.GetAllProvinceAction;
import com.zaltavan.module.wenyao.msg.getallprovince.IAllProvinceListener;
import com.zaltavan.module.wenyao.msg.getallprovince.MsgAllProvince;
import com.zaltavan.module.wenyao.msg.getarea.GetAreaAction;
import com.zaltavan.module.wenyao.msg.getarea.IGetAreaListener;
import com.zaltavan.module.wenyao.msg.getarea.MsgGetArea;
import com.zaltavan.module.wenyao.msg.getcity.GetCityAction;
import com.zaltavan.module.wenyao.msg.getcity.IGetCityListener;
import com.zaltavan.module.wenyao.msg.getcity.MsgGetCity;
import com.zaltavan.util.SharedPre;
import com.zaltavan.util.Util;

import java.util.ArrayList;

public class ReceiverActivity extends ActivityController implements 
View.OnClickListener,IAllProvinceListener,IGetCityListener,IGetAreaListener,IInsertGoodReceiverByTokenListener,
IUpdateGoodReceiverByTokenListener{

    /**
     * Used both as the screen title and as the tag passed to showError.
     */
    public  static  final  String TAG = "收货地址编辑";
    private LinearLayout base;
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button confirm;
    /**
     * Names and ids of the current picks. An empty string means that level is unset, and confirm
     * rejects the form until all three ids are non-empty.
     */
    private String selectProvince = "";
    private String selectProvinceId = "";
    private String selectCity = "";
    private String selectCityId = "";
    private String selectArea= "";
    private String selectAreaId ="";
    /**
     * Created with the activity, so runnables posted from the network callbacks run on the thread
     * that created it, where the dialogs are shown.
     */
    private Handler handler = new Handler();
    private EditText receiver_et;
    private EditText detail_add_et;
    private EditText phone_et;
	private EditText tel_et;
    
    //省列表
 	public ArrayList<MsgAllProvince.ProvinceVO> provinceitems = new ArrayList<MsgAllProvince.ProvinceVO>();
 	//市列表
 	public ArrayList<MsgGetCity.CityVO> cityitems = new ArrayList<MsgGetCity.CityVO>();
 	//县列表
 	public ArrayList<MsgGetArea.CountyVO> areaitems = new ArrayList<MsgGetArea.CountyVO>();
 	private GetAllProvinceAction action;
 	/**
 	 * Parallel arrays: index i in the names array and in the ids array describe the same entry, so
 	 * the index clicked in the dialog picks both.
 	 */
 	private String[] provinceNames;
 	private String[] provinceIds;
 	private GetCityAction cityAction;
 	private String[] citysName;
 	private String[] citysId;
 	private GetAreaAction areaAction;
    private String[] areasName;
    private String[] areasId;
    private String receiver;
    private String province;
    private String city;
    private String area ;
    private String address;
    private String cellphone;
    private String tel;
    private String recordName;
    private InsertGoodReceiverByTokenAction insertGoodReceiverByTokenAction;
    /**
     * Result code given to setResult after a successful insert or update.
     */
    public static  int SUCESSMARK = 100; 
    private GoodReceiverVO insertGoodreceiverVO;
    private  MsgInsertGoodReceiverByToken MsgInsert;
    private MsgUpdateGoodReceiverByToken MsgUpdate;
    
    /**
     * Intent extra key for the mode: 0 inserts a new address and 1 edits the one passed as
     * changeAdd; when the extra is absent, type becomes -1.
     */
    public static final String  ACTIONTYPE = "actionType";
    private int type;
    private GoodReceiverVO changeAddItem;
    private UpdateGoodReceiverByTokenAction updateGoodReceiverByTokenAction;
    private GoodReceiverVO updateGoodreceiverVO;
    /**
     * Server id of the address being edited, read from the addressId extra and copied onto the VO
     * sent by update.
     */
    private String selectAddId =null;
    private boolean intentRead = false;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView. The menu and title bar come from
        // ActivityController, and the title goes in at index 0 of the base layout so it sits above
        // the form.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wenyao_receiver_info);	
        addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		base =(LinearLayout)findViewById(R.id.wenyao_receiver_info_base);
		base.addView(top_title, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.view_65px)));
		setTitleText(TAG);
        // The same triangle drawable is placed at the right of all three picker buttons.
        Drawable d =getResources().getDrawable(R.drawable.wenyao_receiver_spinner_triangle);
         
        btn1 = (Button)findViewById(R.id.wenyao_receiver_info_btn1);
        btn1.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
        btn1.setOnClickListener(this);
        btn2 = (Button)findViewById(R.id.wenyao_receiver_info_btn2);
        btn2.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
        btn2.setOnClickListener(this);
        btn3 = (Button)findViewById(R.id.wenyao_receiver_info_btn3);
        btn3.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
        btn3.setOnClickListener(this);
        confirm = (Button)findViewById(R.id.wenyao_receiver_info_confirm);
        confirm.setOnClickListener(this);
        receiver_et =(EditText) findViewById(R.id.wenyao_receiver_info_receiver);
        detail_add_et = (EditText)findViewById(R.id.wenyao_receiver_info_address);
        phone_et = (EditText)findViewById(R.id.wenyao_receiver_info_cellphone);
       
        tel_et = (EditText)findViewById(R.id.wenyao_receiver_info_tel);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		if(!intentRead){
		intentRead = true;
		 // Read once in onStart, so returning to the screen keeps the current fields and
		 // selection.
		 type = getIntent().getIntExtra(ACTIONTYPE, -1);
		// Only type 1 prefills; for type 0 the form starts empty. Restoring the three ids lets
		// confirm accept the form without re-picking the region.
		if(type>0){
			if(type == 1){
			
				Intent intent = getIntent();
				 Bundle bundle = intent.getExtras();
				 changeAddItem = (GoodReceiverVO) bundle.get("changeAdd");
				// When no changeAdd object is present, the form is left empty.
				if(changeAddItem !=null){
					receiver_et.setText(changeAddItem.receiveName);//收件人
					btn1.setText(changeAddItem.provinceName);
					btn2.setText(changeAddItem.cityName);
					btn3.setText(changeAddItem.countyName);
					detail_add_et.setText(changeAddItem.address1);//详细地址
					phone_et.setText(changeAddItem.receiverMobile);//手机
					tel_et.setText(changeAddItem.receiverPhone);//固话
					selectAreaId = changeAddItem.countyId;
					selectCityId = changeAddItem.cityId;
					selectProvinceId = changeAddItem.provinceId;
				 
				  }
			}

		} 
		// Read for every type, but only the update path uses it.
		selectAddId  =getIntent().getStringExtra( "addressId");
		}
		
	}


	/**
	 * Builds a list dialog over items. kind picks the level the click fills: 1 province, 2 city, 3
	 * area. The clicked index also reads that level's id array; for example, which 2 in the
	 * province dialog takes provinceNames[2] and provinceIds[2].
	 */
	private Dialog getDialog(String[] items, final int kind) {
		return new AlertDialog.Builder(this)
				.setItems(items, 
						new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(kind == 1) {
							selectProvince = provinceNames[which];
							selectProvinceId = provinceIds[which];
							btn1.setText(selectProvince);
						}
						else if (kind == 2)   //市
						{
							selectCity =citysName[which];
							selectCityId =citysId[which];
							btn2.setText(selectCity);
						}
						else if (kind == 3)   //区县
						{
							selectArea =areasName[which];
							selectAreaId =areasId[which];
							btn3.setText(selectArea);
						}
						

					}
				}).create();
	}

	
	@Override
	public void onClick(View v) {
		// Closes the keyboard that any text field may have opened before a dialog appears.
		InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		switch(v.getId()){
		case R.id.wenyao_receiver_info_btn1:
			Log.d("Click","btn1");
			// Picking the province again invalidates the city and area, so all three ids and
			// labels are cleared before the lookup.
			selectProvinceId = "";
			btn1.setText("");
			btn2.setText("");
    		btn3.setText("");
    		selectCityId = "";
    		selectAreaId = "";
			// Cancelling the wait only closes the dialog; the lookup action itself is not
			// cancelled here.
			showWait("正在获取数据，请等待...", new android.content.DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface dialog)
				{
					dismissDialog();
				}
			});
			// A new action is made on each click, and onGetAllProvinceSuccess receives its result.
			action = new GetAllProvinceAction(this);
    		action.execute();
    		break;
			
		case R.id.wenyao_receiver_info_btn2:
			Log.d("Click","btn2");
			// Choosing a city clears the city and area but keeps the province.
			btn2.setText("");
    		btn3.setText("");
    		selectCityId = "";
    		selectAreaId = "";
    		// When this guard matches, every selection and label is reset and the prompt is posted
    		// to the handler instead of being shown directly. The click then returns without a
    		// lookup.
    		if (selectProvinceId == "")
    		{
    			selectProvinceId = "";
    			selectCityId = "";
        		selectAreaId = "";
    			btn1.setText("");
        		btn2.setText("");
        		btn3.setText("");
    			handler.post(new Runnable() {
					@Override
					public void run() 
					{
						showConfirm1("请选择省份！",null);
					}
    			});
    			return;
    		}
			showWait("正在获取数据，请等待...", new android.content.DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface dialog)
				{
					dismissDialog();
				}
			});
			// The lookup is keyed by the chosen province id, and OnGetCitySucess handles the
			// reply.
			cityAction = new GetCityAction(this, selectProvinceId);
    		cityAction.execute();
    		break;
    		
		case R.id.wenyao_receiver_info_btn3:
			Log.d("Click","btn3");
    		btn3.setText("");
    		selectAreaId = "";
    		// Province and city are both required before areas can be fetched; the same reset and
    		// posted prompt apply as for the city button.
    		if (selectProvinceId == "" || selectCityId == "")
    		{
    			selectProvinceId = "";
    			selectCityId = "";
        		selectAreaId = "";
    			btn1.setText("");
        		btn2.setText("");
        		btn3.setText("");
    			handler.post(new Runnable() {
					@Override
					public void run() 
					{
						showConfirm1("请选择省份/城市！",null);
					}
    			});
    			return;
    		}
    		else
    		{
    			showWait("正在获取数据，请等待...", new android.content.DialogInterface.OnCancelListener()
    			{
    				public void onCancel(DialogInterface dialog)
    				{
    					dismissDialog();
    				}
    			});
    			// Areas are fetched by city id, and OnGetAreaSucess shows the list.
    			areaAction = new GetAreaAction(this, selectCityId);
        		areaAction.execute();
    		}
    		break;
    		
		case R.id.wenyao_receiver_info_confirm:
			// Confirm reads every text field, then checks in order: province, city and area ids,
			// receiver name, detail address and finally the phone. The first failure is shown
			// through showError and ends the click.
			receiver = receiver_et.getText().toString();
			address =  detail_add_et.getText().toString();
			cellphone = phone_et.getText().toString();
			tel = tel_et.getText().toString();
			// recordName mirrors the receiver name and falls back to an empty string.
			if(receiver !=null &&!receiver.equals("")){
			
				recordName = receiver;
			}else{
				recordName = "";
			}
			// Util.checkPhone returns a message, and any non-empty value is treated as the error
			// text.
			String error = Util.checkPhone(cellphone);
			if(selectProvinceId.equals("")){
				showError("请选择省份！", TAG);
				break;
			}
			if(selectCityId.equals("")){
				showError("请选择市/区！", TAG);
				break;
			}
			if(selectAreaId.equals("")){
				showError("请选择区县！", TAG);
				break;
			}
			if(receiver ==null || receiver.equals("")){
				
				showError("收件人不能为空！", TAG);
				break;
			}
			if(address ==null ||address.equals("")){
				showError("详细地址不能为空！", TAG);
				break;
			}
			if(!error.equals("")){
				showError(error, TAG);
				break;
			}
			
			// Only type 0 and type 1 send a request; any other type, such as -1 from a missing
			// extra, ends the click after validation.
			if(type ==0){
				// For insert, the selected names are put in front of the typed address; names A, B
				// and C with address No. 5 give ABCNo. 5. The update path sends the typed address
				// as it is.
				address = selectProvince+selectCity+selectArea+address;	
			    insertGoodreceiverVO = getGoodReceiverVO(receiver, address, cellphone, tel, "0", selectProvinceId, selectCityId, selectAreaId, recordName, "0","2");
			    // The request carries the token kept by SharedPre, and the reply arrives in
			    // onInsertGoodReceiverByTokenSuccess.
			    insertGoodReceiverByTokenAction = new InsertGoodReceiverByTokenAction(this, SharedPre.getYaowangToken(this), insertGoodreceiverVO);
			    // Unlike the lookups, cancelling this wait also cancels the request message.
			    showWait("添加地址信息，请等待...", new android.content.DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
					    insertGoodReceiverByTokenAction.cancelMessage();	
					}
				});
			    insertGoodReceiverByTokenAction.execute();
			   
			}else if(type ==1){
				
				updateGoodreceiverVO= getGoodReceiverVO(receiver, address, cellphone, tel, "0", selectProvinceId, selectCityId, selectAreaId, recordName, "0","2");
				// Setting the server id of the edited address makes the update target that record.
				updateGoodreceiverVO.id = selectAddId;
				Log.d("%%%%%%%%%%%%%", selectAddId+"      xxxxxx");
				// The reply arrives in onUpdateGoodReceiverByTokenSuccess.
				updateGoodReceiverByTokenAction = new UpdateGoodReceiverByTokenAction(this, SharedPre.getYaowangToken(this), updateGoodreceiverVO);
				showWait("更新地址信息，请等待...", new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
					updateGoodReceiverByTokenAction.cancelMessage();	
					}
				});
				updateGoodReceiverByTokenAction.execute();
				
			}
			 break;
		
		}

	}

  /**
   * Copies the form values into a new GoodReceiverVO. The three name fields come from the current
   * selection fields, not from parameters.
   */
  private GoodReceiverVO getGoodReceiverVO(String name,String address,String phone,String tel,String countryId,String  provinceId,String cityId,String countyId,String recordName,String defaultId,String  mcsiteid){
	  GoodReceiverVO goodReceiverVO = new GoodReceiverVO();
	  goodReceiverVO.receiveName = name;//收货人
      goodReceiverVO.address1 = address;//详细地址
      goodReceiverVO.receiverMobile = phone;//收货人手机
      goodReceiverVO.receiverPhone = tel;//收货人固话
      goodReceiverVO.countryId = countryId;//国家
      goodReceiverVO.mcsiteid= mcsiteid;
      goodReceiverVO.provinceId = provinceId;//省
      goodReceiverVO.cityId = cityId;//市
      goodReceiverVO.countyId = countyId;//县
      goodReceiverVO.recordName = recordName;//记录名称
      goodReceiverVO.defaultAddressId = defaultId;
      goodReceiverVO.provinceName = selectProvince;
      goodReceiverVO.cityName = selectCity;
      goodReceiverVO.countyName = selectArea;
	  return goodReceiverVO;

  }
	@Override
	public void onGetAllProvinceSuccess(MsgAllProvince msg) {
		// Fills the parallel province arrays from msg.items in the order given, closes the wait
		// dialog and posts the list dialog with kind 1. An empty list gives zero-length arrays and
		// an empty dialog.
		provinceitems  = msg.items;
		int size = msg.items.size();
		provinceNames = new String[size];
		provinceIds = new String[size];
		for (int i=0;i<size;i++)
		{
			provinceNames[i] =provinceitems.get(i).name;
			Log.d("The provinceName",provinceNames[i]);
			provinceIds[i] = provinceitems.get(i).id;
			Log.d("The provinceId",provinceIds[i]);
		}
		
		dismissDialog();
		handler.post(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			Dialog dialog = getDialog(provinceNames,1);
    			dialog.show();
    		}
    	});
	}


	
	@Override
	public void OnGetCitySucess(MsgGetCity msg) {
       // Same flow as the province callback: city names and ids go into parallel arrays, and the
       // list is shown with kind 2.
       cityitems = msg.items;
		int size = cityitems.size();
		citysName = new String[size];
		citysId = new String[size];
		for(int i=0;i<size;i++)
		{
		citysName[i]= cityitems.get(i).cityName;
		Log.d("The cityName",citysName[i]);
		citysId[i] = cityitems.get(i).id;
		Log.d("The citysId",citysId[i]);
		}
		
		Log.d("citysName size",citysName.length+"");
	    Log.d("citysId size",citysId.length+"");
		dismissDialog();
		handler.post(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			Dialog dialog = getDialog(citysName,2);
    			dialog.show();
    		}

    	});
		
	}
	@Override
	public void OnGetAreaSucess(MsgGetArea msg) {
		 // Same flow again with kind 3; the area names come from the countryName field of each
		 // item.
		 areaitems = msg.items;
			int size = areaitems.size();
			areasName = new String[size];
			areasId = new String[size];
			for(int i=0;i<size;i++)
			{
			  areasName[i]= areaitems.get(i).countryName;
			  Log.d("The countryName",areasName[i]);
			  areasId[i] = areaitems.get(i).id;
			  
			}
			Log.d("areasName size",areasName.length+"");
		    Log.d("areasId size",areasId.length+"");
			dismissDialog();
			handler.post(new Runnable()
	    	{
	    		@Override
	    		public void run()
	    		{
	    			Dialog dialog = getDialog(areasName,3);
	    			dialog.show();
	    		}

	    	});
		
		
	}


	@Override
	public void onInsertGoodReceiverByTokenSuccess(
			MsgInsertGoodReceiverByToken msg) {
		// The message is stored in a field so the posted runnable can read it. Code 1 shows
		// success and, on OK, returns SUCESSMARK and closes; codes 0 and 9999 show failure; any
		// other code shows nothing.
		MsgInsert = msg;
		 handler.post(new Runnable() {

			@Override
			public void run() {
			     if(MsgInsert.responseCode.equals("0")){
			    	 
			    	 showConfirm1("添加失败！", null);
			     }else if(MsgInsert.responseCode.equals("1")){
			    
			    	 showConfirm1("添加成功！", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						   	// The intent only carries the result for setResult; it is never
						   	// started.
						   	Intent intent = new Intent(ReceiverActivity.this, WenyaoAddManagement.class);
							setResult(SUCESSMARK, intent);
							finish();
						}
					});
			     }else if(MsgInsert.responseCode.equals("9999")){
			    
			    	 showConfirm1("添加失败！", null);
			     }	
			}
		});
		
		

		
	}


	@Override
	public void onUpdateGoodReceiverByTokenSuccess(
			MsgUpdateGoodReceiverByToken msg) {
		// Code 1 shows success and, on OK, returns the updated VO under updateObj with
		// changeCallBack set to 1. Code 0 shows failure, and any other code shows nothing.
		MsgUpdate = msg;
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if(MsgUpdate.responseCode.equals("0")){
					
					showConfirm1("修改失败！", null);
				}else if(MsgUpdate.responseCode.equals("1")){
					
					showConfirm1("修改成功！",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Bundle bundle = new Bundle();//创建Bundle对象
						    Intent intent = new Intent(ReceiverActivity.this, WenyaoAddManagement.class);
							bundle.putSerializable("updateObj", updateGoodreceiverVO);
						    bundle.putInt("changeCallBack", 1);
							intent.putExtras(bundle);
							setResult(SUCESSMARK, intent);
							finish();
						}
					});
				}
			}
		});

	}

}
