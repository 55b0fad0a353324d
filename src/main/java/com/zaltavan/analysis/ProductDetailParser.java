/*
 * Handles product-detail responses in two steps. parseResponse only records the result code and
 * keeps the raw data JSONObject as the result data. fillProductDetail copies an already typed
 * NewProductDetailOriginalVo into a ProductDetailInfo field by field, often into fields whose
 * names differ from the source. Flag-dependent sections (Qg times, prescription status, o2o
 * contact text, seckill data) are copied only when their flag is set, and lists are replaced only
 * when the source is non-empty, so anything skipped keeps what the target already held.
 */
package com.zaltavan.analysis;

import android.text.TextUtils;

import com.zaltavan.api.vo.NewProductDetailOriginalVo;
import com.zaltavan.bean.BannerInfo;
import com.zaltavan.bean.ItemDetail;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.bean.ServiceVO;
import com.zaltavan.util.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品详情响应
 */
public class ProductDetailParser extends BaseParser {

    /**
     * 组织、填充图片列表数据
     * 商品轮播图片
     *
     * @return 图片列表
     */
    private ArrayList<BannerInfo> buildPictureList(List<NewProductDetailOriginalVo.ProductPictureBean> product_picture) {
        // Pictures with ifimg 1 go to pictures and all others to borrows, and borrows is appended
        // last, so each group keeps its input order. Example: ifimg values 0,1,1,0 give the order
        // second, third, first, fourth.
        ArrayList<BannerInfo> borrows = new ArrayList<>();
        ArrayList<BannerInfo> pictures = new ArrayList<>();
        for (NewProductDetailOriginalVo.ProductPictureBean picture : product_picture) {
            BannerInfo productPicture = new BannerInfo();
            productPicture.title = picture.productname;
            String productId = picture.productid;
            // Only a non-empty, all-digit product id becomes the type; otherwise type keeps its
            // default. isDigitsOnly does not bound the length, so a digit string beyond the int
            // range makes parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(productId) && TextUtils.isDigitsOnly(productId)) {
                productPicture.type = Integer.parseInt(productId);
            }
            productPicture.bannerId = picture.id;
            // Here BannerInfo's height, width and linkUrl carry the priority, the ifimg flag and
            // the oimage value rather than sizes; the ifimg flag read back from width drives the
            // ordering below.
            productPicture.height = picture.priority;
            productPicture.imageUrl = picture.image1;
            productPicture.linkUrl = picture.oimage;
            productPicture.width = picture.ifimg;

            if (productPicture.width != 1) {
                borrows.add(productPicture);
                continue;
            }
            pictures.add(productPicture);
        }
        /*ifimg为1的图片排在前面*/
        pictures.addAll(borrows);
        return pictures;
    }

    @Override
    public void parseResponse(JSONObject jobProduct) {
        JSONObject jobData = jobProduct.optJSONObject("data");
        if (jobData != null) {
            result.code = jobData.optInt("result");
            // The whole data object is kept unparsed; mapping to typed fields happens in
            // fillProductDetail, which takes an already built VO.
            result.data = jobData;
        }
    }

    /**
     * 产品详情解析器
     */
    public void fillProductDetail(NewProductDetailOriginalVo detail, ProductDetailInfo productDetail) {

        // With a null detail the target is left untouched; productDetail itself must be non-null,
        // since it is written to without a check.
        if (detail == null) return;
        productDetail.inStock = detail.isCompliance;
        productDetail.coverImage = detail.keyword;

        productDetail.canReturn = detail.is_freeshipping;
        productDetail.canExchange = detail.isShowConsultant;

        productDetail.manufacturer = detail.supplier;/*厂商*/
        productDetail.approvalNo = detail.return_range;

        productDetail.activityImageUrl = detail.activityImageUrl;
        productDetail.specification = detail.is_freeshipping_desc;
        productDetail.usage = detail.return_range_desc;
        productDetail.dosage = detail.certified_goods_desc;
        // The flag must be set before isQgProduct() is read on the next line; the Qg start, end
        // and server times are copied only when it reports true.
        productDetail.setIsQgProduct(detail.isQgProduct);
        if (productDetail.isQgProduct()) {
            productDetail.qgStartTime = detail.qgProductStartTime;
            productDetail.qgEndTime = detail.qgProductEndTime;
            productDetail.serverTime = detail.currentServerTime;
        }

        List<ServiceVO> service_list = detail.service_list;
        if (service_list != null && service_list.size() > 0) {
            // A fresh copy of the source list is stored, so later changes to detail.service_list
            // do not reach productDetail; an empty or null list leaves services as it was.
            productDetail.services = new ArrayList<>(detail.service_list);
        }

        List<NewProductDetailOriginalVo.ProductPictureBean> product_picture = detail.product_picture;/*商品轮播图*/
        if (product_picture != null && product_picture.size() > 0) {
            // imgVOs is rebuilt only for a non-empty picture list, in the order produced by
            // buildPictureList.
            productDetail.imgVOs = buildPictureList(product_picture);
        }

        String str_QgLimitCount = detail.limitnumber;
        // The Qg limit is set only from a non-empty, all-digit string, e.g. "5" gives 5; a value
        // like "-1" or "5 " is ignored.
        if (!TextUtils.isEmpty(str_QgLimitCount) && TextUtils.isDigitsOnly(str_QgLimitCount)) {
            productDetail.setLimitQgCount(Integer.parseInt(str_QgLimitCount));
        }

        productDetail.official = detail.is_pd;
        productDetail.askUrl = detail.askUrl;
        productDetail.businessCode = detail.businessCode;
        productDetail.canUseCoupon = detail.isCanUseCoupon;
        productDetail.buyType = detail.buyType;

        String str_QgCurrentPrice = detail.freight;
        // Decimal values such as "12.5" are parsed; an unparseable value leaves the price at its
        // old value.
        if (!TextUtils.isEmpty(str_QgCurrentPrice)) {
            try {
                productDetail.price = Double.parseDouble(str_QgCurrentPrice);
            } catch (NumberFormatException ignored) {
            }
        }
        productDetail.currentTime = detail.currentTime;
        productDetail.showAskPic = detail.isShowAskPic;
        productDetail.askPic = detail.askPic;
        productDetail.askPicSize = detail.processPicFix;

        // official is assigned from is_pd a few lines above, so that assignment must stay before
        // this check; prescriptionStatus is copied only for official products, whereas
        // mpPrescriptionStatus is always copied.
        if (productDetail.official) {
            productDetail.prescriptionStatus = detail.prescriptionStatus;
        }
        productDetail.mpPrescriptionStatus = detail.mpPrescriptionStatus;
        productDetail.isFavorit = detail.isFavorit;
        productDetail.venderName = detail.venderName;
        /*后台若不返回，进行空判处理*/
        productDetail.sellerType = detail.venderType;
        // A null or empty venderType is normalized to an empty string, so sellerType is never null
        // after this method; only the exact value "o2o" copies the o2o address and telephone
        // descriptions.
        if (TextUtils.isEmpty(productDetail.sellerType)) {
            productDetail.sellerType = "";
        }
        if ("o2o".equals(productDetail.sellerType)) {
            productDetail.o2oAddressDesc = detail.o2oAddressDesc;
            productDetail.o2oTelephoneDesc = detail.o2oTelephoneDesc;
        }

        NewProductDetailOriginalVo.SellerBean seller = detail.seller;
        if (seller != null) {
            // A new ItemDetail replaces extraInfo on each call that has a seller; without one,
            // extraInfo keeps its previous value. Its fields are reused for seller data: imageUrl
            // holds the vender id, brand the IM url, code the shop url, and stock, enabled and
            // sortOrder the gold-medal, decoration and publish flags.
            ItemDetail itemDetail = new ItemDetail();
            String settingId = seller.settingId;
            itemDetail.imageUrl = seller.venderId;
            itemDetail.title = seller.venderName;
            itemDetail.brand = seller.imUrl;
            itemDetail.code = seller.shopUrl;
            itemDetail.iconUrl = seller.shopIcon;
            itemDetail.descScore = seller.shopDescScore;
            itemDetail.consultScore = seller.shopConsultScore;
            itemDetail.speedScore = seller.shopSpeedScore;

            int shopDescLowOrTop = seller.shopDescLowOrTop;
            int shopConsultLowOrTop = seller.shopConsultLowOrTop;
            int shopSpeedLowOrTop = seller.shopSpeedLowOrTop;
            itemDetail.stock = seller.isGoldMedal;
            itemDetail.sales = seller.allCount;
            itemDetail.enabled = seller.isAPPdecorated;
            itemDetail.sortOrder = seller.isPublish;

            NewProductDetailOriginalVo.SellerBean.QualificationsListBean qualificationsList = seller.qualificationsList;
            if (qualificationsList != null) {
                // The spec is created only when qualifications exist, with the qualification URL
                // as name and the licence URL as value.
                ItemDetail.ItemSpec spec = new ItemDetail.ItemSpec();
                itemDetail.spec = spec;
                spec.name = qualificationsList.qualificationUrl;
                spec.value = qualificationsList.licenceUrl;
            }
            productDetail.extraInfo = itemDetail;
        }

        NewProductDetailOriginalVo.ProductInfoBean product_info = detail.product_info;
        if (product_info != null) {
            productDetail.setLimitcount(product_info.limitcount);
            productDetail.setMoq(product_info.moq);
            productDetail.stock = product_info.isGlobal;
            productDetail.spec= product_info.overseasType;
            productDetail.bigCatalogId = product_info.bigcatalogid;
            productDetail.drugLevel = product_info.drugLevel;
            productDetail.consultationType = product_info.consultationType;
            productDetail.secondCatalogId = product_info.secondCatalogId;
            productDetail.approvalnum = product_info.approvalnum;
            productDetail.approvalcode = product_info.approvalcode;
            productDetail.brandId = product_info.brandid;
            productDetail.brandName = product_info.brandname;
            productDetail.drugPrompt = product_info.drugPrompt;
            productDetail.catalogId = product_info.catalogid;
            productDetail.catalogName = product_info.catalogname;
            productDetail.category = product_info.category;
            productDetail.city = product_info.city;
            productDetail.cityId = product_info.cityid;
            productDetail.gift = product_info.gift;
            productDetail.h5GitLink = product_info.h5GitLink;
            productDetail.giftLinkTxt = product_info.giftLinkTxt;
            productDetail.id = product_info.id;
            productDetail.itemId = product_info.itemid;
            productDetail.mainImg1 = product_info.mainimg1;
            productDetail.mainImg2 = product_info.mainimg2;
            productDetail.mainImg3 = product_info.mainimg3;
            productDetail.mainImg4 = product_info.mainimg4;
            productDetail.mainImg5 = product_info.mainimg5;
            productDetail.mainImg6 = product_info.mainimg6;
            productDetail.materialType = product_info.materialtype;
            productDetail.moneyBack = product_info.moneyback;
            productDetail.name = product_info.name;

            productDetail.offShelves = product_info.offShelves;
            productDetail.originalPrice = product_info.originalprice;
            productDetail.prescription = product_info.prescription;
            productDetail.pcSalePrice = product_info.pcSalePrice;/*PC端展示价格*/
            productDetail.productName = product_info.productname;
            productDetail.productNo = product_info.productno;
            productDetail.recommendPrice = product_info.recommendPrice;
            productDetail.saleType = product_info.saletype;
            productDetail.sellType = product_info.selltype;
            productDetail.showPic = product_info.showPic;

            productDetail.setSpecialStatus(product_info.specialStatus);
            productDetail.status = product_info.status;
            productDetail.venderId = product_info.venderid;
            productDetail.weight = product_info.weight;

            // reviewCount holds the seckill flag, and the value 1 gates the seckill block below,
            // so this assignment must come before that check.
            productDetail.reviewCount = product_info.seckillFlag;
            productDetail.contraindication = product_info.promotionword;
            productDetail.storageCondition = product_info.sellpoint;
            if (productDetail.reviewCount == 1) {/*秒杀商品*/
                // When the flag is not 1, these targets keep their previous values. As mapped
                // here, marketPrice receives the seckill price, shipDays the limit, maxBuyCount
                // the available quantity, shopName the start date, shopPhone the current time,
                // saleCount the status and bannerUrl the purchase text.
                productDetail.marketPrice = product_info.seckillPrice;
                productDetail.shipDays = product_info.limit;
                productDetail.maxBuyCount = product_info.avaliableQuality;
                productDetail.shopName = product_info.seckill_start_date;
                productDetail.seckillEndDate = product_info.seckill_end_date;
                productDetail.shopPhone = product_info.seckillCurrentTime;
                productDetail.saleCount = product_info.seckillStatus;
                productDetail.bannerUrl = product_info.purchaseDesc;
            }
            productDetail.specialAttributes = product_info.specialAttributes;
        }
    }
}
