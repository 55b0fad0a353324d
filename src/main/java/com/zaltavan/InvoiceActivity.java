/*
 * Lets the user set up an invoice for an order: whether to issue one, a personal or company title,
 * the content line, and electronic or paper type; the choice goes back to the caller as an
 * activity result. onCreate must run loadSavedInvoice, readIntent, loadInvoiceContent and initView
 * in that order, because each step reads the invoiceInfo object the previous one created or
 * adjusted. The last title and content choice is kept in the "store_name" preferences and reused
 * only while the saved user name matches the current customer nickname. Visibility of
 * isShownLayout is the single switch that decides whether the result says an invoice is wanted.
 */
package com.zaltavan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.analysis.IdNamePair;
import com.zaltavan.bean.CartLine;
import com.zaltavan.util.AppConfig;
import com.zaltavan.view.SimpleListDialog;
import com.zaltavan.adapter.ListDialogAdapter;
import com.zaltavan.adapter.MpBeanListAdapter;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 开发票
 *
 */
public class InvoiceActivity extends MainActivity {

	private Button okButton = null;
	private LinearLayout personalLayout = null;
	private LinearLayout companyLayout = null;
	private LinearLayout contentChooseLayout = null;
	private LinearLayout isShownLayout = null;
	private TextView contentTextView = null;
	/**
	 * Invoice being edited and returned as "invoice_vo": skuId holds the title text, productId the
	 * chosen content string, lineType the content index, checked is true for a personal title, and
	 * quantity is the invoice type (1 electronic, 0 paper, 3 when the caller passed no type).
	 */
	private CartLine invoiceInfo;//开发票的信息
	private EditText personEdt,companyEdt;
	private ToggleButton switcherButton = null;
	/**
	 * Value 1 lets the user switch the invoice off; any other value locks the switch, and 2 also
	 * selects the "must" content array.
	 */
	private int invoiceMode;//是否必须要开发票
	private boolean hasInvoice;//客户是否想要开发票
	private Button personalDelButton,delButton;
	private String consigneeName;
	private String [] invoiceContents;
	private SimpleListDialog contentDialog;
	private ArrayList<IdNamePair> mpBeans;
	private RecyclerView mpRecyclerView;
	private View mpLayout;
	private MpBeanListAdapter mpAdapter;
	private View invoiceTypeView;
	private Button electronicButton,paperButton;
	private TextView chooseTextView, explainTextView;
	private boolean allMp;//是否全部都是mp商品
	private View personContainer,companyContainer;
	private CheckBox personCheckBox,companyCheckBox;
	private boolean containsElectronic;//是否包含电子券
	/**
	 * Only a hidden invoice layout yields an explicit "hasinvoice" false result here; when the
	 * layout is showing, the activity finishes without setting a result in this method.
	 */
	private void finishWithResult(){
		Intent intent = new Intent();
		if(!isShownLayout.isShown()) {
			intent.putExtra("hasinvoice", false);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * The dialog is built once and reused, but a fresh adapter is attached on every call so the
	 * highlighted row matches the current lineType.
	 */
	private void showContentDialog() {
		if (contentDialog == null) {
			// 新建一个dialog
			contentDialog = new SimpleListDialog(this, this
					.getString(R.string.order_invoice_content_str), "",
					new String[] { "取消" }, -1, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							contentDialog.dismiss();
						}
					});

		}

		ListDialogAdapter adapter = new ListDialogAdapter(this);
		adapter.setSelectedPosition(invoiceInfo.lineType);
		contentDialog.setAdapter(adapter);
		contentDialog
				.setItemListener(new SimpleListDialog.ItemClickListener() {

					@Override
					public void onItemSelected(int pos) {
						contentTextView.setText(invoiceContents[pos]);
						invoiceInfo.productId = invoiceContents[pos];
						invoiceInfo.lineType = pos;
						if (contentDialog != null) {
							contentDialog.dismiss();
						}
					}
				});
		adapter.addItems(getContentList());
		contentDialog.show();
	}

	private List<String> getContentList() {
		return Arrays.asList(invoiceContents);
	}

	/**
	 * Runs after loadSavedInvoice, so invoiceInfo already exists; an "invoice_type" extra replaces
	 * it entirely, otherwise only quantity is set to 3, which isElectronic treats like electronic.
	 */
	private void readIntent() {
		Intent data = getIntent();
		invoiceMode = data.getIntExtra("isInvoice", 1);
		hasInvoice = data.getBooleanExtra("hasInvoice", true);
		consigneeName = data.getStringExtra("consigneeName");
		mpBeans = (ArrayList<IdNamePair>) data.getSerializableExtra("mp_beans_list");
		data.getBooleanExtra("is_contains_drugs", false);
		allMp = data.getBooleanExtra("all_mp", false);
		containsElectronic = data.getBooleanExtra("is_contains_electronic", false);
		Serializable s = data.getSerializableExtra("invoice_type");
		if(s !=null){
			invoiceInfo = (CartLine) s;
		} else {
			invoiceInfo.quantity = 3;
		}
	}

	/**
	 * The modulo keeps a saved or passed index inside the chosen array: a lineType of 4 with a
	 * 3-entry array becomes 1, so the later invoiceContents[lineType] lookups stay in range.
	 */
	private void loadInvoiceContent() {
		Resources res = getResources();
		if(allMp) {
			invoiceContents = res.getStringArray(R.array.invoice_content_mp);
		} else {
			invoiceContents = invoiceMode == 2 ? res.getStringArray(R.array.invoice_content_must) : res.getStringArray(R.array.invoice_content_arr);
		}
		invoiceInfo.lineType = invoiceInfo.lineType % invoiceContents.length;
		invoiceInfo.productId = invoiceContents[invoiceInfo.lineType];
	}

	/**
	 * Electronic only when the order contains electronic items and quantity is 1 or the default 3;
	 * for example, containsElectronic true with quantity 3 gives true, while containsElectronic
	 * false gives false whatever quantity is.
	 */
	private boolean isElectronic() {
		return containsElectronic && (invoiceInfo.quantity == 1 || invoiceInfo.quantity == 3);
	}
	
	/**
	 * Builds invoiceInfo from preferences only when nothing exists yet; when the saved user name
	 * differs from the current nickname, the saved choice is discarded and the stored company
	 * title is cleared, so one customer's title is not offered to another.
	 */
	private void loadSavedInvoice(){
		 SharedPreferences getPrefer = this.getSharedPreferences("store_name", MODE_PRIVATE);  
		 if(invoiceInfo!=null){
			return;
		}
		 invoiceInfo = new CartLine();
		 invoiceInfo.title = getPrefer.getString("innoice_username", "");
		 if(AppConfig.getCustomerNickName() != null){
			if(!invoiceInfo.title.equals(AppConfig.getCustomerNickName())){
				invoiceInfo.checked = true;
				invoiceInfo.skuId = "";
				invoiceInfo.lineType = 0;
				SharedPreferences prefer = this.getSharedPreferences("store_name", MODE_PRIVATE);
				prefer.edit().putString("invoice_company_title", "").commit();
			} else {
				invoiceInfo.checked = getPrefer.getBoolean("invoice_ispersonal", true);
				invoiceInfo.lineType = getPrefer.getInt("invoice_number", 0);
				invoiceInfo.skuId = getPrefer.getString("invoice_title", "");
			}
		 }
	}

	/**
	 * paperButton visibility reads quantity before the last line rewrites it, so a quantity of 0
	 * from the caller keeps paper visible; the final assignment normalises quantity to 1 or 0,
	 * turning the default 3 into 1 when electronic applies.
	 */
	private void initInvoiceType() {
		invoiceTypeView = findViewById(R.id.invoice_type_view);
		electronicButton = (Button) findViewById(R.id.invoice_type_electronic);
		paperButton = (Button) findViewById(R.id.invoice_type_paper);
		chooseTextView = (TextView) findViewById(R.id.invoice_type_choose);
		explainTextView = (TextView) findViewById(R.id.invoice_type_explain_tv);
		invoiceTypeView.setVisibility(allMp ? View.GONE : View.VISIBLE);
		electronicButton.setVisibility(containsElectronic ? View.VISIBLE : View.GONE);
		// With electronic items present the paper button stays hidden until chooseTextView is
		// tapped (see onClick), unless paper was already the chosen type.
		paperButton.setVisibility(!containsElectronic || invoiceInfo.quantity == 0 ? View.VISIBLE : View.GONE);
		electronicButton.setSelected(isElectronic());
		paperButton.setSelected(!electronicButton.isSelected());
		explainTextView.setVisibility(paperButton.isSelected() ? View.GONE : View.VISIBLE);
		chooseTextView.setVisibility(paperButton.isSelected() ? View.GONE : View.VISIBLE);
		electronicButton.setOnClickListener(this);
		paperButton.setOnClickListener(this);
		chooseTextView.setOnClickListener(this);
		invoiceInfo.quantity = isElectronic() ? 1 : 0;
	}

	/**
	 * Horizontal list of the mp items from the intent; tapping one routes to the product page with
	 * that item's id.
	 */
	private void initMpList() {
		mpLayout = findViewById(R.id.mp_recyclerview_layout);
		mpRecyclerView = (RecyclerView) findViewById(R.id.mp_recyclerview_horizontal);
		LinearLayoutManager ms = new LinearLayoutManager(this);
		ms.setOrientation(LinearLayoutManager.HORIZONTAL);
		mpRecyclerView.setLayoutManager(ms);
		mpAdapter = new MpBeanListAdapter(this, mpBeans);
		mpAdapter.setOnItemClickListener(new MpBeanListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				DefaultUriRequest routerBuilder = new DefaultUriRequest(InvoiceActivity.this, "yyw:///product");
				routerBuilder.putExtra("moduleCode", "product");
				routerBuilder.putExtra("productId", String.valueOf(mpBeans.get(position).id));
				routerBuilder.start();
			}
		});
		mpRecyclerView.setAdapter(mpAdapter);
	}
	
	/**
	 * Keys written here must match those read in loadSavedInvoice and initView; the current
	 * nickname is stored so a later load can tell whether the saved choice belongs to the same
	 * customer.
	 */
	private void saveInvoiceInfo(){
		SharedPreferences prefer = this.getSharedPreferences("store_name", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefer.edit();
		editor.putString("innoice_username", AppConfig.getCustomerNickName());
		editor.putBoolean("invoice_ispersonal", invoiceInfo.checked);
		editor.putString("invoice_title", invoiceInfo.skuId);
		editor.putString("invoice_company_title", companyEdt.getText().toString());
		editor.putInt("invoice_number", invoiceInfo.lineType);
		editor.commit();
	}

	/**
	 * Only the explanation text follows the selection; chooseTextView is left as it is.
	 */
	private void selectInvoiceType(int type) {
		invoiceInfo.quantity = type;
		electronicButton.setSelected(type == 1);
		paperButton.setSelected(type == 0);
		explainTextView.setVisibility(paperButton.isSelected() ? View.GONE : View.VISIBLE);
	}

	/**
	 * With the invoice layout showing, the checked title field must be non-empty and the content
	 * label must differ from the placeholder prompt, otherwise a toast is shown and the activity
	 * stays open; when the layout is hidden, invoice_vo is still returned but with hasinvoice
	 * false.
	 */
	private void submitInvoice(){
		Intent intent = new Intent(); 
		if(isShownLayout.isShown()){

			if(companyCheckBox.isChecked()){//是选中单位按钮的
				if(companyEdt.getText().toString().trim() == null || companyEdt.getText().toString().trim().equals("")){
					showToastMessage("单位名称不能为空，请输入！");
					return;
				}
				invoiceInfo.skuId = companyEdt.getText().toString().trim();
			} else if(personCheckBox.isChecked()){//是选中个人按钮的
				if(personEdt.getText().toString().trim() == null || personEdt.getText().toString().trim().equals("")){
					showToastMessage("个人名称不能为空，请输入！");
					return;
				}
				invoiceInfo.skuId = personEdt.getText().toString().trim();
			}
			
			if(contentTextView.getText().toString().equals("请选择发票内容")){
				showToastMessage("请选择发票内容！");
				return;
			}
			// The content string is taken from the label, so it is whatever the dialog or
			// loadInvoiceContent last displayed.
			invoiceInfo.productId = contentTextView.getText().toString();
			intent.putExtra("hasinvoice", true);
			if(invoiceInfo!=null){
				saveInvoiceInfo();
			}
		} else {
			intent.putExtra("hasinvoice", false);
		}
		intent.putExtra("invoice_vo", invoiceInfo);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * initMpList and initInvoiceType run first so mpLayout and the type buttons exist before the
	 * visibility logic below uses them.
	 */
	private void initView() {
		initMpList();
		initInvoiceType();
		personContainer = findViewById(R.id.personCheckBoxContainer);
		companyContainer = findViewById(R.id.companyCheckBoxContainer);
		personCheckBox = (CheckBox) findViewById(R.id.personCheckBox);
		companyCheckBox = (CheckBox) findViewById(R.id.companyCheckBox);
		okButton = (Button) findViewById(R.id.order_invoice_okbtn);
		personalLayout = (LinearLayout) findViewById(R.id.invoice_title_personal_layout);
		companyLayout = (LinearLayout) findViewById(R.id.invoice_title_company_layout);
		personEdt = (EditText) findViewById(R.id.order_invoice_personal_edt);
		final View personalEdtView = findViewById(R.id.personal_edt_view);
		final View companyEdtView = findViewById(R.id.company_edt_view);
		companyEdt = (EditText) findViewById(R.id.order_invoice_company_edt);
		contentChooseLayout = (LinearLayout) findViewById(R.id.invoice_content_choose_linear);
		contentTextView = (TextView) findViewById(R.id.invoice_content_choose_textview);
		personalDelButton = (Button) findViewById(R.id.personaldel_btn);
		personalDelButton.setOnClickListener(this);
		// Safe only because loadInvoiceContent already reduced lineType modulo the array length.
		contentTextView.setText(invoiceContents[invoiceInfo.lineType]);
		switcherButton = (ToggleButton) findViewById(R.id.invoice_switcher_button);
		isShownLayout = (LinearLayout) findViewById(R.id.isshown_invoice);
		delButton = (Button) findViewById(R.id.del_btn);
		delButton.setOnClickListener(this);
		//发票默认个人，用填写的名字
		if(invoiceInfo.skuId==null||"".equals(invoiceInfo.skuId)) {
			personEdt.setText(consigneeName);
			SharedPreferences prefer = this.getSharedPreferences("store_name", MODE_PRIVATE);
			companyEdt.setText(prefer.getString("invoice_company_title", ""));
		}
		// checked selects which title field is active; the overlay view over the active field is
		// hidden, so the overlay left visible covers the other field and acts as the tap target
		// for switching.
		if(invoiceInfo.checked){//个人的发票
			if(invoiceInfo.skuId !=null && !"".equals(invoiceInfo.skuId)){
				personEdt.setText(invoiceInfo.skuId);
			}
			personEdt.requestFocus();
			//将光标移至文字末尾
			Editable content = personEdt.getText();
			Selection.setSelection(content, content.length());
			personCheckBox.setChecked(true);
			personalEdtView.setVisibility(View.GONE);
			SharedPreferences prefer = this.getSharedPreferences("store_name", MODE_PRIVATE);
			companyEdt.setText(prefer.getString("invoice_company_title", ""));
		} else {//单位发票
			companyEdt.setText(invoiceInfo.skuId);
			companyEdt.requestFocus();
			//将光标移至文字末尾
			Editable content = companyEdt.getText();
			Selection.setSelection(content, content.length());
			companyCheckBox.setChecked(true);
			companyEdtView.setVisibility(View.GONE);
			personEdt.setText(consigneeName);
		}
		// INVISIBLE rather than GONE keeps the layout's space, and isShown() is false in both
		// cases, which is what the result code relies on.
		if(hasInvoice){
			isShownLayout.setVisibility(View.VISIBLE);
			if (mpBeans != null && mpBeans.size() > 0) {
				mpLayout.setVisibility(View.VISIBLE);
			}
			switcherButton.setBackgroundResource(R.drawable.icon_toggle_open);
		} else {
			isShownLayout.setVisibility(View.INVISIBLE);
			mpLayout.setVisibility(View.GONE);
			switcherButton.setBackgroundResource(R.drawable.icon_toggle_close);
		}
		bindClearButton(personEdt, personalDelButton);
		bindClearButton(companyEdt, delButton);
		contentChooseLayout.setOnClickListener(this);
		personalLayout.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
		switcherButton.setOnClickListener(this);
		okButton.setOnClickListener(this); 
		// These four listeners do the same two switches: the personal overlay and container select
		// the personal title, the company ones select the company title, and each updates checked
		// so saving and submitting follow the visible choice.
		personalEdtView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				personalEdtView.setVisibility(View.GONE);
				companyEdtView.setVisibility(View.VISIBLE);
				personEdt.requestFocus();
				personCheckBox.setChecked(true);
				companyCheckBox.setChecked(false);
				invoiceInfo.checked = true;
				inputMethodManager.showSoftInput(personEdt, InputMethodManager.SHOW_FORCED);
			}
		});
		personContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				personalEdtView.setVisibility(View.GONE);
				companyEdtView.setVisibility(View.VISIBLE);
				personEdt.requestFocus();
				personCheckBox.setChecked(true);
				companyCheckBox.setChecked(false);
				invoiceInfo.checked = true;
				inputMethodManager.showSoftInput(personEdt, InputMethodManager.SHOW_FORCED);
			}
		});
		companyEdtView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				personalEdtView.setVisibility(View.VISIBLE);
				companyEdtView.setVisibility(View.GONE);
				companyEdt.requestFocus();
				personCheckBox.setChecked(false);
				companyCheckBox.setChecked(true);
				invoiceInfo.checked = false;
				inputMethodManager.showSoftInput(companyEdt, InputMethodManager.SHOW_FORCED);
			}
		});
		companyContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				personalEdtView.setVisibility(View.VISIBLE);
				companyEdtView.setVisibility(View.GONE);
				companyEdt.requestFocus();
				personCheckBox.setChecked(false);
				companyCheckBox.setChecked(true);
				invoiceInfo.checked = false;
				inputMethodManager.showSoftInput(companyEdt, InputMethodManager.SHOW_FORCED);
			}
		});
		// In all-mp orders the content comes from the mp array and the chooser is disabled.
		contentChooseLayout.setEnabled(!allMp);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// Title-bar left button returns the invoice without the empty-field checks of
			// submitInvoice, and still saves the current choice to preferences.
			case R.id.common_title_left_btn:
				Intent intent = new Intent();
				if(isShownLayout.isShown()) {
					intent.putExtra("hasinvoice", true);
				} else {
					intent.putExtra("hasinvoice", false);
				}
				if(invoiceInfo!=null){
					saveInvoiceInfo();
				}
				intent.putExtra("invoice_vo", invoiceInfo);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.order_invoice_okbtn:
				submitInvoice();
				break;
			case R.id.invoice_content_choose_linear:
				showContentDialog();
				break;
			case R.id.invoice_switcher_button:
				// When an invoice is required the toast is shown and the method returns before
				// super.onClick runs.
				if(invoiceMode != 1){
					showToastMessage("此订单中某些商品必须要开发票!");
					return;
				} else {
					// Toggling off hides both the form and the mp list; toggling on shows the mp
					// list only when there are items.
					if(isShownLayout.isShown()) {
						isShownLayout.setVisibility(View.INVISIBLE);
						mpLayout.setVisibility(View.GONE);
						switcherButton.setBackgroundResource(R.drawable.icon_toggle_close);
					} else {
						isShownLayout.setVisibility(View.VISIBLE);
						if (mpBeans != null && mpBeans.size() > 0) {
							mpLayout.setVisibility(View.VISIBLE);
						}
						switcherButton.setBackgroundResource(R.drawable.icon_toggle_open);
					}
				}
				break;
			case R.id.title_back_layout:
				finishWithResult();
				break;
			case R.id.invoice_type_electronic:
				selectInvoiceType(1);
				break;
			case R.id.invoice_type_paper:
				selectInvoiceType(0);
				break;
			// Reveals the paper option after it was hidden because electronic items were present.
			case R.id.invoice_type_choose:
				chooseTextView.setVisibility(View.GONE);
				paperButton.setVisibility(View.VISIBLE);
				break;
		}
		super.onClick(v);
	}

	@Override
	public void secondTopRightClick(View v) {
		submitInvoice();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonTitle("开具发票");
		setTitleBack(-1,-1,0);
		loadSavedInvoice();
		readIntent();
		loadInvoiceContent();
		initView();
	}

	@Override
	protected boolean shouldShowTitleMenu() {
		return false;
	}

	@Override
	public int getBodyLayoutId() {
		return R.layout.invoice;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes through finishWithResult and the key event is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}

}
