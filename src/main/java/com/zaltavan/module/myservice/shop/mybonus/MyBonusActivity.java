/*
 * Shows the signed-in user's vouchers in a paged list and lets the user add one by its code.
 * onCreate builds the list and sends the first page request. Scrolling to the bottom requests the
 * next page while the server's reported page is below its page count, and onMyBonusSuccess appends
 * the rows or shows the empty view. Adding a code runs AddBonusAction, and its success callback
 * swaps in a fresh adapter and reloads from page 1. page, mCurPage, pageCount and isLoading are
 * shared by the scroll listener, the request method and both callbacks.
 */
package com.zaltavan.module.myservice.shop.mybonus;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.shop.bonus.Bonus;
import com.zaltavan.util.SharedPre;
import com.zaltavan.util.Util;

import java.util.ArrayList;

/**
 * 我的抵用券Activity
 *
 */
public class MyBonusActivity extends ActivityController implements View.OnClickListener, IShopMyBonusListener, IShopAddBonusListener{
	
	public static final String BONUSTYPE = "bounstype";
    public static final String BONUSITMES = "bounsitems";
    public static final String BONUSID = "bounsid";
    
    private ShopBonusListAdapter adapter;
    private EditText bonus_id;
    private ListView bonusList;
    /*当前是哪一页*/
    private int page = 1;
    private View footer;
    private String uid = "";
    
    //当前的页数
    private int mCurPage = 1;
    //总页数
    private int pageCount = 1;
    //是否正在加载
    private boolean isLoading = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shop_mybonus);
        // menu and top_title are inherited views. The title goes in at index 0, so it sits above
        // the other children of usebonus_layout.
        addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LayoutInflater mInflater = LayoutInflater.from(this);
        LinearLayout ll = (LinearLayout)findViewById(R.id.usebonus_layout);
        ll.addView(top_title,0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.view_65px)));
        setTitleText(getResources().getString(R.string.shop_mybonus_title));
        bonus_id = (EditText)findViewById(R.id.bonus_id);
        bonusList = (ListView) findViewById(R.id.coupons_list);
        //加载更多的footer
        footer = mInflater.inflate(R.layout.item_progressbar, null);
        footer.setVisibility(View.GONE);
        // Passing false makes the footer unselectable, so a tap on it never reaches the item click
        // listener. With no header views, a click position always indexes the adapter.
        bonusList.addFooterView(footer,null,false);
        adapter = new ShopBonusListAdapter(this);
        bonusList.setAdapter(adapter);
        bonusList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        bonusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row's flag is cleared before the tapped one is marked, so at most one
                // voucher shows as selected; getView draws the radio icon from isSelect.
                for (int i = 0; i < adapter.getCount(); i++) {
                    ((Bonus)adapter.getItem(i)).isSelect = 0;
                }
                ((Bonus)adapter.getItem(position)).isSelect = 1;
                adapter.notifyDataSetChanged();
            }
        });
        
        bonusList.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: after a reply with page 2 and page_count 3, reaching the last row while
                // idle shows the footer, raises page to 3 and loads it. Once page 3 arrives,
                // mCurPage equals pageCount and no further load starts.
                if (mCurPage < pageCount && (firstVisibleItem + visibleItemCount >= totalItemCount) && !isLoading) {
                    footer.setVisibility(View.VISIBLE);
                    page++;
                    sendGetMyBonusMsg();
                }
            }
        });
        // The uid is read before the first request, because sendGetMyBonusMsg puts it in the
        // query.
        uid = SharedPre.getZaltavanLoginUid(mContext);
        ((Button)findViewById(R.id.addbonus)).setOnClickListener(this);
        sendGetMyBonusMsg();
    }
    
    @Override
    protected void onStart() {
        //默认选中的菜单
        currentViewIndex = 4;
        super.onStart();
    };
    
    private void sendGetMyBonusMsg() {
    	isLoading = true;
		// 每次按当前页数新建请求
		getMyBonusaction = new MyBonusAction(this, uid, page+"");
		//第一页的时候，才开启cancel提示框
		if (page == 1) {
			showWait("", new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// The field is read only when the dialog is cancelled, so this cancels the
					// action most recently built here.
					getMyBonusaction.cancelMessage();
				}
			});
		}
		getMyBonusaction.execute();
	}
    
    //获取我的抵用券的Action
    private MyBonusAction getMyBonusaction;
    
    /**
     * Keeps a row's child views on the row through setTag, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder {
        ImageView icon; 
        TextView money;
        TextView enddate;
        TextView status;
        TextView name;
    }
    
    /**
     * Keeps the rows in its own list. addItem only appends, so a caller must call a notify method
     * afterwards before the ListView shows the new rows.
     */
    public class ShopBonusListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<Bonus> items;
        
        public ShopBonusListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            items = new ArrayList<Bonus>();
        }

        public void addItem(Bonus item) {
            items.add(item);
        }
        
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Bonus item = (Bonus) getItem(position);
            ViewHolder holder;
            // A null convertView means no recycled row is available, so one is inflated and its
            // holder created. Otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shop_bonus_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView)convertView.findViewById(R.id.shop_bonus_item_rb);
                holder.money = (TextView)convertView.findViewById(R.id.shop_bonus_item_money);
                holder.enddate = (TextView)convertView.findViewById(R.id.shop_bonus_item_enddate);
                holder.name = (TextView)convertView.findViewById(R.id.shop_bonus_item_name);
                holder.status = (TextView)convertView.findViewById(R.id.shop_bonus_item_sn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.money.setText(item.type_money);
            holder.enddate.setText(item.use_enddate);
            holder.name.setText(item.type_name);
            holder.status.setText(item.status);
            // Both branches set every colour because a recycled row may still carry the other
            // state's colour. A row whose status is not exactly 未使用 gets the lighter grey 219; the
            // others get 153.
            if(!item.status.equals("未使用"))
            {
            	holder.money.setTextColor(Color.rgb(219, 219, 219));
            	holder.enddate.setTextColor(Color.rgb(219, 219, 219));
            	holder.name.setTextColor(Color.rgb(219, 219, 219));
            	holder.status.setTextColor(Color.rgb(219, 219, 219));
            }
            else
            {
            	holder.money.setTextColor(Color.rgb(153, 153, 153));
            	holder.enddate.setTextColor(Color.rgb(153, 153, 153));
            	holder.name.setTextColor(Color.rgb(153, 153, 153));
            	holder.status.setTextColor(Color.rgb(153, 153, 153));
            }
            // Only 0 draws the normal icon; any other value draws the selected one.
            if (item.isSelect == 0) {
                holder.icon.setBackgroundResource(R.drawable.bonus_radiobutton_normal);
            } else {
                holder.icon.setBackgroundResource(R.drawable.bonus_radiobutton_select);
            }
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
        switch (v.getId()) {
            case R.id.addbonus:
                final AddBonusAction addbusaction;
                String code = bonus_id.getText().toString();
                // A non-empty result from checkChinese is shown as the error, and no request is
                // sent.
                String error = Util.checkChinese(code);
                if (!error.equals("")) {
                    showError(error, "添加抵用券");
                    return;
                }
                addbusaction = new AddBonusAction(this, uid, code);
                // addbusaction is final so that the cancel listener can reach this action.
                showWait("", new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        addbusaction.cancelMessage();
                    }
                });
                addbusaction.execute();
                break;

            default:
                break;
        }
    }

    @Override
    public void onMyBonusSuccess(final MsgMyBonus msg) {
    	// The page state is copied from the reply at once, and the row and footer changes are
    	// posted to handler.
    	dismissDialog();
    	isLoading = false;
        mCurPage = msg.page;
        pageCount = msg.page_count;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An empty item list hides the whole list layout and shows the nobonus view,
                // whichever page was requested.
                if(msg.items.size() != 0)
                {
                	// On the last page the footer is removed for good, for example on page 3 of 3.
                	// Otherwise it is only hidden until the next scroll load shows it again.
                	if( pageCount == mCurPage )
                	{
                		bonusList.removeFooterView(footer);
                	}
                	else{
                		footer.setVisibility(View.GONE);
                	}
                	for (int i = 0; i < msg.items.size(); i++) {
                		adapter.addItem(msg.items.get(i));
                	}
                	adapter.notifyDataSetInvalidated();
                }
                else
                {
                	View layout = findViewById(R.id.shop_mybonus_layout);
                	layout.setVisibility(View.GONE);
                	findViewById(R.id.nobonus).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onAddBonusSuccess(MsgAddBonus msg) {
    	dismissDialog();
    	// the list is loaded again from its first page in place of the rows it shows
    	handler.post(new Runnable() {
    		@Override
    		public void run() {
    			// Resetting page to 1 makes sendGetMyBonusMsg show the wait dialog again, and the
    			// new empty adapter drops the old rows. The two views are reset because an earlier
    			// empty reply may have hidden the list.
    			page = 1;
    			findViewById(R.id.shop_mybonus_layout).setVisibility(View.VISIBLE);
    			findViewById(R.id.nobonus).setVisibility(View.GONE);
    			adapter = new ShopBonusListAdapter(MyBonusActivity.this);
    			bonusList.setAdapter(adapter);
    			sendGetMyBonusMsg();
    		}
    	});
    }
}
