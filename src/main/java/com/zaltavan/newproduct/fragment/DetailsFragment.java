/*
 * Shows the product detail area as four switchable panes in one layout: a description pane holding
 * a video WebView, plus instructions, spec and haitao WebViews. All of them read their content
 * from fields of the host NewProductActivity. initViews wires the views and registers tabListener
 * with the ProductTabBar; that listener shows one pane and reloads its content when the tab really
 * changes. setUserVisibleHint drives loading when the fragment becomes visible: it calls
 * loadProductData once, resumes or pauses the video WebView, shows the drug prompt and fetches the
 * health-said list while that list is empty. Other missing content is requested from the activity,
 * not fetched here.
 */
package com.zaltavan.newproduct.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlavel.android.net.ApiListener;
import com.zaltavan.R;
import com.zaltavan.api.vo.HealthSaidRecommendVO;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.library.log.Logger;
import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.newproduct.adapter.HealthSaidAdapter;
import com.zaltavan.network.ShopApiClient;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.view.ProductTabBar;
import com.zaltavan.view.ShipinWebview;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新详情
 */
@SuppressLint("ValidFragment")
public class DetailsFragment extends NewProductBaseFragment {

    /**
     * Null until initViews runs; releaseVideo checks for that, while the other methods assume it
     * is already set.
     */
    public ShipinWebview videoWebView;
    private WebView instructionWebView, specWebView, haitaoWebView;
    private LinearLayout errorLayout, webviewContainer, tipsRoot;
    private TextView tipsView;
    private RecyclerView healthSaidView;
    /**
     * Filled only by the health-said fetch; while it stays empty, every visible call of
     * setUserVisibleHint fetches again.
     */
    private List<HealthSaidRecommendVO.InfoListBean> healthSaidList=new ArrayList<>();
    public ProductTabBar tabBar;
    private View rootView;
    /**
     * One-shot guard so that setUserVisibleHint calls loadProductData only the first time the
     * fragment becomes visible.
     */
    private boolean hasLoadedTabs;
    private boolean viewInitialized = false;
    /**
     * Index last accepted as a change by tabListener (0 description, 1 instructions, 2 spec, 3
     * haitao); starts at 0.
     */
    public int selectedTab = 0;
    /**
     * Set in the constructor and set again from getActivity() in initViews; every pane reads its
     * content from it.
     */
    private NewProductActivity activity;

    /**
     * Shows one of the four panes for the given index and loads that pane's content only when
     * changed is true; an index outside 0 to 3 changes no visibility.
     */
    public ProductTabBar.TabSelectListener tabListener = new ProductTabBar.TabSelectListener() {
        // Recomputed at the start of every callback; true only when the shown pane's content
        // should be (re)loaded.
        private boolean changed;

        @Override
        public void onTabSelected(int index, boolean clicked) {
            changed = false;
            // Reloads on every programmatic selection (clicked false) and on a click that moves to
            // another tab. Example: with selectedTab at 2, a click on 2 only resets visibility,
            // while a click on 1 sets selectedTab to 1 and loads the instructions HTML.
            if (clicked && selectedTab != index || !clicked) {
                selectedTab = index;
                changed = true;
            }

            switch (index) {
                case 0://商品描述
                    webviewContainer.setVisibility(View.VISIBLE);
                    specWebView.setVisibility(View.GONE);
                    instructionWebView.setVisibility(View.GONE);
                    haitaoWebView.setVisibility(View.GONE);
                    // The description pane refreshes through loadProductData, which either loads
                    // the video or asks the activity for the description.
                    if (changed) {
                        loadProductData();
                    }
                    break;
                case 1://商品说明
                    // The report is sent on every call, including a re-click of the same tab; only
                    // content loading depends on changed.
                    HashMap<String, String> param = new HashMap<>();
                    param.put("itemId", "I0093");
                    param.put("itemPosition", "0");
                    ReportUtils.reportWithLocationDefaults(param);

                    webviewContainer.setVisibility(View.GONE);
                    instructionWebView.setVisibility(View.VISIBLE);
                    specWebView.setVisibility(View.GONE);
                    haitaoWebView.setVisibility(View.GONE);

                    if(changed){
                        // Blank HTML is skipped, so the WebView keeps whatever it showed before.
                        if(!StringUtils.isBlank(activity.instructionsHtml)){
                            instructionWebView.loadDataWithBaseURL("about:blank", activity.instructionsHtml, "text/html", "utf-8", null);
                        }
                    }

                    break;
                case 2://规格参数
                    HashMap<String, String> params = new HashMap<>();
                    params.put("itemId", "I0094");
                    params.put("itemPosition", "0");
                    ReportUtils.reportWithLocationDefaults(params);

                    webviewContainer.setVisibility(View.GONE);
                    instructionWebView.setVisibility(View.GONE);
                    specWebView.setVisibility(View.VISIBLE);
                    haitaoWebView.setVisibility(View.GONE);

                    if(changed){
                        // With no spec HTML yet, the activity's loadProductDesc is called instead
                        // of rendering anything now.
                        if(StringUtils.isBlank(activity.specParams)){
                            activity.loadProductDesc();
                        }else{
                            specWebView.loadDataWithBaseURL("about:blank", activity.specParams, "text/html", "utf-8", null);
                        }
                    }

                    break;
                case 3://保税仓
                    webviewContainer.setVisibility(View.GONE);
                    specWebView.setVisibility(View.GONE);
                    instructionWebView.setVisibility(View.GONE);
                    haitaoWebView.setVisibility(View.VISIBLE);

                    // Unlike the other panes, this one loads a remote URL rather than inline HTML,
                    // and only when that URL is not blank.
                    if(changed && !StringUtils.isBlank(activity.haiTaoInfoUrl)){
                        haitaoWebView.loadUrl(activity.haiTaoInfoUrl);
                    }
                    break;
            }
        }
    };

    /**
     * Stores the message both in the base class and in the arguments Bundle, which onViewCreated
     * reads back.
     */
    public DetailsFragment(String msg, NewProductActivity act, Handler handler) {
        super(msg, act, handler);
        activity = act;
        withArguments(msg);
    }

    private void initViews(){
        // Replaces the reference passed to the constructor with the activity the fragment is
        // currently attached to.
        activity = (NewProductActivity) getActivity();

        RelativeLayout rel = rootView.findViewById(R.id.new_Detail_Mask);
        ImageView iv = rootView.findViewById(R.id.new_Detail_Mask_btn);

        videoWebView = rootView.findViewById(R.id.product_detail_web_view);
        videoWebView.setVideo_fullView(activity.videoFullView);
        // Puts the app's user-agent prefix in front of the WebView's default user agent, keeping
        // the default text after it.
        videoWebView.getSettings().setUserAgentString(AppInfo.getUserAgentPrefix() + videoWebView.getSettings().getUserAgentString());

        haitaoWebView = rootView.findViewById(R.id.product_activity_haitao_webView);
        errorLayout = rootView.findViewById(R.id.layout_webview_load_error);
        healthSaidView = rootView.findViewById(R.id.rv_health_said);
        tipsView = rootView.findViewById(R.id.tv_protips);
        tipsRoot = rootView.findViewById(R.id.ll_tips_root);

        // The haitao page gets JavaScript, script-opened windows and multiple windows; the plain
        // WebViewClient keeps link navigation inside this WebView.
        haitaoWebView.getSettings().setJavaScriptEnabled(true);
        haitaoWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        haitaoWebView.getSettings().setSupportMultipleWindows(true);
        haitaoWebView.setWebViewClient(new WebViewClient());
        haitaoWebView.setWebChromeClient(new WebChromeClient());

        instructionWebView = rootView.findViewById(R.id.product_instructions_webView);

        specWebView = rootView.findViewById(R.id.product_activity_product_spec_webView);
        webviewContainer = rootView.findViewById(R.id.ll_webview_detail);

        // Spec HTML is laid out to the screen width (wide viewport plus overview mode), with
        // network images and loads left unblocked and zoom buttons hidden.
        WebSettings webSettings = specWebView.getSettings();
        // 允许js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);//保证图片及时加载
        webSettings.setBlockNetworkLoads(false);//保证网络及时加载数据
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setDefaultTextEncodingName("UTF-8");//设置编码格式
        // Only horizontal scrolling shows a bar, and overscroll effects are turned off.
        specWebView.setVerticalScrollBarEnabled(false);
        specWebView.setVerticalScrollbarOverlay(false);
        specWebView.setHorizontalScrollBarEnabled(true);
        specWebView.setHorizontalScrollbarOverlay(true);
        specWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        tabBar = rootView.findViewById(R.id.product_tabbar);
        // From here on, tab selections reach tabListener, which needs every pane view above to be
        // assigned already.
        tabBar.setCallBack(tabListener);

        //商品详情视频播放
        videoWebView.setOnWebViewListener(new ShipinWebview.WebViewListener() {
            // Switches between the video WebView and the error layout according to the page load
            // result; progress is ignored.
            @Override
            public void onPageLoaded(WebView view) {
                hideLoadError();
            }

            @Override
            public void onProgress(WebView view, int progress) {
                //不处理
            }

            @Override
            public void onLoadError(WebView view) {
                showLoadError();
            }
        });
    }

    private void loadVideo(){
        // Nothing loads when the activity has no description URL.
        if(!StringUtils.isBlank(activity.productDescUrl)){
            videoWebView.loadVideo(activity.productDescUrl);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout params are not applied; the view is
        // kept for initViews.
        rootView = inflater.inflate(R.layout.new_product_details, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String msg = getArguments().getString("msg");
        if (!viewInitialized) {
            initViews();
        }
    }

    /**
     * Uses views assigned in initViews, so it expects that to have run before a visible call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (!hasLoadedTabs) {
                loadProductData();
                hasLoadedTabs = true;
            }
            //调用resume方法（等同于onResume）
            try {
                // Resumes the video WebView by looking up its public onResume reflectively; any
                // failure is only printed, and the rest of this branch still runs.
                Method method = videoWebView.getClass().getMethod("onResume");
                method.invoke(videoWebView, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A view report is sent on every visible call, not only the first.
            HashMap<String, String> param = new HashMap<>();
            param.put("itemId", "I0092");
            param.put("itemPosition", "0");
            ReportUtils.reportWithLocationDefaults(param);

            //用药提示
            if(activity.product !=null && !TextUtils.isEmpty(activity.product.drugPrompt)){
                // The prompt row is shown only for a non-empty drug prompt; the else branch hides
                // it, so a product without one clears an earlier prompt.
                tipsView.setText(activity.product.drugPrompt);
                tipsRoot.setVisibility(View.VISIBLE);
            }else{
                tipsRoot.setVisibility(View.GONE);
            }

            // Fetches only while nothing is stored; an empty or failed reply leaves the list
            // empty, so the next visible call fetches again.
            if(healthSaidList.size()==0){
                ProductDetailVO productDetailVO= activity.product;
                // Without a product there is no id to ask for, so the fetch is skipped.
                if(productDetailVO==null){
                    return;
                }
                String productId = productDetailVO.id;
                new ShopApiClient().fetchHealthSaid(productId, new ApiListener<HealthSaidRecommendVO>() {
                    @Override
                    public void onSuccess(@NonNull HealthSaidRecommendVO healthSaidRecommendVO) {
                        // The tips view is made visible whatever the reply holds.
                        tipsView.setVisibility(View.VISIBLE);
                        // An empty reply returns here and leaves healthSaidView's visibility
                        // untouched.
                        if(healthSaidRecommendVO.getInfoList()==null||healthSaidRecommendVO.getInfoList().size()<=0){
                            return;
                        }
                        // Clearing first makes a later successful reply replace the rows rather
                        // than append to them.
                        if(healthSaidList.size()>0){
                            healthSaidList.clear();
                        }
                        healthSaidList.addAll(healthSaidRecommendVO.getInfoList());
                        healthSaidView.setVisibility(View.VISIBLE);
                        // A new adapter and header are built on every success, all bound to the
                        // same list instance.
                        BaseQuickAdapter<HealthSaidRecommendVO.InfoListBean, BaseViewHolder> healthSaidAdapter=new HealthSaidAdapter(healthSaidList);
                        //添加头部查看全部按钮
                        View headerView= LayoutInflater.from(activity).inflate(R.layout.layout_prodetail_health_said_header,null);
                        LinearLayout recommendAll=(LinearLayout)headerView.findViewById(R.id.layout_health_said_recommend_all);
                        // The header always appears but only gets a click action when the reply
                        // has a more URL.
                        if(!StringUtils.isBlank(healthSaidRecommendVO.getMoreUrl())){
                            // Taps within 1000 ms of the previous one are ignored, so a double tap
                            // opens a single page.
                            ClickUtils.applySingleDebouncing(recommendAll,1000L, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The more URL opens as an H5 page and is also passed as the
                                    // condition extra; the click is reported after the page
                                    // starts.
                                    Intent intent = H5Navigator.createH5Intent(activity,healthSaidRecommendVO.getMoreUrl());
                                    intent.putExtra("condition",healthSaidRecommendVO.getMoreUrl());
                                    intent.putExtra("is_duokebao_should_show",false);
                                    intent.putExtra("has_top_title",false);
                                    startActivity(intent);
                                    ReportUtils.reportClick("I0127");
                                }
                            });
                        }
                        healthSaidAdapter.addHeaderView(headerView);
                        LinearLayoutManager layoutManager= new LinearLayoutManager(activity);
                        // Auto measure on and nested scrolling off let the list measure all of its
                        // rows instead of scrolling by itself.
                        layoutManager.setAutoMeasureEnabled(true);
                        healthSaidView.setLayoutManager(layoutManager);
                        healthSaidView.setNestedScrollingEnabled(false);
                        healthSaidView.setAdapter(healthSaidAdapter);
                    }

                    @Override
                    public void onError(String errorCode, String tips, @NonNull Throwable throwable) {
                        // On failure the list is hidden, the tips view is still shown, and the
                        // list stays empty, so the next visible call retries.
                        Logger.error("健康说数据---onError->"+errorCode);
                        healthSaidView.setVisibility(View.GONE);
                        tipsView.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else {
            //调用pause方法（等同于onPause）
            try {
                // Pauses the video WebView when the fragment is hidden, in the same reflective way
                // as the resume call.
                Method method = videoWebView.getClass().getMethod("onPause");
                method.invoke(videoWebView, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Needs a product on the activity; before one arrives, the call does nothing.
     */
    public void loadProductData() {
        if (activity.product == null) return;

        // The description is requested only once: when it is present or activity.descRequested is
        // set, the video loads instead.
        if (!StringUtils.isBlank(activity.productDesc) || activity.descRequested) {
            loadVideo();
        } else {
            activity.loadProductDesc();
        }

        // Each recommendation list is requested only when it is empty and neither loading nor
        // loaded. Example: recommendList is empty and recommendLoading is true, so no second
        // request is made.
        if (activity.recommendList == null || activity.recommendList.size() == 0) {  //推荐
            if (!activity.recommendLoading && !activity.recommendLoaded) {
                activity.loadSellingGoods();
            }
        }

        if (activity.lowerRecommendList == null || activity.lowerRecommendList.size() <= 0) { //看了又看
            if (!activity.lowerRecommendLoading && !activity.lowerRecommendLoaded) {
                activity.loadRelatedGoodsLower();
            }
        }

    }

    /**
     * Returns this so calls can be chained; replaces any earlier arguments Bundle.
     */
    public Fragment withArguments(String msg) {

        Bundle args = new Bundle();

        args.putString("msg", msg);

        setArguments(args);

        return this;

    }

    public void releaseVideo() {
        // Null-checked because it may be called before initViews has assigned the WebView.
        if (videoWebView != null) {
            videoWebView.resetPageLoaded();
        }
    }

    /**
     * The error layout takes the video WebView's place, and the tips view stays visible in both
     * states.
     */
    public void showLoadError(){
        videoWebView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        tipsView.setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of showLoadError, called when the video page finishes loading.
     */
    public void hideLoadError(){
        videoWebView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        tipsView.setVisibility(View.VISIBLE);
    }
}
