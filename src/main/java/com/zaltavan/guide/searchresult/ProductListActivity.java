/*
 * Shows a product listing for a search keyword or a category. It reads the launch extras into
 * SearchResultPresenter parameters, and the presenter returns pages through the SearchView
 * callbacks, which render them into one RecyclerView. The sort popup, the sales-sort and haitao
 * checkboxes, the brand, promotion and dosage popups and the drawer FilterFragment each edit
 * presenter parameters and then reload from page 1, while infinite scroll advances pageNo. The
 * static item-type fields on ProductEntity.Product and EveryoneSearchVo choose between a
 * two-column grid and a single list, and every instance of this screen shares them. Scrolling
 * drives a page indicator, a back-to-top button and batched reports of the product ids that came
 * into view.
 */
package com.zaltavan.guide.searchresult;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.OnScrollListener;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.appbar.AppBarLayout;
import com.jaeger.library.StatusBarUtil;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.Convertor;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.R;
import com.zaltavan.guide.decoration.GridSpacingDecoration;
import com.zaltavan.guide.decoration.TopSpacingDecoration;
import com.zaltavan.guide.entity.ActivityEntity;
import com.zaltavan.guide.entity.Attr;
import com.zaltavan.guide.entity.CategoryEntity;
import com.zaltavan.guide.entity.ConsultEntity;
import com.zaltavan.guide.entity.DoctorTipsEntity;
import com.zaltavan.guide.entity.EveryoneSearchVo;
import com.zaltavan.guide.entity.KWCardEntity;
import com.zaltavan.guide.entity.Prescription;
import com.zaltavan.guide.entity.PriceEntity;
import com.zaltavan.guide.entity.ProductEntity;
import com.zaltavan.guide.entity.RecommendsEntity;
import com.zaltavan.guide.entity.ShopEntity;
import com.zaltavan.guide.entity.SymptomEntity;
import com.zaltavan.guide.entity.SymptomShopEntity;
import com.zaltavan.guide.searchresult.fragment.FilterFragment;
import com.zaltavan.guide.searchresult.fragment.FilterFragment.FilterListener;
import com.zaltavan.guide.searchresult.fragment.ProductListQaFragment;
import com.zaltavan.guide.searchresult.attr.AttrFilterPopup;
import com.zaltavan.guide.searchresult.attr.AttrFilterPopup.OnAttrFilterListener;
import com.zaltavan.guide.searchresult.sort.SortOption;
import com.zaltavan.guide.searchresult.sort.SortPopupWindow;
import com.zaltavan.guide.searchresult.sort.SortPopupWindow.OnSortSelectedListener;
import com.zaltavan.library.animation.ViewFlyAnimator;
import com.zaltavan.library.base.BaseActivity;
import com.zaltavan.library.log.NavBarUtils;
import com.zaltavan.library.log.ViewUtils;
import com.zaltavan.library.widget.DismissBlockedWidget;
import com.zaltavan.library.widget.LoadingView;
import com.zaltavan.service.NavigationService;

import app.track.PageTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered with the router under the productlist path and exported. The recommend-word handler
 * further down opens a fresh instance of this screen through that path, passing EXTRA_KEYWORD. The
 * presenter holds the request parameters and issues the page requests; this class turns user
 * actions into parameter changes.
 */
@RouterUri(
   path = "productlist",
   exported = true
)
public class ProductListActivity extends BaseActivity<SearchResultPresenter> implements SearchView {
   /**
    * Intent extra keys that handleIntent reads. This class also uses EXTRA_KEYWORD itself when it
    * relaunches the screen for a recommended word.
    */
   public static String EXTRA_KEYWORD = "keyword";
   public static String EXTRA_FROM_SCAN = "FROM_SCAN";
   public static String EXTRA_COUPON_BATCH_CODE = "couponBatchCode";
   /**
    * The search keyword. When it is empty the title falls back to pageTitle. handleIntent
    * overwrites it with the presenter's keyword parameter after all parameters are set.
    */
   private String keyword;
   private LinearLayout topHintLayout;
   /**
    * Shows the total page count passed to setSortState; pageIndexView below shows the current page
    * that onScrolled computes.
    */
   private TextView resultCountView;
   private TextView pageIndexView;
   private String pageTitle;
   private RecyclerView recyclerView;
   private SearchResultAdapter productAdapter;
   private LoadService stateHelper;
   /**
    * Set true by showMoreProducts when it forces grid mode and false by showProductsPage; while it
    * is true, the layout switch button does nothing.
    */
   private boolean resettingProducts = false;
   private View anchorView;
   private String couponBatchCode;
   private String categoryId;
   /**
    * Holds only the keyword, cpno and categoryid entries used to request filters and categories.
    * handleIntent rebuilds it and showMessage changes its keyword.
    */
   private Map<String, Object> filterParams;
   private TextView cartCountView;
   private FrameLayout cartLayout;
   private CheckBox salesSortCheckBox;
   private View filterAnchorView;
   private TextView sortLabelView;
   private LinearLayout sortLayout;
   private TextView brandLabelView;
   private LinearLayout brandLayout;
   private TextView promotionLabelView;
   private LinearLayout promotionLayout;
   private TextView dosageLabelView;
   private TextView searchKeywordView;
   private LinearLayout dosageLayout;
   private LinearLayout layoutSwitchLayout;
   private View titleBarView;
   /**
    * Distance from the sort anchor to the bottom of the usable screen, measured after layout in
    * handleIntent; only the sort popup uses it, and it is 0 until measured.
    */
   private int popupOffsetY;
   /**
    * The same measure taken from the title bar; all three attribute popups are built with it.
    */
   private int brandPopupOffsetY = 0;
   private ImageView backToTopButton;
   private CheckBox haitaoCheckBox;
   private RecyclerView.LayoutManager layoutManager;
   /**
    * Both decorations are created once in initView, and switchLayoutManager keeps exactly one of
    * them attached.
    */
   private GridSpacingDecoration gridDecoration;
   private TopSpacingDecoration linearDecoration;
   private AppBarLayout appBarLayout;
   private DrawerLayout drawerLayout;
   private FrameLayout qaContainer;
   /**
    * The QA list from showNewProducts; it is handed over only when the QA fragment is first
    * created.
    */
   private List<MultiItemEntity> qaProducts;
   private ImageView layoutSwitchIcon;
   private boolean fromScan = false;
   /**
    * Set just before code unchecks the sales-sort box, so that the box's listener skips its reload
    * once; the listener clears it again.
    */
   private boolean ignoreSortChange = false;
   private TextView layoutSwitchText;
   /**
    * Every product id handled by reportItemExposure; it keeps ids that were already seen out of
    * later pending batches.
    */
   private List<String> loadedItemIds = new ArrayList<>();
   private CoordinatorLayout coordinatorLayout;
   private ImageView scanButton;
   private LinearLayout searchBox;
   /**
    * The first fully visible and last visible positions from the latest onScrolled call; they are
    * used when scrolling becomes idle.
    */
   private int firstVisiblePosition;
   private int lastVisiblePosition;
   /**
    * Reused map from id to id holding only the ids first seen in the current exposure pass.
    */
   private Map<String, String> pendingItemIds;
   /**
    * Starts true and is cleared after the first doctor exposure report; nothing in this class sets
    * it back, so that report is sent at most once per instance.
    */
   private boolean doctorInfoPending = true;
   /**
    * Page count from setSortState. It caps the page indicator, and a value of 0 or less keeps the
    * indicator hidden.
    */
   private int totalPages;
   /**
    * The last page requested. Filter and sort changes reset it to 1, load-more pre-increments it,
    * and the LoadSir retry requests it again.
    */
   private int pageNo = 1;
   /**
    * The option last picked in the sort popup. Its selected flag decides whether a tap on the sort
    * button opens the popup or re-applies the option directly.
    */
   private SortOption selectedSortOption;
   private SortPopupWindow sortPopup;
   private AttrFilterPopup brandPopup;
   private AttrFilterPopup promotionPopup;
   private LinearLayout filterButton;
   private AttrFilterPopup dosagePopup;
   private FilterFragment filterFragment;
   private ProductListQaFragment qaFragment;
   private LoadingView loadingView;
   private ImageView browseHistoryIcon;
   private RadioGroup tabGroup;
   private RadioButton qaTabButton;
   private RadioButton productTabButton;

   /**
    * Finds the products in adapter positions first..last that this activity has not seen before
    * and hands them to the presenter's cache under the current keyword. The scroll listener calls
    * it when scrolling becomes idle and then calls uploadCachedProducts.
    */
   private void reportItemExposure(int first, int last) {
      // The map is created on first use and emptied on reuse, so each call passes only the ids
      // found in that call.
      if (this.pendingItemIds == null) {
         this.pendingItemIds = new HashMap<>();
      } else if (this.pendingItemIds.size() > 0) {
         this.pendingItemIds.clear();
      }

      // Walks from last down to first; with first 2 and last 5 it visits 5, 4, 3 and 2. If first
      // is greater than last the loop body never runs.
      for(int offset = 0; offset < last - first + 1; ++offset) {
         int position = last - offset;
         // A position of -1, reported when nothing is visible, and any position past the data are
         // skipped.
         if (position >= 0 && position < this.productAdapter.getData().size()) {
            MultiItemEntity item = this.productAdapter.getData().get(position);
            // Only product cards are tracked; other entities in the same list are passed over.
            if (item instanceof ProductEntity.Product) {
               String itemId = ((ProductEntity.Product)item).itemId;
               // An id enters the pending map only the first time it appears, so scrolling back
               // over a product does not report it again.
               if (!this.loadedItemIds.contains(itemId)) {
                  this.pendingItemIds.put(itemId, itemId);
               }

               this.loadedItemIds.add(itemId);
            }
         }
      }

      // The map is passed as it is, including when this pass found no new ids.
      this.presenter.cacheProductList(this.keyword, this.pendingItemIds);
   }

   /**
    * Shrinks the app bar to zero height and sets drawer lock mode 1; expandAppBar reverses both.
    * showMoreProducts and showProductsPage choose between the two.
    */
   private void collapseAppBar() {
      LayoutParams params = this.appBarLayout.getLayoutParams();
      params.height = 0;
      this.appBarLayout.setLayoutParams(params);
      this.drawerLayout.setDrawerLockMode(1);
   }

   /**
    * Copies selection state by id from selected into targets. Each target is first cleared and
    * then marked when any entry in selected has the same id and hasSelect set. With targets 1, 2
    * and 3 and selected holding a marked 2, only target 2 ends up selected. If either list is null
    * nothing changes, not even the clearing. The check is a nested loop, so the cost is the size
    * of targets times the size of selected.
    */
   private void syncSelectedAttrs(List<Attr> targets, List<Attr> selected) {
      if (targets != null) {
         if (selected != null) {
            Iterator<Attr> targetIterator = targets.iterator();

            while(targetIterator.hasNext()) {
               Attr target = targetIterator.next();
               target.hasSelect = false;
               Iterator<Attr> selectedIterator = selected.iterator();

               while(selectedIterator.hasNext()) {
                  Attr source = selectedIterator.next();
                  if (source.id == target.id && source.hasSelect) {
                     target.hasSelect = true;
                  }
               }
            }

         }
      }
   }

   /**
    * Switches the RecyclerView between a two-column grid and a single list while keeping the first
    * visible item in view. It also writes the static item-type fields that every instance of this
    * screen shares. The span lookup below reads types 0 and 1, and onResume compares the static
    * value with the current manager.
    */
   private void switchLayoutManager(ProductListActivity.LayoutType type) {
      // GridLayoutManager extends LinearLayoutManager, so this cast works for either manager. With
      // no manager yet, as on the first call from initView, the position falls back to 0.
      int position = this.recyclerView.getLayoutManager() != null ? ((LinearLayoutManager)this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition() : 0;
      // Both decorations are removed before one is added back, so repeated switches never leave
      // grid and list spacing applied together.
      this.recyclerView.removeItemDecoration(this.linearDecoration);
      this.recyclerView.removeItemDecoration(this.gridDecoration);
      switch(type) {
      case GRID_LAYOUT_MANAGER:
         // Grid mode sets the product type to 1 and the companion type to 20; list mode sets 0 and
         // 19. These static values outlive this activity.
         ProductEntity.Product.itemType = 1;
         EveryoneSearchVo.ITEM_TYPE = 20;
         this.recyclerView.addItemDecoration(this.gridDecoration);
         final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
         this.layoutManager = gridLayoutManager;
         gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int itemPosition) {
               MultiItemEntity item = ProductListActivity.this.productAdapter.getItem(itemPosition);
               // A position with no item, such as one past the data, gets the full span and so
               // sits on its own row.
               if (item == null) {
                  return gridLayoutManager.getSpanCount();
               }

               // only product cards share a row, every other item spans the full width
               return item.getItemType() != 1 && item.getItemType() != 0 ? gridLayoutManager.getSpanCount() : 1;
            }
         });
         // In each mode the icon and text show the mode a tap will switch to, not the current one.
         this.layoutSwitchIcon.setImageResource(R.mipmap.ic_layout_list);
         this.layoutSwitchText.setText("列表");
         break;
      case LINEAR_LAYOUT_MANAGER:
         EveryoneSearchVo.ITEM_TYPE = 19;
         ProductEntity.Product.itemType = 0;
         this.recyclerView.addItemDecoration(this.linearDecoration);
         this.layoutManager = new LinearLayoutManager(this);
         this.layoutSwitchIcon.setImageResource(R.mipmap.ic_layout_grid);
         this.layoutSwitchText.setText("大图");
         break;
      default:
         EveryoneSearchVo.ITEM_TYPE = 19;
         ProductEntity.Product.itemType = 0;
         this.recyclerView.addItemDecoration(this.linearDecoration);
         this.layoutManager = new LinearLayoutManager(this);
         this.layoutSwitchIcon.setImageResource(R.mipmap.ic_layout_grid);
         this.layoutSwitchText.setText("大图");
         break;
      }

      // A new manager starts from the top, so the saved position is restored afterwards.
      // notifyDataSetChanged then rebinds every row, because the item types have changed.
      this.recyclerView.setLayoutManager(this.layoutManager);
      this.recyclerView.scrollToPosition(position);
      this.productAdapter.notifyDataSetChanged();
   }

   /**
    * Sets the background of the promotion, dosage and brand buttons from their label text. A label
    * equal to its default text gets the normal background; any other text, such as a comma-joined
    * selection, gets the selected one.
    */
   private void refreshFilterHighlight() {
      if (this.promotionLayout != null) {
         if ("促销".equals(this.promotionLabelView.getText().toString())) {
            this.promotionLayout.setBackgroundResource(R.drawable.filter_bg_normal);
         } else {
            this.promotionLayout.setBackgroundResource(R.drawable.filter_bg_selected);
         }
      }

      if (this.dosageLayout != null) {
         if ("剂型".equals(this.dosageLabelView.getText().toString())) {
            this.dosageLayout.setBackgroundResource(R.drawable.filter_bg_normal);
         } else {
            this.dosageLayout.setBackgroundResource(R.drawable.filter_bg_selected);
         }
      }

      if (this.brandLayout != null) {
         if ("品牌".equals(this.brandLabelView.getText().toString())) {
            this.brandLayout.setBackgroundResource(R.drawable.filter_bg_normal);
         } else {
            this.brandLayout.setBackgroundResource(R.drawable.filter_bg_selected);
         }
      }

   }

   /**
    * Sets the app bar back to wrap-content height (-2) and drawer lock mode 0, undoing
    * collapseAppBar.
    */
   private void expandAppBar() {
      LayoutParams params = this.appBarLayout.getLayoutParams();
      params.height = -2;
      this.appBarLayout.setLayoutParams(params);
      this.drawerLayout.setDrawerLockMode(0);
   }

   /**
    * Applies a sort option chosen in the sort popup, or re-applied from the sort button. It
    * relabels the sort button, replaces the presenter's sort parameter, unchecks the sales-sort
    * box if needed and reloads from page 1. A null option does nothing.
    */
   private void applySortOption(SortOption option) {
      if (option != null) {
         this.sortLabelView.setText(option.title);
         this.sortLabelView.setTextColor(ColorUtils.getColor(R.color.filter_text_selected));
         ViewUtils.setIndicator(this.context, this.sortLabelView, R.mipmap.ic_arrow_down_selected);
         this.presenter.removeParam("sort");
         // The flag is raised before the uncheck so that the sales-sort listener skips its own
         // reload and its sort=4 override.
         if (this.salesSortCheckBox.isChecked()) {
            this.ignoreSortChange = true;
            this.salesSortCheckBox.setChecked(false);
         }

         this.presenter.putParam("sort", option.sortType);
         SearchResultPresenter presenter = this.presenter;
         // Paging restarts so that the next load-more asks for page 2 of the new order.
         this.pageNo = 1;
         presenter.reloadPage(1);
         String eventId;
         // The option's sortType picks the tracking id for types 0 to 5; any other type sends an
         // empty id.
         switch(option.sortType) {
         case 0:
            eventId = "I0039";
            break;
         case 1:
            eventId = "I0044";
            break;
         case 2:
            eventId = "I0042";
            break;
         case 3:
            eventId = "I0041";
            break;
         case 4:
            eventId = "I0040";
            break;
         case 5:
            eventId = "I0043";
            break;
         default:
            eventId = "";
         }

         HashMap<String, String> eventMap = new HashMap<>();
         eventMap.put("itemId", eventId);
         eventMap.put("itemTitle", option.title);
         this.presenter.event(eventMap);
      }
   }

   /**
    * Sets a filter button's label, text color, arrow and background from the selected attrs, then
    * updates the brand and dosage popups. When filterIndex is 0 or above and attrs is not null, it
    * also copies the selection into the drawer FilterFragment at that index. Callers pass 0 for
    * brand, 2 for dosage and -1 for promotion, so promotion choices never reach the drawer.
    */
   private void updateFilterLabel(TextView labelView, LinearLayout layout, List<Attr> attrs, String defaultLabel, int filterIndex) {
      if (attrs != null && attrs.size() != 0) {
         StringBuilder builder = new StringBuilder();

         // Names are joined with commas, so selections named A and B give the label "A,B". The
         // arrow is removed while anything is selected.
         for(int index = 0; index < attrs.size(); ++index) {
            if (index > 0) {
               builder.append(",");
            }

            builder.append(attrs.get(index).name);
         }

         labelView.setText(builder.toString());
         labelView.setCompoundDrawables(null, null, null, null);
         labelView.setTextColor(ColorUtils.getColor(R.color.filter_text_selected));
         layout.setBackgroundResource(R.drawable.filter_bg_selected);
      } else {
         labelView.setTextColor(ColorUtils.getColor(R.color.filter_text_normal));
         // setCompoundDrawables draws a drawable within its own bounds, so the bounds are set to
         // the drawable's minimum size first; with empty bounds the arrow would not appear.
         Drawable arrow = this.getResources().getDrawable(R.mipmap.ic_arrow_down_normal, null);
         arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
         labelView.setCompoundDrawables(null, null, arrow, null);
         layout.setBackgroundResource(R.drawable.filter_bg_normal);
         // The exact default text is restored because refreshFilterHighlight compares the label
         // with it to pick the background.
         labelView.setText(defaultLabel);
      }

      if (this.brandPopup != null) {
         this.brandPopup.update();
      }

      if (this.dosagePopup != null) {
         this.dosagePopup.update();
      }

      // Brand and dosage calls reach this line, so filterFragment must be set before any of their
      // selections change.
      if (filterIndex >= 0 && attrs != null) {
         this.filterFragment.applyAttrs(attrs, filterIndex);
      }

   }

   /**
    * Replaces the whole list and forces grid mode. The app bar collapses only when the presenter
    * holds exactly three parameters. resettingProducts blocks the layout switch until
    * showProductsPage clears it.
    */
   @Override
   public void showMoreProducts(List<MultiItemEntity> items) {
      if (this.presenter.getParamCount() == 3) {
         this.collapseAppBar();
      }

      this.resettingProducts = true;
      this.productAdapter.setNewData(items);
      this.switchLayoutManager(ProductListActivity.LayoutType.GRID_LAYOUT_MANAGER);
   }

   @Override
   public void showEmptyView() {
      // State 1 maps to SuccessCallback in the convertor built in initView. loadMoreEnd stops the
      // adapter from asking for further pages.
      this.stateHelper.showWithConvertor(1);
      this.productAdapter.loadMoreEnd();
   }

   /**
    * Writes the title, which is the keyword or pageTitle when the keyword is empty, followed by
    * the result count in full-width parentheses, each part in its own color. It also stores
    * pageCount for the scroll indicator. With keyword x, 42 results and 5 pages, the title reads
    * x（42） and the total view shows 5.
    */
   @Override
   public void setSortState(int resultCount, int pageCount) {
      String title;
      if (!StringUtils.isEmpty(this.keyword)) {
         title = this.keyword;
      } else {
         title = this.pageTitle;
      }

      SpanUtils spanUtils = SpanUtils.with(this.searchKeywordView);
      spanUtils.append(title);
      spanUtils.setForegroundColor(-14275242);
      spanUtils.append("（" + resultCount + "）");
      spanUtils.setForegroundColor(-8552038);
      spanUtils.create();
      // Joining with an empty string turns the int into text; given a bare int, setText would
      // treat it as a resource id.
      this.resultCountView.setText("" + pageCount);
      this.totalPages = pageCount;
   }

   /**
    * Keeps a non-empty QA list and shows the tab group. A null or empty list leaves the tabs as
    * they were and keeps any earlier list.
    */
   @Override
   public void showNewProducts(List<MultiItemEntity> items) {
      if (items != null && items.size() > 0) {
         this.tabGroup.setVisibility(View.VISIBLE);
         this.qaProducts = items;
      }

   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_product_list;
   }

   /**
    * Appends a later page to the current data and ends the load-more cycle, so the next scroll to
    * the end can request pageNo + 1.
    */
   @Override
   public void showProducts(List<MultiItemEntity> items) {
      this.stateHelper.showWithConvertor(1);
      this.productAdapter.addData(items);
      this.productAdapter.loadMoreComplete();
   }

   /**
    * Returns the keyword, otherwise pageTitle, otherwise an empty string. StringUtils.isEmpty
    * treats null as empty, so the result is never null.
    */
   @Override
   public String getKeyword() {
      if (!StringUtils.isEmpty(this.keyword)) {
         return this.keyword;
      } else {
         return !StringUtils.isEmpty(this.pageTitle) ? this.pageTitle : "";
      }
   }

   @Override
   public void showCategory(CategoryEntity category) {
   }

   /**
    * Builds the brand popup from attrs and replaces any earlier one. Taps on the brand button do
    * nothing until this has run.
    */
   @Override
   public void showAttributes(List<Attr> attrs) {
      this.brandPopup = new AttrFilterPopup(this, this.brandPopupOffsetY, attrs);
      this.brandPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
         @Override
         public void onDismiss() {
            // Work happens only when the selection changed. Paging restarts, the label and drawer
            // index 0 are updated, and the presenter receives the selection under the brands key.
            if (ProductListActivity.this.brandPopup.hasChanged()) {
               ProductListActivity.this.pageNo = 1;
               List<Attr> selected = ProductListActivity.this.brandPopup.getSelectedAttrs();
               ProductListActivity.this.updateFilterLabel(ProductListActivity.this.brandLabelView, ProductListActivity.this.brandLayout, selected, "品牌", 0);
               ProductListActivity.this.presenter.applyAttrFilter("brands", selected);
            }

         }
      });
      this.brandPopup.setListener(new OnAttrFilterListener() {
         @Override
         public void onAttrConfirm(List<Attr> selected) {
            // Confirm and reset only refresh the button backgrounds; the selection reaches the
            // presenter when the popup is dismissed.
            ProductListActivity.this.refreshFilterHighlight();
            ProductListActivity.this.presenter.event("I0057");
         }

         @Override
         public void onAttrItemClick(String title) {
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("itemId", "I0055");
            eventMap.put("itemTitle", title);
            ProductListActivity.this.presenter.event(eventMap);
         }

         @Override
         public void onAttrReset() {
            ProductListActivity.this.refreshFilterHighlight();
         }

         @Override
         public void onAttrCancel() {
            ProductListActivity.this.presenter.event("I0056");
         }
      });
   }

   @Override
   public void showProductsPage(List<MultiItemEntity> items, boolean collapse) {
      if (items != null && items.size() > 0 && items.get(0) instanceof Prescription || collapse) {
         this.collapseAppBar();
      } else {
         this.expandAppBar();
      }

      this.resettingProducts = false;
      this.stateHelper.showWithConvertor(1);
      this.productAdapter.setNewData(items);
      this.productAdapter.loadMoreComplete();
   }

   @Override
   public void hideLoading() {
      this.loadingView.stopAnimation();
   }

   @Override
   public void onRefreshComplete() {
      if (this.stateHelper != null) {
         this.stateHelper.showWithConvertor(0);
      }

   }

   /**
    * Follows the same pattern as the brand popup for the promotion button. It also opens at
    * brandPopupOffsetY, applies the selection under promotiontype on dismiss, and passes index -1
    * so the drawer is left alone.
    */
   @Override
   public void showSelectedAttrs(List<Attr> attrs) {
      this.promotionPopup = new AttrFilterPopup(this, this.brandPopupOffsetY, attrs);
      this.promotionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
         @Override
         public void onDismiss() {
            if (ProductListActivity.this.promotionPopup.hasChanged()) {
               ProductListActivity.this.pageNo = 1;
               List<Attr> selected = ProductListActivity.this.promotionPopup.getSelectedAttrs();
               ProductListActivity.this.updateFilterLabel(ProductListActivity.this.promotionLabelView, ProductListActivity.this.promotionLayout, selected, "促销", -1);
               ProductListActivity.this.presenter.applyAttrFilter("promotiontype", selected);
            }

         }
      });
      this.promotionPopup.setListener(new OnAttrFilterListener() {
         @Override
         public void onAttrConfirm(List<Attr> selected) {
            ProductListActivity.this.refreshFilterHighlight();
            ProductListActivity.this.presenter.event("I0053");
         }

         @Override
         public void onAttrItemClick(String title) {
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("itemId", "I0051");
            eventMap.put("itemTitle", title);
            ProductListActivity.this.presenter.event(eventMap);
         }

         @Override
         public void onAttrReset() {
            ProductListActivity.this.refreshFilterHighlight();
         }

         @Override
         public void onAttrCancel() {
            ProductListActivity.this.presenter.event("I0052");
         }
      });
   }

   /**
    * Builds the dosage popup; its selection is applied under attrfilter on dismiss and copied to
    * drawer index 2. Item taps and cancel send no tracking here, unlike the brand and promotion
    * popups.
    */
   @Override
   public void showAttrFilter(List<Attr> attrs) {
      this.dosagePopup = new AttrFilterPopup(this, this.brandPopupOffsetY, attrs);
      this.dosagePopup.setListener(new OnAttrFilterListener() {
         @Override
         public void onAttrConfirm(List<Attr> selected) {
            ProductListActivity.this.refreshFilterHighlight();
         }

         @Override
         public void onAttrItemClick(String title) {
         }

         @Override
         public void onAttrReset() {
            ProductListActivity.this.refreshFilterHighlight();
         }

         @Override
         public void onAttrCancel() {
         }
      });
      this.dosagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
         @Override
         public void onDismiss() {
            if (ProductListActivity.this.dosagePopup.hasChanged()) {
               ProductListActivity.this.pageNo = 1;
               List<Attr> selected = ProductListActivity.this.dosagePopup.getSelectedAttrs();
               ProductListActivity.this.updateFilterLabel(ProductListActivity.this.dosageLabelView, ProductListActivity.this.dosageLayout, selected, "剂型", 2);
               ProductListActivity.this.presenter.applyAttrFilter("attrfilter", selected);
            }

         }
      });
   }

   /**
    * Reacts to a new keyword from the presenter by requesting filters and categories with it and
    * pushing the updated parameters to the drawer. The keyword field and the title are not
    * changed. Null or empty input is ignored.
    */
   @Override
   public void showMessage(String newKeyword) {
      if (!StringUtils.isEmpty(newKeyword)) {
         this.filterParams.put("keyword", newKeyword);
         this.presenter.loadFilters(this.filterParams);
         this.presenter.loadCategories(this.filterParams);
         if (this.filterFragment != null) {
            this.filterFragment.applyParams(this.filterParams);
         }

      }
   }

   @Override
   public Context getContext() {
      return this;
   }

   /**
    * Binds the views and creates the presenter, the LoadSir state holder and the adapter.
    * handleIntent and every listener from onViewReady use the presenter, so it must exist before
    * they run.
    */
   @Override
   protected void initView() {
      this.getIntent().putExtra("AUTO_BIND_POINT_KEY", false);
      StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"), 0);
      StatusBarUtil.setLightMode(this);
      // The scan flag is needed here for the presenter constructor; handleIntent reads it again.
      boolean scanned = this.fromScan = this.getIntent().getBooleanExtra(EXTRA_FROM_SCAN, false);
      this.presenter = new SearchResultPresenter(this, scanned);
      // Grid spacing of 8dp across 2 columns and list spacing of 5dp are converted to pixels once.
      this.gridDecoration = new GridSpacingDecoration(2, SizeUtils.dp2px(8.0F));
      this.linearDecoration = new TopSpacingDecoration(SizeUtils.dp2px(5.0F));
      this.topHintLayout = (LinearLayout)this.findViewById(R.id.ll_page_indicator);
      this.pageIndexView = (TextView)this.findViewById(R.id.tv_page_index);
      this.resultCountView = (TextView)this.findViewById(R.id.tv_page_total);
      this.titleBarView = this.findViewById(R.id.title_bar);
      this.searchBox = (LinearLayout)this.findViewById(R.id.ll_search);
      this.cartLayout = (FrameLayout)this.findViewById(R.id.fl_cart);
      this.scanButton = (ImageView)this.findViewById(R.id.iv_scan);
      this.appBarLayout = (AppBarLayout)this.findViewById(R.id.app_bar);
      this.loadingView = (LoadingView)this.findViewById(R.id.loading_view);
      this.searchKeywordView = (TextView)this.findViewById(R.id.tv_search_keyword);
      this.layoutSwitchIcon = (ImageView)this.findViewById(R.id.iv_layout_switch);
      this.layoutSwitchText = (TextView)this.findViewById(R.id.tv_layout_switch);
      this.haitaoCheckBox = (CheckBox)this.findViewById(R.id.cb_haitao);
      this.layoutSwitchLayout = (LinearLayout)this.findViewById(R.id.ll_layout_switch);
      this.brandLabelView = (TextView)this.findViewById(R.id.tv_brand);
      this.promotionLabelView = (TextView)this.findViewById(R.id.tv_promotion);
      this.dosageLabelView = (TextView)this.findViewById(R.id.tv_dosage);
      this.filterAnchorView = this.findViewById(R.id.filter_anchor);
      this.brandLayout = (LinearLayout)this.findViewById(R.id.ll_brand);
      this.dosageLayout = (LinearLayout)this.findViewById(R.id.ll_dosage);
      this.promotionLayout = (LinearLayout)this.findViewById(R.id.ll_promotion);
      this.salesSortCheckBox = (CheckBox)this.findViewById(R.id.cb_sales_sort);
      this.cartCountView = (TextView)this.findViewById(R.id.tv_cart_count);
      this.sortLabelView = (TextView)this.findViewById(R.id.tv_sort);
      this.sortLayout = (LinearLayout)this.findViewById(R.id.ll_sort);
      this.drawerLayout = (DrawerLayout)this.findViewById(R.id.drawer_layout);
      this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler_view);
      this.filterButton = (LinearLayout)this.findViewById(R.id.ll_filter);
      this.anchorView = this.findViewById(R.id.sort_anchor);
      this.browseHistoryIcon = (ImageView)this.findViewById(R.id.iv_browse_history);
      this.backToTopButton = (ImageView)this.findViewById(R.id.iv_back_top);
      this.coordinatorLayout = (CoordinatorLayout)this.findViewById(R.id.coordinator_layout);
      this.tabGroup = (RadioGroup)this.findViewById(R.id.rg_tab);
      this.qaTabButton = (RadioButton)this.findViewById(R.id.rb_qa);
      this.productTabButton = (RadioButton)this.findViewById(R.id.rb_product);
      // Switches between the product list and the QA tab. Choosing QA logs a page view, shows the
      // container and, on the first time only, adds a QA fragment built from the keyword, the
      // presenter's page id and the current qaProducts. Later selections just show that fragment.
      // Choosing products hides the fragment, if one exists, and the container. The checked tab's
      // label is set in bold.
      this.tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(RadioGroup group, int checkedId) {
            int qaTabId = R.id.rb_qa;
            if (checkedId == qaTabId) {
               PageTracker.getInstance().trackPage("list", "http://www.shop.example/list/keyword=" + ProductListActivity.this.keyword, "list|" + ProductListActivity.this.keyword);
               ProductListActivity.this.qaContainer.setVisibility(View.VISIBLE);
               FragmentTransaction transaction = ProductListActivity.this.getSupportFragmentManager().beginTransaction();
               if (ProductListActivity.this.qaFragment == null) {
                  ProductListActivity.this.qaFragment = ProductListQaFragment.newInstance(ProductListActivity.this.keyword, ProductListActivity.this.presenter.getPageId(), ProductListActivity.this.qaProducts);
                  transaction.add(R.id.fl_qa_container, ProductListActivity.this.qaFragment);
               }

               transaction.show(ProductListActivity.this.qaFragment);
               transaction.commit();
            } else {
               if (ProductListActivity.this.qaFragment != null) {
                  FragmentTransaction transaction = ProductListActivity.this.getSupportFragmentManager().beginTransaction();
                  transaction.hide(ProductListActivity.this.qaFragment);
                  transaction.commit();
               }

               ProductListActivity.this.qaContainer.setVisibility(View.GONE);
            }

            ProductListActivity.this.productTabButton.setTypeface(checkedId == qaTabId ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
            ProductListActivity.this.qaTabButton.setTypeface(checkedId == qaTabId ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
         }
      });
      // Wraps the coordinator layout with LoadSir. The convertor maps state 1 to SuccessCallback
      // and every other state to DismissBlockedWidget. A reload tap asks again for the current
      // pageNo, not page 1.
      this.stateHelper = LoadSir.getDefault().register(this.coordinatorLayout, new Callback.OnReloadListener() {
         @Override
         public void onReload(View view) {
            ProductListActivity.this.presenter.reloadPage(ProductListActivity.this.pageNo);
         }
      }, new Convertor<Integer>() {
         @Override
         public Class<? extends Callback> map(Integer state) {
            if (state.intValue() == 1) {
               return SuccessCallback.class;
            }

            return DismissBlockedWidget.class;
         }
      });
      this.stateHelper.showWithConvertor(1);
      // Takes a FilterFragment that is already attached to the fragment manager. If there is none,
      // filterFragment stays null and onViewReady does not install the drawer filter listener.
      for (Fragment fragment : this.getSupportFragmentManager().getFragments()) {
         if (fragment instanceof FilterFragment) {
            this.filterFragment = (FilterFragment)fragment;
         }
      }

      SearchResultAdapter adapter = this.productAdapter = new SearchResultAdapter(new ArrayList<>());
      this.recyclerView.setAdapter(adapter);
      // The starting layout follows the shared static item type, so a new screen opens in the mode
      // last chosen on any instance.
      if (ProductEntity.Product.itemType == 0) {
         this.switchLayoutManager(ProductListActivity.LayoutType.LINEAR_LAYOUT_MANAGER);
      } else {
         this.switchLayoutManager(ProductListActivity.LayoutType.GRID_LAYOUT_MANAGER);
      }
   }

   /**
    * Attaches every click, check and scroll listener; it relies on the views, presenter and
    * adapter set up in initView.
    */
   @Override
   protected void onViewReady() {
      super.onViewReady();
      this.findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            ProductListActivity.this.presenter.event("I0033");
            ProductListActivity.this.finish();
         }
      });
      this.searchKeywordView.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            ProductListActivity.this.finish();
         }
      });
      this.browseHistoryIcon.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            // Opens browse history through the router, passing module and page codes.
            DefaultUriRequest request = new DefaultUriRequest(ProductListActivity.this.context, "yyw:///rn");
            request.putExtra("moduleCode", "myCenter");
            request.putExtra("pageCode", "browseHistory");
            request.putExtra("USER_ACTION", 10000);
            request.start();
         }
      });
      this.scanButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            // Scanning opens only when the navigation service is found; otherwise the tap does
            // nothing and nothing is tracked.
            NavigationService service = Router.getService(NavigationService.class, "router");
            if (service != null) {
               service.toScan(ProductListActivity.this);
               ProductListActivity.this.presenter.event("I3020");
            }
         }
      });
      this.searchBox.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            DefaultUriRequest request = new DefaultUriRequest(ProductListActivity.this.context, "yyw:///search");
            request.putExtra("keyword", ProductListActivity.this.keyword);
            request.start();
            ProductListActivity.this.presenter.event("I0034");
         }
      });
      this.searchKeywordView.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            DefaultUriRequest request = new DefaultUriRequest(ProductListActivity.this.context, "yyw:///search");
            request.start();
         }
      });
      // Checking puts venderid=1 and removes ishaitao; unchecking removes venderid. In both cases
      // paging restarts at 1 and the drawer's first option is set to match. The listener also runs
      // when the drawer filter changes the box from code and the state actually flips.
      this.haitaoCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton button, boolean checked) {
            if (checked) {
               ProductListActivity.this.presenter.event("I0048", 0);
               ProductListActivity.this.presenter.putParam("venderid", 1);
               ProductListActivity.this.presenter.removeParam("ishaitao");
            } else {
               ProductListActivity.this.presenter.removeParam("venderid");
               ProductListActivity.this.presenter.event("I0049", 0);
            }

            SearchResultPresenter presenter = ProductListActivity.this.presenter;
            ProductListActivity.this.pageNo = 1;
            presenter.reloadPage(1);
            if (ProductListActivity.this.filterFragment != null) {
               ProductListActivity.this.filterFragment.setFirstAttrSelected(checked);
            }

         }
      });
      // Pre-increment: after page 1, the first load-more asks for page 2, and pageNo keeps the
      // last requested page for the LoadSir retry.
      this.productAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
         @Override
         public void onLoadMoreRequested() {
            ProductListActivity.this.presenter.reloadPage(++ProductListActivity.this.pageNo);
         }
      }, this.recyclerView);
      // Toggles between list (type 0) and grid (type 1) by reading the shared static type. The tap
      // is ignored while showMoreProducts has forced grid and no regular page has arrived since.
      this.layoutSwitchLayout.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            if (!ProductListActivity.this.resettingProducts) {
               if (ProductEntity.Product.itemType == 0) {
                  ProductListActivity.this.switchLayoutManager(ProductListActivity.LayoutType.GRID_LAYOUT_MANAGER);
                  ProductListActivity.this.presenter.event("I0045");
               } else if (ProductEntity.Product.itemType == 1) {
                  ProductListActivity.this.layoutSwitchIcon.setImageResource(R.mipmap.ic_layout_grid);
                  ProductListActivity.this.layoutSwitchText.setText("大图");
                  ProductListActivity.this.switchLayoutManager(ProductListActivity.LayoutType.LINEAR_LAYOUT_MANAGER);
                  ProductListActivity.this.presenter.event("I0046");
               }

            }
         }
      });
      this.filterButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            // Opens the filter drawer and records the tap.
            ProductListActivity.this.drawerLayout.openDrawer(8388613);
            ProductListActivity.this.presenter.event("I0047");
         }
      });
      if (this.filterFragment != null) {
         // Handles a drawer confirm. The popups' attr lists are first synced to the drawer's brand
         // and dosage choices. The buttons are then relabelled from the popups, which writes back
         // to drawer indexes 0 and 2. Option, price and attr-list parameters are updated next, and
         // finally paging restarts at 1 and the drawer closes.
         this.filterFragment.setFilterListener(new FilterListener() {
            @Override
            public void onFilterChanged(List<Attr> brands, List<Attr> dosages, List<Attr> options, PriceEntity price) {
               ProductListActivity.this.refreshFilterHighlight();
               ProductListActivity activity = ProductListActivity.this;
               List<Attr> brandAttrs;
               // A popup that is not built yet yields null. That makes syncSelectedAttrs do
               // nothing and sends updateFilterLabel to the default label.
               if (ProductListActivity.this.brandPopup == null) {
                  brandAttrs = null;
               } else {
                  brandAttrs = ProductListActivity.this.brandPopup.getAttrList();
               }

               activity.syncSelectedAttrs(brandAttrs, brands);
               List<Attr> dosageAttrs;
               if (ProductListActivity.this.dosagePopup == null) {
                  dosageAttrs = null;
               } else {
                  dosageAttrs = ProductListActivity.this.dosagePopup.getAttrList();
               }

               activity.syncSelectedAttrs(dosageAttrs, dosages);
               List<Attr> selectedBrands;
               if (ProductListActivity.this.brandPopup == null) {
                  selectedBrands = null;
               } else {
                  selectedBrands = ProductListActivity.this.brandPopup.getSelectedAttrs();
               }

               activity.updateFilterLabel(ProductListActivity.this.brandLabelView, ProductListActivity.this.brandLayout, selectedBrands, "品牌", 0);
               List<Attr> selectedDosages;
               if (ProductListActivity.this.dosagePopup == null) {
                  selectedDosages = null;
               } else {
                  selectedDosages = ProductListActivity.this.dosagePopup.getSelectedAttrs();
               }

               activity.updateFilterLabel(ProductListActivity.this.dosageLabelView, ProductListActivity.this.dosageLayout, selectedDosages, "剂型", 2);
               // Each option uses its own paramKey: selected options are put with their paramValue
               // and unselected ones are removed. The option with id -20000 also sets the haitao
               // checkbox, whose listener then changes venderid and reloads.
               for (Attr option : options) {
                  if (option.hasSelect) {
                     if (option.id == -20000L) {
                        ProductListActivity.this.haitaoCheckBox.setChecked(true);
                     }

                     ProductListActivity.this.presenter.putParam(option.paramKey, option.paramValue);
                  } else {
                     if (option.id == -20000L) {
                        ProductListActivity.this.haitaoCheckBox.setChecked(false);
                     }

                     ProductListActivity.this.presenter.removeParam(option.paramKey);
                  }
               }

               // A null price removes both bounds.
               if (price != null) {
                  ProductListActivity.this.presenter.putParam("pricestart", price.startPrice);
                  ProductListActivity.this.presenter.putParam("priceend", price.endPrice);
               } else {
                  ProductListActivity.this.presenter.removeParam("pricestart");
                  ProductListActivity.this.presenter.removeParam("priceend");
               }

               ProductListActivity.this.presenter.putAttrList("brands", brands);
               ProductListActivity.this.presenter.putAttrList("attrfilter", dosages);
               SearchResultPresenter presenter = ProductListActivity.this.presenter;
               ProductListActivity.this.pageNo = 1;
               presenter.reloadPage(1);
               ProductListActivity.this.drawerLayout.closeDrawer(8388613, true);
               ProductListActivity.this.presenter.event("I3031");
            }
         });
         this.filterFragment.setEventTracker(this.presenter);
      }

      // Sales sort always ends checked with sort=4. It also clears the sort popup's selection,
      // resets the remembered option's flag and sets the sort button back to its unselected look.
      // When ignoreSortChange is set the whole block is skipped.
      this.salesSortCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton button, boolean checked) {
            if (!ProductListActivity.this.ignoreSortChange) {
               // The popup is created here as well, so that its selection can be cleared even
               // before the sort button was ever tapped.
               if (ProductListActivity.this.sortPopup == null) {
                  ProductListActivity.this.sortPopup = new SortPopupWindow(ProductListActivity.this.context, ProductListActivity.this.popupOffsetY);
                  ProductListActivity.this.selectedSortOption = ProductListActivity.this.sortPopup.getSelectedOption();
               }

               if (ProductListActivity.this.sortPopup != null) {
                  ProductListActivity.this.sortPopup.clearSelection();
               }

               if (ProductListActivity.this.selectedSortOption != null) {
                  ProductListActivity.this.selectedSortOption.selected = false;
               }

               ProductListActivity.this.sortLabelView.setTextColor(ColorUtils.getColor(R.color.filter_text_normal));
               ViewUtils.setIndicator(ProductListActivity.this.context, ProductListActivity.this.sortLabelView, R.mipmap.ic_arrow_down_normal);
               // A tap that unchecks the box is turned back into checked, so the box cannot be
               // used to clear the sales sort.
               if (!checked) {
                  ProductListActivity.this.salesSortCheckBox.setChecked(true);
               }

               ProductListActivity.this.presenter.putParam("sort", 4);
               SearchResultPresenter presenter = ProductListActivity.this.presenter;
               ProductListActivity.this.pageNo = 1;
               presenter.reloadPage(1);
               HashMap<String, String> eventMap = new HashMap<>();
               eventMap.put("itemId", "I6102");
               ProductListActivity.this.presenter.event(eventMap);
            }

            // Cleared on every call, so one code-driven change skips only one pass.
            ProductListActivity.this.ignoreSortChange = false;
         }
      });
      // Sort button tap. If the remembered option is still selected, the popup opens with an up
      // arrow. If sales sort cleared it, the option is marked again and applied without opening
      // the popup. With no remembered option only the tracking runs.
      this.sortLayout.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            if (!ProductListActivity.this.isFinishing()) {
               if (ProductListActivity.this.sortPopup == null) {
                  ProductListActivity.this.sortPopup = new SortPopupWindow(ProductListActivity.this.context, ProductListActivity.this.popupOffsetY);
                  ProductListActivity.this.selectedSortOption = ProductListActivity.this.sortPopup.getSelectedOption();
               }

               ProductListActivity.this.sortPopup.setOnDismissListener(new OnDismissListener() {
                  @Override
                  public void onDismiss() {
                     // Dismissing the popup brings back the down arrow.
                     ViewUtils.setIndicator(ProductListActivity.this.context, ProductListActivity.this.sortLabelView, R.mipmap.ic_arrow_down_selected);
                  }
               });
               ProductListActivity.this.sortPopup.setListener(new OnSortSelectedListener() {
                  @Override
                  public void onSortSelected(SortOption option) {
                     if (option != null) {
                        ProductListActivity.this.selectedSortOption = option;
                        ProductListActivity.this.applySortOption(option);
                     }
                  }
               });
               if (ProductListActivity.this.selectedSortOption != null) {
                  if (ProductListActivity.this.selectedSortOption.selected) {
                     ViewUtils.setIndicator(ProductListActivity.this.context, ProductListActivity.this.sortLabelView, R.mipmap.ic_arrow_up_selected);
                     ProductListActivity.this.sortPopup.showAsDropDown(ProductListActivity.this.anchorView);
                  } else {
                     ProductListActivity.this.selectedSortOption.selected = true;
                     if (ProductListActivity.this.sortPopup != null) {
                        ProductListActivity.this.sortPopup.selectOption(ProductListActivity.this.selectedSortOption);
                     }

                     ProductListActivity.this.applySortOption(ProductListActivity.this.selectedSortOption);
                  }

                  ProductListActivity.this.sortLabelView.setTextColor(ColorUtils.getColor(R.color.filter_text_selected));
               }

               HashMap<String, String> eventMap = new HashMap<>();
               eventMap.put("itemTitle", "综合排序");
               eventMap.put("itemId", "I0038");
               eventMap.put("itemPosition", "0");
               ProductListActivity.this.presenter.event(eventMap);
            }

         }
      });
      this.brandLayout.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            // Brand, dosage and promotion buttons open their popup only after it has been built,
            // while the activity is not finishing and the popup is not already open. The button
            // background is cleared while the popup is shown; updateFilterLabel or
            // refreshFilterHighlight sets it again later.
            if (ProductListActivity.this.brandPopup != null && !ProductListActivity.this.isFinishing() && !ProductListActivity.this.brandPopup.isShowing()) {
               view.setBackground(null);
               ProductListActivity.this.brandPopup.showAsDropDown(ProductListActivity.this.filterAnchorView);
               ProductListActivity.this.presenter.event("I0054");
            }

         }
      });
      this.dosageLayout.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            if (ProductListActivity.this.dosagePopup != null && !ProductListActivity.this.isFinishing() && !ProductListActivity.this.dosagePopup.isShowing()) {
               view.setBackground(null);
               // The dosage popup drops below its own button; brand and promotion drop below
               // filterAnchorView.
               ProductListActivity.this.dosagePopup.showAsDropDown(ProductListActivity.this.dosageLayout);
               ProductListActivity.this.presenter.event("I0058");
            }

         }
      });
      this.promotionLayout.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            if (ProductListActivity.this.promotionPopup != null && !ProductListActivity.this.isFinishing() && !ProductListActivity.this.promotionPopup.isShowing()) {
               view.setBackground(null);
               ProductListActivity.this.promotionPopup.showAsDropDown(ProductListActivity.this.filterAnchorView);
               ProductListActivity.this.presenter.event("I0050");
            }

         }
      });
      this.productAdapter.setOnItemClickListener(new OnItemClickListener() {
         @Override
         public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Item taps are dispatched by entity class. Products open their detail page, and their
            // tracking depends on productTag: position and id when it is 0, recommendPosition
            // otherwise.
            MultiItemEntity item = ProductListActivity.this.productAdapter.getItem(position);
            if (item instanceof ProductEntity.Product) {
               ProductEntity.Product product = (ProductEntity.Product)item;
               DefaultUriRequest request = new DefaultUriRequest(ProductListActivity.this.context, "yyw:///product");
               request.putExtra("moduleCode", "product");
               request.putExtra("productId", product.itemId);
               request.start();
               if (product.productTag == 0) {
                  for(int index = 0; index <= position && index < ProductListActivity.this.productAdapter.getData().size(); ++index) {
                     if (!(ProductListActivity.this.productAdapter.getData().get(index) instanceof ProductEntity.Product)) {
                        continue;
                     }
                  }

                  HashMap<String, String> eventMap = new HashMap<>();
                  eventMap.put("itemId", "I0063");
                  eventMap.put("itemPosition", String.valueOf(position));
                  eventMap.put("itemcontent", product.itemId);
                  ProductListActivity.this.presenter.event(eventMap);
               } else {
                  ProductListActivity.this.presenter.event("I0165", product.recommendPosition);
               }
            } else if (item instanceof ConsultEntity) {
               ConsultEntity consult = (ConsultEntity)item;
               ProductListActivity.this.presenter.onConsultClick(ProductListActivity.this.context, consult);
            } else if (item instanceof ProductEntity.DoctorInfoEntity) {
               ProductEntity.DoctorInfoEntity doctorInfo = (ProductEntity.DoctorInfoEntity)item;
               ProductListActivity.this.presenter.openDoctorConsult(ProductListActivity.this.context, doctorInfo);
            } else {
               NavigationService service;
               // Keyword cards and shops need the navigation service and return silently without
               // it; symptoms open through a router URI carrying symptomKey.
               if (item instanceof KWCardEntity) {
                  KWCardEntity card = (KWCardEntity)item;
                  service = Router.getService(NavigationService.class, "router");
                  if (service == null) {
                     return;
                  }

                  service.toKW(ProductListActivity.this.context, card.mapsWord);
                  ProductListActivity.this.presenter.event("I3021");
               } else if (item instanceof SymptomEntity) {
                  SymptomEntity symptom = (SymptomEntity)item;
                  DefaultUriRequest request = new DefaultUriRequest(ProductListActivity.this.context, "yyw://disease/symptom");
                  request.putExtra("extra_word", symptom.symptomKey);
                  request.start();
               } else if (item instanceof ShopEntity) {
                  ShopEntity shop = (ShopEntity)item;
                  service = Router.getService(NavigationService.class, "router");
                  if (service == null) {
                     return;
                  }

                  service.toH5(ProductListActivity.this.context, shop.shopUrl);
                  ProductListActivity.this.presenter.event("I0062");
               } else if (item instanceof SymptomShopEntity) {
                  SymptomShopEntity symptomShop = (SymptomShopEntity)item;
                  NavigationService shopService = Router.getService(NavigationService.class, "router");
                  if (shopService != null && !StringUtils.isEmpty(symptomShop.shopurl)) {
                     if (symptomShop.shopurl.startsWith("http")) {
                        shopService.toH5(ProductListActivity.this.context, symptomShop.shopurl);
                     } else if (symptomShop.shopurl.startsWith("yyw")) {
                        Uri uri = Uri.parse(symptomShop.shopurl);
                        String target = uri.getScheme() + ":///" + uri.getHost();
                        DefaultUriRequest request = new DefaultUriRequest(ProductListActivity.this.context, target);
                        Set<String> names = uri.getQueryParameterNames();
                        Iterator<String> nameIterator = names.iterator();

                        while(nameIterator.hasNext()) {
                           String name = nameIterator.next();
                           request.putExtra(name, uri.getQueryParameter(name));
                        }

                        request.start();
                     }

                     ProductListActivity.this.presenter.event("I0062");
                  }
               }
            }

         }
      });
      this.productAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
         @Override
         public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            MultiItemEntity item = ProductListActivity.this.productAdapter.getItem(position);
            if (view.getId() == R.id.iv_add_cart && item instanceof ProductEntity.Product) {
               ProductEntity.Product product = (ProductEntity.Product)item;
               // With cartStatus 0 the product is added. A specialStatus above 1 opens the series
               // picker with request code 10000, and onActivityResult adds the count it returns;
               // otherwise one unit is added directly. Any other cartStatus opens the product page
               // with the same tracking as an item tap.
               if (product.cartStatus == 0) {
                  if (product.specialStatus > 1) {
                     DefaultUriRequest request = new DefaultUriRequest(ProductListActivity.this, "yyw://product/seriesproperty");
                     request.putExtra("seriesimg_url", product.img);
                     request.putExtra("product_price", product.price);
                     request.putExtra("product_name", product.name);
                     request.putExtra("product_id", product.itemId);
                     request.putExtra("position", position);
                     request.putExtra("car_button_state", product.prescription);
                     request.activityRequestCode(10000);
                     request.start();
                  } else {
                     ProductListActivity.this.presenter.addToCart(position, product.itemId, "1");
                  }
               } else {
                  DefaultUriRequest request = new DefaultUriRequest(ProductListActivity.this.context, "yyw:///product");
                  request.putExtra("moduleCode", "product");
                  request.putExtra("productId", product.itemId);
                  request.start();
                  if (product.productTag == 0) {
                     HashMap<String, String> eventMap = new HashMap<>();
                     eventMap.put("itemId", "I0063");
                     eventMap.put("itemPosition", String.valueOf(position));
                     eventMap.put("itemcontent", product.itemId);
                     ProductListActivity.this.presenter.event(eventMap);
                  } else {
                     ProductListActivity.this.presenter.event("I0165", product.recommendPosition);
                  }
               }
            } else if (view.getId() == R.id.btn_register) {
               // Request code 10001. onActivityResult finishes this screen on RESULT_OK and shows
               // any returned toast on cancel.
               ProductListActivity.this.presenter.openRegister(ProductListActivity.this, ProductListActivity.this.keyword, 10001);
            } else if (view.getId() == R.id.tv_ask_doctor) {
               ProductListActivity.this.presenter.askDoctor(ProductListActivity.this.context, null);
            } else if (view.getId() == R.id.tv_recommend_word && item instanceof RecommendsEntity) {
               RecommendsEntity recommends = (RecommendsEntity)item;
               // A recommended word starts a fresh instance of this screen for that keyword.
               DefaultUriRequest request = new DefaultUriRequest(ProductListActivity.this, "yyw:///productlist");
               request.putExtra(ProductListActivity.EXTRA_KEYWORD, recommends.recommendWords);
               request.start();
            } else {
               Bundle bundle;
               // The activity checkbox sets showactivity to 1 or 0 and mirrors the state in the
               // adapter flag. Its label is rebuilt with the activity name emphasised, and paging
               // restarts at 1.
               if (item instanceof ActivityEntity) {
                  CheckBox checkBox = (CheckBox)view.findViewById(R.id.cb_activity);
                  if (checkBox == null) {
                     return;
                  }

                  ActivityEntity activityEntity = (ActivityEntity)item;
                  String text;
                  int start;
                  if (checkBox.isChecked()) {
                     ProductListActivity.this.presenter.putParam("showactivity", "1");
                     ProductListActivity.this.productAdapter.activityChecked = true;
                     text = "已筛选 " + activityEntity.activityName + " 商品";
                     // 4 and 5 are the lengths of the two prefixes, each counting its trailing
                     // space: the checked prefix is 3 characters plus a space. The spans therefore
                     // start exactly at the activity name, and changing either prefix means
                     // changing its index too.
                     start = 4;
                  } else {
                     ProductListActivity.this.presenter.putParam("showactivity", "0");
                     ProductListActivity.this.productAdapter.activityChecked = false;
                     text = "点击筛选 " + activityEntity.activityName + " 商品";
                     start = 5;
                  }

                  // StyleSpan(1) is bold, AbsoluteSizeSpan(16, true) is 16 in dip, and flag 18
                  // makes each span inclusive at both ends.
                  StyleSpan boldSpan = new StyleSpan(1);
                  AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);
                  SpannableString spannable = new SpannableString(text);
                  spannable.setSpan(boldSpan, start, start + activityEntity.activityName.length(), 18);
                  spannable.setSpan(sizeSpan, start, start + activityEntity.activityName.length(), 18);
                  checkBox.setText(spannable);
                  SearchResultPresenter presenter = ProductListActivity.this.presenter;
                  ProductListActivity.this.pageNo = 1;
                  presenter.reloadPage(1);
               } else if (item instanceof DoctorTipsEntity) {
                  DoctorTipsEntity doctorTips = (DoctorTipsEntity)item;
                  NavigationService service = Router.getService(NavigationService.class, "router");
                  // Doctor tips handle their ask and more buttons, and only when the navigation
                  // service is found.
                  if (service != null) {
                     if (view.getId() == R.id.tv_doctor_ask) {
                        service.toAskDoctor(ProductListActivity.this.context, doctorTips.xnId, null);
                     } else if (view.getId() == R.id.tv_doctor_more) {
                        service.toH5(ProductListActivity.this.context, doctorTips.doctorUrl);
                     }
                  }
               } else if (item instanceof Prescription && view.getId() == R.id.tv_prescription_consult) {
                  Prescription prescription = (Prescription)item;
                  NavigationService service = Router.getService(NavigationService.class, "router");
                  if (service == null) {
                     return;
                  }

                  service.toH5(ProductListActivity.this.context, prescription.doctor.inqueryUrl);
                  ProductListActivity.this.presenter.event("I0072");
               } else if (view.getId() == R.id.tv_consult && item instanceof ProductEntity.Product) {
                  ProductEntity.Product product = (ProductEntity.Product)item;
                  NavigationService service = Router.getService(NavigationService.class, "router");
                  // A high level product goes through the login check to its interrogation URL,
                  // tracked with 2. Otherwise a product chat opens with a bundle, tracked with 1.
                  if (product.isHighDragLevel()) {
                     ProductListActivity.this.presenter.event("I0164", 2);
                     service.judgeLoginAndToNextPage(ProductListActivity.this.context, product.interrogationUrl);
                  } else {
                     ProductListActivity.this.presenter.event("I0164", 1);
                     bundle = new Bundle();
                     boolean selfPrescription;
                     // selfPrescription is true only when prescription is 16 and venderType is 1.
                     // When no second catalog id exists, the literal 100009 is passed in its
                     // place.
                     if (product.prescription == 16 && product.venderType == 1) {
                        selfPrescription = true;
                     } else {
                        selfPrescription = false;
                     }

                     bundle.putBoolean("selfPrescription", selfPrescription);
                     bundle.putString("productSource", "1");
                     String secondCatalogId = product.getSecondCatalogId();
                     if (StringUtils.isEmpty(secondCatalogId)) {
                        service.openProductChat(ProductListActivity.this.context, "100009", product.itemId, bundle);
                     } else {
                        service.openProductChat(ProductListActivity.this.context, secondCatalogId, product.itemId, bundle);
                     }
                  }
               }
            }

         }
      });
      this.cartLayout.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            // The cart opens only when the navigation service is found, and only then is the tap
            // tracked.
            NavigationService service = Router.getService(NavigationService.class, "router");
            if (service != null) {
               service.toCart(ProductListActivity.this.context);
               ProductListActivity.this.presenter.event("I0035");
            }
         }
      });
      this.backToTopButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            // Scrolls smoothly to the first row and expands the app bar again.
            ProductListActivity.this.recyclerView.smoothScrollToPosition(0);
            ProductListActivity.this.appBarLayout.setExpanded(true);
            ProductListActivity.this.presenter.event("I3029");
         }
      });
      this.recyclerView.addOnScrollListener(new OnScrollListener() {
         @Override
         public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            // The cast covers grid mode too, since GridLayoutManager extends LinearLayoutManager.
            LinearLayoutManager manager = (LinearLayoutManager)view.getLayoutManager();
            if (manager != null) {
               int firstPosition = manager.findFirstCompletelyVisibleItemPosition();
               // Back-to-top appears only once scrolling has settled (state 0, idle) with the
               // first fully visible item past index 3; it is hidden while scrolling.
               if (firstPosition > 3) {
                  ProductListActivity.this.backToTopButton.setVisibility(newState == 0 ? 0 : 8);
               } else {
                  ProductListActivity.this.backToTopButton.setVisibility(View.GONE);
               }

               // The page indicator does the opposite: it shows only while scrolling and only when
               // totalPages is above 0.
               ProductListActivity.this.topHintLayout.setVisibility(newState == 0 || ProductListActivity.this.totalPages <= 0 ? 8 : 0);
               if (newState == 0 && ProductListActivity.this.presenter != null) {
                  // On idle, exposure is reported for the last range onScrolled recorded and then
                  // uploaded.
                  ProductListActivity.this.reportItemExposure(ProductListActivity.this.firstVisiblePosition, ProductListActivity.this.lastVisiblePosition);
                  ProductListActivity.this.presenter.uploadCachedProducts();
               }

            }
         }

         @Override
         public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            LinearLayoutManager manager = (LinearLayoutManager)view.getLayoutManager();
            if (manager != null) {
               int firstPosition = manager.findFirstCompletelyVisibleItemPosition();
               int lastPosition = manager.findLastVisibleItemPosition();
               // Sends the doctor exposure once, when a doctor entity is the last visible row.
               if (ProductListActivity.this.productAdapter != null && ProductListActivity.this.productAdapter.getItem(lastPosition) instanceof ProductEntity.DoctorInfoEntity && ProductListActivity.this.doctorInfoPending) {
                  ProductListActivity.this.doctorInfoPending = false;
                  ProductListActivity.this.presenter.reportDoctorExposure((ProductEntity.DoctorInfoEntity)ProductListActivity.this.productAdapter.getItem(lastPosition));
               }

               // ten items per page
               int page = lastPosition / 10 + 1;
               // Integer division: lastPosition 23 gives 23/10+1 = 3, and with totalPages 2 the
               // indicator shows 2. With no visible row lastPosition is -1, and -1/10 is 0 in
               // Java, so page 1.
               if (page > ProductListActivity.this.totalPages) {
                  page = ProductListActivity.this.totalPages;
               }

               ProductListActivity.this.pageIndexView.setText("" + page);
               ProductListActivity.this.firstVisiblePosition = firstPosition;
               ProductListActivity.this.lastVisiblePosition = lastPosition;
            }
         }
      });
   }

   /**
    * Reads the launch extras into fields and presenter parameters, then starts the filter, QA and
    * first-page loads. onNewIntent calls it too. When the intent carries no extras, earlier field
    * values are kept but filterParams is still rebuilt and page 1 is requested.
    */
   @Override
   protected void handleIntent(Intent intent) {
      if (intent != null && intent.getExtras() != null) {
         this.keyword = intent.getExtras().getString(EXTRA_KEYWORD, "");
         this.couponBatchCode = intent.getExtras().getString(EXTRA_COUPON_BATCH_CODE);
         this.categoryId = intent.getExtras().getString("categoryid", "");
         this.pageTitle = intent.getExtras().getString("title", "");
         this.fromScan = intent.getExtras().getBoolean(EXTRA_FROM_SCAN, false);
         String condition = intent.getStringExtra("condition");
         // The condition string's parameters are applied before the explicit extras are put.
         this.presenter.applyUrlParams(condition);
         this.presenter.putParam("keyword", this.keyword);
         this.presenter.putParam("heguiKeyword", this.keyword);
         this.presenter.putParam("cpno", this.couponBatchCode);
         this.presenter.putParam("categoryid", this.categoryId);
         // req_scene is added only when the extra exists, so a launch without it leaves any
         // existing value as it is.
         if (intent.getExtras().containsKey("req_scene")) {
            this.presenter.putParam("req_scene", intent.getExtras().getString("req_scene"));
         }

         // The field takes the presenter's value, so both hold the same keyword.
         this.keyword = this.presenter.getParam("keyword");
      }

      this.qaContainer = (FrameLayout)this.findViewById(R.id.fl_qa_container);
      // A new map each time keeps values from a previous intent out of filter requests.
      this.filterParams = new HashMap<>();
      if (!StringUtils.isEmpty(this.keyword)) {
         this.filterParams.put("keyword", this.keyword);
         this.searchKeywordView.setText(this.keyword);
         this.searchKeywordView.setVisibility(View.VISIBLE);
      }

      if (!StringUtils.isEmpty(this.couponBatchCode)) {
         this.filterParams.put("cpno", this.couponBatchCode);
      }

      if (!StringUtils.isEmpty(this.categoryId)) {
         this.filterParams.put("categoryid", this.categoryId);
      }

      // Without a keyword the title shows pageTitle; when both are empty the title is hidden.
      if (StringUtils.isEmpty(this.keyword)) {
         this.searchKeywordView.setText(this.pageTitle);
         this.searchKeywordView.setVisibility(View.VISIBLE);
      }

      if (StringUtils.isEmpty(this.keyword) && StringUtils.isEmpty(this.pageTitle)) {
         this.searchKeywordView.setVisibility(View.GONE);
      }

      // Posted so that it runs after layout, when window positions are real. popupOffsetY is the
      // screen height minus the anchor's top minus the navigation bar; with 2400, 600 and 120 that
      // gives 1680. The title bar gives brandPopupOffsetY in the same way, and filter and category
      // requests start only after both values are measured.
      this.filterAnchorView.post(new Runnable() {
         @Override
         public void run() {
            int[] location = new int[2];
            ProductListActivity.this.anchorView.getLocationInWindow(location);
            ProductListActivity.this.popupOffsetY = ScreenUtils.getScreenHeight() - location[1] - NavBarUtils.getNavBarHeightSafe(ProductListActivity.this.context);
            ProductListActivity.this.titleBarView.getLocationInWindow(location);
            ProductListActivity.this.brandPopupOffsetY = ScreenUtils.getScreenHeight() - location[1] - NavBarUtils.getNavBarHeightSafe(ProductListActivity.this.context);
            ProductListActivity.this.presenter.loadFilters(ProductListActivity.this.filterParams);
            ProductListActivity.this.presenter.loadCategories(ProductListActivity.this.filterParams);
         }
      });
      // The QA list and page 1 are requested at once, without waiting for the measurement.
      this.presenter.loadProductQa(this.keyword);
      this.pageNo = 1;
      this.presenter.reloadPage(this.pageNo);
      if (this.filterFragment != null) {
         this.filterFragment.applyParams(this.filterParams);
      }

      this.presenter.onEvent(this.context, "productspage");
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // The series picker's result is added at the returned position, -1 when missing, with the
      // returned count; results without data are ignored.
      if (requestCode == 10000 && data != null) {
         String productId = data.getStringExtra("product_id");
         int position = data.getIntExtra("position", -1);
         String addCount = data.getStringExtra("addCount");
         this.presenter.addToCart(position, productId, addCount);
      } else if (requestCode == 10001) {
         if (resultCode == RESULT_OK) {
            this.finish();
         } else if (resultCode == RESULT_CANCELED && data != null && !TextUtils.isEmpty(data.getStringExtra("toast"))) {
            ToastUtils.showShort(data.getStringExtra("toast"));
         }
      }

   }

   @Override
   protected void onNewIntent(Intent intent) {
      // A new intent delivered to this instance repeats the full setup, restarting at page 1.
      this.handleIntent(intent);
      super.onNewIntent(intent);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Refreshes the cart badge. The check then matches the layout manager to the shared static
      // type, which another instance may have changed. The grid test comes first because
      // GridLayoutManager is also a LinearLayoutManager.
      if (this.presenter != null) {
         this.presenter.refreshCartNum();
      }

      if (this.recyclerView.getLayoutManager() instanceof GridLayoutManager && ProductEntity.Product.itemType != 1) {
         this.switchLayoutManager(ProductListActivity.LayoutType.LINEAR_LAYOUT_MANAGER);
      } else if (this.recyclerView.getLayoutManager() instanceof LinearLayoutManager && ProductEntity.Product.itemType != 0) {
         this.switchLayoutManager(ProductListActivity.LayoutType.GRID_LAYOUT_MANAGER);
      }

   }

   @Override
   protected void onStop() {
      super.onStop();
      if (this.presenter != null) {
         // Uploads any exposure ids cached since the last idle scroll.
         this.presenter.uploadCachedProducts();
      }

   }

   @Override
   public void showLoading() {
      this.loadingView.startAnimation();
   }

   /**
    * Updates the cart badge and plays the fly-to-cart animation. Counts above 99 show 99+, so 120
    * shows 99+, and a count of 0 or less hides the badge. Without the navigation service the
    * method returns before the animation.
    */
   @Override
   public void updateItemCount(int position, int cartCount) {
      if (cartCount > 0) {
         this.cartCountView.setVisibility(View.VISIBLE);
         if (cartCount > 99) {
            this.cartCountView.setText("99+");
         } else {
            this.cartCountView.setText(String.valueOf(cartCount));
         }

         NavigationService service = Router.getService(NavigationService.class, "router");
         if (service == null) {
            return;
         }

         service.updateCartNum(cartCount);
      } else {
         this.cartCountView.setVisibility(View.GONE);
      }

      // A negative position, as from a result without position, skips the animation.
      if (position >= 0) {
         View imageView = this.productAdapter.getViewByPosition(position, R.id.iv_product);
         // The instanceof check also covers a row that has no image view bound.
         if (imageView instanceof ImageView) {
            ImageView productImage = (ImageView)imageView;
            MultiItemEntity item = this.productAdapter.getItem(position);
            if (item instanceof ProductEntity.Product) {
               // Any failure while building or starting the animation is ignored, so the cart
               // update itself is unaffected.
               try {
                  ProductEntity.Product product = (ProductEntity.Product)item;
                  ViewFlyAnimator.Builder builder = new ViewFlyAnimator.Builder();
                  builder.setActivity(this);
                  builder.setStartView(productImage);
                  builder.setEndView(this.cartLayout);
                  builder.setImageUrl(product.img);
                  builder.build().start();
               } catch (Exception e) {
               }

            }
         }
      }
   }

   /**
    * The two modes that switchLayoutManager accepts.
    */
   private static enum LayoutType {
      GRID_LAYOUT_MANAGER,
      LINEAR_LAYOUT_MANAGER;
   }
}
