/*
 * Shows a product's images in an auto-scrolling pager with a page counter, and turns an over-drag
 * past the last image into a switch to the final tab. onProductSelected stores the product and
 * then either fetches a layer secret for self-sold products, patching it into the first image, or
 * goes straight to setupImages. setupImages rebuilds the pager, a bottom strip and the counter
 * inside imagesLayout. initData must run first to bind and size imagesLayout, and setScrollView
 * must be called before images are set up, since setupImages uses both without null checks. The
 * pager listener shares pendingJump and two rotation flags with the hint-icon animations, and
 * posts a handler message to return to the last image after the tab switch.
 */
package com.zaltavan.newproduct.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.R;
import com.zaltavan.adapter.ProductImageFlowAdapter;
import com.zaltavan.api.vo.LayerModelVO;
import com.zaltavan.bean.BannerInfo;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.library.log.Logger;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.newproduct.view.ProductAutoScrollViewPager;
import com.zaltavan.newproduct.view.TransparentScrollView;
import com.zaltavan.network.ProductService;
import com.zaltavan.util.DensityUtil;
import com.zaltavan.util.ReportUtils;
import androidx.viewpager.widget.ViewPager;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

public class NewProductFragmentOfShowProduct extends NewProductFragment implements ProductImageFlowAdapter.ProductImageClickListener {
    private RelativeLayout imagesLayout;
    private ProductAutoScrollViewPager viewPager;
    public ImageView productImage;
    private TransparentScrollView scrollView;
    /**
     * Copied from imgList's size in setupImages; the scroll listener compares positions against
     * pageCount - 1 to detect the last page.
     */
    private int pageCount;
    /**
     * Armed while the last page is dragged more than a quarter of the way on. The next
     * scroll-state change, or a selection one past the last index, consumes it and clears it.
     */
    private boolean pendingJump = false;
    private ProductImageFlowAdapter adapter;
    private TextView indicatorText;
    /**
     * canRotateUp and canRotateDown alternate. The icon turns 0 to 180 degrees once on crossing
     * the 0.25 threshold and 180 to 360 once on coming back; each animation's end enables the
     * other direction.
     */
    private boolean canRotateUp = true;
    private boolean canRotateDown = false;

    /**
     * Checks only for message 300 and selects the last image page; the listener posts it right
     * after switching tabs so the pager lands back on the last image.
     */
    private Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 300) {
                viewPager.setCurrentItem(pageCount - 1);
            }
        }
    };

    /**
     * Backs the adapter; setupImages clears and refills this same list instead of replacing it.
     */
    private ArrayList<BannerInfo> imgList = new ArrayList<>();

    private void loadLayerSecret(String catalogId) {
        new ProductService().getLayerModel(catalogId, new ApiListener<LayerModelVO>() {
            @Override
            public void onSuccess(@NonNull LayerModelVO data) {
                // Only the first image's content is overwritten, and only when the list is
                // non-empty and a secret came back; with three images, only index 0 changes.
                ArrayList<BannerInfo> tempImgVO = productState.imgVOs;
                if (tempImgVO != null && tempImgVO.size() > 0 && data.getSecret() != null) {
                    productState.imgVOs.get(0).content = data.getSecret();
                }
                // Images are set up on success and on error alike, so a failed fetch still shows
                // the unpatched images.
                setupImages();
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable throwable) {
                setupImages();
            }
        });
    }

    /**
     * Does nothing when productState.imgVOs is null. Otherwise it builds a new pager, adapter,
     * strip and counter on every call, so each product selection replaces the whole image area.
     */
    private void setupImages() {
        if (productState.imgVOs != null) {
            imgList.clear();
            imgList.addAll(productState.imgVOs);
            pageCount = imgList.size();
            //因为考虑到生命周期跟网络
            if (productActivity == null) {
                // Returns after imgList and pageCount are updated but before any view is built, so
                // the data stays current even when no host activity is attached.
                return;
            }
            viewPager = new ProductAutoScrollViewPager(productActivity);
            viewPager.setParentTransparentScrollView(scrollView);

            // Clearing first keeps repeated calls from stacking a second pager, strip and counter
            // over the old ones.
            imagesLayout.removeAllViews();
            scrollView.setTopLayout(imagesLayout);

            adapter = new ProductImageFlowAdapter(productActivity, imgList, false);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            imagesLayout.addView(viewPager, lp);

            View splitText = new View(productActivity);
            splitText.setBackgroundResource(R.drawable.product_flow_bg);
            // The strip's height of 38 is raw pixels; the counter's margins below are converted
            // from 10 dp.
            LayoutParams splitParams = new LayoutParams(LayoutParams.MATCH_PARENT, 38);
            splitParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imagesLayout.addView(splitText, splitParams);
            View textIndicatorLayout = View.inflate(productActivity, R.layout.layout_text_indicator, null);
            indicatorText = (TextView) textIndicatorLayout.findViewById(R.id.textIndicator);
            // The counter starts on the first page; with 4 images it reads 1/4.
            indicatorText.setText("1/" + imgList.size());
            LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int margins = ReportUtils.dpToPx(productActivity, 10);
            indicatorParams.setMargins(0, 0, margins, margins);
            imagesLayout.addView(textIndicatorLayout, indicatorParams);

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Any state change while a jump is armed switches to the last tab and then
                    // posts message 300. Clearing the flag stops a second switch on the next state
                    // change.
                    if (pendingJump) {
                        productActivity.tabLayout.setCurrentTab(productActivity.tabLayout.getTabCount() - 1, false);
                        Message msg = Message.obtain();
                        msg.what = 300;
                        pageHandler.sendMessage(msg);
                        pendingJump = false;
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Only over-drag on the last page is tracked. An offset above 0.25 arms the
                    // jump and turns the icon up, an offset in (0, 0.25] disarms it and turns the
                    // icon back, and an offset of 0 changes nothing.
                    if (position == pageCount - 1 && positionOffset > 0.25) {
                        pendingJump = true;
                        if (canRotateUp) {
                            canRotateUp = false;
                            // Animates the adapter's hintIcon and later sets its hintText, so both
                            // must exist by the time the user drags past the last page.
                            ObjectAnimator ra = ObjectAnimator.ofFloat(adapter.hintIcon, "rotation", 0.0f, 180.0f);
                            ra.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    adapter.hintText.setText("释放滑动查看图文详情");
                                    canRotateDown = true;
                                }
                            });
                            ra.setDuration(250);
                            ra.start();
                        }
                    } else if (position == pageCount - 1 && positionOffset <= 0.25 && positionOffset > 0) {
                        pendingJump = false;
                        if (canRotateDown) {
                            canRotateDown = false;
                            ObjectAnimator ra = ObjectAnimator.ofFloat(adapter.hintIcon, "rotation", 180.0F, 360.0F);
                            ra.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    adapter.hintText.setText("继续滑动查看图文详情");
                                    canRotateUp = true;
                                }
                            });
                            ra.setDuration(250);
                            ra.start();
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Pages are zero-based; with 4 images, selecting position 2 shows 3/4.
                    if (indicatorText != null) {
                        indicatorText.setText(position + 1 + "/" + imgList.size());
                    }
                    // scrollGuard is set only while the last image is selected.
                    if (position == imgList.size() - 1) {
                        viewPager.scrollGuard = true;
                    } else {
                        viewPager.scrollGuard = false;
                    }
                    // Handles a selection of position imgList.size(), one past the last image
                    // index, while a jump is armed. It does the same tab switch and return to the
                    // last image as the scroll-state path.
                    if (pendingJump && position == imgList.size()) {
                        productActivity.tabLayout.setCurrentTab(productActivity.tabLayout.getTabCount() - 1, false);
                        Message msg = Message.obtain();
                        msg.what = 300;
                        pageHandler.sendMessage(msg);
                        pendingJump = false;
                    }
                }

            });
            // Attached only after every view is built; onImageClick below is the callback.
            adapter.setListener(this);
        }
    }

    /**
     * Asks the adapter for the view at the current page and takes its R.id.img child. On any
     * exception it returns a new ImageView loading the first image's URL instead, which needs
     * imgList to hold at least one entry.
     */
    public ImageView getCurrentImageView() {
        ImageView view = null;
        try {
            FrameLayout frameLayout = (FrameLayout) adapter.getView(viewPager.getCurrentItem(), null, null);
            view = (ImageView) frameLayout.findViewById(R.id.img);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("取图片异常---->" + e.getMessage());
            view = new ImageView(productActivity);
            OssImageLoader.load(productActivity, imgList.get(0).imageUrl, view);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_view_product;
    }

    /**
     * Must be called before setupImages, which gives this view to the pager and registers
     * imagesLayout as its top layout.
     */
    public void setScrollView(TransparentScrollView transparentScrollView) {
        this.scrollView = transparentScrollView;
    }

    /**
     * Self-sold products load the layer secret before their images, but only while the fragment is
     * added. Other sellers, or a fragment that isn't added, go straight to setupImages.
     */
    @Override
    public void onProductSelected(ProductDetailInfo data) {
        super.onProductSelected(data);
        productState = data;
        if (isAdded() && "self".equals(data.sellerType)) {
            loadLayerSecret(String.valueOf(productState.secondCatalogId));
        } else {
            setupImages();
        }
    }

    /**
     * Sizes the image area: its height equals the screen width, giving a square, or 242 dp when
     * the width is 0. The cast requires imagesLayout's parent to be a FrameLayout.
     */
    @Override
    public void initData() {
        productImage = (ImageView) rootView.findViewById(R.id.productImage);
        imagesLayout = (RelativeLayout) rootView.findViewById(R.id.images_layout);
        if (null == imagesLayout) {
            return;
        }
        ViewGroup.LayoutParams relativeLayoutParams = imagesLayout.getLayoutParams();
        if (productActivity.screenWidth != 0) {
            ((FrameLayout.LayoutParams) relativeLayoutParams).height = productActivity.screenWidth;
        } else {
            ((FrameLayout.LayoutParams) relativeLayoutParams).height = DensityUtil.dip2px(productActivity, 242);
        }
    }

    /**
     * Image taps are ignored.
     */
    @Override
    public void onImageClick(int position) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
