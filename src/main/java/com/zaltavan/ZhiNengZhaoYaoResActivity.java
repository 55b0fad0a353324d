/*
 * Shows a paged list of recommended products for the symptoms and category name handed over in the
 * starting intent. onCreate loads the first page behind a blocking progress dialog; after that,
 * scrolling the list to its end makes checkLoadMore request the next page through loadProducts.
 * Each response is parsed with ItemListParser and passed to showProductPage, which appends the
 * items to ResultAdapter and records the page counters that gate later loads. The loadingPage flag
 * keeps scrolling from starting a second request while one runs, and the adapter puts a header row
 * before the products and the loading footer after them.
 */
package com.zaltavan;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zenlavel.android.net.ApiListener;
import com.zaltavan.analysis.ItemListParser;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.homepage.HomeDividerDecoration;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.network.ProductService;
import com.zaltavan.request.ApiParams;
import com.zaltavan.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiNengZhaoYaoResActivity extends MainActivity {
    /**
     * Carries no fields of its own; used both for the header row (type 0) and for the loading
     * footer (type 2).
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View v) {
            super(v);
        }
    }

    /**
     * The constructor only wraps the row view; onCreateViewHolder looks up and fills every view
     * field right after building it, so the fields are null until then.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        Button addCartButton;
        ImageView imageView ;
        TextView nameView, priceView, suitabilityView, recPriceView;
        ProgressBar suitabilityBar;

        public ProductViewHolder(View v) {
            super(v);
        }
    }

    ResultAdapter adapter;
    /**
     * Inflated once in initView and handed to the footer holder, so showing or hiding its
     * footerview_loading child changes the footer row in place.
     */
    private View loadingFooter;
    private View netErrorView;
    /**
     * lastLoadedPage is the last page loaded, with 0 meaning none yet. totalPages starts at 1 so
     * that the first load is allowed.
     */
    private int lastLoadedPage = 0, totalPages = 1;
    /**
     * True while a page request is in flight. It is set by onCreate and checkLoadMore and cleared
     * by showProductPage, both network callbacks and handleMessageById.
     */
    private boolean loadingPage = false;
    private String categoryName;
    /**
     * Replaced in onCreate by the selSymptoms extra; loadProducts sends it joined with commas.
     */
    private ArrayList<String> selectedSymptoms = new ArrayList<String>();

    private RecyclerView productList;

    private void bindRecyclerView() {
        productList = (RecyclerView) findViewById(R.id.recyclerProducts);
    }

    private void hideErrorView() {
        netErrorView.setVisibility(View.GONE);
    }

    private void showError(String errorMsg) {
        // Once any page has been shown, a failed later page leaves the list on screen instead of
        // covering it; onError still shows its toast.
        if (lastLoadedPage > 0) {
            return;
        }
        netErrorView.setVisibility(View.VISIBLE);
        TextView textView = (TextView) netErrorView.findViewById(R.id.textErrorMsg);
        textView.setText(errorMsg);
        Button btnBack = (Button) netErrorView.findViewById(R.id.bt_net_disconnect);
        // 返回重新加载
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry does not reset paging, so it asks for page lastLoadedPage + 1, which is
                // still page 1 here.
                showProcessDialogNoCancel();
                loadProducts();
            }
        });
    }

    /**
     * Needs productList from bindRecyclerView first. It also sets netErrorView, so hideErrorView
     * and showError work only after this has run.
     */
    private void initView() {
        adapter = new ResultAdapter();
        productList.setLayoutManager(new LinearLayoutManager(this));
        productList.addItemDecoration(new HomeDividerDecoration(this));
        productList.setAdapter(adapter);

        productList.setOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkLoadMore(recyclerView, dx, dy);
            }
        });

        // Inflated against productList with attachToRoot false: it gets the list's layout params
        // but is attached only when the adapter uses it as the footer.
        loadingFooter = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.new_main_footerview, productList, false);
        netErrorView = findViewById(R.id.ll_netdisconnect);
    }

    /**
     * Appends the page's items, then takes the counters from the server's strings, which must be
     * decimal integers or parseInt throws. Example: after page 2 of 5, lastLoadedPage is 2 and
     * totalPages 5, so the next request asks for page 3; after page 5, checkLoadMore stops
     * loading.
     */
    private void showProductPage(ItemListParser.ItemListResult result) {
        adapter.appendResult(result);
        loadingPage = false;
        loadingFooter.findViewById(R.id.footerview_loading).setVisibility(View.GONE);
        this.lastLoadedPage = Integer.parseInt(result.currentPage);
        this.totalPages = Integer.parseInt(result.pageCount);
    }

    class ResultAdapter extends RecyclerView.Adapter {

        /**
         * Starts with an empty item list that every page is appended to; nothing here removes
         * items from it.
         */
        private ItemListParser.ItemListResult result = new ItemListParser.ItemListResult();

        public ResultAdapter() {}

        public void appendResult(ItemListParser.ItemListResult result) {
            this.result.items.addAll(result.items);
            // Rebinds every row, header and footer included, rather than only the newly added
            // range.
            notifyDataSetChanged();
        }
        @Override
        public int getItemCount() {
            // Two extra rows for the header and the footer: with no items the count is 2, the
            // header at 0 and the footer at 1.
            return result.items.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 3 items: position 0 is the header, 1 to 3 are products and 4 (3 + 1) is
            // the footer. These type numbers must match the cases in onCreateViewHolder.
            if (position == 0) {
                return 0;
            } else if (position == result.items.size() + 1) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof ProductViewHolder) {
                // Product rows start at position 1, so position i shows item i - 1; header and
                // footer holders skip this branch.
                ItemListParser.ItemEntry itemEntry = result.items.get(i-1);
                ProductViewHolder holder = (ProductViewHolder) viewHolder;
                // 名称
                holder.nameView.setText(itemEntry.productName);
                // Price
                holder.priceView.setText("¥" + itemEntry.originalPrice);
                // 建议售价
                holder.recPriceView.setText("¥" + itemEntry.recommendPrice);
                // 删除线
                holder.recPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                // The recommended price is filled and struck through, but this row keeps it
                // hidden.
                holder.recPriceView.setVisibility(View.GONE);

                // 匹配度
                if (itemEntry.suitability.equals("null")) itemEntry.suitability = "0";
                holder.suitabilityView.setText("匹配度" + itemEntry.suitability + "%");
                // parseInt needs a decimal string: the text "null" was turned into "0" just above,
                // in the entry itself, but any other non-numeric value throws.
                int suitability = Integer.parseInt(itemEntry.suitability);
                // Values up to 10 pick the tuijianzhaoyao_progress2 drawable and 11 or more
                // tuijianzhaoyao_progress: 10 gives the first, 11 the second.
                if (suitability < 11)
                {
                    holder.suitabilityBar.setProgressDrawable(getResources().getDrawable(R.drawable.tuijianzhaoyao_progress2));
                }
                else
                    holder.suitabilityBar.setProgressDrawable(getResources().getDrawable(R.drawable.tuijianzhaoyao_progress));

                holder.suitabilityBar.setProgress(suitability);

                ImageLoader2.load(ZhiNengZhaoYaoResActivity.this,itemEntry.mainImg1,holder.imageView);

                // Kept in a local so the add-to-cart listener hands this row's image view to
                // addToCart.
                ImageView image =holder.imageView ;
                // Holders are recycled, so each bind sets fresh listeners tied to the current
                // itemEntry; a tap on the row opens the product page through the router with the
                // entry's id.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DefaultUriRequest builder = new DefaultUriRequest(ZhiNengZhaoYaoResActivity.this, "yyw:///product");
                        builder.putExtra("moduleCode", "product");
                        builder.putExtra("productId", itemEntry.id);
                        builder.start();
                    }
                });


                // The button adds to the cart only when the entry is buyable with its stock count,
                // getIsLimit() is 0 and it is not a prescription item; otherwise it opens the same
                // product page as the row. Both branches set label and listener, so a recycled
                // holder never keeps the other branch's.
                if (itemEntry.isCanBuy(itemEntry.stockCount)
                        && itemEntry.getIsLimit() == 0
                        && !itemEntry.isPrescription()
                ) {
                    holder.addCartButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cart item carries the id, the original price as its price, and
                            // the label from getItemType.
                            Goods gd = new Goods();
                            gd.productId = itemEntry.id;
                            gd.price = itemEntry.originalPrice;
                            gd.label = itemEntry.getItemType(); // 标签
                            addToCart(gd, image);
                        }
                    });
                    holder.addCartButton.setText("加入购物车");
                }
                else {
                    holder.addCartButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DefaultUriRequest builder = new DefaultUriRequest(ZhiNengZhaoYaoResActivity.this, "yyw:///product");
                            builder.putExtra("moduleCode", "product");
                            builder.putExtra("productId",itemEntry.id);
                            builder.start();
                        }
                    });
                    holder.addCartButton.setText("查看详情");
                }

            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Stays null only for a type other than 0, 1 or 2, which getItemViewType never
            // returns.
            RecyclerView.ViewHolder holder = null;

            switch (viewType) {
                case 1:
                    View view = getLayoutInflater().inflate(R.layout.list_item_tuijianzhaoyao, viewGroup, false);
                    ProductViewHolder productViewHolder = new ProductViewHolder(view);
                    productViewHolder.addCartButton = (Button) view.findViewById(R.id.btnAddCart);
                    productViewHolder.nameView = (TextView) view.findViewById(R.id.textProductName);
                    productViewHolder.priceView = (TextView) view.findViewById(R.id.textPrice);
                    productViewHolder.suitabilityView = (TextView) view.findViewById(R.id.textSuitability);
                    productViewHolder.imageView = (ImageView) view.findViewById(R.id.imgProductImg);
                    productViewHolder.suitabilityBar = (ProgressBar) view.findViewById(R.id.progressSuitability);
                    productViewHolder.recPriceView = (TextView) view.findViewById(R.id.textRecPrice);
                    holder = productViewHolder;
                    break;
                case 0:
                    holder = new HeadViewHolder(getLayoutInflater().inflate(R.layout.list_head_tuijianzhaoyao, viewGroup, false));
                    break;
                case 2:
                    // Wraps the single shared loadingFooter view instead of inflating a new one.
                    holder = new HeadViewHolder(loadingFooter);
                    break;
            }

            return holder;
        }
    }

    /**
     * The end is reached when the visible children plus the first visible position equal the item
     * count, footer included. Example: 10 products give 12 items; with position 5 first and 7
     * children visible, 7 + 5 = 12, so the next page loads if none is in flight and lastLoadedPage
     * is below totalPages.
     */
    public void checkLoadMore(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        if (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() == layoutManager.getItemCount()) {
            if (!loadingPage) {
                if (lastLoadedPage < totalPages) {
                    // The footer spinner and the flag are set before the request; each callback
                    // path clears both.
                    loadingFooter.findViewById(R.id.footerview_loading).setVisibility(View.VISIBLE);
                    loadingPage = true;
                    loadProducts();
                }
            }
        }
        final int currentFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Requests page lastLoadedPage + 1 with 10 items per page. It changes no counter itself: only
     * showProductPage advances lastLoadedPage, so a page that fails is asked for again on the next
     * trigger.
     */
    public void loadProducts() {
        ApiParams requestParams = new ApiParams();
        requestParams.addBodyParameter("province", AppConfig.getProvinceId());
        requestParams.addBodyParameter("platId", "1");
        requestParams.addBodyParameter("method", "symptoms.recommend.product");
        requestParams.addBodyParameter("symptoms", TextUtils.join(",", selectedSymptoms.toArray()));
        requestParams.addBodyParameter("categoryName", categoryName);
        requestParams.addBodyParameter("currentPage", String.valueOf(lastLoadedPage+1));
        requestParams.addBodyParameter("pagesize", "10");

        ProductService productService = new ProductService();
        Map<String,Object> parameters = new HashMap<>();
        parameters.put("province",AppConfig.getProvinceId());
        parameters.put("platId","1");
        // The selected symptoms go as one comma-joined string, for example ["a", "b"] becomes
        // "a,b".
        parameters.put("symptoms",TextUtils.join(",", selectedSymptoms.toArray()));
        parameters.put("categoryName",categoryName);
        parameters.put("currentPage",String.valueOf(lastLoadedPage+1));
        parameters.put("pagesize","10");

        productService.querySymptomsRecommendProduct(parameters, new ApiListener<String>(){
            @Override
            public void onSuccess(@NonNull String s) {
                // The flag and spinner are cleared before parsing, so a JSONException only prints
                // its trace: the counters stay and no error view appears.
                loadingPage = false;
                loadingFooter.findViewById(R.id.footerview_loading).setVisibility(View.GONE);
                dismissNoCancelProcess();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    ItemListParser parser = new ItemListParser();
                    parser.parseItems(jsonObject);
                    ItemListParser.ItemListResult result = parser.result;
                    // Hides any error view left by an earlier failure, for example after the retry
                    // button succeeds.
                    hideErrorView();
                    showProductPage(result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String tips, String errorCode, @NonNull Throwable error) {
                // The error code is both toasted and passed to showError as the text of the error
                // view.
                showToastMessage(errorCode);
                loadingPage = false;
                loadingFooter.findViewById(R.id.footerview_loading).setVisibility(View.GONE);
                dismissNoCancelProcess();
                showError(errorCode);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBack(-1, -1, 0);
        setCommonTitle("推荐用药");
        // Extras are read before loading, since loadProducts sends both the symptoms and the
        // category name.
        selectedSymptoms = getIntent().getStringArrayListExtra("selSymptoms");
        categoryName = getIntent().getStringExtra("extra_word");

        findViewById(R.id.title_menu_icon).setVisibility(View.GONE);
        findViewById(R.id.title_menu_content).setVisibility(View.GONE);
        findViewById(R.id.cart_btn_products).setVisibility(View.VISIBLE);

        View view = findViewById(R.id.cart_icon_products);
        TextView textView = (TextView) findViewById(R.id.cart_num_text_view);
        updateBadge(textView);
        setTargetViews(view, textView);

        // Views must be bound and the adapter set up before the first load, whose callbacks touch
        // the footer, the error view and the adapter.
        bindRecyclerView();
        initView();

        showProcessDialogNoCancel();
        // The first page is in flight too: the list's first layout must not request it again.
        loadingPage = true;
        loadProducts();
    }



    /**
     * Handles messages with what 23412, whose obj is cast to ApiResult; code 1 with ItemListResult
     * data shows the page, and any other result shows its message as a toast and in the error
     * view.
     */
    @Override
    protected void handleMessageById(Message msg) {
        super.handleMessageById(msg);

        int what = msg.what;
        switch (what) {

            case 23412:
                dismissNoCancelProcess();
                if (msg != null && msg.obj != null) {
                    ApiResult appResult = (ApiResult) msg.obj;
                    if (appResult != null && appResult.data != null
                            && appResult.data instanceof ItemListParser.ItemListResult) {
                        ItemListParser.ItemListResult result = (ItemListParser.ItemListResult) appResult.data;
                        if (appResult.code == 1) {
                            hideErrorView();
                            showProductPage(result);
                        } else {
                            showToastMessage(appResult.getMessage());
                            showError(appResult.getMessage());
                        }
                    } else {
                        showToastMessage(appResult.getMessage());
                        showError(appResult.getMessage());
                    }
                }

                // Cleared whatever the outcome, so scrolling can request the next page again.
                loadingPage = false;

                loadingFooter.findViewById(R.id.footerview_loading).setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return true;
    }

    /**
     * The view layout.
     *
     */
    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_zhi_neng_zhao_yao_res;
    }

    /**
     * 打开购物车页面
     */
    @Override
    public void showTopNavigation(View view) {
        // Opens the cart as a local H5 page: the file URL is the H5 module path plus
        // /cart/index.html, and two display flags are passed as false.
        Intent intent = new Intent(this, SingleTaskH5Activity.class);
        intent.putExtra("condition",
                "file://"
                        + H5ModuleManager.getInstance(this).getModulesPath()
                        + "/cart/index.html");
        intent.putExtra("is_duokebao_should_show", false);
        intent.putExtra("has_top_title", false);
        startActivity(intent);
    }

}
