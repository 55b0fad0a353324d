/*
 * Renders the home page as a multi-type list. The constructor maps each item type to a layout.
 * convert dispatches each item, by both its type code and its runtime class, to a per-floor
 * processor or an inline binder. onViewAttachedToWindow makes every non-recommendation row span
 * the whole staggered grid, while recommendation cards (goods, articles, ads) stay one column
 * wide. Callers append the load-more footer through loadMoreDataEnd and receive add-to-cart taps
 * through the RecommendListener they register.
 */
package com.zaltavan.guide.homechange;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.FloorsBeanVO;
import com.zaltavan.guide.entity.HomeChangeContentBeanVO;
import com.zaltavan.guide.entity.HomeProducListEntity;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.DensityUtils;
import com.zaltavan.library.log.ImageLoader2;
import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.HashMap;
import java.util.List;

public class NewHomeChangeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>{

    /**
     * Floor type codes: the constructor pairs each with a layout, and convert picks its binder by
     * the same code.
     */
    public static final int TYPE_200015 = 200015;//以症找药
    public static final int TYPE_200016 = 200016;//健康新您选
    public static final int TYPE_200017 = 200017;//单图
    public static final int TYPE_200008 = 200008;// 多张图
    public static final int TYPE_200009 = 200009;
    public static final int TYPE_200012 = 200012;//系统消息
    public static final int TYPE_200018 = 200018;//楼层地图
    public static final int TYPE_200031 = 200031;// 6个按钮模块一行五个按钮
    public static final int TYPE_200052 = 200052;//健康查询
    public static final int TYPE_200040 = 200040;// 6个按钮模块 每行展示3个按钮
    public static final int TYPE_200057 = 200057;// 日历集约模板
    public static final int TYPE_200058 = 200058;//四金刚模板
    public static final int TYPE_200055 = 200055;//问诊模版
    public static final int TYPE_200056 = 200056;//新人模版
    public static final int TYPE_200047 = 200047;//大图
    /**
     * Small codes mark the recommendation feed; isRecommendView uses exactly these three to keep
     * those cards at single-column width.
     */
    public static final int TYPE_RECOMMAND_GOODS = 1; //推荐商品
    public static final int TYPE_RECOMMAND_ACT = 2; //运营活动的资讯
    public static final int TYPE_RECOMMAND_AD = 3;//运营活动的广告内容

    /**
     * Footer rows carry this code, and convert has no branch for it, so the footer layout is shown
     * as inflated with no data bound.
     */
    public static final int TYPE_FOOTER_TYPE = -1; //上拉加载更多

    /**
     * Title row above the recommendation feed; its text is bound in convert.
     */
    public static final int  TYPE_RECOMMEND_DIVIER = 2000;//猜你喜欢标题

    /**
     * Set by the host through setRecommendListener and may be null, in which case the cart icon's
     * tap does nothing.
     */
    private RecommendListener recommendListener;

    public NewHomeChangeAdapter(List<MultiItemEntity> data) {
        super(data);
        setDefaultViewTypeLayout(LayoutIds.defaultFloor);
        addItemType(TYPE_200056, LayoutIds.newPersonSaleFloor);
        addItemType(TYPE_200016, LayoutIds.healthUsShareFloor);
        addItemType(TYPE_200017, LayoutIds.singleBannerFloor);
        addItemType(TYPE_200047, LayoutIds.oneColumnFloor);
        addItemType(TYPE_200008, LayoutIds.multiBannersFloor);
        addItemType(TYPE_200009, LayoutIds.singleImageFloor);
        addItemType(TYPE_200012, LayoutIds.systemNoticeFloor);
        addItemType(TYPE_200057, LayoutIds.oneTwoFloor);
        addItemType(TYPE_200015, LayoutIds.symptomFindMedicineFloor);
        addItemType(TYPE_200052, LayoutIds.gridFiveFloor);
        // 200031 and 200040 share one layout here and one processor in convert; nothing else tells
        // them apart in this adapter.
        addItemType(TYPE_200031,LayoutIds.minGridFiveFloor);
        addItemType(TYPE_200040,LayoutIds.minGridFiveFloor);
        addItemType(TYPE_200058,LayoutIds.fourIconsFloor);
        addItemType(TYPE_200055,LayoutIds.inquiryFloor);
        addItemType(TYPE_200018, LayoutIds.mapsFloor);

        addItemType(TYPE_RECOMMEND_DIVIER,LayoutIds.recommendDivider);
        addItemType(TYPE_RECOMMAND_GOODS,LayoutIds.recommendGoods);
        addItemType(TYPE_RECOMMAND_ACT,LayoutIds.recommendAct);
        addItemType(TYPE_RECOMMAND_AD,LayoutIds.recommendAd);
        addItemType(TYPE_FOOTER_TYPE, LayoutIds.loadMoreFooter);//上拉加载更多
    }


    @Override
    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        // A layout id of -404 is swapped for the default floor layout. Any other id is inflated as
        // given, with the parent used only for layout params since attachToRoot is false.
        if (layoutResId==-404) {
            //找不到对应布局时使用默认布局
            return mLayoutInflater.inflate(LayoutIds.defaultFloor, parent, false);
        }
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    //上拉加载更多
    public void loadMoreDataEnd() {
        // The footer is an ordinary entity whose only set field is its type, appended after the
        // current data. Each call adds one more footer row.
        HomeProducListEntity entity = new HomeProducListEntity();
        entity.contentType = TYPE_FOOTER_TYPE;
        addData(entity);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Each branch checks the type code and the runtime class together, so an item whose class
        // does not match its code is left unbound in its inflated layout. Processors are
        // constructed anew for every bind.
        if (item.getItemType() == TYPE_200047 && item instanceof FloorsBeanVO) {
            oneColumProcessor(helper,(FloorsBeanVO)item);
        }else if (item.getItemType() == TYPE_200056 && item instanceof FloorsBeanVO) {
            new HomeChangeNewpersonSaleProcessor(mContext, helper).bind((FloorsBeanVO) item);
        }else if (item.getItemType() == TYPE_200017 && item instanceof FloorsBeanVO) {
            new HomeChangeSingleBannerProcessor(mContext, helper).bind((FloorsBeanVO) item);
        }else if (item.getItemType() == TYPE_200016 && item instanceof FloorsBeanVO) {
            new HomeChangeHealthUsShareProcessor(mContext, helper).bind((FloorsBeanVO) item);
        }else if (item.getItemType() == TYPE_200012&& item instanceof FloorsBeanVO) {
            new HomeChangeSystemNoticeProcessor(mContext, helper).bind((FloorsBeanVO) item);
        }else if (item.getItemType() == TYPE_200052&& item instanceof FloorsBeanVO) {
            new HomeChangeGridFiveProcessor(mContext, helper).bind((FloorsBeanVO) item);
        }else if((item.getItemType() == TYPE_200031 || item.getItemType() == TYPE_200040)&& item instanceof FloorsBeanVO) {
            new HomeChangeMinGridFiveProcessor(mContext, helper).bind((FloorsBeanVO) item);
        }else if (item.getItemType() == TYPE_200008 && item instanceof FloorsBeanVO) {
            new HomeChangeMultiBannersProcessor(mContext, helper).bind((FloorsBeanVO) item);
        }else if (item.getItemType() == TYPE_200009&& item instanceof FloorsBeanVO) {
            // Shows only the content picture that ABTestUtils picks from the resource locations;
            // this floor sets no click handler.
            ImageView imageView = helper.getView(ViewIds.singleImage);
            FloorsBeanVO vo = (FloorsBeanVO) item;
            HomeChangeContentBeanVO bean = ABTestUtils.getFramesFirstContentBeanElement(vo.getResourceLocations());
            ImageLoader2.load(bean.getPic(), imageView);
        } else if (item.getItemType() == TYPE_200057 && item instanceof FloorsBeanVO) {//日历集约
            new HomeChangeOneTwoProcessor(mContext, helper).bind((FloorsBeanVO) item);
        }else if (item.getItemType() ==TYPE_200058 && item instanceof FloorsBeanVO) {
            new HomeChangeFourIconsProcessor(mContext, helper).bind((FloorsBeanVO) item);
        }else if (item.getItemType() ==TYPE_200055 && item instanceof FloorsBeanVO) {
            new HomeChangeInquiryProcessor(mContext, helper).bind((FloorsBeanVO) item);
        }else if (item.getItemType() == TYPE_200015 && item instanceof FloorsBeanVO) {
            new HomeChangeSymptomFindMedicineProcessor(mContext, helper).bind((FloorsBeanVO) item);
        }else if (item.getItemType() == TYPE_200018&& item instanceof FloorsBeanVO) {
            new HomeChangeMapsFloorProcessor(mContext, helper).bind((FloorsBeanVO)item);
        } else if (item.getItemType() == TYPE_RECOMMAND_GOODS && item instanceof HomeProducListEntity) { //推荐商品
            convertProductInfo(helper, (HomeProducListEntity)item);
        } else if (item.getItemType() == TYPE_RECOMMAND_ACT && item instanceof HomeProducListEntity) { //运营活动的资讯
            convertAct(helper, (HomeProducListEntity)item);
        }else if (item.getItemType() == TYPE_RECOMMAND_AD && item instanceof HomeChangeContentBeanVO) { //运营活动的广告内容
            convertAd(helper,(HomeChangeContentBeanVO) item);
        } else if (item.getItemType() == TYPE_RECOMMEND_DIVIER && item instanceof HomeProducListEntity) {
            // A null or empty title is written as an empty string so a recycled row does not keep
            // the previous title.
            String title = ((HomeProducListEntity) item).title;
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            helper.setText(ViewIds.dividerTitle, title);
        }
    }

    /**
     * 横滑 横幅位大图
     * @param helper
     * @param vo
     */
    private void oneColumProcessor(BaseViewHolder helper, FloorsBeanVO vo){
        // Views are looked up before the null check; a null floor leaves whatever the recycled row
        // last showed.
        ImageView imageViewBg = helper.getView(ViewIds.floorBackground);
        ImageView imageView = helper.getView(ViewIds.floorImage);
        if (vo == null) return;

        // An empty background URL skips loading, so the background view keeps its previous image.
        if (!StringUtils.isEmpty(vo.getBgImage())) {
            ImageLoader2.load(vo.getBgImage(), imageViewBg);
        }
        // Each empty step (no frames, no content, or an empty picture URL) hides the image and
        // returns before a click handler is set. The view is made visible again only on the
        // success path, which matters because rows are recycled.
        if(ABTestUtils.validateResourceLocations(vo.getResourceLocations())){
            if(vo.getResourceLocations().get(0).getFrames()==null||vo.getResourceLocations().get(0).getFrames().size()==0){
                imageView.setVisibility(View.GONE);
                return;
            }
            if(vo.getResourceLocations().get(0).getFrames().get(0).getContent()==null){
                imageView.setVisibility(View.GONE);
                return;
            }
            final HomeChangeContentBeanVO contentBeanVO = vo.getResourceLocations().get(0).getFrames().get(0).getContent();
            String imgUrl=vo.getResourceLocations().get(0).getFrames().get(0).getContent().getPic();
            if(StringUtils.isEmpty(imgUrl)){
                imageView.setVisibility(View.GONE);
                return;
            }
            imageView.setVisibility(View.VISIBLE);
            //判断是否是动图
            if ((imgUrl.contains(".gif") || imgUrl.contains(".GIF"))) {
                // Chosen when the URL contains .gif or .GIF anywhere, e.g. a.gif?x=1; a mixed case
                // such as .Gif loads as a still image.
                ImageLoader2.loadGif(imgUrl, imageView);
            } else {
                ImageLoader2.load(imgUrl, imageView);
            }
            // The listener captures this bind's content, so each rebind replaces it with the
            // current floor's target.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceBridge.trackEvent("I0005");
                    HomeViewClick.handleClick(mContext,contentBeanVO, TYPE_200047,1);

                }
            });
        }
    }


    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = getItemViewType(holder.getLayoutPosition());
        // Forces every non-recommendation row to span all columns. The change applies only when
        // the params are StaggeredGridLayoutManager's; under any other layout manager they are
        // left alone.
        if (!isRecommendView(type)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    private boolean isRecommendView(int type) {
        return  type == TYPE_RECOMMAND_GOODS || type == TYPE_RECOMMAND_ACT||type==TYPE_RECOMMAND_AD;
    }

    /**
     * Receives the item id as text when a goods card's cart icon is tapped.
     */
    public interface RecommendListener {
        void addCar(String productInfoId);
    }

    public void setRecommendListener(RecommendListener recommendListener) {
        this.recommendListener = recommendListener;
    }

    private void convertProductInfo(BaseViewHolder helper, final HomeProducListEntity productInfo) {
        ImageView productImage = helper.getView(ViewIds.productImage);
        // Corners are rounded by 8dp on the top edge only.
        ImageLoader2.loadRoundedCorner(productInfo.productImgUrl,productImage, DensityUtils.dpToPxApp(8), ImageLoader2.CornerPosition.Top);
        TextView product = helper.getView(ViewIds.productName);
        TextView priceView = helper.getView(ViewIds.productPrice);
        ImageView image_car = helper.getView(ViewIds.addCartImage);
        // Appending an empty string turns the name and the price into text whatever their field
        // types.
        product.setText(productInfo.productName + "");
        priceView.setText(productInfo.productSellingPrice+"");
        TextView tv_productstatus = helper.getView(ViewIds.productStatus);
        tv_productstatus.setVisibility(View.VISIBLE);
        // The status label is chosen by the type string: 1, 2 and 3 each show a fixed caption.
        // Anything else, null included, hides the label as INVISIBLE so the card keeps its height.
        if ("1".equals(productInfo.type)) {
            tv_productstatus.setText("猜您需要续方");
        } else if ("2".equals(productInfo.type)) {
            tv_productstatus.setText("您最近买过");
        } else if ("3".equals(productInfo.type)) {
            tv_productstatus.setText("您最近看过");
        } else {
            tv_productstatus.setText("");
            tv_productstatus.setVisibility(View.INVISIBLE);
        }
        // The cart icon shows only when stock is positive and neither sellType nor prescription
        // matches the excluded values; INVISIBLE keeps the card layout the same either way.
        if(productInfo.stock > 0 && productInfo.sellType != 9 && productInfo.sellType != 10 && productInfo.prescription != 16)
        {
            image_car.setVisibility(View.VISIBLE);
        }else{
            image_car.setVisibility(View.INVISIBLE);
        }
        image_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped by ServiceBridge.isFastClick before anything is
                // sent.
                if (ServiceBridge.isFastClick()) {
                    return;
                }
                if (recommendListener != null) {
                    String productId = productInfo.itemId + "";
                    recommendListener.addCar(productId);
                }
            }
        });

        // Position is read once at bind time and reported on click; it is not read again if the
        // row moves without being rebound.
        final int  position = helper.getAdapterPosition();

        // Tapping the card records a tracking map with the bound position and the item id, then
        // starts the product route through the router with the id as product_id.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ServiceBridge.isFastClick()) {
                    return;
                }
                String productId = productInfo.itemId + "";
                HashMap<String, String> maps = new HashMap<>();
                maps.put("itemId", "I0019");
                maps.put("itemPosition", position + "");
                maps.put("itemTitle", productId);
                ServiceBridge.trackEventMap(maps);
                DefaultUriRequest routerBuilder = new DefaultUriRequest(mContext, "yyw:///product");
                routerBuilder.putExtra("product_id", productId);
                routerBuilder.start();
            }
        });

    }

    //绑定运营活动的资讯文章布局数据
    private void convertAct(BaseViewHolder helper, final HomeProducListEntity productInfo) {
        ImageView act_img = helper.getView(ViewIds.actImage);
        ImageLoader2.loadRoundedCorner(productInfo.img,act_img , DensityUtils.dpToPxApp(8) , ImageLoader2.CornerPosition.Top);
        TextView itemproducttv = helper.getView(ViewIds.actTitle);
        itemproducttv.setText(productInfo.title);

        TextView producttv = helper.getView(ViewIds.actAuthor);
        producttv.setText(productInfo.author);

        TextView pricetv = helper.getView(ViewIds.actUpdateTime);
        pricetv.setText(productInfo.updateTime);
        // Captured at bind time as in convertProductInfo. The click records it with the article's
        // item id, then opens productInfo.url as a web page.
        final int  position = helper.getAdapterPosition();
        View view =  helper.getView(ViewIds.actItem);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ServiceBridge.isFastClick()) {
                    return;
                }
                HashMap<String,String> maps =new HashMap<>();
                maps.put("itemId","I3095");
                maps.put("itemPosition",position+"");
                maps.put("itemTitle", productInfo.itemId+"");
                ServiceBridge.trackEventMap(maps);
                ServiceBridge.openH5(mContext,productInfo.url);

            }
        });
    }

    //绑定运营活动的广告内容
    private void convertAd(BaseViewHolder helper, final HomeChangeContentBeanVO finalContentBeanVO) {
        ImageView imageView=(ImageView) helper.getView(ViewIds.adImage);
        // Ads round all four corners, unlike goods and articles, which round only the top.
        ImageLoader2.loadRoundedCorner(finalContentBeanVO.getPic(),imageView , DensityUtils.dpToPxApp(8) , ImageLoader2.CornerPosition.All);
        final int position = helper.getAdapterPosition();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ServiceBridge.isFastClick()) {
                    return;
                }
                HashMap<String,String> maps =new HashMap<>();
                maps.put("itemId", "I3075");
                maps.put("itemPosition",position+"");
                // An underscore is appended to the trigger value and the title, so a null is
                // recorded as the text null_.
                maps.put("ejitemContent",finalContentBeanVO.getTriggerValue()+"_");
                maps.put("ejitemTitle",finalContentBeanVO.getTitle()+"_");
                ServiceBridge.trackEventMap(maps);
                // The click is passed on with the fixed numbers 200029 and 2001 rather than this
                // row's type code.
                HomeViewClick.handleClick(mContext,finalContentBeanVO, 200029,2001);

            }
        });
    }

}
