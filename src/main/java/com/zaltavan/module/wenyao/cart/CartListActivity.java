/*
 * Shows the pharmacy shopping cart, merging items saved in the local "yaodiancart" store with the
 * server-side cart, and drives checkout through a chain of asynchronous actions whose callbacks
 * post their work back to a handler. The checkout button checks for a saved token, auto-login or
 * the login screen, then calls gocart. gocart either pushes local items (add products, then get
 * cart), or, when the cart came from the server, deletes and re-adds it if quantities were edited,
 * before creating a session order and opening the confirm screen. The adapter and the last fetched
 * cart are static, so they are shared across instances and with other screens. A wait dialog stays
 * open across each chained step, with only its cancel listener swapped.
 */
package com.zaltavan.module.wenyao.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.module.usermanage.login.autoLogin.AutoLoginAction;
import com.zaltavan.module.usermanage.login.autoLogin.IAutoLoginListener;
import com.zaltavan.module.wenyao.confirminfo.YaodianConfirmInfo;
import com.zaltavan.module.wenyao.druginformation.YaodianCartDb;
import com.zaltavan.module.wenyao.druginformation.YaodianCartDbItem;
import com.zaltavan.module.wenyao.medicine.MedicineMainActivity;
import com.zaltavan.module.wenyao.msg.cart.CartVO;
import com.zaltavan.module.wenyao.msg.cart.addProducts.AddProductsAction;
import com.zaltavan.module.wenyao.msg.cart.addProducts.IAddProductsListener;
import com.zaltavan.module.wenyao.msg.cart.addProducts.MsgAddProducts;
import com.zaltavan.module.wenyao.msg.cart.delAllProduct.DelAllProductAction;
import com.zaltavan.module.wenyao.msg.cart.delAllProduct.IDelAllProductListener;
import com.zaltavan.module.wenyao.msg.cart.delAllProduct.MsgDelAllProduct;
import com.zaltavan.module.wenyao.msg.cart.delProduct.DelProductAction;
import com.zaltavan.module.wenyao.msg.cart.delProduct.IDelProductListener;
import com.zaltavan.module.wenyao.msg.cart.delProduct.MsgDelProduct;
import com.zaltavan.module.wenyao.msg.cart.getCart.GetCartAction;
import com.zaltavan.module.wenyao.msg.cart.getCart.IGetCartListener;
import com.zaltavan.module.wenyao.msg.cart.getCart.MsgGetCart;
import com.zaltavan.module.wenyao.msg.order.createSessionOrder.CreateSessionOrderAction;
import com.zaltavan.module.wenyao.msg.order.createSessionOrder.ICreateSessionOrderListener;
import com.zaltavan.module.wenyao.msg.order.createSessionOrder.MsgCreateSessionOrder;
import com.zaltavan.net.ImageLoaderManage;
import com.zaltavan.util.ImageBmpAndUrl;
import com.zaltavan.util.ImageLoaderInfo;
import com.zaltavan.util.SharedPre;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Implements one listener per server action; each callback arrives off the UI thread, so each one
 * posts its work to the inherited handler before touching views.
 */
public class CartListActivity extends ActivityController implements
		IAddProductsListener, IGetCartListener, IDelProductListener,
		ICreateSessionOrderListener, IDelAllProductListener,IAutoLoginListener {
	/**
	 * Set in onCreate and used by the row delete listener to run the remove request and its wait
	 * dialog on the current screen.
	 */
	public static CartListActivity instance;

	/**
	 * Static, so its items outlive this activity and are carried into the adapter of later
	 * instances; getCartListAdapter exposes it to other screens.
	 */
	private static CartListAdapter cartListAdapter;
	/**
	 * Last cart fetched from the server. getCart returns it, and isCartQuantityChange compares the
	 * adapter rows against it to see whether quantities were edited.
	 */
	private static MsgGetCart msgGetCart;
	private YaodianCartDb yaodianCartDb;
	private TextView totalquantity_tv, totalprice_tv;
	private Button gotoconfirm;
	/**
	 * Snapshot of the local store; onGetCartSuccess clears it together with the store when the
	 * server cart replaces local data.
	 */
	private ArrayList<YaodianCartDbItem> yaodianCartDbItems;
	private MsgAddProducts msgAddProducts;
	private MsgCreateSessionOrder msgCreateSessionOrder;
	private MsgDelAllProduct msgDelAllProduct;
	private ListView cartList;
	/**
	 * Row index saved by the delete button and read by onDelProductSuccess, which removes that row
	 * only after the server confirms.
	 */
	private int delPosition;
	/**
	 * Holds the totals and the checkout and browse buttons; it is a list footer, so it scrolls
	 * with the rows and is hidden with the list.
	 */
	private View footerLayout;
	/**
	 * True when opened with the "RebuyOrderSuccess" extra until checkout starts; onGetCartSuccess
	 * then stops after refreshing the list instead of creating a session order.
	 */
	private boolean fromRebuy;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wenyao_cart_list);
		LinearLayout background = (LinearLayout) this
				.findViewById(R.id.wenyao_cart_list_layout);
		// Puts the inherited title bar at the top of this screen's root layout with a fixed
		// height.
		background.addView(top_title, 0, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
				R.dimen.view_65px)));

		
		setTitleText("药店购物车");
		this.addContentView(menu, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Opens the local cart store; addProductsToYaowangCart opens the same store by the same
		// name.
		if (yaodianCartDb == null) {
			yaodianCartDb = new YaodianCartDb(CartListActivity.this, "yaodiancart");
		}
		yaodianCartDbItems = yaodianCartDb.getAllItems();
		cartList = (ListView) this.findViewById(R.id.wenyao_cart_listview);
		// The static adapter's items are kept across instances, but the adapter is rebuilt for
		// this activity so its row controls act on this screen.
		if (cartListAdapter == null) {
			cartListAdapter = new CartListAdapter(this);
		} else {
			cartListAdapter = new CartListAdapter(this, cartListAdapter.items);
		}
		// The footer is added before setAdapter, as older ListView versions require.
		footerLayout = LayoutInflater.from(mContext).inflate(R.layout.wenyao_cart_list_item_btn, null);
		cartList.addFooterView(footerLayout);
		cartList.setAdapter(cartListAdapter);
		
		totalquantity_tv = (TextView) footerLayout.findViewById(R.id.wenyao_cart_list_count);
		totalprice_tv = (TextView) footerLayout.findViewById(R.id.wenyao_cart_list_amount);
		gotoconfirm = (Button) footerLayout.findViewById(R.id.wenyao_cart_list_gotoconfirm);
		gotoconfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cartListAdapter.getCount();
				// A saved token lets checkout go straight on. Without one, a saved password starts
				// auto-login, which resumes in OnAutoLoginResult. With neither, the login screen
				// opens with action type 2.
				String token = SharedPre.getYaowangToken(mContext);
				if (!token.equals("")) {// token不为空，就说明已经登录了
					gocart();
				} else {// 否则token为空，就是没有登录 提示登录
					String pwd = SharedPre.getLoginPwd(mContext);
					if (!pwd.equals("")) {
						final AutoLoginAction action = new AutoLoginAction(
								mContext, CartListActivity.this);
						showWait("正在获取数据，请等待...",
								new OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										action.cancelMessage();
									}
								});
						action.execute();
					} else {
						Intent intent = new Intent(
								CartListActivity.this,
								LoginActivity.class);
						intent.putExtra(LoginActivity.ACTIONTYPE, 2);
						startActivity(intent);
					}
				}
			}
		});

		// Returns to the medicine main screen, clearing activities above it, and closes the cart.
		Button broseBtn = (Button) footerLayout.findViewById(R.id.wenyao_cart_list_gotobrowse);
		broseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CartListActivity.this, MedicineMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		// After a rebuy, the server cart is fetched at once so the list shows what was re-added;
		// because fromRebuy is set, onGetCartSuccess stops after the refresh.
		fromRebuy = getIntent().getBooleanExtra("RebuyOrderSuccess", false);
		if(fromRebuy){
			final GetCartAction action = new GetCartAction(this, SharedPre.getYaowangToken(mContext));
			showWait("正在获取数据，请等待...", new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					action.cancelMessage();
				}
			});
			action.execute();
		}
		
	}

	
	/**
	 * Clearing fromRebuy first lets a later onGetCartSuccess go on to create the session order
	 * instead of stopping after the refresh.
	 */
	private void gocart() {//如果本地数据库里面的数据是空的，就去查询网络数据和本地数据判断商品数量是不是一致 
		//如果不一致，重新提交一次 然后就跳转 如果一致就直接跳转
		//如果本地数据库中的数据不是空的，就用本地照提交产品到购物车那个地方用
		fromRebuy = false;
		// An empty local store means the rows came from the server cart. Edited quantities go
		// through delete-all, then re-add (onDelAllProductSuccess), then get-cart, then
		// create-order; otherwise the order is created directly.
		if(yaodianCartDb.getAllItems().size()==0){
			if(isCartQuantityChange()){//如果商品数量有改变
				final DelAllProductAction deleteAllAction = new DelAllProductAction(CartListActivity.this, SharedPre.getYaowangToken(mContext));
				showWait("正在修改商品数量，请等待...", new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						deleteAllAction.cancelMessage();
					}
				});
				deleteAllAction.execute();
			}else{//如果商品数量没有改变
				final CreateSessionOrderAction createOrderAction = new CreateSessionOrderAction(
						CartListActivity.this, SharedPre.getYaowangToken(mContext));
				showWait("正在获取数据，请等待...", new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						createOrderAction.cancelMessage();
					}
				});
				createOrderAction.execute();
			}
		}else{
			addProductsToYaowangCart();
		}
	}



	/**
	 * Compares quantities position by position as strings between the last fetched server cart and
	 * the adapter. It returns false when the adapter is empty or no cart has been fetched. It
	 * returns true when the server list is longer than the adapter or any pair differs: server
	 * ["2","1"] against local ["2","3"] differs at the second row. Local rows beyond the server
	 * list's length are not checked.
	 */
	private boolean isCartQuantityChange(){
		if(cartListAdapter.items.size()==0)
			return false;
		if(msgGetCart==null||msgGetCart.cartVo==null)
			return false;
		int size = 0;
		if(msgGetCart.cartVo.buyItemList!=null)
			size = msgGetCart.cartVo.buyItemList.size();
		for(int i=0;i<size;i++){
			String quantity = msgGetCart.cartVo.buyItemList.get(i).buyQuantity;
			if(i>=cartListAdapter.getCount())
				return true;
			String quantitylocal = cartListAdapter.getItem(i).count;
			if(!quantity.equals(quantitylocal))
				return true;
		}
		return false;
	}
	public void setListViewHeightBasedOnChildren(ListView listView) {  
	}  
	@Override
	protected void onStart() {
		currentViewIndex = 2;
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Re-reads the local store on each resume; addItem skips rows whose date matches an
		// existing row, so store items are not appended twice across repeated resumes.
		yaodianCartDbItems = yaodianCartDb.getAllItems();
		for (int i = 0; i < yaodianCartDbItems.size(); i++) {
			cartListAdapter.addItem(yaodianCartDbItems.get(i));
		}
		cartListAdapter.notifyDataSetChanged();
		updateQuantityAndPrice();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Shuts down the shared image loader together with this screen.
		ImageLoaderManage.getInstance().onDestroy();
		super.onDestroy();
	}

	/**
	 * With local items, the request lists are built from the adapter rows in row order, not from
	 * the store. onAddProductsSuccess maps each response code back to the adapter row at the same
	 * index, so that order must be kept. Without local items, only the server cart is fetched.
	 */
	public void addProductsToYaowangCart() {
		//添加产品到WS上的购物车
		YaodianCartDb yaodianCartDb = new YaodianCartDb(mContext, "yaodiancart");
		ArrayList<YaodianCartDbItem> yaodianItems = yaodianCartDb.getAllItems();
		if (yaodianItems.size() != 0) {
			ArrayList<String> productId = new ArrayList<String>();
			ArrayList<String> merchantId = new ArrayList<String>();
			ArrayList<String> quantity = new ArrayList<String>();
			for (int i = 0; i < cartListAdapter.getCount(); i++) {
				productId.add(cartListAdapter.getItem(i).ProductId);
				merchantId.add(cartListAdapter.getItem(i).merchantId);
				quantity.add(cartListAdapter.getItem(i).count);
			}
			final AddProductsAction action = new AddProductsAction(this, SharedPre.getYaowangToken(mContext), productId, merchantId, quantity);
			showWait("正在获取数据，请等待...", new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					action.cancelMessage();
				}
			});
			action.execute();
		} else {
			final GetCartAction action = new GetCartAction(this, SharedPre.getYaowangToken(mContext));
			showWait("正在获取数据，请等待...", new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					action.cancelMessage();
				}
			});
			action.execute();
			
		}
	}

	/**
	 * Reports each row whose response code is not "1", numbered from 1; codes ["1","0"] list only
	 * the second row's name and tip. On failure or a server message, the user confirms a dialog
	 * and the cart is then fetched. Otherwise the open wait dialog is kept and the fetch starts at
	 * once. Each path ends in onGetCartSuccess.
	 */
	@Override
	public void onAddProductsSuccess(MsgAddProducts msg) {
		this.msgAddProducts = msg;
		handler.post(new Runnable() {
			@Override
			public void run() {
				StringBuffer str = new StringBuffer();
				for (int i = 0; i < msgAddProducts.responseCode.size(); i++) {
					if (!msgAddProducts.responseCode.get(i).equals("1")) {
						str.append((i + 1) + "、");
						str.append(cartListAdapter.getItem(i).name);
						str.append(",");
						str.append(msgAddProducts.tips.get(i));
						str.append("\n");
					}
				}
				if (str.length() > 0) {
					dismissDialog();
					str.insert(0, "提交以下商品到购物车时失败:\n");
					showConfirmOneBtn("提示", str.toString(), new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									GetCartAction action = new GetCartAction(CartListActivity.this, SharedPre.getYaowangToken(mContext));
									showWait("正在获取数据，请等待...",new OnCancelListener() {
														@Override
														public void onCancel(DialogInterface dialog) {
															action.cancelMessage();
														}
													});
									action.execute();
								}
							});
				} else if(msgAddProducts.responseStr!=null)
					showConfirmOneBtn("提交产品到购物车", msgAddProducts.responseStr, new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
							GetCartAction action = new GetCartAction(CartListActivity.this, SharedPre.getYaowangToken(mContext));
							showWait("正在获取数据，请等待...",new OnCancelListener() {
												@Override
												public void onCancel(DialogInterface dialog) {
													action.cancelMessage();
												}
											});
							action.execute();
						}
					});
				else {
					final GetCartAction action = new GetCartAction(
							CartListActivity.this, SharedPre.getYaowangToken(mContext));
					setWaitCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							action.cancelMessage();
						}
					});
					action.execute();

				}
			}
		});
	}

	/**
	 * 获取WS上的购物车
	 * @return
	 */
	public static CartVO getCart() {
		// Reads the static cart, so it reflects the most recent fetch by any instance.
		return msgGetCart.cartVo;
	}

	/**
	 * On success the server cart becomes the only source. The local store and snapshot are
	 * cleared, and adapter rows are rebuilt from the server items. Those rows get no date, so the
	 * delete button later removes them on the server rather than locally. A rebuy refresh then
	 * closes the dialog; otherwise the wait dialog stays open for the session order. Any error
	 * string closes it and shows the error.
	 */
	@Override
	public void onGetCartSuccess(MsgGetCart msg) {
		msgGetCart = msg;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (msgGetCart.errorStr == null) {
					if(yaodianCartDb == null){
						yaodianCartDb = new YaodianCartDb(CartListActivity.this, "yaodiancart");
					}
					yaodianCartDb.removeAll();
					yaodianCartDbItems.clear();
					ArrayList<YaodianCartDbItem> listItems = new ArrayList<YaodianCartDbItem>();
					int count = 0;
					if(msgGetCart.cartVo.buyItemList!=null)
						count = msgGetCart.cartVo.buyItemList.size();
					for (int i = 0; i < count; i++) {
						YaodianCartDbItem saveitem = new YaodianCartDbItem();
						saveitem.ProductId = msgGetCart.cartVo.buyItemList
								.get(i).product.productId;
						saveitem.name = msgGetCart.cartVo.buyItemList.get(i).product.cnName;
						saveitem.iconuri = msgGetCart.cartVo.buyItemList.get(i).product.miniDefaultProductUrl;
						saveitem.price = msgGetCart.cartVo.buyItemList.get(i).product.price;
						saveitem.merchantId = msgGetCart.cartVo.buyItemList
								.get(i).product.merchantId;
						saveitem.count = msgGetCart.cartVo.buyItemList.get(i).buyQuantity;
						listItems.add(saveitem);
					}
					cartListAdapter.setItems(listItems);
					cartListAdapter.notifyDataSetChanged();
					updateQuantityAndPrice();
					if(fromRebuy){
						dismissDialog();
						return;
					}else{
						final CreateSessionOrderAction createOrderAction = new CreateSessionOrderAction(CartListActivity.this, SharedPre.getYaowangToken(mContext));
						setWaitCancelListener(new OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								createOrderAction.cancelMessage();
							}
						});
						createOrderAction.execute();
						return;
					}
				}
				dismissDialog();
				showError(msgGetCart.errorStr,msgGetCart.msgTitle);
			}
		});
	}

	/**
	 * Removes the row recorded in delPosition only when the server returns code "1"; otherwise the
	 * row stays and an error is shown.
	 */
	@Override
	public void onDelProductSuccess(MsgDelProduct msg) {
		final MsgDelProduct msg1 = msg;
		handler.post(new Runnable() {
			@Override
			public void run() {
				instance.dismissDialog();
				if (msg1.responseCode.equals("1")) {
					cartListAdapter.remove(delPosition);
					cartListAdapter.notifyDataSetChanged();
					updateQuantityAndPrice();
				} else {
					showError("删除购物车商品失败", "提示");
				}
			}
		});
	}

	/**
	 * Sums counts and price times count over all rows. Rows ("12.5","2") and ("3","1") give 3件 and
	 * ￥28.00. The count is added before the price is parsed, so a row with a bad price still adds
	 * its count but no price; a row with a bad count adds neither. With no rows, the list, and
	 * with it the footer's totals and checkout button, is hidden, and an empty-cart message and
	 * browse button show instead.
	 */
	private void updateQuantityAndPrice() {
		int count = 0;
		double price = 0;
		for (int i = 0; i < cartListAdapter.getCount(); i++) {
			try {
				count = count
						+ Integer.parseInt((cartListAdapter.getItem(i).count));
				price = price
						+ Double.parseDouble((cartListAdapter.getItem(i).price))
						* Integer.parseInt((cartListAdapter.getItem(i).count));
			} catch (Exception e) {

			}
		}
		totalquantity_tv.setText(count + "件");
		DecimalFormat df = new DecimalFormat("#.00");
		totalprice_tv.setText("￥" + df.format(price));
		cartListAdapter.notifyDataSetChanged();
		setListViewHeightBasedOnChildren(cartList);
		if(cartListAdapter.getCount()==0){
			((TextView)findViewById(R.id.wenyao_cart_hide_tv)).setVisibility(View.VISIBLE);
			((Button)findViewById(R.id.wenyao_cart_hide_btn)).setVisibility(View.VISIBLE);
			cartList.setVisibility(View.GONE);
			((Button)findViewById(R.id.wenyao_cart_hide_btn)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CartListActivity.this, MedicineMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			});
		}else{
			((TextView)findViewById(R.id.wenyao_cart_hide_tv)).setVisibility(View.GONE);
			((Button)findViewById(R.id.wenyao_cart_hide_btn)).setVisibility(View.GONE);
			cartList.setVisibility(View.VISIBLE);
		}
		cartListAdapter.notifyDataSetChanged();
	}

	/**
	 * Lets other screens read the static adapter and its rows.
	 */
	public static CartListAdapter getCartListAdapter() {
		return CartListActivity.cartListAdapter;
	}

	/**
	 * Its rows are the single in-memory cart used for display, totals and checkout requests; the
	 * quantity buttons and panels edit them in place.
	 */
	public class CartListAdapter extends BaseAdapter {
		private List<YaodianCartDbItem> items = new ArrayList<YaodianCartDbItem>();
		// 图片加载完成后回填到对应条目
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 0 carries a loaded bitmap and its URL. Every row with that icon URL gets
				// the bitmap and is marked as no longer loading, so rows sharing an icon share one
				// load.
				if (msg.what == 0) {
					ImageBmpAndUrl info = (ImageBmpAndUrl) msg.obj;
					for (int i = 0; i < items.size(); i++) {
						if (items.get(i).iconuri != null
								&& items.get(i).iconuri.equals(info.url)) {
							items.get(i).isUserPicLoading = false;
							items.get(i).icon = info.bmp;
						}
					}
					notifyDataSetChanged();
					return;
				}
			}
		};
		private LayoutInflater mInflater;

		public CartListAdapter(Context context) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Keeps the given list itself rather than a copy, so the old and new adapters share the
		 * same rows.
		 */
		public CartListAdapter(Context context, List<YaodianCartDbItem> items) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.items = items;
		}

		/**
		 * Replaces the list reference without notifying the view; callers call
		 * notifyDataSetChanged afterwards.
		 */
		public void setItems(List<YaodianCartDbItem> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public YaodianCartDbItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Deduplicates by date. Existing rows with a null date, such as rows built from the server
		 * cart, never match, so they never block an add.
		 */
		public void addItem(YaodianCartDbItem MemberMessageItem) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).date != null) {
					if (items.get(i).date.equals(MemberMessageItem.date)) {
						return;
					}
				}
			}
			this.items.add(MemberMessageItem);
		}

		public void clear() {
			items.clear();
		}

		public void remove(int index) {
			items.remove(index);
		}

		/**
		 * One flag per row for the inline quantity panel; a row beyond the vector's size is
		 * treated as closed.
		 */
		private Vector<Boolean> popLayoutVisibility = new Vector<Boolean>();

		/**
		 * Reuses row views through a ViewHolder in the view tag. An icon load starts only once per
		 * item, because isUserPicLoading is set as the task is queued, and the result comes back
		 * through this adapter's handler. Click listeners are rebuilt on each bind so they carry
		 * the current position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			final YaodianCartDbItem attr;
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.wenyao_cart_list_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.wenyao_cart_list_item_icon);
				holder.name = (TextView) convertView.findViewById(R.id.wenyao_cart_list_item_name);
				holder.count = (TextView) convertView.findViewById(R.id.wenyao_cart_list_item_count);
				holder.amount = (TextView) convertView.findViewById(R.id.wenyao_cart_list_item_amount);
				holder.delBtn = (ImageButton) convertView
						.findViewById(R.id.wenyao_cart_list_item_delBtn);
				holder.editnum = (TextView) convertView.findViewById(R.id.wenyao_cart_list_item_editnum);
				holder.numaddBtn = (Button) convertView.findViewById(R.id.wenyao_cart_list_item_numadd);
				holder.numdecBtn = (Button) convertView.findViewById(R.id.wenyao_cart_list_item_numdec);
				holder.popLayout = (LinearLayout) convertView.findViewById(R.id.wenyao_cart_list_item_editnum_l);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			attr = items.get(position);

			if (items.get(position).icon != null) {
				holder.icon.setImageBitmap(items.get(position).icon);
			} else {
				if (!items.get(position).isUserPicLoading) {
					ImageLoaderInfo imageLoaderInfo = new ImageLoaderInfo(
							attr.iconuri, null, handler, position, 101,
							-999L, false);
					ImageLoaderManage.getInstance().addTask(imageLoaderInfo);
					items.get(position).isUserPicLoading = true;
				}
			}
			holder.name.setText(attr.name);
			holder.count.setText(attr.count);
			holder.amount.setText("￥" + attr.price);
			holder.delBtn.setOnClickListener(new lvButtonListener(position));
			holder.count.setOnClickListener(new editNumListener(position));
			holder.numaddBtn.setOnClickListener(new addNumListener(position));
			holder.numdecBtn.setOnClickListener(new decNumListener(position));
			// The size check comes first because the vector is only refilled when a panel is
			// toggled and can be shorter than the rows.
			if (popLayoutVisibility.size() > position&&popLayoutVisibility.get(position)) {
				holder.popLayout.setVisibility(View.VISIBLE);
				holder.editnum.setText(holder.count.getText());
			}else{
				holder.popLayout.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView icon;
			TextView name;
			TextView count;
			TextView amount;
			ImageButton delBtn;
			TextView editnum;
			Button numaddBtn;
			Button numdecBtn;
			LinearLayout popLayout;
		}

		/**
		 * Adds one to the row's count string, "3" becoming "4", and refreshes the totals. The
		 * change stays in the adapter row; checkout later reads the adapter counts.
		 */
		class addNumListener implements OnClickListener {
			private int position;

			addNumListener(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View v) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						YaodianCartDbItem item = items.get(position);
						item.count = (Integer.parseInt(item.count) + 1) + "";
						updateQuantityAndPrice();
						cartListAdapter.notifyDataSetChanged();
					}
				});
			}
		}

		/**
		 * Lowers the count through its string, "3" becoming "2"; a count of "1" stays "1".
		 */
		class decNumListener implements OnClickListener {
			private int position;

			decNumListener(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View v) {
				handler.post(new Runnable() {
						@Override
						public void run() {
							YaodianCartDbItem item = items.get(position);
							// The count does not go below 1.
							item.count = Math.max(1, Integer.parseInt(item.count) - 1)+"";
							updateQuantityAndPrice();
							cartListAdapter.notifyDataSetChanged();
						}
					});
			}
		}

		/**
		 * Opens this row's quantity panel and closes every other one, because the flags are
		 * rebuilt as all false before this row's old value is inverted. With three rows, clicking
		 * the second gives [false, true, false]; clicking it again closes it.
		 */
		class editNumListener implements OnClickListener {
			private int position;

			editNumListener(int pos) {
				position = pos;
			}

			@Override
			public void onClick(final View v) {
				handler.post(new Runnable() {
					public void run() {
						boolean preVisibility = false;
						if(position < popLayoutVisibility.size())
							preVisibility = popLayoutVisibility.get(position);
						popLayoutVisibility.clear();
						for(int i = 0; i<items.size(); i++){
							popLayoutVisibility.add(false);
						}
						popLayoutVisibility.set(position, !preVisibility);
						setListViewHeightBasedOnChildren(cartList);
						cartListAdapter.notifyDataSetChanged();											
					}
				});
			}
		}

		/**
		 * A row with a non-empty date is local and is removed from the store by that date, then
		 * from the adapter. Any other row is removed on the server using its product, merchant and
		 * count, and the adapter row is dropped later in onDelProductSuccess through delPosition.
		 */
		class lvButtonListener implements OnClickListener {
			private int position;

			lvButtonListener(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View v) {
				delPosition = position;
				if (position < items.size()) {
					if (items.get(position).date != null&&!items.get(position).date.equals("")) {//本地条目，从本地数据库删除
						handler.post(new Runnable() {
							@Override
							public void run() {
								if(yaodianCartDb.removeEntry(items.get(position).date)){
									updateQuantityAndPrice();
									cartListAdapter.remove(position);
									cartListAdapter.notifyDataSetChanged();
									try {
										Thread.sleep(100);
									} catch (Exception e) {}
									updateQuantityAndPrice();
									cartListAdapter.notifyDataSetChanged();
								}
							}
						});
					} else {//删除ws上的购物车中的产品
						final DelProductAction action = new DelProductAction(
								instance, SharedPre.getYaowangToken(mContext),
								items.get(position).ProductId,
								items.get(position).merchantId,
								items.get(position).count);
						instance.showWait("正在获取数据，请等待...",new OnCancelListener() {
											@Override
											public void onCancel(DialogInterface dialog) {
												action.cancelMessage();
											}
						}, instance);
						action.execute();
					}
				}
			}
		}
	}

	/**
	 * Code "1" opens the order confirmation screen; any other code shows the server tips as a
	 * failure.
	 */
	@Override
	public void onCreateSessionOrderSuccess(MsgCreateSessionOrder msg) {
		this.msgCreateSessionOrder = msg;

		handler.post(new Runnable() {
			@Override
			public void run() {
				dismissDialog();
				if (msgCreateSessionOrder.responseCode.equals("1")) {
					Intent intent = new Intent(CartListActivity.this, YaodianConfirmInfo.class);
					startActivity(intent);
				} else {
					showError(msgCreateSessionOrder.getTips(), "创建订单失败");
				}
			}
		});
	}

	/**
	 * Once the server cart is emptied, every adapter row is sent again with its current count
	 * while the same wait dialog stays open. The result reaches onAddProductsSuccess, which
	 * fetches the cart and then creates the session order.
	 */
	@Override
	public void onDelAllProductSuccess(MsgDelAllProduct msg) {
		this.msgDelAllProduct = msg;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (msgDelAllProduct.responseCode.equals("1")) {
					ArrayList<String> productId = new ArrayList<String>();
					ArrayList<String> merchantId = new ArrayList<String>();
					ArrayList<String> quantity = new ArrayList<String>();
					for (int i = 0; i < cartListAdapter.items.size(); i++) {
						productId.add(cartListAdapter.items.get(i).ProductId);
						merchantId.add(cartListAdapter.items.get(i).merchantId);
						quantity.add(cartListAdapter.items.get(i).count);
					}
					final AddProductsAction action = new AddProductsAction(CartListActivity.this,  SharedPre.getYaowangToken(mContext), productId, merchantId, quantity);
					setWaitCancelListener(new OnCancelListener() {
											@Override
											public void onCancel(DialogInterface dialog) {
												action.cancelMessage();
											}
										});
					action.execute();

				} else {
					dismissDialog();
					showError("修改商品数量失败", "提示");
				}
			}
		});
	}
	/**
	 * An empty result continues checkout through gocart; any other text is shown in a dialog whose
	 * button opens the login screen with action type 2.
	 */
	@Override
	public void OnAutoLoginResult(final String result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				dismissDialog();
				if(result.equals("")){
					gocart();
				}else{
					showConfirm2(result, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									CartListActivity.this,
									LoginActivity.class);
							intent.putExtra(LoginActivity.ACTIONTYPE, 2);
							startActivity(intent);
						}
					});
				}
			}
		});
	}

	
}
