/*
 * Shows a paged drug list in one of three modes chosen from the launch Intent: a fixed set of
 * items passed as Parcelables, fetched in one detail request; a keyword search; or a category
 * listing with sort buttons. Search requests go out through sendSearchProductMsg, and onScroll
 * fetches the next page until mCurPage reaches pageCount. The network callbacks copy each
 * ProductVO into productVO_array and turn it into a DrugInfo row in listAdapter. Mode, page
 * counters and isLoading are shared by these methods, so a new sort must reset the counters before
 * it sends a request.
 */
package com.zaltavan.module.wenyao.druglist;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.wenyao.common.SunDrug;
import com.zaltavan.module.wenyao.druginformation.DrugInfoActivity;
import com.zaltavan.module.wenyao.medicine.MedicineMainActivity;
import com.zaltavan.net.ImageLoaderManage;
import com.zaltavan.net.product.ProductVO;
import com.zaltavan.net.product.detaileds.IProductDetailedsListener;
import com.zaltavan.net.product.detaileds.MsgProductDetaileds;
import com.zaltavan.net.product.detaileds.ProductDetailedsAction;
import com.zaltavan.net.product.search.ISearchProductListener;
import com.zaltavan.net.product.search.MsgSearchProduct;
import com.zaltavan.net.product.search.SearchProductAction;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 药品列表
 */
public class DrugListActivity extends ActivityController implements ISearchProductListener,IProductDetailedsListener,OnClickListener{
	
	/**
	 * Each sort constant is passed as the last sort argument of SearchProductAction; onClick swaps
	 * among them.
	 */
	private static final String sortType_normal = "0";
	
	private static final String sortType_price = "3";
	
	private static final String sortType_sales = "2";
	
	private static final String sortType_time = "6";
	
	private String mCategoryId;
	
	private String mSortType;

	private int searchbtn_mark;

	/**
	 * Set to the clicked product on each item click and cleared in onDestroy; it is public static,
	 * so it is reachable without an instance.
	 */
	public static ProductVO productVO = new ProductVO();
	
	/**
	 * Holds the raw products in the same order as the adapter rows, so a click position indexes
	 * both.
	 */
	private Vector<ProductVO> productVO_array = new Vector<ProductVO>();
	
	private ListView druglist;
	private View footer;
	private View footer_image;
	private View footer_noDrug;
	
	/**
	 * Set true when a search request is sent and false on success, so onScroll sends at most one
	 * page request at a time.
	 */
	public boolean isLoading = false;
	
	/**
	 * Index of the last page requested, 1-based; 0 means nothing has been requested yet, so the
	 * next send asks for page 1.
	 */
	private int mCurPage = 0;
	
	/**
	 * The value 1 marks the total as not yet known; onSearchProductSuccess replaces it with the
	 * real page total only while it is still 1.
	 */
	private int pageCount = 1;
	
	/**
	 * Semicolon-joined ids of the passed-in items, sent as one detail request.
	 */
	private String productIds = "" ;
	
	private String keyword = "";
	
	private Button sort_price;
	private Button sort_sales;
	private Button sort_time;
	
	public static final String KEYWORD = "keyword";
	
	public static final String TITLE = "title";
	
	public static final String CATEGORYID = "categoryId";
	
	/**
	 * Non-null only in the passed-in items mode; onScroll checks it to turn off search paging.
	 */
	public ArrayList<SunDrug> itmes;
	
	public static final String SUNDRUGITEM = "sun_drug_items";
	
	private  DrugListAdapter listAdapter; 
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.wenyao_druglist);
        this.addContentView(menu, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
    
        LinearLayout background = (LinearLayout)findViewById(R.id.druglist);
        background.addView(top_title, 0, new LayoutParams(LayoutParams.FILL_PARENT,getResources().getDimensionPixelSize(R.dimen.view_65px)));
        keyword = getIntent().getStringExtra(KEYWORD);
        
        // A default of -1 sends launches without this extra to the keyword or category branch.
        searchbtn_mark = getIntent().getIntExtra("searchbutton_mark", -1);
        
        String title = getIntent().getStringExtra(TITLE);
        cart_btn.setVisibility(View.VISIBLE);
        setTitleText(title);
        //初始化头和尾

        LayoutInflater mInflater = LayoutInflater.from(this);
		// The progress footer stays hidden until a page after the first is loading.
		footer = mInflater.inflate(R.layout.item_progressbar, null);
		footer.setVisibility(View.GONE);
		footer_image = mInflater.inflate(R.layout.list_footer_image, null);
        
		footer_noDrug = mInflater.inflate(R.layout.list_footer, null);
        
		
        druglist = (ListView) findViewById(R.id.druglist_drugList);
        

        
        footer_image.setVisibility(View.INVISIBLE);

        // The image footer is added before the progress footer, and both are added as
        // non-selectable, so item clicks only ever come from drug rows.
        druglist.addFooterView(footer_image, null, false);
        listAdapter = new DrugListAdapter(this);
        
		 //通过阳光品牌区域传过来的药品列表
		 itmes = getIntent().getParcelableArrayListExtra(SUNDRUGITEM);
        
        // Passed-in items mode: the sort bar is hidden and no search request is made.
        if(itmes!=null)
        {
        	((LinearLayout)findViewById(R.id.druglist_linearlayout)).setVisibility(View.GONE);
        	 // Builds the id list, e.g. ids a, b, c become "a;b;c", with no leading separator.
        	 for(int i=0;i<itmes.size();i++){
        		 if(i==0)
        			 productIds = productIds + itmes.get(i).id;
        		 else
        			 productIds = productIds + ";"+itmes.get(i).id;
        	 }
        	 // Rounds up to pages of 10, e.g. 23 items give 2 + 1 = 3 pages.
        	 pageCount = itmes.size()/10+((itmes.size()%10)==0?0:1);
        	 // Marks page 1 as loaded so the detail callback dismisses the wait dialog, not the
        	 // footer.
        	 mCurPage = 1;
        	 if(pageCount> mCurPage){
        		 druglist.addFooterView(footer, null, false);
        	 } 
        	 sendDwtailedsMsg();
        }else{
        	// Search-button mode lists every category (id "0") with the sort buttons wired up.
        	if(searchbtn_mark >0)
        	{
        		mCategoryId = "0";
            	mSortType =sortType_normal;
        
                //排序按钮
             	sort_price = (Button)findViewById(R.id.sort_price);
            	sort_price.setOnClickListener(this);
            	sort_sales = (Button)findViewById(R.id.sort_sales);
            	sort_sales.setOnClickListener(this);
            	sort_time  = (Button)findViewById(R.id.sort_time);
            	sort_time.setOnClickListener(this);
            	
            	 
            	
            	// The list stays invisible until the first results arrive and the success callback
            	// shows it.
            	druglist.setVisibility(View.INVISIBLE);
            	sendSearchProductMsg(mSortType);
            	druglist.addFooterView(footer, null, false);
            	
        	}else if(keyword != null && !keyword.equals(""))
            {
            	mCategoryId = "0";
            	mSortType =sortType_normal;
            	
            	sendSearchProductMsg(mSortType);
            	
            }else{
            	keyword = "";
            	//排序按钮
             	sort_price = (Button)findViewById(R.id.sort_price);
            	sort_price.setOnClickListener(this);
            	sort_sales = (Button)findViewById(R.id.sort_sales);
            	sort_sales.setOnClickListener(this);
            	sort_time  = (Button)findViewById(R.id.sort_time);
            	sort_time.setOnClickListener(this);
            
            	druglist.setVisibility(View.INVISIBLE);
            	//取出分类ID
            	mCategoryId = getIntent().getStringExtra(CATEGORYID);
            	mSortType =sortType_normal;
            	sendSearchProductMsg(mSortType);
            	druglist.addFooterView(footer, null, false);
            }
        	
        }  
        druglist.setAdapter(listAdapter);

		/**
		 * 侦听对象池的点击动作
		 */
		druglist.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Saves the raw product for this row in the static field; the detail screen then
				// receives only the title and product id as extras.
				if(productVO_array != null && productVO_array.size() >= position){
					productVO = productVO_array.get(position);	
				}
				Intent i = new Intent(DrugListActivity.this,DrugInfoActivity.class);
				DrugInfo drugInfo = (DrugInfo)druglist.getAdapter().getItem(position);
				i.putExtra("title", drugInfo.title);
				i.putExtra("productId", drugInfo.productId);
				startActivity(i);
			}
			
		});
		
		/**
		 * 侦听对象池的滚动
		 */
		druglist.setOnScrollListener(new OnScrollListener() {
			
			/**
			 * 侦听对象池的滚动状态
			 */
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(mCurPage < pageCount){
					
					// Fires when the last visible position reaches the total count, which includes
					// footers, i.e. the user has scrolled to the bottom.
					if(firstVisibleItem + visibleItemCount >= totalItemCount) {
						// Skips while a request is in flight, and in passed-in items mode, where
						// every id was already requested at once.
						if(!isLoading && itmes==null){
								sendSearchProductMsg(mSortType);
						}
					}
				}
			}
		});
	}
	
	/**
	 * 获取商品列表数据
	 * @param vaule sortType
	 */
	private void sendSearchProductMsg(String vaule){
		// Increments before building the action, so the request carries the new page number, e.g.
		// 0 becomes page "1" after onCreate or a sort click.
		mCurPage++;
		final SearchProductAction action = new SearchProductAction(this, "2", 
				MedicineMainActivity.getSelProvinceId(), keyword, mCategoryId, sortType_normal, vaule, mCurPage+"", "10");
		// The first page blocks behind a cancellable wait dialog; later pages only show the
		// progress footer.
		if(mCurPage == 1){
			showWait("正在获取数据，请等待...", new OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					action.cancelMessage();
				}
			});
		}else{
			footer.setVisibility(View.VISIBLE);
		}
		isLoading = true;
		action.execute();
	}
	
	/**
	 * 获取商品详细
	 */
	private void sendDwtailedsMsg(){
		// Asks for all passed-in ids in a single request; there is no paging in this mode.
		final ProductDetailedsAction action = new ProductDetailedsAction(this, "2", productIds);
		showWait("正在获取数据，请等待...", new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
	}
	
	
	@Override
	protected void onDestroy() {
		
		// Clears the static product so it does not outlive this screen.
		productVO = null;
		
		ImageLoaderManage.getInstance().onDestroy();
		super.onDestroy();
	}
	
	
	public void onSearchProductSuccess(final MsgSearchProduct msg) {
		// Cleared before the null check, so a reply without products still lets scrolling request
		// again.
		isLoading = false;
		if (msg.productVO != null) {
			
			// Ceiling division from the reply, e.g. totalSize 35 and pageSize 10 give 3 + 1 = 4;
			// totalSize 0 gives 0 pages.
			if (pageCount == 1) {
				pageCount = Integer.parseInt(msg.totalSize) / Integer.parseInt(msg.pageSize)+((Integer.parseInt(msg.totalSize) % Integer.parseInt(msg.pageSize))!=0?1:0);
			}
			
			// All list, footer and dialog changes are made inside a Runnable posted to handler.
			handler.post(new Runnable() {
				public void run() {
					dismissDialog();
					druglist.setVisibility(View.VISIBLE);
					
					if(pageCount != 0)
					{
						footer_image.setVisibility(View.VISIBLE);
						
						// A first page, including one after a sort reset, replaces both the rows
						// and the raw products; a later page only hides the progress footer and
						// appends.
						if(mCurPage == 1){
							listAdapter.clear();
							productVO_array.clear();
						}else{
							footer.setVisibility(View.GONE);
						}
						
						for(int j = 0;j<msg.productVO.size();j++){
				 			 productVO_array.add(msg.productVO.get(j));
				 		 }
										
						// Turns each product into a row: default image id until the picture loads,
						// a price prefixed with the yuan sign, and the name as title.
						for(int i=0;i<msg.productVO.size();i++){
							ProductVO vo = msg.productVO.get(i);
							DrugInfo info = new DrugInfo();
							info.picUrl = vo.miniDefaultProductUrl;
							info.pic_id = R.drawable.list_item_default;
							info.from_price = "1号药网价:";
							info.price = vo.price;
							info.price = "￥"+info.price;
							info.title = vo.cnName;
							info.productId = vo.productId;
							listAdapter.addItem(info);
						}
						
						// On the last page the progress footer is removed so scrolling shows no
						// more loading.
						if(mCurPage == pageCount || pageCount == 0){
							druglist.removeFooterView(footer);
						}
						listAdapter.notifyDataSetChanged();
						 
					}else
					{
						druglist.removeFooterView(footer);
						druglist.removeFooterView(footer_image);
						// Adds the no-results footer only when no footer remains, so a second
						// empty reply does not add it twice.
						if(druglist.getFooterViewsCount()<1)
							{
								druglist.addFooterView(footer_noDrug, null, false);
							}
					}
				}
			});
		}
	}
	
	public void onProductDetailedsSuccess(final MsgProductDetaileds msg) {
		if (msg.productVOs != null) {
			// Unlike the search callback, raw products are appended here before the posted update.
			for(int j = 0;j<msg.productVOs.size();j++){
	 			 productVO_array.add(msg.productVOs.get(j));
	 		 }			
			handler.post(new Runnable() {
				public void run() {
					
					druglist.setVisibility(View.VISIBLE);
					
					if(mCurPage == 1){
						dismissDialog();
					}else{
						footer.setVisibility(View.GONE);
					}
					for(int i=0;i<msg.productVOs.size();i++){
						ProductVO vo = msg.productVOs.get(i);
						DrugInfo info = new DrugInfo();
						info.picUrl = vo.miniDefaultProductUrl;
						info.pic_id = R.drawable.list_item_default;
						info.from_price = "1号药网价:";
						info.price = vo.price;
						info.price = "￥"+info.price;
						info.title = vo.cnName;
						info.productId = vo.productId;
						listAdapter.addItem(info);
					}
					
					// Removes the progress footer only when the page count worked out in onCreate
					// is 1.
					if(mCurPage == pageCount){
						druglist.removeFooterView(footer);
					}
					
					footer_image.setVisibility(View.VISIBLE);
					
					listAdapter.notifyDataSetChanged(); 
				}
			});
		}
		
	}


	/**
	 * Each sort button sets its sort value, resets paging to page 0 with an unknown total, scrolls
	 * to the top and requests page 1; the success callback then clears the old rows.
	 */
	public void onClick(View v) {
		
		switch(v.getId()){
		
			case R.id.sort_price:
				mSortType = sortType_price;
				mCurPage = 0;
				pageCount = 1;
				druglist.setSelection(0);
				sendSearchProductMsg(mSortType);
				break;
			case R.id.sort_sales:
				mSortType = sortType_sales;
				mCurPage = 0;
				pageCount = 1;
				druglist.setSelection(0);
				sendSearchProductMsg(mSortType);
				break;
			case R.id.sort_time:
				mSortType = sortType_time;
				mCurPage = 0;
				pageCount = 1;
				druglist.setSelection(0);
				sendSearchProductMsg(mSortType);
				break;
		}
	}
	
}
