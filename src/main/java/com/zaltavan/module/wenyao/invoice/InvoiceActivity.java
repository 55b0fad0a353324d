/*
 * Collects an invoice title and an invoice content category for an order, sends them to the server
 * with the stored token and the order total, and hands the title back to the calling screen when
 * the server accepts it. onCreate wires up the views and two buttons. The category button opens a
 * list dialog that sets selectedContent. The submit button calls doAction, which starts a
 * SaveInvoiceToSessionOrderAction behind a cancellable wait dialog. The action reports back
 * through onSaveInvoiceToSessionOrderSuccess, which closes the wait dialog and turns the response
 * code into a confirmation or an error message.
 */
package com.zaltavan.module.wenyao.invoice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.wenyao.confirminfo.YaodianConfirmInfo;
import com.zaltavan.module.wenyao.msg.order.saveInvoiceToSessionOrder.ISaveInvoiceToSessionOrderListener;
import com.zaltavan.module.wenyao.msg.order.saveInvoiceToSessionOrder.MsgSaveInvoiceToSessionOrderOrder;
import com.zaltavan.module.wenyao.msg.order.saveInvoiceToSessionOrder.SaveInvoiceToSessionOrderAction;
import com.zaltavan.util.SharedPre;

public class InvoiceActivity extends ActivityController implements ISaveInvoiceToSessionOrderListener {
	private LinearLayout base;
	private EditText invoice_title_et;
	private Button submit;
	private TextView totalTV;
	private Button invoiceContent;
	private String InvoiceTitle;
	private String totalPrice;
	private String token;
	/**
	 * Choices offered by the category dialog; the picked string is sent as the invoice content.
	 */
	private String[] s={"药品","医疗器械","参茸饮片","食品","保健品","化妆品","日用品"};
	/**
	 * Stays null until the user picks an item in the dialog, so submitting does nothing before a
	 * category is chosen.
	 */
	private String selectedContent;
	private MsgSaveInvoiceToSessionOrderOrder msgSaveInvoiceToSessionOrderOrder;
	private SaveInvoiceToSessionOrderAction action;
	private Handler handler;
	public static final int RESULT_INVOICE=3;
	/**
	 * The caller must put the total price in the Intent under this key; it is both displayed and
	 * sent with the request.
	 */
	public static final String TOTALPEICE="totalprice";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wenyao_invoice);
		// menu and top_title come from ActivityController; top_title goes in at index 0 so it sits
		// above the layout's own children.
		addContentView(menu, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		handler=new Handler();
		token=SharedPre.getYaowangToken(this);
		// Null if the caller left out the extra, and doAction then sends no request.
		totalPrice=getIntent().getStringExtra(TOTALPEICE);
		base=(LinearLayout)findViewById(R.id.wenyao_invoice_base);
		base.addView(top_title, 0, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.view_65px)));
		setTitleText("发票");
		invoice_title_et=(EditText)findViewById(R.id.wenyao_invoice_invoicehead_et);
		submit=(Button)findViewById(R.id.wenyao_invoice_submit_btn);
		totalTV=(TextView)findViewById(R.id.wenyao_invoice_total_tv);
		totalTV.setText(totalPrice);
		invoiceContent=(Button)findViewById(R.id.wenyao_invoice_sp);
		 invoiceContent.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//隐藏键盘
				InputMethodManager inputManager =  
		                (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);      
		            // The keyboard is hidden first so it does not cover the category list.
		            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);  
				getDialog(s).show();
			}});
		submit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//隐藏键盘
				InputMethodManager inputManager =  
	                (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);      
	            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);  
				doAction();
			}});
	}
	
	private void doAction(){
		InvoiceTitle=invoice_title_et.getText().toString();
        // getText().toString() yields an empty string when nothing was typed, so an empty title
        // still passes; the checks that can actually block are a chosen category and a present
        // total price.
        if(InvoiceTitle!=null&&selectedContent!=null&&totalPrice!=null){
        	action=new SaveInvoiceToSessionOrderAction(InvoiceActivity.this,token,InvoiceTitle,selectedContent,totalPrice);
        	showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Dismissing the wait dialog by cancelling it also cancels the request in
					// flight.
					action.cancelMessage();
					
				}
			});
        	action.execute();
        }
	}
	
	
	/**
	 * The click index points into the same array, so which = 0 picks the first category; the
	 * button label is then set to that choice.
	 */
	private Dialog getDialog(final String[] s){
		return new AlertDialog.Builder(InvoiceActivity.this).setItems(s, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedContent=s[which];
				invoiceContent.setText(selectedContent);
				
			}
		}).create();
	}
	
	
	@Override
	public void onSaveInvoiceToSessionOrderSuccess(
			MsgSaveInvoiceToSessionOrderOrder msg) {
		msgSaveInvoiceToSessionOrderOrder=msg;
		// handler was created in onCreate on the UI thread, so the posted Runnable runs there and
		// may touch dialogs and views.
		handler.post(new Runnable(){

			@Override
			public void run() {
				dismissDialog();
				// Code "1" means success. The listed negative codes and "0" map to fixed messages,
				// and any other code shows the server's own responseStr.
				if (msgSaveInvoiceToSessionOrderOrder.responseCode.equals("1")) {
					showConfirm1("保存发票成功！", new DialogInterface.OnClickListener() {  
	                    public void onClick(DialogInterface dialog, int which) {
	                    	//回传发票抬头
							InvoiceTitle=invoice_title_et.getText().toString();
							Log.d("hahahhahahahhah",InvoiceTitle);
	        				Intent intent=new Intent(InvoiceActivity.this,YaodianConfirmInfo.class);
	        				intent.putExtra("INVOICETITLE",InvoiceTitle);
	        				setResult(-1, intent);
	        				finish();
	                    }  
	                });	
				} else if (msgSaveInvoiceToSessionOrderOrder.responseCode.equals("0")) {
					showError("发票出错！",msgSaveInvoiceToSessionOrderOrder.msgTitle);
				}  else if (msgSaveInvoiceToSessionOrderOrder.responseCode.equals("-1")) {
					showError("发票金额大于产品总价！",msgSaveInvoiceToSessionOrderOrder.msgTitle);
				} else if (msgSaveInvoiceToSessionOrderOrder.responseCode.equals("-2")) {
					showError("请先保存收货地址！",msgSaveInvoiceToSessionOrderOrder.msgTitle);
				}  else if (msgSaveInvoiceToSessionOrderOrder.responseCode.equals("-19")) {
					showError("订单不存在！",msgSaveInvoiceToSessionOrderOrder.msgTitle);
				} else {
					showError(msgSaveInvoiceToSessionOrderOrder.responseStr,msgSaveInvoiceToSessionOrderOrder.msgTitle);
				}
			}});
		
		
	}

}
