/*
 * Shows the user's saved delivery addresses and lets them add, edit, delete or pick one. Each
 * onStart clears the list and requests it again by token; the list callback posts to the handler,
 * which copies the result into the adapter. A long press opens an edit/delete dialog. An edit
 * returns through onActivityResult and replaces one row, while a delete triggers a full reload.
 * Unless the intent sets noSaveToOrder, a tap saves the address to the session order and, on
 * response code "1", returns name, address and mobile to the caller with RESULT_OK.
 */
package com.zaltavan.module.wenyao.addmanagement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.wenyao.confirminfo.YaodianConfirmInfo;
import com.zaltavan.module.wenyao.msg.address.GoodReceiverVO;
import com.zaltavan.module.wenyao.msg.address.deleteGoodReceiverByToken.DeleteGoodReceiverByTokenAction;
import com.zaltavan.module.wenyao.msg.address.deleteGoodReceiverByToken.IDeleteGoodReceiverByTokenListener;
import com.zaltavan.module.wenyao.msg.address.deleteGoodReceiverByToken.MsgDeleteGoodReceiverByToken;
import com.zaltavan.module.wenyao.msg.address.getGoodReceiverListByToken.GetGoodReceiverListByTokenAction;
import com.zaltavan.module.wenyao.msg.address.getGoodReceiverListByToken.IGetGoodReceiverListByTokenListener;
import com.zaltavan.module.wenyao.msg.address.getGoodReceiverListByToken.MsgGetGoodReceiverListByToken;
import com.zaltavan.module.wenyao.msg.order.saveGoodReceiverToSessionOrder.ISaveGoodReceiverToSessionOrderListener;
import com.zaltavan.module.wenyao.msg.order.saveGoodReceiverToSessionOrder.MsgSaveGoodReceiverToSessionOrder;
import com.zaltavan.module.wenyao.msg.order.saveGoodReceiverToSessionOrder.SaveGoodReceiverToSessionOrderAction;
import com.zaltavan.module.wenyao.receiver.ReceiverActivity;
import com.zaltavan.util.SharedPre;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理为供收货人选择参考所用
 */
public class WenyaoAddManagement extends ActivityController implements
                                                            IGetGoodReceiverListByTokenListener,
                                                            IDeleteGoodReceiverByTokenListener,
                                                            ISaveGoodReceiverToSessionOrderListener {
    private LinearLayout base;

    public static String TOKEN = "token";
    /**
     * onActivityResult applies an edit only when resultCode equals this value, 100.
     */
    public static int SUCESSMARK = 100;

    private Button addAddress;
    private ListView lv;
    private MyAdapter myAdapter;
    /**
     * Each list response replaces this reference with the message's own list instead of copying
     * it, so clearData's clear() also empties that list.
     */
    public List<GoodReceiverVO> GoodReceivers = new ArrayList<GoodReceiverVO>();

    private GetGoodReceiverListByTokenAction getGoodReceiverListByTokenAction;
    private String token;
    private DeleteGoodReceiverByTokenAction deleteGoodReceiverByTokenAction;
    Handler handler = new Handler();
    /**
     * Id of the long-pressed row, set before the dialog shows and read by its edit and delete
     * branches.
     */
    private String receiverItemId;
    private TextView change_add, del_add;
    private String[] s = {"修改地址", "删除地址"};
    public static final String CAN_REFRESH_ADD_LIST = "canRefreshAddList";
    private int canRefreshAddList;
    private int changeCallBack, selectItemId;
    private GoodReceiverVO insertGoodreceiverVO,updateGoodreceiverVO;
    
    public static final String ACTIONTYPE = "actionType";
    public static final int ADD_ADDRESS = 10; //新增收货地址
    /**
     * Request code for the edit screen; onActivityResult uses it to route the result to the
     * replace-row case.
     */
    public static final int RECEIVER_CODE = 20; //修改收货地址
 
    //保存选中的状态
  	private boolean noSaveToOrder = false;	
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wenyao_receive_address_management);
        
        base = (LinearLayout)findViewById(R.id.receive_address_management_base);
		// The inherited title view goes in at index 0 so it sits above the layout's own content,
		// with its height taken from a dimension resource.
		base.addView(top_title, 0,new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,getResources().getDimensionPixelSize(R.dimen.view_65px)));
		setTitleText("收货地址管理");

        // The token is read once here and used for the list and delete requests; the save action
        // reads it again when it runs.
        token = SharedPre.getYaowangToken(this);

        addAddress = (Button) findViewById(R.id.receive_address_management_add_address_btn);
        addAddress.setOnClickListener(new View.OnClickListener() {

            // 点击增加新地址 跳转到新增页面
            @Override
            public void onClick(View v) {
                Intent it = new Intent(WenyaoAddManagement.this, ReceiverActivity.class);
                // Action type 0 marks a new address and the edit branch passes 1. The screen is
                // started without a result, so a new address appears only through onStart's reload
                // when this screen comes back.
                it.putExtra(ACTIONTYPE, 0); //收货地址新增
                startActivity(it);

            }
        });

        lv = (ListView) findViewById(R.id.receive_address_management_address_lv);
        myAdapter = new MyAdapter(this);
        lv.setAdapter(myAdapter);
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                // Position and id are captured here because the dialog's callbacks run later and
                // get no position of their own.
                selectItemId = position;
                receiverItemId = myAdapter.getItem(position).id;
                getDialog(s).show();
                // Returning true consumes the long press, so the tap handler that saves to the
                // order does not fire as well.
                return true;
            }
        });

        
        // 保存地址所需参数byStart
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				    //选中商品进入，不能进行保存其他数据
					if(!noSaveToOrder){
						// The picked receiver's fields are stored now; the save callback returns
						// them only after the server confirms the save.
						selectId  = myAdapter.getItem(position).id;
						name	  = myAdapter.getItem(position).receiveName;
						address1  = myAdapter.getItem(position).address1;
						Mobile 	  = myAdapter.getItem(position).receiverMobile;
			        
			        	final SaveGoodReceiverToSessionOrderAction action = 
				        		new SaveGoodReceiverToSessionOrderAction(WenyaoAddManagement.this,SharedPre.getYaowangToken(mContext),selectId);
				        // Cancelling the wait dialog cancels the pending save request.
				        showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								action.cancelMessage();
							}
				        });
						action.execute();		
					}
				}
		}); 
        // It is read here, at the end of onCreate, before any user tap can reach the click handler
        // that checks it.
        noSaveToOrder = getIntent().getBooleanExtra("noSaveToOrder", false);
    }

 // 解析完成刷新list
    private void initListView() {
        // Appends to the adapter without clearing it, so the adapter must be empty first; onStart
        // and the delete callback ensure this through clearData before requesting.
        for (int i = 0; i < GoodReceivers.size(); i++) {
            myAdapter.addItems(GoodReceivers.get(i));
            Log.d("This is the ", "This is the" + i + "time");
        }
        myAdapter.notifyDataSetChanged();
    }

    // 根据token和id删除某项地址
    private void deleteReceiverByToken() {
        // Deletes the address whose id was stored by the last long press.
        deleteGoodReceiverByTokenAction = new DeleteGoodReceiverByTokenAction(this, token,
                receiverItemId);
        deleteGoodReceiverByTokenAction.execute();

    }
    
    @Override
    public void onGetGoodReceiverListByTokenSuccess(MsgGetGoodReceiverListByToken msg) {
        dismissDialog();
        GoodReceivers = msg.GoodReceivers;
        Log.d("Msg size", GoodReceivers.size() + "");

        // 帮定列表，在哪个handler上跑取决于你想让代码执行在哪个线程
        handler.post(new Runnable() {
            @Override
            public void run() {
                initListView();
            }
        });

    }
    @Override
    public void onDeleteGoodReceiverByTokenSuccess(MsgDeleteGoodReceiverByToken msg) {
        // 接收到响应时，再次刷新一下数据，只是为了方便用户
        handler.post(new Runnable() {
            @Override
            public void run() {
                 clearData();
                 requestData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("OnActivityResultFirst", "XXXXXXXXXXXXXXXXXXXXXXXX");

        // data is read only in the RECEIVER_CODE case, which expects the extras "updateObj"
        // holding a GoodReceiverVO and "changeCallBack".
        if (resultCode == SUCESSMARK) { // 成功操作后执行刷新
            switch (requestCode) {

                case RECEIVER_CODE: // 修改地址成功
                    Bundle bundle = data.getExtras();
                    updateGoodreceiverVO = (GoodReceiverVO)bundle.get("updateObj");
                    changeCallBack = bundle.getInt("changeCallBack");
                    // Replaces the row at the long-pressed position instead of loading the list
                    // again. If the list was already cleared for a reload, the reload shows the change.
                    if (selectItemId < myAdapter.getCount()) {
                        myAdapter.setItem(updateGoodreceiverVO, selectItemId);
                    }
                    break;
                default:
                	break;
                }
        }
    }

    private Dialog getDialog(String[] items) {
        // The item indexes follow the order of s: 0 is edit, 1 is delete.
        return new AlertDialog.Builder(this).
                setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // 跳转修改地址界面
                            Intent it = new Intent(WenyaoAddManagement.this,
                                    ReceiverActivity.class);
                            // The row is looked up by the stored position, and the edit screen
                            // receives both its id and the full object.
                            GoodReceiverVO g = myAdapter.getItem(selectItemId);
                            it.putExtra(ACTIONTYPE, 1);
                            it.putExtra("addressId", receiverItemId);
                            it.putExtra("changeAdd", g);
                            startActivityForResult(it,RECEIVER_CODE);

                        } else if (which == 1) {
                            // 删除地址
                            showWait("正在删除收件人信息...", null);
                            deleteReceiverByToken();

                        }
                    }
                }).create();

    }
    
	// 清空相关数据
	private void clearData(){
		// Empties the adapter's list and GoodReceivers, then notifies so the ListView shows no
		// rows until the next response arrives.
		myAdapter.removeAll();                 
		GoodReceivers.clear();
		myAdapter.notifyDataSetChanged();
	}
	
    // 重新网络接口
    private void requestData() {
        // Same request as in onStart; used after a delete to reload the list.
        showWait("正在获取联系人地址...", null);
        getGoodReceiverListByTokenAction = new GetGoodReceiverListByTokenAction(this, token);
        getGoodReceiverListByTokenAction.execute();
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.d("OnStartFirst", "XXXXXXXXXXXXXXXXXXXXXXXX");

		// Runs each time the screen returns to the foreground, including after adding or editing
		// an address, so the rows are replaced by a fresh server list.
		clearData();
		showWait("正在获取联系人地址...", null);
		getGoodReceiverListByTokenAction = new GetGoodReceiverListByTokenAction(
				this, token);
		getGoodReceiverListByTokenAction.execute();
    }
    
    //回调接口参数
    private MsgSaveGoodReceiverToSessionOrder msgSaveGoodReceiverToSessionOrder;
    /**
     * Set by the tap handler and read by the save callback once the server replies.
     */
    private String name,Mobile,address1,selectId;
    @Override
    public void onSaveGoodReceiverToSessionOrderSuccess(
			MsgSaveGoodReceiverToSessionOrder msg) {
    	msgSaveGoodReceiverToSessionOrder = msg;
    	 handler.post(new Runnable() {
             public void run() {
            	  dismissDialog();
                  
                  // Only the response code "1" counts as success; any other code takes the error
                  // branch and keeps this screen open.
                  if (msgSaveGoodReceiverToSessionOrder.responseCode.equals("1")) {
                	  	Intent intent = new Intent(WenyaoAddManagement.this,YaodianConfirmInfo.class);
                	  	intent.putExtra("name", name);
                	  	intent.putExtra("address1",address1);
                	  	intent.putExtra("Mobile",Mobile);
                        // The picked receiver goes back to the caller as extras "name", "address1"
                        // and "Mobile" with RESULT_OK, and finish closes this screen.
                        setResult(RESULT_OK, intent);
                        finish();					
                  }
                  
                  else if (!msgSaveGoodReceiverToSessionOrder.responseCode.equals("1")) {
                	  // Shows the message's tips together with a failed-to-save text.
                	  showError(msgSaveGoodReceiverToSessionOrder.getTips(), "保存收货地址失败");
                  }
             }
         });
	}
    
	
	
    /**
     * Keeps its own list, separate from GoodReceivers; rows reach it only through addItems and
     * setItem.
     */
    public class MyAdapter extends BaseAdapter {
        private List<GoodReceiverVO> list = new ArrayList<GoodReceiverVO>();
        private LayoutInflater flater;

        public MyAdapter(Context context) {
            flater = LayoutInflater.from(context);
        }
        public void setItem(GoodReceiverVO item,int i) {
            // Throws for an index outside the list, which is why onActivityResult checks the count
            // first.
            list.set(i,item);
        }

        // 清除数据
        public void removeAll() {
            list.clear();
        }

        public void delItem(int i) {
            list.remove(i);

        }

        // 增加数据
        public void addItems(GoodReceiverVO item) {
            list.add(item);
        }

        public int getCount() {
            return list.size();
        }

        public GoodReceiverVO getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the id, so the id passed to the item listeners equals the
            // row position.
            return position;
        }

        class ViewHolder {
            public TextView address;
            public TextView name;
            public TextView phone;

        }

        public View getView(int position, View converView, ViewGroup parent) {

            ViewHolder viewHolder;
            // A null convertView means a new row: it is inflated once and its text views are
            // cached in a ViewHolder tag, so recycled rows skip findViewById.
            if (converView == null) {
                viewHolder = new ViewHolder();
                converView = flater.inflate(R.layout.wenyao_receiver_add_management_list_item,
                        null);
                // 绑定视图
                viewHolder.name = (TextView) converView
                        .findViewById(R.id.wenyao_receiver_add_management_name_tv);
                viewHolder.address = (TextView) converView
                        .findViewById(R.id.wenyao_receiver_add_management_add_tv);
                viewHolder.phone = (TextView) converView
                        .findViewById(R.id.wenyao_receiver_add_management_phone_tv);
                converView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) converView.getTag();
            }
            viewHolder.name.setText(list.get(position).receiveName);
            viewHolder.address.setText(list.get(position).address1);
            viewHolder.phone.setText(list.get(position).receiverMobile);

            return converView;
        }

    }
}
