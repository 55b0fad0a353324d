/*
 * Drives the main drug catalogue screen: a search box, a province button, a cart badge, an
 * auto-scrolling banner gallery and a fixed list of category rows. onCreate wires the views, fills
 * the list from a string array paired with picIds, then requests all provinces. onStart requests
 * banner items unless the static drugGuideList already holds them, and onResume refreshes the cart
 * badge. Network results come back through the listener callbacks, which store data in fields and
 * post UI work through handler. currProvinceIndx is shared by the province callback, the selection
 * dialog and the change-province callback, which commits whatever index is current when the reply
 * arrives.
 */
package com.zaltavan.module.wenyao.medicine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.shop.LoopGalleryAdapter;
import com.zaltavan.module.shop.limit.LimitActivity;
import com.zaltavan.module.wenyao.cart.CartListActivity;
import com.zaltavan.module.wenyao.classify.ClassifyActivity;
import com.zaltavan.module.wenyao.druginformation.DrugInfoActivity;
import com.zaltavan.module.wenyao.druginformation.YaodianCartDb;
import com.zaltavan.module.wenyao.druglist.DrugListActivity;
import com.zaltavan.module.wenyao.msg.GetgDrugGuide.GetDrugGuideAction;
import com.zaltavan.module.wenyao.msg.GetgDrugGuide.GetDrugGuideItem;
import com.zaltavan.module.wenyao.msg.GetgDrugGuide.IGetDrugGuideListener;
import com.zaltavan.module.wenyao.msg.GetgDrugGuide.MsgGetDrugGuide;
import com.zaltavan.module.wenyao.msg.address.changeProvince.ChangeProvinceAction;
import com.zaltavan.module.wenyao.msg.address.changeProvince.IChangeProvinceListener;
import com.zaltavan.module.wenyao.msg.address.changeProvince.MsgChangeProvince;
import com.zaltavan.module.wenyao.msg.getTextLink.IGetTextLinkListener;
import com.zaltavan.module.wenyao.msg.getTextLink.MsgTextLink;
import com.zaltavan.module.wenyao.msg.getTextLink.TextLinkItem;
import com.zaltavan.module.wenyao.msg.getallprovince.GetAllProvinceAction;
import com.zaltavan.module.wenyao.msg.getallprovince.IAllProvinceListener;
import com.zaltavan.module.wenyao.msg.getallprovince.MsgAllProvince;
import com.zaltavan.module.wenyao.other.MedicineOtherActivity;
import com.zaltavan.util.SharedPre;
import com.zaltavan.widget.AutoScrollGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品大全 主界面
 * 
 */
public class MedicineMainActivity extends ActivityController implements
		IAllProvinceListener, IGetTextLinkListener, IGetDrugGuideListener,
		IChangeProvinceListener {

	/**
	 * Intent extra key carrying the tapped list row position to MedicineOtherActivity.
	 */
	public static String ROOTPOS = "rootpos"; // 各个小类所对应的root目录
	private ListView lv;
	private String[] names;
	/**
	 * Extra key for searchbtn_mark; only the search button sends it, banner searches with sign "2"
	 * do not.
	 */
	public static final String SEARCHBUTTON_MARK = "searchbutton_mark";
	/**
	 * Stays null until onGetAllProvinceSuccess runs, and selectCity does nothing until then.
	 */
	public ArrayList<MsgAllProvince.ProvinceVO> allProvinces;
	public int currProvinceIndx;
	private String currProvince;
	private ImageButton SearchButton;
	private LoopGalleryAdapter gallery_adapter;
	private AutoScrollGallery gallery;

	private Myadapter adapter;
	private Button locationBtn;
	private String keyword;
	private Button wenyao_main_cart_btn;
	private TextView wenyao_main_cart_count;
	/**
	 * Static, so it outlives this activity instance and lets onStart rebuild the gallery without a
	 * new request.
	 */
	public static List<GetDrugGuideItem> drugGuideList;
	public static List<TextLinkItem> textList;
	private YaodianCartDb yaodianCartDb;

	/**
	 * Indexed by the same position as the wenyao_medicine_type string array in setListData, so it
	 * needs at least as many entries as that array or the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] picIds = { R.drawable.medicine_native_foreign_medicine,
			R.drawable.medicine_nutrition, R.drawable.wenyao_wss,
			R.drawable.wenyao_yxyj, R.drawable.wenyao_qc,
			R.drawable.wenyao_sjyp, R.drawable.medicine_traditional,
			R.drawable.wenyao_ghjk, R.drawable.wenyao_jklp };

	private int searchbtn_mark = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wenyao_medicine_main);
		addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		locationBtn = (Button) findViewById(R.id.wenyao_medicine_title_location);
		// With no stored province name, falls back to the located province, then saves it so later
		// reads see the same name.
		String provinceName = SharedPre.getProvinceName(mContext);
		if (provinceName.equals("")) {
			provinceName = SharedPre.getProvinceOfLocation(mContext);
		}
		SharedPre.setProvinceName(mContext, provinceName);
		locationBtn.setText(provinceName);
		OnClickListener locationClickListner = new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) MedicineMainActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard left open by the search box before the province dialog
				// appears.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				selectCity();
			}
		};
		locationBtn.setOnClickListener(locationClickListner);

		SearchButton = (ImageButton) findViewById(R.id.searchBtn);
		SearchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) MedicineMainActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				keyword = ((EditText) findViewById(R.id.searchKeyEdit))
						.getText().toString();
				// An empty keyword does nothing; otherwise the keyword serves as both the result
				// title and the search term.
				if (keyword != null && !keyword.equals("")) {
					Intent it = new Intent(MedicineMainActivity.this,
							DrugListActivity.class);
					it.putExtra("title", keyword);
					it.putExtra("keyword", keyword);
					it.putExtra(SEARCHBUTTON_MARK, searchbtn_mark);
					startActivity(it);
				}
			}
		});

		gallery = (AutoScrollGallery) findViewById(R.id.medicine_guide_gallery);
		gallery_adapter = new LoopGalleryAdapter(this, 0);
		gallery.setAdapter(gallery_adapter);
		gallery.setShowAttachment(true);
		gallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only ids inside drugGuideList bounds are handled; a null list or larger id is
				// ignored.
				if (drugGuideList != null
						&& id <= (drugGuideList.size() - 1)) {
					String sign = drugGuideList.get((int) id).sign;
					String url = drugGuideList.get((int) id).url;
					// sign picks the target: empty means url is a product id for DrugInfoActivity,
					// "1" opens url in LimitActivity, "2" uses url as a search keyword, and other
					// values do nothing.
					if (sign.equals("")) {
						Intent it = new Intent(MedicineMainActivity.this,
								DrugInfoActivity.class);
						it.putExtra("productId", url);
						startActivity(it);
					} else {
						if (sign.equals("1")) {
							Intent intent = new Intent(
									MedicineMainActivity.this,
									LimitActivity.class);
							intent.putExtra("url", url);
							startActivity(intent);
						} else if (sign.equals("2")) {
							Intent it = new Intent(MedicineMainActivity.this,
									DrugListActivity.class);
							it.putExtra("title", url);
							it.putExtra("keyword", url);
							startActivity(it);
						}
					}
				}
			}
		});

		lv = (ListView) findViewById(R.id.medicine_main_lv);
		adapter = new Myadapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getCurPos returns position unchanged, so row 0 opens ClassifyActivity and every
				// other row opens MedicineOtherActivity with its position as ROOTPOS.
				if (adapter.getCurPos(position) == 0) {
					Intent it = new Intent(MedicineMainActivity.this,
							ClassifyActivity.class);
					startActivity(it);
				} else {
					Intent it = new Intent(MedicineMainActivity.this,
							MedicineOtherActivity.class);
					it.putExtra(ROOTPOS, position);
					startActivity(it);
				}
			}
		});

		// Runs after lv has its adapter, so the rows show once notifyDataSetChanged fires.
		setListData();
		wenyao_main_cart_btn = (Button) findViewById(R.id.wenyao_medicine_title_cart);
		wenyao_main_cart_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) MedicineMainActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				Intent intent = new Intent(MedicineMainActivity.this,
						CartListActivity.class);
				startActivity(intent);
			}
		});

		// 获得所有省份信息
		GetAllProvinceAction action = new GetAllProvinceAction(this, false);
		// The reply arrives in onGetAllProvinceSuccess, which fills allProvinces and
		// currProvinceIndx.
		action.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is consumed and dialog 0 is shown instead of finishing the activity; other keys get
		// default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			showDialog(0);
			flag = true;
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	@Override
	protected void onStart() {
		currentViewIndex = 2;
		super.onStart();
		// 请求拿轮播图
		if (drugGuideList == null) {
			GetDrugGuideAction getgetDrugGuideAction = new GetDrugGuideAction(
					MedicineMainActivity.this);
			getgetDrugGuideAction.execute();
		} else {
			setAdapter(drugGuideList);
		}
	}

	@Override
	protected void onResume() {
		// Refreshes the badge whenever the screen returns to the foreground, so cart changes made
		// on other screens appear.
		updateCart();
		super.onResume();
	}

	private void updateCart() {
		int count = getCartCount();
		wenyao_main_cart_count = (TextView) findViewById(R.id.wenyao_medicine_title_count);
		// A count of 3 shows "3"; zero or less hides the badge with INVISIBLE, which keeps its
		// layout space.
		if (count > 0) {
			wenyao_main_cart_count.setVisibility(View.VISIBLE);
			wenyao_main_cart_count.setText(count + "");
		} else {
			wenyao_main_cart_count.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 填充listview
	 */
	private void setListData() {
		names = getResources().getStringArray(R.array.wenyao_medicine_type);
		// Row i gets the i-th name and the i-th drawable from picIds.
		for (int i = 0; i < names.length; i++) {
			Items item = new Items();
			item.picId = picIds[i];
			item.name = names[i];
			adapter.addItem(item);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 填充gallery
	 */
	private void setAdapter(List<GetDrugGuideItem> listitem) {
		// Clears old items first so each onStart rebuild does not duplicate banners.
		gallery_adapter.removeAll();
		for (int i = 0; i < listitem.size(); i++) {
			String id = listitem.get(i).content;
			if (id != null && (!id.equals(""))) {
				// The id is the file name after the last "/" with everything from the first "."
				// dropped, e.g. "img/banner12.png" gives "banner12"; with no "/" the whole string
				// is used, and null or empty content passes through unchanged.
				id = id.substring(id.lastIndexOf("/") + 1, id.length());
				if (id.indexOf(".") >= 0) {
					id = id.substring(0, id.indexOf("."));
				}
			}
			gallery_adapter.addItem(listitem.get(i).content, id);
		}
		// Drops the placeholder background once at least one banner exists.
		if (gallery_adapter.getCount() > 0) {
			gallery.setBackgroundDrawable(null);
		}
		gallery.setCount(listitem.size());
		gallery_adapter.downLoadImg(true);
		gallery_adapter.notifyDataSetChanged();
	}

	/**
	 * Matches the stored province name, or the located one if none is stored, against the province
	 * list by prefix: a stored "Hebei Province" matches list entry "Hebei". The first match wins;
	 * with no match, or before the list has loaded, the result is 0.
	 */
	private int getCurrProvinceIndx() {
		int indx = 0;
		if (allProvinces != null) {
			currProvince = SharedPre.getProvinceName(mContext);
			if (currProvince.equals("")) {
				currProvince = SharedPre.getProvinceOfLocation(mContext);
			}
			for (indx = 0; indx < allProvinces.size(); indx++) {
				if (currProvince.startsWith(allProvinces.get(indx).name)) {
					break;
				}
			}
			// The loop ran to the end without a match, so the first province is used.
			if (indx == allProvinces.size()) {
				indx = 0;
			}
		}
		return indx;
	}

	/**
	 * Shows a single-choice dialog with the current province preselected; does nothing before the
	 * province list has loaded.
	 */
	private void selectCity() {
		if (allProvinces != null) {
			String[] provinces = new String[allProvinces.size()];
			for (int i = 0; i < allProvinces.size(); i++) {
				provinces[i] = allProvinces.get(i).name;
			}
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(provinces, currProvinceIndx,
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Saved before either branch because onChangeProvinceSuccess
									// later reads this index to commit the choice.
									currProvinceIndx = which;
									// if user is not log on yet
									if (SharedPre.getYaowangToken(mContext)
											.equals("")) {
										SharedPre.setProvinceID(mContext,
												allProvinces
														.get(currProvinceIndx).id);
										SharedPre.setProvinceName(
												mContext,
												allProvinces
														.get(currProvinceIndx).name);
										locationBtn
												.setText(allProvinces
														.get(currProvinceIndx).name);
										return;
									}
									final ChangeProvinceAction action = new ChangeProvinceAction(
											MedicineMainActivity.this,
											SharedPre
													.getYaowangToken(mContext),
											allProvinces.get(currProvinceIndx).id);
									// Cancelling the wait dialog cancels the pending message.
									showWait("正在获取数据，请等待...",
											new OnCancelListener() {
												@Override
												public void onCancel(
														DialogInterface dialog) {
													action.cancelMessage();
												}

											});
									// 网络请求
									action.execute();
								}
							}).setNegativeButton("取消", null).show();
		}
	}

	/**
	 * Reads mContext from a static method, so mContext must be a static field of
	 * ActivityController.
	 */
	public static String getSelProvinceId() {
		return SharedPre.getProvinceID(mContext);
	}

	@Override
	public void onGetAllProvinceSuccess(MsgAllProvince msg) {
		dismissDialog();
		allProvinces = msg.items;
		// 计算当前选择省份的位置
		currProvinceIndx = getCurrProvinceIndx();
		// Writes back the matched province's id so the stored id agrees with the name, even when
		// the index fell back to 0.
		SharedPre.setProvinceID(mContext,
				allProvinces.get(currProvinceIndx).id);
	}

	@Override
	public void OnGetTextLinkSucess(MsgTextLink msg) {
		// Empties the adapter now and posts setListData, so the rows are rebuilt from the string
		// array on the handler's thread.
		textList = msg.textList;
		adapter.delAll();
		handler.post(new Runnable() {
			public void run() {
				setListData();
			}
		});

	}

	@Override
	public void onGetDrugGuideSucess(MsgGetDrugGuide msg) {
		// Cached statically before the UI update is posted, so a later onStart reuses it.
		drugGuideList = msg.drugGuideItems;
		handler.post(new Runnable() {
			public void run() {
				setAdapter(drugGuideList);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops the gallery's auto-scroll timer so it does not keep firing after the activity is
		// gone.
		gallery.stopTimer();
		super.onDestroy();
	}

	@Override
	public void onChangeProvinceSuccess(final MsgChangeProvince msg) {
		// Response code "1" commits the selected province's id and name and updates the button;
		// any other code shows responseStr under the title 切换省份.
		dismissDialog();
		handler.post(new Runnable() {
			public void run() {
				if (msg.responseCode.equals("1")) {
					SharedPre.setProvinceID(mContext,
							allProvinces.get(currProvinceIndx).id);
					SharedPre.setProvinceName(mContext,
							allProvinces.get(currProvinceIndx).name);
					locationBtn.setText(allProvinces.get(currProvinceIndx).name);
				} else
					showError(msg.responseStr, "切换省份");
			}
		});
	}

}
