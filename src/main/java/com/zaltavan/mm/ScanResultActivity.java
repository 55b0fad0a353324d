/*
 * Shows a scan result page as a pull-to-refresh list. Its rows are, in order: the empty-result
 * view with a consult-doctor link, the products, one list row, paired recommendation rows and a
 * loading footer. requestHomeData sends a paged "home.recommendnew" request, and the reply comes
 * back as message 3434323 to handleMessageById. That handler either appends the page through
 * showPage or switches to the network-error view. Scrolling to the last item asks for the next
 * page while currentPage is below totalPages, and loadingMore holds back further scroll requests
 * until a reply clears it. Both pull-to-refresh and the retry button reset paging, clear the items
 * and request page one again.
 */
package com.zaltavan.mm;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zaltavan.MainActivity;
import com.zaltavan.R;
import com.zaltavan.analysis.AnalysisResult;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.RecommendDataStore;
import com.zaltavan.home.holder.ListViewHolder;
import com.zaltavan.home.holder.RecommendViewHolder;
import com.zaltavan.home.model.ProductItem;
import com.zaltavan.pullrefresh.PullToRefreshBase;
import com.zaltavan.pullrefresh.PullToRefreshScrollView;
import com.zaltavan.request.ApiParams;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.AppConstants;
import com.zaltavan.util.DensityUtil;
import com.zaltavan.util.IntentNavigator;
import com.zaltavan.util.ScrollHelper;

import java.util.List;

/**
 * 类描述：扫描结果页
 */
public class ScanResultActivity extends MainActivity {
    private PullToRefreshScrollView refreshScrollView;
    private View netDisconnectView;
    private RecyclerView recyclerView;
    private ScrollHelper scrollHelper;
    private View footerView;
    private View emptyView;
    private LinearLayout consultDoctorLayout;
    /**
     * The last page number received, 0 before any page arrives; requestHomeData always asks for
     * currentPage + 1.
     */
    private int currentPage = 0;
    /**
     * Starts at 1 so the first scroll check can load; the real count replaces it once the first
     * page arrives.
     */
    private int totalPages = 1;
    /**
     * Set when scrolling starts a next-page request and cleared when a page reply is handled.
     * While it is set, no further page is requested and scroll effects are paused.
     */
    private boolean loadingMore = false;
    ScanResultAdapter adapter;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.lidroid.xutils.ViewUtils.inject(this);
        setTitle(R.string.add_coupon_mode_scan);
        setTitleBackView(-1, "返回", 0);
        initViews();
        showProcessDialog();
        requestHomeData();
        // initViews must run first, because the empty view it inflates becomes the adapter's row
        // at position 0.
        if(adapter == null) {
            adapter = new ScanResultAdapter(emptyView);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_scanresult;
    }

    public void initViews() {
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        netDisconnectView = findViewById(R.id.ll_netdisconnect);
        // The refreshable view inside the pull-to-refresh container is the RecyclerView that holds
        // every row.
        recyclerView = refreshScrollView.getRefreshableView();
        recyclerView.setBackgroundColor(getResources().getColor(R.color.homepage_bg_color));
        recyclerView.setFadingEdgeLength(0);
        recyclerView.setLayoutManager(new ScanLayoutManager(this));
        scrollHelper = new ScrollHelper(this, recyclerView);
        // The footer and empty views are inflated once here, and the adapter reuses these same two
        // instances for the footer and header rows.
        footerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_main_footerview, recyclerView,
                                                                 false);
        emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_scanresult_empty, recyclerView,
                                                                 false);
        consultDoctorLayout = (LinearLayout)emptyView.findViewById(R.id.consult_doctor_lin);
        scrollHelper.setOnScrollStateListener(new ScrollHelper.OnScrollStateListener() {
            @Override
            public void onScrollStateChanged(int scrollState) {
            }
        });
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Every scroll passes through onListScrolled, which drives paging.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int l, int t) {
                super.onScrolled(recyclerView, l, t);
                onListScrolled(recyclerView,l,t);
            }
        });
        consultDoctorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.navigate(ScanResultActivity.this, AppConstants.HomeTargets.CONSULT_DOCTOR, null, null);
            }
        });
        netDisconnectView.findViewById(R.id.bt_net_disconnect).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                refresh();
            }
        });
    }

    private void showNetError() {
        refreshScrollView.setVisibility(View.GONE);
        netDisconnectView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles only replies whose what is 3434323, the id passed in requestHomeData; a null message
     * counts as a failed load. The loading dialog is dismissed at the end for every non-null
     * message.
     */
    @Override
    protected void handleMessageById(Message msg) {
        if (msg == null) {
            showToast("加载失败!");
            showNetError();
            return;
        } else {
            if (msg.what == 3434323) {
                if (null != msg.obj) {
                    ApiResult apiResult = (ApiResult) msg.obj;
                    // Data that is not a RecommendPage shows the reply's message and the
                    // network-error view. A page that arrives with success false keeps the list
                    // visible and only clears the loading state.
                    if (apiResult.data != null && apiResult.data instanceof AnalysisResult.RecommendPage) {
                        refreshScrollView.setVisibility(View.VISIBLE);
                        netDisconnectView.setVisibility(View.GONE);
                        AnalysisResult.RecommendPage page = (AnalysisResult.RecommendPage)apiResult.data;
                        if (page != null && apiResult.success) {
                            showPage(page);
                        } else {
                            loadingMore = false;
                            footerView.findViewById(R.id.footerview_loading).setVisibility(View.GONE);
                       }
                    } else {
                        Toast.makeText(ScanResultActivity.this, apiResult.getMessage(), Toast.LENGTH_SHORT).show();
                        showNetError();
                    }
                } else {
                    showNetError();
                    Toast.makeText(ScanResultActivity.this, getString(R.string.load_exception), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
        dismissLoading();
    }

    private void showPage(AnalysisResult.RecommendPage page) {
        //更新页面
        adapter.appendPage(page);
        loadingMore = false;
        footerView.findViewById(R.id.footerview_loading).setVisibility(View.GONE);
        // The page numbers arrive as strings; parseInt throws NumberFormatException on any
        // non-numeric value. For example, "2" of "5" makes the next scroll ask for page 3.
        currentPage = Integer.parseInt(page.currentPage);
        totalPages = Integer.parseInt(page.totalPages);
    }

    /**
     * Asks for 10 items on page currentPage + 1 for the saved province; after page 2 has loaded,
     * the body carries currentPage=3.
     */
    private void requestHomeData() {
        ApiParams params = new ApiParams();
        params.addBodyParameter("province", AppConfig.getProvince());
        params.addBodyParameter("platId", "1");
        params.addBodyParameter("method", "home.recommendnew");
        params.addBodyParameter("currentPage", String.valueOf(currentPage + 1));// 当前页
        params.addBodyParameter("pagesize", "10");
        ApiRequest.request(params, new AnalysisResult(), handler, 3434323, null,
                          "home.recommendnew");
    }

    /**
     * resetPaging has to run before requestHomeData, so the request goes out with currentPage=1
     * and the old items are already cleared. cancelRefresh ends the pull gesture in between.
     */
    private void refresh() {
        showProcessDialog();
        resetPaging();
        refreshScrollView.cancelRefresh();
        requestHomeData();
    }
    @Override
    public void resetPaging() {
        loadingMore = false;
        currentPage = 0;
        totalPages = 1;
        if (adapter != null)
        {
            adapter.clearItems();
        }
    }

    @Override
    public void showTopNavigation(View anchor) {
        // The popup is built once and then reused; each call toggles it between shown and
        // dismissed.
        if (popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.top_navigation_scanresult, null);
            // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural width,
            // which becomes the popup's width.
            view.measure(0, 0);
            popupWindow = new PopupWindow(view, view.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(view);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            // The activity itself is the click listener for the three menu entries.
            view.findViewById(R.id.tohome).setOnClickListener(this);
            view.findViewById(R.id.to_search).setOnClickListener(this);
            view.findViewById(R.id.to_message).setOnClickListener(this);
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(anchor, 0, DensityUtil.dip2px(this, 0));
        }
    }

    @Override
    protected void dismissTopNavigation() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    class ScanLayoutManager extends LinearLayoutManager {

        public ScanLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onScrollStateChanged(int state) {
            super.onScrollStateChanged(state);
            // Every state change, whatever state was passed in, is reported to scrollHelper as
            // idle.
            scrollHelper.handleScrollState(RecyclerView.SCROLL_STATE_IDLE);
        }

        @Override
        protected int getExtraLayoutSpace(RecyclerView.State state) {
            // Lays out 500 extra pixels beyond the visible area, so rows are prepared before they
            // scroll into view.
            return 500;
        }
    }

    /**
     * The last adapter item counts as attached when the child count plus the first visible
     * position equals the item count, for example 6 children from position 9 with 15 items. At
     * that point the next page is requested, but only if no request is running and currentPage is
     * below totalPages.
     */
    public void onListScrolled(RecyclerView recyclerView, int x, int y) {
        LinearLayoutManager manager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        if (manager.getChildCount() + manager.findFirstVisibleItemPosition() == manager.getItemCount()) {
            if (!loadingMore && currentPage < totalPages) {
                footerView.findViewById(R.id.footerview_loading).setVisibility(View.VISIBLE);
                loadingMore = true;
                requestHomeData();
            }
        }
        // Scroll effects are handed to scrollHelper only while no page is loading.
        if(!loadingMore) {
            scrollHelper.handleScroll(x, y);
        }
    }

    /**
     * Position 0 is the header, and positions 1 to P hold the P products as placeholders. P+1 is
     * the list row, the next R positions hold recommendations two per row, and the footer comes
     * last. With no items, both the header count and R are 0, so position P+1 matches the footer
     * test first and no list row is shown.
     */
    class ScanResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        View headerView;
        RecommendDataStore dataStore;

        public ScanResultAdapter(View headerView) {
            this.headerView = headerView;
            dataStore = new RecommendDataStore();
        }
        private int getRecommendRowCount(){
            // Rounds up so an odd leftover item gets its own row: 5 items give 3 rows and 4 items
            // give 2.
            if(getResultCount() % 2 > 0){
                return dataStore.getItems().size() / 2 + 1;
            }else{
                return dataStore.getItems().size() / 2;
            }
        }
        @Override
        public int getItemCount() {
            int recommendRows = 0;
            if(dataStore.getItems() != null){
                recommendRows = getRecommendRowCount();
            }
            // The two extra rows are the position-0 header and the list row, or the footer when
            // there are no items. getHeaderCount adds the footer position only when items exist.
            return dataStore.getProducts().size() + recommendRows + 2 + getHeaderCount();
        }

        private int getProductCount() {
            return dataStore.getProducts().size();
        }

        private int getResultCount(){
            if(dataStore.getItems() == null){
                return 0;
            }else{
                return dataStore.getItems().size();
            }
        }

        /**
         * Items accumulate across pages, while products and banners are replaced by each page's
         * values. Every row is then rebound.
         */
        private void appendPage(AnalysisResult.RecommendPage page) {
            List<AnalysisResult.RecommendItem> items = page.items;
            dataStore.getItems().addAll(items);
            dataStore.setProducts(page.products);
            dataStore.setBanners(page.banners);
            notifyDataSetChanged();
        }

        private void clearItems() {
            dataStore.getItems().clear();
            notifyDataSetChanged();
        }

        /**
         * The types match getItemViewType: 0 header, 4 footer, 5 recommendation pair, 6 list row.
         * Any other type, such as -1 for product positions, gets an empty FrameLayout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            switch (type) {
                case 0:
                    return new HeaderViewHolder(headerView);
                case 4:
                    return new HeaderViewHolder(footerView);
                case 5:
                    View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_main_recommed,
                                                                                     parent, false);
                    RecommendViewHolder rvh = new RecommendViewHolder(getApplicationContext(), ScanResultActivity.this ,view);
                    rvh.initView(view);
                    return rvh;
                case 6:
                    View listView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_main_list_item_rec_lb, parent, false);
                    ListViewHolder lvh = new ListViewHolder(getApplicationContext(),listView);
                    lvh.initView(listView);
                    return lvh;
                default:
                    return new PlaceholderViewHolder(new FrameLayout(getApplicationContext()));
            }
        }

        private int getHeaderCount(){
            if(getResultCount() > 0) return 1;
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            // This footer test runs before the list-row test, which is why P+1 becomes the footer
            // when there are no items.
            if(position == getProductCount() + 1 + getHeaderCount() + getRecommendRowCount()){
                return 4;
            }
            if(position == getProductCount() + 1){
                return 6;
            }
            if(position > getProductCount() + 1){
                return 5;
            }
            if(getItem(position).title == null){
                return -1;
            }
            return -1;
        }

        public ProductItem getItem(int position) {
            // Subtracts 1 for the header, so product positions 1 to P map to indices 0 to P-1.
            return (ProductItem) dataStore.getProducts().get(position - 1);
        }

        public AnalysisResult.RecommendItem[] getPair(int position) {
            AnalysisResult.RecommendItem[] pairItems = new AnalysisResult.RecommendItem[2];
            // offset counts recommendation rows from the first one at position P+2, and each row
            // starts at item offset * 2. With P = 3, positions 5, 6 and 7 start at items 0, 2 and
            // 4. The second slot stays null when the item count is odd and this is the last row.
            int offset = position - getProductCount() - 1 - 1;
            int realOffset = offset > 0 ? offset * 2 : offset;
            pairItems[0] = (AnalysisResult.RecommendItem) dataStore.getItems().get(realOffset);
            realOffset++;
            if (realOffset < dataStore.getItems().size()) {
                pairItems[1] = (AnalysisResult.RecommendItem) dataStore.getItems().get(realOffset);
            }
            return pairItems;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Any failure while binding, such as an item index out of range, shows a server-error
            // toast instead of propagating.
            try {
                if (holder instanceof RecommendViewHolder) {
                    AnalysisResult.RecommendItem[] items = getPair(position);
                    int offset = position - getProductCount() - 1 - 1;
                    int realOffset = offset > 0 ? offset * 2 : offset;
                    ((RecommendViewHolder)holder).bind(items,realOffset);
                }else if (holder instanceof ListViewHolder) {
                    ((ListViewHolder) holder).bind(dataStore);
                }
            } catch (Exception e) {
                Toast.makeText(ScanResultActivity.this, "服务器故障，请稍后再试", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }

        /**
         * Wraps a view that the activity has already inflated; header and footer rows bind no
         * data.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {

            public HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Product positions get an empty FrameLayout and bind no data.
         */
        class PlaceholderViewHolder extends RecyclerView.ViewHolder {

            public PlaceholderViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
