/*
 * Shows a paged list of products for one tag inside the home screen's scroll view, and hands drags
 * and flings to that parent when the list is at an edge. initData wires the views, and the scroll
 * listener calls loadNextPage once the last row is visible. requestData queries goods by
 * fragmentType, and its callback posts a message whose arg1 (8 for data, 2 for error)
 * onHandleMessage routes to showProducts. showProducts appends rows and calls updateListState,
 * which swaps the progress and end-of-list footers. The loading flag, page, loadedCount and
 * totalCount are the shared paging state, and onAttach must run first because most methods use
 * homeActivity.
 */
package com.zaltavan.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.zaltavan.HomeActivity;
import com.zaltavan.LoadingActivity;
import com.zaltavan.R;
import com.zaltavan.adapter.HomeProductAdapter;
import com.zaltavan.manager.PaymentRequestManager;
import com.zaltavan.service.ResultCallback;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.OnEventListener;
import com.zaltavan.view.HomeScrollableScrollView;

import app.goods.GoodsResponse;
import app.goods.Goods;
import app.goods.Tag;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.List;

public class HomePrivateCustomFragment extends BaseFragment implements OnEventListener, View.OnTouchListener {


    private ListView listView;
    private HomeProductAdapter adapter;
    private HomeActivity homeActivity;
    private LinearLayout footerView;
    /**
     * Tag read from the "fragment_type" argument and sent with each goods query; while it is null,
     * requestData makes no request.
     */
    public Tag fragmentType = null;
    private View emptyLayout;
    /**
     * True while the first row is showing with its top at or below the list's top edge; onScroll
     * sets it, and the touch and fling code read it to decide when the parent should scroll.
     */
    private boolean atTop = false;
    /**
     * Page number sent with the next request; loadNextPage increments it before requesting, and
     * first resets it to 0 when the adapter is empty so that request asks for page 1.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Offset reported by the last successful response, sent back as the offset of the next query;
     * once it reaches totalCount, onScroll stops paging.
     */
    private int loadedCount;
    /**
     * Record count from the last response; while it is 0, onScroll never requests another page.
     */
    private int totalCount;
    private View noneMoreView;
    private ImageView quickReturnButton;
    /**
     * Keeps requests from overlapping: loadNextPage sets it, and it is cleared when the result
     * message is handled and in updateListState.
     */
    private boolean loading = false;
    /**
     * Used only to time a downward fling: scrollRunnable polls it until it finishes or the list
     * reaches its top.
     */
    private Scroller scroller;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Obtained per gesture and recycled on ACTION_UP or ACTION_CANCEL.
     */
    private VelocityTracker velocityTracker;

    // 快速滑动的时候父控件也需要滑动
    private HomeScrollableScrollView scrollView;

    /**
     * Y of the latest touch event; together with lastTouchY it gives the drag distance since the
     * previous event.
     */
    float touchY;

    float lastTouchY; // 记录Y轴触摸的位置

    private ScrollToTopListener scrollToTopListener; // 快速返回顶部点击监听

    /**
     * Re-posts itself every 50 ms while a fling started in onTouch is still running. Once the list
     * has reached its top, it scrolls the parent 51 dp toward its own top and stops the fling.
     * When the scroller has finished, it stops posting.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                if (atTop) {
                    scrollView.smoothScrollBy(0, -MiscUtils.dp2pxContext(getActivity(), 51.0F));
                    scroller.abortAnimation();
                } else {
                    listView.postDelayed(this, 50);
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.private_custom_list;
    }

    private HomeProductAdapter createAdapter() {
        return new HomeProductAdapter(getActivity(), this);
    }

    private void setupScrollListener() {
        // One animation instance is reused across scroll states, so a later non-fling state can
        // cancel a fade that is still running.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // During a fling the quick-return button fades out over 500 ms and is hidden when
                // the fade ends; any other state cancels a running fade and shows the button
                // again.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    alphaAnimation.setDuration(500);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            quickReturnButton.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    quickReturnButton.startAnimation(alphaAnimation);
                } else {

                    if (!alphaAnimation.hasEnded()) {
                        alphaAnimation.cancel();
                    }
                    quickReturnButton.setVisibility(View.VISIBLE);

                }

            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Top of the first attached child, or 0 when there are none, so an empty list
                // counts as being at the top.
                int top = view.getChildCount() > 0 ? view.getChildAt(0).getTop() : 0;
                if (firstVisibleItem == 0 && top >= 0) {
                    atTop = true;
                } else {

                    atTop = false;
                }
                // 没有数据返回
                if (totalCount == 0) return;
                // Stop paging once the server's offset has reached its record count.
                if (loadedCount >= totalCount) return;

                // A page is requested only while rows are still missing and the last item is
                // visible, e.g. totalItemCount 21 with first visible 12 and 9 visible gives 12 + 9
                // == 21, so loadNextPage runs unless a request is in flight.
                if (totalCount > adapter.getCount()) {

                    if (totalItemCount > firstVisibleItem) {
                        if (firstVisibleItem + visibleItemCount == totalItemCount) {
                            if (!loading) {
                                loadNextPage();
                            }
                        }
                    }
                }

            }

        });
    }

    /**
     * Starts a fresh velocity sample at ACTION_DOWN, clearing the tracker already held instead of
     * obtaining another.
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Returns the tracker to the system pool and nulls the field, so the next gesture obtains a
     * new one.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * A non-empty page is appended, the empty layout is hidden and the footers are refreshed. An
     * empty or null page leaves a non-empty list as it is, while an empty adapter shows the empty
     * layout. Without an adapter the list itself is hidden.
     */
    private synchronized void showProducts(List<Goods> data) {
        boolean showFooter = false;
        if (adapter != null) {
            if (data != null && data.size() > 0) {
                showFooter = true;
                adapter.addProducts(data);
            }
            if (adapter.getCount() > 0) {
                if (showFooter) {
                    emptyLayout.setVisibility(View.GONE);
                    updateListState();
                }

            } else {
                homeActivity.dismissLoading();
                emptyLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (listView.getFooterViewsCount() != 0)
                listView.removeFooterView(footerView);
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds the progress footer before setAdapter and removes it right after. When a footer exists
     * at setAdapter time, ListView wraps the adapter with header and footer support, which lets
     * updateListState add and remove footers later, while the list still starts with none.
     */
    private void setupFooter() {
        if (footerView == null) {

            footerView = (LinearLayout) LayoutInflater.from(homeActivity).inflate(R.layout.groupon_progressbar, null);
        }
        listView.addFooterView(footerView, null, false);

        if (adapter == null) {
            adapter = createAdapter();
            listView.setAdapter(adapter);
        }
        listView.removeFooterView(footerView);
    }

    /**
     * With no network, only a toast is shown and no paging state changes. With an empty adapter,
     * page and totalCount restart so the request asks for page 1. The request is silent, so no
     * process dialog appears.
     */
    private void loadNextPage() {
        if (loading) {
            return;
        }
        if (!isNetworkAvailable()) {
            homeActivity.showToast(R.string.net_null);
        } else {
            if (adapter.getCount() == 0) {
                page = 0;
                totalCount = 0;
                listView.removeFooterView(footerView);
            }
            page++;
            loading = true;
            requestData(true);
        }
    }

    /**
     * True only when an active network exists and reports itself available; it reads from the host
     * activity, so onAttach must have run.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) homeActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * Routes by arg1 as set in requestData's callback: 8 carries the goods list in obj, 2 marks a
     * failure and adds no rows, and any other value starts a non-silent request. Both result cases
     * clear loading after showProducts.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.arg1) {
            default:
                requestData(false);

                break;
            case 2:
                showProducts(null);
                loading = false;
                break;
            case 8:
                showProducts((List<Goods>) msg.obj);
                loading = false;
                break;
        }
    }

    /**
     * Adds the progress footer on the first page once rows exist, and switches to the end-of-list
     * footer when every record is loaded. For example, with 45 records and 20 per page, after two
     * pages 40 < 45 keeps the progress footer, and the third page's 45 rows replace it.
     */
    public void updateListState() {
        homeActivity.dismissLoading();
        loading = false;
        int size = adapter.getCount();
        if (page == 1) {
            if (listView.getFooterViewsCount() == 0 && footerView != null) {
                if (size > 0) {
                    listView.addFooterView(footerView, null, false);
                }
            }
        }
        if (size >= totalCount || loadedCount >= totalCount) {
            listView.removeFooterView(footerView);
            // The end-of-list view is added only when no footer is left, so repeated calls don't
            // stack it.
            if (listView.getFooterViewsCount() == 0) {
                noneMoreView.setId(R.id.none_product_id);
                listView.addFooterView(noneMoreView);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast requires the host to be HomeActivity, and the host's paging is reset on every
        // attach.
        this.homeActivity = (HomeActivity) activity;
        this.homeActivity.resetPaging();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getArguments();
        if (extras != null) {
            this.fragmentType = (Tag) extras.getSerializable("fragment_type");
        }
    }

    // 请求商品数据
    public void requestData(boolean silent) {
        // Loads one page of goods. A silent request, or a splash still showing, skips the process
        // dialog.
        if (!silent && !LoadingActivity.sShowSplash) {
            homeActivity.showProcessDialog();
        }
        // With no fragment type from the arguments, no request is made, and a dialog opened above
        // is dismissed.
        if (fragmentType == null) {
            homeActivity.dismissProcessDialog();
            return;
        }
        // The query carries the tag, the page size, the last offset and the page number.
        PaymentRequestManager.getInstance().queryGoodsByTag(new ResultCallback() {
            @Override
            public void onSuccess2(Object value) {
                GoodsResponse resp = (GoodsResponse) value;
                // Offset and record count are stored before the list is posted, so the paging
                // checks use the new bounds when the message is handled.
                loadedCount = resp.getOffset();
                totalCount = (int) resp.getRecordcount();
                if (resp != null && resp.getGoodsList() != null) {
                    List<Goods> data = resp.getGoodsList();
                    // arg1 8 is what onHandleMessage matches to display the list in obj.
                    handler.sendMessage(handler.obtainMessage(0, 8, 0, data));
                }
                homeActivity.dismissProcessDialog();
            }

            @Override
            public void onError2(String error) {
                // arg1 2 tells onHandleMessage to clear loading without adding rows.
                handler.sendMessage(handler.obtainMessage(-1, 2, -1));
                homeActivity.dismissProcessDialog();
            }

        }, this.fragmentType, this.pageSize, this.loadedCount, this.page);
    }

    /**
     * Must run before any touch reaches onTouch, which uses the scroller and maxFlingVelocity.
     */
    private void setupDragScrool() {
        scroller = new Scroller(getActivity());
        final ViewConfiguration configuration = ViewConfiguration.get(getActivity());
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Returns true only while the empty layout is visible, consuming the gesture there so this
     * code alone moves the parent; otherwise the list also handles the event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        ensureVelocityTracker();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                resetVelocityTracker();
                velocityTracker.addMovement(ev);
                lastTouchY = ev.getY();
                touchY = lastTouchY;

                break;
            case MotionEvent.ACTION_MOVE:
                ensureVelocityTracker();
                velocityTracker.addMovement(ev);
                touchY = ev.getY();
                // The drag since the previous event, positive when moving down; e.g. Y from 300 to
                // 305 gives 5, and with the list at its top the parent then scrolls by -5, moving
                // its content down 5 px.
                int delta = Math.round(touchY - lastTouchY);

                lastTouchY = touchY;
                // The parent follows small downward drags (1 to 9 px) at the list top, any upward
                // drag while the parent is at its bottom, and any drag over the empty layout.
                if (scrollView != null && (atTop && delta > 0
                        && delta < 10
                        || (scrollView.isAtBottom() && delta < 0)
                        || emptyLayout.getVisibility() == View.VISIBLE)) {
                    scrollView.scrollBy(0, -delta);
                }


                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();

                // Only a downward fling (positive Y velocity) starts the scroller, and
                // scrollRunnable then watches for the list reaching its top.
                final boolean atTopFling = velocity > 0;
                if (scrollView != null && atTopFling) {
                    scroller.fling(0, 0, 0, (int) velocity, 0, 0, minFlingVelocity, maxFlingVelocity);
                    listView.postDelayed(scrollRunnable, 50);
                }
                recycleVelocityTracker();
                break;

        }
        return emptyLayout.getVisibility() == View.VISIBLE ? true : false;

    }


    /**
     * Notified after the quick-return button has moved the list and the parent to the top.
     */
    public interface ScrollToTopListener {
        void onScrollToTop();
    }

    @Override
    public void initData() {
        // The scroller is created before this fragment is registered as the touch listener below,
        // since onTouch uses it.
        setupDragScrool();
        listView = (ListView) rootView.findViewById(R.id.private_custom_listView_id);
        listView.setOnTouchListener(this);
        // 父控件：包着本列表的首页滚动视图，拖动和快速滑动时交给它
        for (ViewParent parent = rootView.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof HomeScrollableScrollView) {
                scrollView = (HomeScrollableScrollView) parent;
                break;
            }
        }
        emptyLayout = rootView.findViewById(R.id.product_detail_empty_layout);
        emptyLayout.setOnTouchListener(this);
        quickReturnButton = (ImageView) rootView.findViewById(R.id.private_custom_quick_return);
        // Inflated once and added later by updateListState as the end-of-list footer; its category
        // button opens the category screen.
        noneMoreView = LayoutInflater.from(homeActivity).inflate(R.layout.private_custom_none_more_product, null);
        noneMoreView.findViewById(R.id.home_click_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(IntentUtils.buildIntent(getActivity(), R.string.host_category));
            }
        });
        quickReturnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps the list to its first row without animation, then smooth-scrolls the
                // parent to its own top.
                listView.setSelection(0);
                if (scrollView != null) {
                    scrollView.smoothScrollTo(0, 0);
                }
                if (scrollToTopListener != null) {
                    scrollToTopListener.onScrollToTop();
                }
            }
        });
        // setupFooter creates the adapter that onScroll reads, so it runs before the scroll
        // listener is set.
        setupFooter();
        setupScrollListener();
    }

    @Override
    public void onEvent(Goods goods, int eventType) {
        // Event type 1 opens the product page for the given goods; other types are ignored.
        if (eventType == 1) {
            if (goods != null) {
                int storenum = 0;
                // A store value that isn't an integer is logged and leaves storenum at 0; the
                // finally block still opens the product page.
                try {
                    storenum = Integer.parseInt(goods.store);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DefaultUriRequest builder = new DefaultUriRequest(activity, "yyw:///product");
                    builder.putExtra("moduleCode", "product");   // 模块名
                    builder.putExtra("productId", String.valueOf(goods.itemId));        // 商品id
                    builder.putExtra("storenum", storenum);
                    builder.start();
                }
            }
        }
    }
}
