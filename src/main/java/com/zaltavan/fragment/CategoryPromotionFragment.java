/*
 * Shows a paged list of promotion sections for one category; each row has a banner, a horizontal
 * strip of products and, when the section carries labels, a row of keyword labels. The category id
 * and name come from the arguments built in newInstance and read back in onCreate. The first page
 * loads only after initListeners has run and the page is visible; later pages load when the list
 * is scrolled to its footer. Results arrive in onHandleMessage, which fills the adapter through
 * showCategoryData and then calls onLoadFinished to clear the loading state.
 */
package com.zaltavan.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;
import com.zaltavan.adapter.BaseListAdapter;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.CategoryGroup;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.homepage.model.HomeSection;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.request.ApiParams;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.view.CategoryPromotionLabelView;

import sdk.network.api.params.RequestParams;
import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类营销活动
 */
public class CategoryPromotionFragment extends BaseFragment implements AbsListView.OnScrollListener {
    /**
     * Category id and name are the values loadPage puts into the request parameters;
     * updateCategory can replace both.
     */
    private int categoryId;
    private String categoryName;
    /**
     * Set true in initListeners, so setUserVisibleHint does not load before the views and
     * listeners exist.
     */
    private boolean dataReady = false;
    private PromotionListAdapter adapter;
    private ListView promotionList;
    /**
     * Stays at the end of the list while more pages remain; onLoadFinished removes it once the
     * last page is shown.
     */
    private View footerView;//加载动画ProgressBar
    /**
     * Both page counters are filled from the response in showCategoryData and stay 0 until the
     * first result, so scrolling cannot ask for more before then.
     */
    private int currentPage = 0;
    private int totalPages = 0;
    /**
     * True from loadPage until onLoadFinished, which stops scrolling from starting a second load
     * while one is pending.
     */
    private boolean loading;

    /**
     * The item's count becomes the category id and its label the category name, under the same
     * keys that onCreate reads.
     */
    public static CategoryPromotionFragment newInstance(HomeSection.SectionItem item) {
        CategoryPromotionFragment fragment = new CategoryPromotionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("category_id", item.getCount());
        bundle.putString("category_name", item.getLabel());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_promotion;
    }

    @Override
    public void initData() {
        adapter = new PromotionListAdapter(getActivity());
        promotionList = (ListView) rootView.findViewById(R.id.promotion_list);
        footerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.groupon_progressbar, null);
        // The footer is added before setAdapter, because older ListView versions accept footers
        // only before an adapter is set.
        promotionList.addFooterView(footerView);
        promotionList.setAdapter(adapter);
        promotionList.setOnScrollListener(this);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            // Only message code 4096 is handled here; every other code goes to the base handler
            // alone.
            case 4096:
                // A null message object and a failed result both show the network toast, and
                // onLoadFinished runs in every case, so the dialog is dismissed and loading is
                // reset even on failure.
                if (msg.obj != null) {
                    ApiResult result = (ApiResult) msg.obj;
                    if (result.success) {
                        showCategoryData((CategoryGroup) result.data);
                    } else {
                        showToast(R.string.net_null);
                    }
                } else {
                    showToast(R.string.net_null);
                }
                onLoadFinished();
                break;
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The views are now ready: if the page is already visible it loads page 1 at once;
        // otherwise setUserVisibleHint loads it when the page becomes visible.
        dataReady = true;
        if (getUserVisibleHint()) {
            loadPage(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getInt("category_id");
            categoryName = getArguments().getString("category_name");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // getCount includes the footer, so with 10 rows the count is 11 and the next page is
        // requested once position 10 is visible and the scroll state changes.
        if (currentPage < totalPages && !loading && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
            loadPage(true);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * 组装分页请求参数
     */
    private void loadPage(boolean loadMore) {
        // A refresh always asks for page 1; loading more asks for currentPage + 1, for example
        // page 3 after page 2 is shown.
        int pageNo = loadMore ? currentPage + 1 : 1;
        showProcessDialog();
        // The flag is set before the parameters are built, so a scroll event arriving meanwhile
        // cannot start another load.
        loading = true;
        RequestParams params = new ApiParams();
        // The category name is sent as the activity type.
        params.put("activityType", categoryName);
        params.put("categoryId", String.valueOf(categoryId));
        params.put("pageNo", Integer.toString(pageNo));
        // Each page holds 10 entries.
        params.put("pageSize", Integer.toString(10));
        params.put("province", AppConfig.getProvinceId());
    }

    /**
     * 加载完成
     */
    private void onLoadFinished() {
        // When the last page is shown, the footer is removed so the list ends without a spinner.
        if (currentPage >= totalPages) {
            promotionList.removeFooterView(footerView);
        }
        // Closes the dialog opened by showProcessDialog in loadPage.
        dismiss();
        loading = false;
    }

    /**
     * 展示分类数据
     */
    private void showCategoryData(CategoryGroup categoryGroup) {

        // icon carries the total page count and name the current page number, both as numeric
        // strings, and Integer.valueOf throws NumberFormatException on anything else. For example,
        // icon "4" and name "0" give totalPages 4, with currentPage raised to 1.
        totalPages = Integer.valueOf(categoryGroup.icon);
        currentPage = Integer.valueOf(categoryGroup.name);
        if (currentPage < 1) {
            currentPage = 1;
        }
        // Page 1 replaces the existing rows; any later page is appended to them.
        if (currentPage == 1) {
            adapter.clearItems();
        }
        List<CategoryGroup.Section> sections = categoryGroup.sections;
        if (sections != null && sections.size() > 0) {
            adapter.addItems(sections);
            adapter.notifyDataSetChanged();
        } else {
            // An empty page keeps the rows already shown. This overload shows the message even
            // when the fragment is not visible.
            showToast("没有加载到数据！");
        }
    }

    /**
     * The same id is both the H5 target and the condition extra; FLAG_ACTIVITY_NEW_TASK is added
     * to the intent before it starts.
     */
    private void openPromotion(String id) {
        Intent intent = H5Navigator.createH5Intent(this.getActivity(), id);
        intent.putExtra("is_duokebao_should_show", false);
        intent.putExtra("has_top_title", false);
        intent.putExtra("condition", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    /**
     * Shown only while the fragment is visible, so a failure in a hidden tab shows no message.
     */
    private void showToast(int resId) {
        if (isVisible()) {
            activity.showToast(this.getString(resId));
        }
    }

    private void showToast(String info) {
        activity.showToast(info);
    }

    private void openProductList(String keyword) {
        // A blank keyword is ignored; FLAG_ACTIVITY_SINGLE_TOP reuses a product list that is
        // already on top.
        if(StringUtils.isBlank(keyword)) return;

        Intent intent = IntentUtils.buildIntent(this.activity , R.string.host_product_list);
        intent.putExtra(ProductListActivity.EXTRA_KEYWORD, keyword);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivity(intent);
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Once dataReady is set, each time the page becomes visible it reloads from page 1.
        if (isVisibleToUser && dataReady) {
            loadPage(false);
        }
    }

    /**
     * 更新分类
     */
    public void updateCategory(HomeSection.SectionItem section) {
        // Only the stored fields change; the new values take effect at the next loadPage.
        categoryId = section.getCount();
        categoryName = section.getLabel();
    }

    /**
     * Binds one section per row, in one of two layouts chosen by getItemViewType.
     */
    private class PromotionListAdapter extends BaseListAdapter<CategoryGroup.Section> {

        public PromotionListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 (the keywords layout) when the section has labels, otherwise type 0; because
            // getViewTypeCount returns 2, ListView recycles each layout separately, so convertView
            // always matches the type.
            CategoryGroup.Section section = (CategoryGroup.Section) getItem(position);
            if (section.items != null && section.items.size() > 0) {
                return 1;
            }
            return 0;
        }

        @Override
        protected View createItemView(int i, View convertView, ViewGroup viewGroup) {
            PromotionRowHolder holder;
            final CategoryGroup.Section section;
            int viewType = getItemViewType(i);
            // A holder and its product adapter are built once per inflated row and kept in the
            // tag; later binds only swap the data.
            if (convertView == null) {
                if (viewType == 0) {
                    convertView = inflater.inflate(R.layout.fragment_category_promotion_list_item, null);
                } else {
                    convertView = inflater.inflate(R.layout.fragment_category_promotion_list_item_keywords, null);
                }
                holder = new PromotionRowHolder(convertView);
                holder.productAdapter = new RecommendProductAdapter(context);
                holder.productList.setAdapter(holder.productAdapter);
                convertView.setTag(holder);
            } else {
                holder = (PromotionRowHolder) convertView.getTag();
            }
            section = (CategoryGroup.Section) getItem(i);
            if (!StringUtils.isBlank(section.title)) {
                OssImageLoader.load(context, section.title, holder.banner);
            }
            // The listener is replaced on every bind, so a recycled row opens the current
            // section's subtitle and not that of an earlier section.
            holder.banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!StringUtils.isBlank(section.subtitle)) {
                        openPromotion(section.subtitle);
                    }
                }
            });
            if (holder.productAdapter != null) {
                // The product strip shows section.contacts; a null list leaves the strip empty.
                holder.productAdapter.setData(section.contacts);
            }
            // Only the keywords layout has a label view; a tapped label's text becomes the product
            // search keyword.
            if (viewType == 1 && holder.labelView != null) {
                holder.labelView.setLabelList(section.items);
                holder.labelView.setOnItemClickListener(new CategoryPromotionLabelView.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(View v) {
                        TextView t = (TextView) v;
                        openProductList(t.getText().toString());
                    }
                });
            }
            return convertView;
        }

        private class PromotionRowHolder {
            private ImageView banner;
            private RecyclerView productList;
            private RecommendProductAdapter productAdapter;
            private CategoryPromotionLabelView labelView;

            public PromotionRowHolder(View view) {
                banner = (ImageView) view.findViewById(R.id.promotion_banner);
                // Banner height is two thirds of the screen width: a 1080 px wide screen gives a
                // 720 px banner.
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics
                        ().widthPixels * 2 / 3);
                banner.setLayoutParams(ll);
                productList = (RecyclerView) view.findViewById(R.id.promotion_products);
                LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                productList.setLayoutManager(llm);
                // The decoration is added once per holder, and holders are built once per row, so
                // offsets do not pile up on rebind.
                productList.addItemDecoration(new HorizontalSpaceDecoration());
                labelView = (CategoryPromotionLabelView) view.findViewById(R.id.promotion_labels);
            }

            /**
             * The first item gets spacing on both sides and every other item on its right only, so
             * with 10dp every gap and both ends measure 10dp.
             */
            private class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {
                private int spacing;

                HorizontalSpaceDecoration() {
                    spacing = (int) getResources().getDimension(R.dimen.dp10);
                }

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                    if (lp.getViewLayoutPosition() == 0) {
                        outRect.set(spacing, 0, spacing, 0);
                    } else {
                        outRect.set(0, 0, spacing, 0);
                    }
                }
            }
        }
    }

    /**
     * 活动商品适配器
     */
    private class RecommendProductAdapter extends RecyclerView.Adapter<RecommendProductAdapter.RecommendProductViewHolder> {
        private Context context;
        /**
         * The adapter owns this list; setData copies into it and never keeps the caller's list.
         */
        private List<CategoryGroup.Contact> items = new ArrayList<>();

        public RecommendProductAdapter(Context context) {
            this.context = context;
        }

        private void trackProductClick(String pid) {
            DefaultUriRequest builder = new DefaultUriRequest(activity, "yyw:///product");
            builder.putExtra("moduleCode", "product");
            builder.putExtra("productId", pid);
            builder.start();
        }

        @Override
        public RecommendProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            View view = LayoutInflater.from(context).inflate(R.layout.category_promotion_product_item, viewGroup, false);
            return new RecommendProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecommendProductViewHolder holder, int position) {
            // Contact fields are read as product data: phone is the image URL, address the title,
            // zipCode the price, email the struck price and contactName the product id; taps are
            // ignored when contactName is blank.
            final CategoryGroup.Contact item = items.get(position);
            if (!StringUtils.isBlank(item.phone)) {
                OssImageLoader.load(activity, item.phone, holder.image);
            }
            holder.title.setText(item.address);
            holder.price.setText("¥" + item.zipCode);
            holder.oldPrice.setText("¥" + item.email);//划线价
            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!StringUtils.isBlank(item.contactName)) {
                        trackProductClick(item.contactName);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * 设置数据
         */
        public void setData(List<CategoryGroup.Contact> items) {
            // The list is cleared before copying, so null gives an empty strip, and
            // notifyDataSetChanged then redraws every item.
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        public class RecommendProductViewHolder extends RecyclerView.ViewHolder {
            private ImageView image;
            private TextView title;
            private TextView price;
            private TextView oldPrice;

            public RecommendProductViewHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.promotion_product_image);
                title = (TextView) view.findViewById(R.id.promotion_product_title);
                price = (TextView) view.findViewById(R.id.promotion_product_price);
                oldPrice = (TextView) view.findViewById(R.id.promotion_product_price_old);
                // The struck-through price is styled here but hidden just below, so it never
                // appears.
                oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                oldPrice.getPaint().setAntiAlias(true);//抗锯齿
                //划线价不展示
                oldPrice.setVisibility(View.GONE);
            }
        }
    }
}
