/*
 * Shows a product page's top navigation bar and a slide-up share panel over the host activity,
 * with each share button sending the loaded product to a social or SMS target. The fullScreen
 * argument is read in onCreate and decides two things: whether the nav bar stays hidden with the
 * panel opening straight away on a dimmed backdrop, or whether the nav bar slides in on a
 * transparent backdrop. Every share button goes to one listener, which reads the product from the
 * host activity and builds a gift-prefixed title. It then switches on the button id to pick
 * WeChat, SMS, Qzone, Weibo or QQ. Close requests reach the host through ProductNavListener. The
 * host must also be a MainActivity for the nav buttons and a BaseConsultPharmacistActivity for
 * sharing.
 */
package com.zaltavan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zaltavan.BaseConsultPharmacistActivity;
import com.zaltavan.MainActivity;
import com.zaltavan.R;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.config.AppConfig;
import com.zaltavan.util.sdkshare.ShareTask;
import com.zaltavan.util.sdkshare.WeChatShareTask;
import com.zaltavan.util.sdkshare.WeiboProductShareTask;

import java.util.ArrayList;

public class ProductNavFragment extends Fragment {
    /**
     * Argument keys: ARG_PARAM1 carries the fullScreen flag, and ARG_PARAM2 carries the second
     * factory parameter.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Host activity cast in onAttach and cleared in onDetach; clicks on the root view and on the
     * cancel button ask it to close this fragment.
     */
    private ProductNavListener listener;

    /**
     * Set from the arguments in onCreate, so it is known before onCreateView picks the backdrop
     * colour and before onViewCreated decides whether the share panel opens at once.
     */
    private boolean fullScreen;
    private View shareBg;
    /**
     * Assigned in onCreateView, so toggleShareLayout may only run once the view exists.
     */
    private ViewGroup shareLayout;
    /**
     * Replaced with a fresh instance on every QQ or Qzone share click.
     */
    private Tencent tencentApi;

    public ProductNavFragment() {
        // Required empty public constructor
    }

    /**
     * Searches for nav_layout through the activity, so it finds the view anywhere in the window.
     * In full-screen mode onViewCreated has already hidden the nav bar, which is why it returns
     * early there.
     */
    private void hideNavLayout() {
        // hide nav layout
        if (fullScreen) {
            return;
        }

        View navLayout = getActivity().findViewById(R.id.nav_layout);
        navLayout.setVisibility(View.INVISIBLE);
        navLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.abc_slide_out_top));
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param fullScreen      Parameter 1.
     * @param param2      Parameter 2.
     * @param productDetailInfo      Not used.
     * @return A new instance of fragment ProductNavFragment.
     */
    public static ProductNavFragment newInstance(boolean fullScreen, String param2, ProductDetailInfo productDetailInfo) {
        // The values travel in the arguments bundle because the fragment manager keeps that bundle
        // when it recreates the fragment through the empty constructor.
        ProductNavFragment fragment = new ProductNavFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, fullScreen);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void toggleShareLayout() {
        // Only VISIBLE and GONE change anything: a visible panel slides down to GONE, and a gone
        // one slides up to VISIBLE. An INVISIBLE panel is left untouched, so toggling works only
        // from those two states.
        switch (shareLayout.getVisibility()) {
        case View.VISIBLE:
            Animation outAni = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_out_bottom);
            outAni.setDuration(200);
            shareLayout.startAnimation(outAni);
            shareLayout.setVisibility(View.GONE);
            break;

        case View.GONE:
            // Raises the panel above its siblings so it draws on top of the rest of the layout
            // while it is open.
            shareLayout.bringToFront();
            shareLayout.setVisibility(View.VISIBLE);
            Animation inAni = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom);
            inAni.setDuration(200);
            shareLayout.startAnimation(inAni);

            // hide nav layout
            hideNavLayout();
            break;

        case View.INVISIBLE:
            break;

        default:
            break;
        }

    }


    // 分享功能的监听事件
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Needs the host activity to be a BaseConsultPharmacistActivity; any other host fails
            // this cast.
            ProductDetailVO productDetailVO = ((BaseConsultPharmacistActivity)getActivity()).product;
            // The product is null until the host has loaded it; the user gets a toast and nothing
            // is shared.
            if (productDetailVO == null) {
                Toast.makeText(getActivity(), "请在商品信息加载完后分享", Toast.LENGTH_SHORT).show();
                return;
            }
            String gift = productDetailVO.gift;
            String productName;
            // The gift prefix is dropped when gift is null, empty, the literal text "null", or
            // only whitespace. For example, gift "Buy 1 get 1" with name "Vitamin C" gives "【Buy 1
            // get 1】Vitamin C".
            if(gift == null||"".equals(gift)||"null".equals(gift)){
                productName = productDetailVO.productName;
            }else{
                // Strips every whitespace run only to test for emptiness; the prefix itself uses
                // the unstripped gift, so its inner spaces stay.
                String  replaceGift=gift.replaceAll("\\s*","");
                if(replaceGift.isEmpty()){
                    productName = productDetailVO.productName;
                }else{
                    productName =  "【"+productDetailVO.gift+"】"+productDetailVO.productName;
                }
            }

            // The WeChat friend and WeChat moments cases build the same task and differ only in
            // the value passed to setImageQuality (0 versus 1).
            switch (v.getId()) {
                case R.id.btn_2_wx_friend:
                    // 微信好友
                    WeChatShareTask shareTask = new WeChatShareTask<ProductDetailVO>(getActivity(), productDetailVO.mainImg2,
                            productName, "好医、好药、好健康，我发现了一件好的不得了好东东，不信你看看。");
                    shareTask.setProduct(productDetailVO);
                    shareTask.setImageQuality(0);
                    shareTask.loadImage();
                    break;
                case R.id.btn_2_sms:
                    // 短信
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("smsto:"));
                    intent.putExtra("sms_body", buildShareText(productDetailVO));
                    startActivity(intent);
                    break;
                case R.id.btn_2_wx:
                    // 微信朋友圈
                    WeChatShareTask shareWxFriendCTask = new WeChatShareTask<ProductDetailVO>(getActivity(), productDetailVO.mainImg2,
                            productName, "好医、好药、好健康，我发现了一件好的不得了好东东，不信你看看。");
                    shareWxFriendCTask.setProduct(productDetailVO);
                    shareWxFriendCTask.setImageQuality(1);
                    shareWxFriendCTask.loadImage();
                    break;
                case R.id.btn_2_qzone:
                    // Qzone takes its images as a list of URLs, while the QQ case below passes one
                    // URL string.
                    ArrayList<String> pictures = new ArrayList<String>();
                    pictures.add(productDetailVO.mainImg2);
                    Bundle qzbundle = new Bundle();
                    qzbundle.putInt("req_type",  1);
                    // Qzone and QQ titles use the plain product name, without the gift prefix used
                    // by the WeChat and Weibo tasks.
                    qzbundle.putString("title", productDetailVO.productName);// 多媒体标题
                    qzbundle.putString("summary",  "好医、好药、好健康，我发现了一件好的不得了好东东，不信你看看。");//消息摘要
                    // The link comes from the "productDetail" URL pattern in AppConfig, with the
                    // product id put in through String.format.
                    qzbundle.putString("targetUrl", String.format(AppConfig.getInstance(getContext()).getUrl("productDetail"), productDetailVO.id));//这条分享消息被好友点击后的跳转URL。
                    qzbundle.putStringArrayList("imageUrl", pictures);//图片地址字符串ArrayList
                    tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID",getActivity());
                    // Every callback is empty, so the result of the share (done, failed or
                    // cancelled) is not acted on.
                    tencentApi.shareToQzone(getActivity(), qzbundle, new IUiListener() {
                        @Override
                        public void onComplete(Object response) {
                        }
                        @Override
                        public void onError(UiError e) {
                        }
                        @Override
                        public void onCancel() {
                        }
                    });
                    break;
                case R.id.btn_2_wb:
                    ShareTask<ProductDetailVO> wmTask = new WeiboProductShareTask(getActivity(), productDetailVO.mainImg2,
                            productName, "好医、好药、好健康，我发现了一件好的不得了好东东，不信你看看。");
                    wmTask.setPayload(productDetailVO);
                    wmTask.setLarge(true);
                    wmTask.loadBitmap();
                    break;
                case R.id.btn_2_qq:
                    Bundle bundle = new Bundle();
                    bundle.putInt("req_type", 1);
                    bundle.putString("title", productDetailVO.productName);
                    bundle.putString("summary", "好医、好药、好健康，我发现了一件好的不得了好东东，不信你看看。");
                    bundle.putString("targetUrl", "https://m.shop.example/wap/item/index.html#/item/" + productDetailVO.id);
                    bundle.putString("imageUrl", productDetailVO.mainImg2);
                    tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID",getActivity());
                    tencentApi.shareToQQ(getActivity(), bundle, new IUiListener() {
                        @Override
                        public void onComplete(Object response){
                        }

                        @Override
                        public void onError(UiError e) {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    break;
            }
        }
    };

    // 生成短信默认内容的方法
    public String buildShareText(ProductDetailVO productDetailVO) {
        String smsText = "";

        if(productDetailVO != null){
            String link = "https://m.shop.example/wap/item/index.html#/item/" + productDetailVO.id;
            Intent textInt = new Intent(Intent.ACTION_SEND);
            textInt.setType("text/plain");

            if (productDetailVO != null){
                String name = productDetailVO.productName;
                // 商品名过长时截断
                if (name.length() > 85) {
                    name = name.substring(0, 82) + "...";
                }
                smsText = name + ":" + link;
            } else {
                smsText = "优选药房，中国网上药店领导者！选药更专业，买药更省钱！https://shop.example 手机购药更优惠！";
            }
        }else{
            Toast.makeText(getActivity(), "请在商品信息加载完后分享", Toast.LENGTH_SHORT).show();
        }
        
        return smsText;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (ProductNavFragment.ProductNavListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // fullScreen stays false when no arguments were set.
            fullScreen = getArguments().getBoolean(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_nav, container, false);
        // The view is not attached yet (inflated with attachToRoot false), so its root is the
        // inflated layout itself. Taps on its background that no child consumes therefore request
        // a close.
        View rootView = view.getRootView();

        shareLayout = (ViewGroup) view.findViewById(R.id.share_layout);
        shareBg = view.findViewById(R.id.fl_share_bg);
        if (fullScreen) {
            // Translucent black backdrop behind the panel in full-screen mode, no tint otherwise.
            shareBg.setBackgroundColor(Color.parseColor("#90000000"));
        } else {
            shareBg.setBackgroundColor(Color.TRANSPARENT);
        }


        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseRequested();
            }
        });
        // The host must be a MainActivity, which handles the home, search and message buttons
        // itself.
        view.findViewById(R.id.tohome).setOnClickListener((MainActivity) getActivity());
        view.findViewById(R.id.to_search).setOnClickListener((MainActivity) getActivity());
        view.findViewById(R.id.to_message).setOnClickListener((MainActivity) getActivity());
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the share panel away if it is open, then asks the host to close this
                // fragment.
                toggleShareLayout();
                listener.onCloseRequested();
            }
        });
        // All six share buttons use one listener that branches on the clicked view's id.
        view.findViewById(R.id.btn_2_wx).setOnClickListener(shareClickListener);
        view.findViewById(R.id.btn_2_qq).setOnClickListener(shareClickListener);
        view.findViewById(R.id.btn_2_wb).setOnClickListener(shareClickListener);
        view.findViewById(R.id.btn_2_wx_friend).setOnClickListener(shareClickListener);
        view.findViewById(R.id.btn_2_sms).setOnClickListener(shareClickListener);// 分享至短信
        view.findViewById(R.id.btn_2_qzone).setOnClickListener(shareClickListener);// 分享至QQ空间
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Here nav_layout is found in this fragment's own view. In full-screen mode it stays
        // hidden and the share panel is toggled open at once; otherwise only the nav bar slides in
        // from the top.
        View navLayout = view.findViewById(R.id.nav_layout);
        if (fullScreen) {
            navLayout.setVisibility(View.INVISIBLE);
            toggleShareLayout();
        } else {
            navLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_top));
        }

    }

    /**
     * Implemented by the host activity to remove this fragment when the user closes it.
     */
    public interface ProductNavListener {
        public void onCloseRequested();
    }

}
