/*
 * Binds a mixed search result list for a RecyclerView: the constructor maps each numeric item type
 * to a row layout, and convert checks the runtime class of each item and fills the matching views.
 * Product rows go through bindProduct, which builds the title, price, review text and tags and
 * calls bindTags; rows of type SymptomShopEntity go through bindSymptomShop. Several branches read
 * the static Product.itemType to choose between two display modes. The adapter also keeps state
 * across binds: activityChecked sets the activity checkbox on every bind, and two cached view
 * lists are shared by all type 2 symptom shop rows.
 */
package com.zaltavan.guide.searchresult;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.guide.DrawableIds;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.decoration.EdgeSpacingDecoration;
import com.zaltavan.guide.entity.ActivityEntity;
import com.zaltavan.guide.entity.ConsultEntity;
import com.zaltavan.guide.entity.DoctorTipsEntity;
import com.zaltavan.guide.entity.Empty;
import com.zaltavan.guide.entity.EveryoneSearchVo;
import com.zaltavan.guide.entity.KWCardEntity;
import com.zaltavan.guide.entity.Prescription;
import com.zaltavan.guide.entity.ProductEntity;
import com.zaltavan.guide.entity.ProductEntity.DoctorInfoEntity;
import com.zaltavan.guide.entity.ProductEntity.Product;
import com.zaltavan.guide.entity.RecommendsEntity;
import com.zaltavan.guide.entity.ShopEntity;
import com.zaltavan.guide.entity.SymptomEntity;
import com.zaltavan.guide.entity.SymptomShopEntity;
import com.zaltavan.guide.entity.TipEntity;
import com.zaltavan.guide.entity.TipEntityEx;
import com.zaltavan.library.log.ImageLoader2;
import com.zaltavan.service.NavigationService;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class
SearchResultAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

  /**
   * Shared cache of the three image slots of the holder last bound as symptom shop type 2;
   * bindSymptomShop rebuilds it when a different holder comes in, and the text list below works
   * the same way with four slots.
   */
  private List<ImageView> recommendImageViews;
  private List<TextView> recommendTextViews;

  //筛选活动复选框的选中状态
  public boolean activityChecked = false;

  /**
   * Each addItemType call links the code an item returns from getItemType to the layout inflated
   * for it; codes 0 to 20 are each registered once, so the order of the calls has no effect.
   */
  public SearchResultAdapter(List<MultiItemEntity> list) {
    super(list);
    addItemType(0, LayoutIds.item_product_horizontal);
    addItemType(1, LayoutIds.item_product_vertical);
    addItemType(2, LayoutIds.item_footer);
    addItemType(3, LayoutIds.item_present);
    addItemType(4, LayoutIds.item_consult);
    addItemType(5, LayoutIds.item_doctor_info);
    addItemType(8, LayoutIds.item_consult_bottom);
    addItemType(9, LayoutIds.item_consult_middle);
    addItemType(7, LayoutIds.item_consult_bottom_line);
    addItemType(6, LayoutIds.item_consult_line);
    addItemType(11, LayoutIds.item_border);
    addItemType(10, LayoutIds.item_symptom);
    addItemType(12, LayoutIds.item_prescription);
    addItemType(13, LayoutIds.item_shop);
    addItemType(14, LayoutIds.item_activity);
    addItemType(15, LayoutIds.item_doctor_tips);
    addItemType(16, LayoutIds.item_recommends);
    addItemType(17, LayoutIds.item_symptom_shop);
    addItemType(18, LayoutIds.item_tip);
    addItemType(19, LayoutIds.item_everyone_search);
    addItemType(20, LayoutIds.item_tip_ex);
  }

  /**
   * Only the first branch whose instanceof test matches binds the row. Holders are recycled, so
   * every branch must set each view it changes, or the values from an earlier item stay on screen.
   */
  @Override
  protected void convert(BaseViewHolder holder, MultiItemEntity item) {

    if (item instanceof Product) {
      bindProduct(holder, (ProductEntity.Product) item);
    } else if (item instanceof Prescription) {
      // The prescription image strip is hidden for a null or empty list; otherwise a new
      // horizontal adapter and layout manager are set up on each bind.
      RecyclerView rv = (RecyclerView) holder.getView(ViewIds.rv_prescription_images);
      Prescription prescription = (Prescription) item;
      if (prescription.imgList == null
              || prescription.imgList.size() == 0) {
        rv.setVisibility(View.GONE);
      } else {
        rv.setVisibility(View.VISIBLE);
        ProductImageAdapter adapter = new ProductImageAdapter(prescription.imgList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(holder.itemView.getContext());
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(adapter);
      }

      TextView heguiTv = (TextView) holder.getView(ViewIds.tv_hegui_prompt);
      String heguiPrompt = prescription.heguiPrompt;
      try {
        // throws for a missing or invalid search key, falling back to plain text
        heguiPrompt.split(prescription.searchKey);
        // The prompt is cut into five pieces around the first searchKey and the first province,
        // and those two pieces are made bold and black. If searchKey is not found, indexOf gives
        // -1 and substring(0, -1) throws; if province is missing or comes before the end of the
        // key, the middle substring throws too. Either case reaches the catch. Example: "A KEY B
        // PROV C" gives "A ", bold "KEY", " B ", bold "PROV", " C".
        SpanUtils.with(heguiTv)
                .append(heguiPrompt.substring(0, heguiPrompt.indexOf(prescription.searchKey)))
                .append(prescription.searchKey).setBold().setForegroundColor(Color.BLACK)
                .append(heguiPrompt.substring(heguiPrompt.indexOf(prescription.searchKey) +
                        prescription.searchKey.length(), heguiPrompt.indexOf(prescription.province)))
                .append(prescription.province).setBold().setForegroundColor(Color.BLACK)
                .append(heguiPrompt.substring(heguiPrompt.indexOf(prescription.province)
                        + prescription.province.length()))
                .create();
      } catch (Exception e) {
        heguiTv.setText(heguiPrompt);
      }


      // tv_search_key shows the key followed by a question mark; with BaseViewHolder.setGone the
      // prompt view stays visible only when heguiPrompt is not empty, and is removed from layout
      // otherwise.
      holder.setText(ViewIds.tv_title, prescription.doctor.title)
              .setText(ViewIds.tv_doctor_subtitle, prescription.doctor.subTitle)
              .setText(ViewIds.tv_search_key, prescription.searchKey + "?")
              .setGone(ViewIds.tv_hegui_prompt, !StringUtils.isEmpty(heguiPrompt));

      holder.addOnClickListener(ViewIds.prescription_action);
    } else if (item instanceof KWCardEntity) {
      KWCardEntity kwCardEntity = (KWCardEntity) item;
      holder.setText(ViewIds.tv_card_title, kwCardEntity.title)
              .setText(ViewIds.tv_card_desc, kwCardEntity.description);
    } else if (item instanceof ConsultEntity) {
      ConsultEntity consultEntity = (ConsultEntity) item;
      holder.setText(ViewIds.tv_title, consultEntity.title)
              .setText(ViewIds.tv_subtitle, consultEntity.subTitle);
    } else if (item instanceof DoctorInfoEntity) {
      DoctorInfoEntity doctorInfoEntity = (DoctorInfoEntity) item;
      holder.setText(ViewIds.tv_title, doctorInfoEntity.title)
              .setText(ViewIds.tv_subtitle, doctorInfoEntity.subTitle)
              .setText(ViewIds.tv_button, doctorInfoEntity.btnContent)
              .setImageResource(ViewIds.iv_super, "1".equals(doctorInfoEntity.type) ?
                      DrawableIds.ic_doctor_special : DrawableIds.ic_doctor_normal);
    } else if (item instanceof Empty) {
      holder.addOnClickListener(ViewIds.empty_action_first, ViewIds.empty_action_second);
    } else if (item instanceof SymptomEntity) {
      SymptomEntity symptomEntity = (SymptomEntity) item;
      // The symptom key appears in red inside a fixed sentence that invites the user to choose
      // detailed symptoms for a medication plan.
      SpanUtils.with((TextView) holder.getView(ViewIds.tv_symptom))
              .append("选择你").append(symptomEntity.symptomKey).setForegroundColor(Color.RED)
              .append("的详细症状,智能医师给你用药方案").create();
    } else if (item instanceof ShopEntity) {
      ShopEntity entity = (ShopEntity) item;
      ImageLoader2.load(entity.brandLogo, (ImageView) holder.getView(ViewIds.iv_brand_logo));
      ImageLoader2.load(entity.brandImg, (ImageView) holder.getView(ViewIds.iv_brand_img));
      // Both views use the same test written two ways: they show only when shopType is not 2 and
      // are gone when it is 2.
      holder.setText(ViewIds.tv_brand_merchant_name, entity.brandMerchantName)
              .setGone(ViewIds.shop_type_label, entity.shopType != 2)
              .setGone(ViewIds.shop_type_extra, entity.shopType == 2 ? false : true);
    } else if (item instanceof ActivityEntity) {
      ActivityEntity activityEntity = (ActivityEntity) item;
      // The click listener is attached before the null check, so the row still reports clicks on
      // the checkbox id even if the early return is taken.
      holder.addOnClickListener(ViewIds.cb_activity);
      CheckBox checkBox = holder.getView(ViewIds.cb_activity);
      if (checkBox == null) {
        return;
      }
      // The checkbox state always comes from the adapter field activityChecked, not from the view,
      // so a recycled row cannot keep a stale check mark.
      checkBox.setChecked(activityChecked);
      String text;
      int spanLength;
      if (checkBox.isChecked()) {
        text = "已筛选 " + activityEntity.activityName + " 商品";
        // spanLength is the length of the prefix before the name: "已筛选 " is three characters plus
        // a space, so 4, and "点击筛选 " is 5. Example: name "满减" when checked gives "已筛选 满减 商品", and
        // the spans cover indexes 4 to 6.
        spanLength = 4;
      } else {
        text = "点击筛选 " + activityEntity.activityName + " 商品";
        spanLength = 5;
      }
      StyleSpan bSpan = new StyleSpan(android.graphics.Typeface.BOLD);
      AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);
      SpannableString sp = new SpannableString(text);
      // Bold and a 16dp size cover only the activity name. activityName must not be null, because
      // its length sets the end of each span.
      sp.setSpan(bSpan, spanLength, spanLength + activityEntity.activityName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
      sp.setSpan(sizeSpan, spanLength, spanLength + activityEntity.activityName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
      checkBox.setText(sp);
    } else if (item instanceof DoctorTipsEntity) {
      DoctorTipsEntity doctorTipsEntity = (DoctorTipsEntity) item;
      holder.setText(ViewIds.tv_tips_head, doctorTipsEntity.headDepiction)
              .setText(ViewIds.tv_tips_tail, doctorTipsEntity.tailDescription);

      holder.addOnClickListener(ViewIds.tips_action_first, ViewIds.tips_action_second);
    } else if (item instanceof RecommendsEntity) {
      RecommendsEntity recommendsEntity = (RecommendsEntity) item;
      // The recommendation words are wrapped in Chinese quotation marks, and the row forwards
      // clicks on recommend_action to the list's child click listener.
      holder.setText(ViewIds.tv_recommend_words, "“" + recommendsEntity.recommendWords + "”")
              .addOnClickListener(ViewIds.recommend_action);
      RecyclerView rv = holder.getView(ViewIds.rv_recommends);
      ProductAdapter adapter = new ProductAdapter(recommendsEntity.items);
      LinearLayoutManager mLayoutManager = new LinearLayoutManager(holder.itemView.getContext());
      mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
      rv.setLayoutManager(mLayoutManager);

      EdgeSpacingDecoration edgeSpacingDecoration = new EdgeSpacingDecoration();
      // Recycled holders keep their decorations, so the spacing decoration is added only to a
      // RecyclerView that has none; adding it on every bind would stack the spacing.
      if (rv.getItemDecorationCount() == 0) {
        rv.addItemDecoration(edgeSpacingDecoration);
      }

      rv.setAdapter(adapter);
      adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          Product product = (Product) adapter.getItem(position);
          DefaultUriRequest routerBuilder = new DefaultUriRequest(holder.itemView.getContext(), "yyw:///product");
          routerBuilder.putExtra("productId", product.itemId);
          routerBuilder.start();
        }
      });
    } else if (item instanceof SymptomShopEntity) {
      SymptomShopEntity entity = (SymptomShopEntity) item;
      bindSymptomShop(holder, entity);
    } else if (item instanceof TipEntity) {
      TipEntity entity = (TipEntity) item;
      // The background depends on the static display mode and not on this item: mode 0 gives white
      // (#FFFFFF), and any other value gives light grey (#FAFAFA).
      holder.setBackgroundColor(ViewIds.tip_layout,
              Color.parseColor(ProductEntity.Product.itemType == 0 ? "#FFFFFF" : "#FAFAFA"))
              .setText(ViewIds.tv_tip, entity.getTip());
    }
    else if (item instanceof TipEntityEx) {
      TipEntityEx entity = (TipEntityEx) item;
      TextView textView = (TextView) holder.getView(ViewIds.tv_title);
      // Type 2 means few results were found and any other type means nothing was found. In both
      // cases the text continues with the searched title in red.
      String head = entity.getType() == 2 ? "相关结果较少，根据" : "抱歉，没有找到相关商品。根据";
      // Both hint blocks are made gone first so a recycled holder starts clean; for type 2 only,
      // the block for the current Product.itemType mode is then shown.
      holder.setGone(ViewIds.tip_ex_horizontal, false);
      holder.setGone(ViewIds.tip_ex_vertical, false);
      if (entity.getType() == 2) {
        if (Product.itemType == 0) {
          holder.setGone(ViewIds.tip_ex_horizontal, true);
        } else {
          holder.setGone(ViewIds.tip_ex_vertical, true);
        }
      }

      SpanUtils.with(textView).append(head).append("\"" + entity.getTitle() + "\"").setForegroundColor(Color.RED)
              .append("为您找到以下结果:").create();
    } else if (item instanceof EveryoneSearchVo && item.getItemType() == 19) {
      holder.setText(ViewIds.tv_cue_title, ((EveryoneSearchVo) item).getCueTitle());
      RecyclerView rv = holder.getView(ViewIds.rv_cue_words);
      rv.setLayoutManager(new GridLayoutManager(this.mContext, 3));
      SearchCueAdapter searchCueAdapter = new SearchCueAdapter(((EveryoneSearchVo) item).getCueWords());
      rv.setAdapter(searchCueAdapter);
    }
  }

  private void bindSymptomShop(BaseViewHolder holder, SymptomShopEntity entity) {
    // Four layouts share this entity: 1 is a shop card, 2 is a recommendation block, 3 is a
    // popular science card and 4 is a single brand picture; any other value binds nothing.
    if (entity.getSymptomShopType() == 1) {
      holder.setText(ViewIds.tv_shop_name, entity.shopname)
              .setText(ViewIds.tv_shop_desc, entity.shopdesc);
      ImageLoader2.load(entity.shoplogo, (ImageView) holder.getView(ViewIds.iv_shop_logo));
    } else if (entity.getSymptomShopType() == 2) {
      holder.setText(ViewIds.tv_recommend_title, entity.title)
              .setText(ViewIds.tv_recommend_desc, entity.description);
      // The image views are collected again whenever a different type 2 holder is bound, and are
      // reused on later binds of the same holder.
      if (recommendImageViews == null || recommendImageViews.size() == 0
              || recommendImageViews.get(0) != (ImageView) holder.getView(ViewIds.iv_recommend_first)) {
        recommendImageViews = new ArrayList<>();
        recommendImageViews.add((ImageView) holder.getView(ViewIds.iv_recommend_first));
        recommendImageViews.add((ImageView) holder.getView(ViewIds.iv_recommend_second));
        recommendImageViews.add((ImageView) holder.getView(ViewIds.iv_recommend_third));
      }
      if (recommendTextViews == null || recommendTextViews.size() == 0
              || recommendTextViews.get(0) != (TextView) holder.getView(ViewIds.tv_recommend_first)) {
        recommendTextViews = new ArrayList<>();
        recommendTextViews.add((TextView) holder.getView(ViewIds.tv_recommend_first));
        recommendTextViews.add((TextView) holder.getView(ViewIds.tv_recommend_second));
        recommendTextViews.add((TextView) holder.getView(ViewIds.tv_recommend_third));
        recommendTextViews.add((TextView) holder.getView(ViewIds.tv_recommend_fourth));
      }
      // Every slot and both dividers are reset before filling, so a row that had three images and
      // now has one keeps no old pictures.
      for (ImageView item : recommendImageViews) {
        item.setVisibility(View.INVISIBLE);
      }
      for (TextView item : recommendTextViews) {
        item.setVisibility(View.INVISIBLE);
      }
      holder.setVisible(ViewIds.recommend_divider_first, false).setVisible(ViewIds.recommend_divider_second, false);
      // There are only three image slots, so more than three images would make get(i) throw. The
      // first divider appears once a second image exists and the second divider once a third
      // exists; for example, two images show the first divider only.
      for (int i = 0; i < entity.getRecommendImage().size(); i++) {
        recommendImageViews.get(i).setVisibility(View.VISIBLE);
        ImageLoader2.load(entity.getRecommendImage().get(i), recommendImageViews.get(i));
        if (i == 1) {
          holder.setVisible(ViewIds.recommend_divider_first, true);
        } else if (i == 2) {
          holder.setVisible(ViewIds.recommend_divider_second, true);
        }
      }
      // Texts fill the four text slots in order; a fifth entry would go past the cached list.
      for (int i = 0; i < entity.getRecommendDesc().size(); i++) {
        recommendTextViews.get(i).setVisibility(View.VISIBLE);
        recommendTextViews.get(i).setText(entity.getRecommendDesc().get(i));
      }
    } else if (entity.getSymptomShopType() == 3) {
      holder.setText(ViewIds.tv_kepu_title, entity.title)
              .setText(ViewIds.tv_kepu_desc, entity.description);
      ImageLoader2.load(entity.kepulogo, (ImageView) holder.getView(ViewIds.iv_kepu_logo));
    } else if (entity.getSymptomShopType() == 4) {
      ImageLoader2.load(entity.brandpic, (ImageView) holder.getView(ViewIds.iv_brand_pic));
    }
  }

  private void bindProduct(BaseViewHolder holder, Product product) {
    ImageView imageView = (ImageView) holder.getView(ViewIds.iv_super);
    // A new horizontal PromotionAdapter is set on every bind; whether the list is visible is
    // decided at the end of the method according to the display mode.
    final RecyclerView recyclerView = (RecyclerView) holder.getView(ViewIds.promotion_list);
    PromotionAdapter promotionAdapter = new PromotionAdapter(product.promotionTagList);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(holder.itemView.getContext());
    mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
    recyclerView.setLayoutManager(mLayoutManager);
    recyclerView.setAdapter(promotionAdapter);

    ImageLoader2.load(product.img, imageView);
    // The title is built in one SpanUtils chain and is only applied by the create() call at the
    // end. It holds at most one label icon from showPic (16 to 20), then the cross-border icon or
    // a vendor icon, an overseas icon, the brand name and the name. Example: showPic 17, isHaiTao
    // 0, venderType 1 gives proprietary label, self vendor icon, then the name.
    SpanUtils s = SpanUtils.with((TextView) holder.getView(ViewIds.tv_name));

    if (product.showPic == 20) {
      s.appendImage(DrawableIds.ic_label_all_in);
      s.append(" ");
    } else if (product.showPic == 17) {
      s.appendImage(DrawableIds.ic_label_proprietary);
      s.append(" ");
    } else if (product.showPic == 18) {
      s.appendImage(DrawableIds.ic_label_ready_to_drink);
      s.append(" ");
    } else if (product.showPic == 19) {
      s.appendImage(DrawableIds.ic_label_prescription_service);
      s.append(" ");
    } else if (product.showPic == 16) {
      s.appendImage(DrawableIds.ic_label_closed_loop);
      s.append(" ");
    }

    if (product.isHaiTao == 1) {
      s.appendImage(DrawableIds.ic_haitao);
      s.append(" ");
    } else {
      // A venderType of -1 adds no vendor icon; 1 adds the self vendor icon and any other value
      // adds the other one.
      if (product.venderType != -1) {
        if (product.venderType == 1) {
          s.appendImage(DrawableIds.ic_vender_self);
          s.append(" ");
        } else {
          s.appendImage(DrawableIds.ic_vender_other);
          s.append(" ");
        }
      }
    }
    if (product.isOverseasType()) {
      s.appendImage(DrawableIds.ic_overseas);
      s.append(" ");
    }
    // shortName takes priority over name when it is not empty, and the brand name comes before
    // either.
    if (!StringUtils.isEmpty(product.showBrandName)) {
      s.append(product.showBrandName);
    }
    if (StringUtils.isEmpty(product.shortName)) {
      s.append(product.name).create();
    } else {
      s.append(product.shortName).create();
    }

    String commentsTip = "";
    String goodRate = "";
    // When the product is a prescription (16) or buyType is 1 and it has Q&A entries, the row
    // shows the Q&A count ("N条问答") and no good rate. Otherwise a positive userGrade shows the
    // review count ("N条评论") and "好评率X%", and a rate of "-1" leaves the rate empty. Example:
    // prescription 16 with comments 5 shows "5条问答".
    if (!((product.prescription == 16 || product.buyType == 1) && product.comments > 0)) {
      if (product.userGrade > 0) {
        commentsTip = product.userGrade + "条评论";
        goodRate = "-1".equals(product.goodsUserGradeRate) ? "" : "好评率" + product.goodsUserGradeRate + "%";
      }
    } else {
      commentsTip = product.comments + "条问答";
    }

    // "#0.00" always shows two decimals and at least one integer digit: 12.5 becomes "12.50" and
    // 0.5 becomes "0.50".
    DecimalFormat myformat = new DecimalFormat("#0.00");
    TextView price = holder.getView(ViewIds.price);
    // A positive combo low price replaces the normal price and adds "起" ("from"). The yuan sign
    // and suffix use 10dp and the number uses 18dp.
    if (product.comboLowPrice > 0) {
      SpanUtils.with(price).append("¥").setFontSize(10, true).append(myformat.format(product.comboLowPrice))
              .setFontSize(18, true).append("起").setFontSize(10, true).create();
    } else {

      SpanUtils.with(price).append("¥").setFontSize(10, true).append(myformat.format(product.price)).setFontSize(18, true)
              .create();
    }

    holder.setText(ViewIds.tv_score, commentsTip)
            .setText(ViewIds.tv_favour, goodRate)
            .setImageResource(ViewIds.cart, product.cartStatus == 0 ? DrawableIds.ic_cart_normal : DrawableIds.ic_cart_selected)
            .setGone(ViewIds.cart, product.buyMode == 0)
            .setGone(ViewIds.tv_score, !StringUtils.isEmpty(commentsTip))
            .setGone(ViewIds.tv_favour, !StringUtils.isEmpty(goodRate))
            .addOnClickListener(ViewIds.cart);

    if (product.isOverseasType()) {
      holder.setGone(ViewIds.cart, true);
    }
    boolean isDrug = "3".equals(product.drugLevel);

    // Here a product counts as OTC only when drugLevel is "3", prescription is 16 and venderType
    // is 1.
    boolean isOTC = isDrug && product.prescription == 16 && product.venderType == 1;
    String show =
            ServiceBridge.getProDetailAddress("dragShowPlusPrice");
    // The member price may show unless the "dragShowPlusPrice" setting is present, is not "0", and
    // the product is OTC as defined above.
    boolean isShow = (StringUtils.isEmpty(show) || show.equals("0")) || !isOTC;

    if (product.lowPrice != null && isShow) {
      // The badge background comes from the "router" NavigationService when one is registered;
      // without it, the background from the layout or an earlier bind stays.
      NavigationService router = Router.getService(NavigationService.class, "router");
      if (router != null) {
        holder.setBackgroundRes(ViewIds.tv_vip_price, router.getVipTittleBackGroupRes());
      }
      holder.setVisible(ViewIds.vip_price_tag, true).setVisible(ViewIds.tv_vip_price, true)
              .setText(ViewIds.tv_vip_price, "会员价低至￥" + myformat.format(product.lowPrice));
    } else {
      holder.setVisible(ViewIds.tv_vip_price, false).setVisible(ViewIds.vip_price_tag, false);
    }

    // judgeStockoutShowZixunhuanyao decides whether the consult button is visible, and its click
    // listener is attached only when it is.
    if (product.judgeStockoutShowZixunhuanyao()) {
      holder.setVisible(ViewIds.tv_consult, true).addOnClickListener(ViewIds.tv_consult);
    } else {
      holder.setVisible(ViewIds.tv_consult, false);
    }

    if (Product.itemType == 0) {
      // In mode 0 the attribute row is gone only when both the label codes and the disease text
      // are empty; otherwise tags are bound and the disease view shows only when it has text.
      if (StringUtils.isEmpty(product.attrLabels) && StringUtils.isEmpty(product.disease)) {
        holder.setGone(ViewIds.attr_layout, false);
      } else {
        holder.setGone(ViewIds.attr_layout, true);
        bindTags(holder, product.attrLabels);

        holder.setGone(ViewIds.tv_disease, !StringUtils.isEmpty(product.disease))
                .setText(ViewIds.tv_disease, product.disease);
      }

      // Flags 1 to 4 pick a fixed label: bought product, viewed product, bought-from shop or shop
      // with a request. Any other value shows the product's topTopic.
      switch (product.boughtFlag) {
        case 1:
          holder.setText(ViewIds.tag, "购买过的商品");
          break;
        case 2:
          holder.setText(ViewIds.tag, "浏览过的商品");
          break;
        case 3:
          holder.setText(ViewIds.tag, "购买过的店铺");
          break;
        case 4:
          holder.setText(ViewIds.tag, "提过需求的店铺");
          break;
        default:
          holder.setText(ViewIds.tag, product.topTopic);
          break;
      }

      // The promotion list stays in layout in both modes, only invisible when empty; view1 and
      // view2 show only when isHasStore() is false.
      holder.setVisible(ViewIds.promotion_list, product.promotionTagList != null && product.promotionTagList.size() > 0 ? true : false).setGone(ViewIds.view1, !product.isHasStore()).setGone(ViewIds.view2, !product.isHasStore());
    } else if (Product.itemType == 1) {
      // Mode 1 always removes the good rate view, which overrides the visibility set earlier in
      // this method, and uses view3 and view4 in place of view1 and view2.
      holder.setVisible(ViewIds.promotion_list, product.promotionTagList != null && product.promotionTagList.size() > 0).setGone(ViewIds.tv_favour, false).setGone(ViewIds.view3, !product.isHasStore()).setGone(ViewIds.view4, !product.isHasStore());
    }
  }

  private void bindTags(BaseViewHolder holder, String attrLabels) {
    // All four tag views are hidden first, so only codes present in attrLabels show a tag, and a
    // null or empty string shows none.
    holder.setGone(ViewIds.tv_attr_origin, false)
            .setGone(ViewIds.tv_attr_type, false)
            .setGone(ViewIds.tv_attr_children, false)
            .setGone(ViewIds.tv_attr_original, false);

    // Each character is a tag code. Codes 1 and 2 share the origin view (imported or domestic),
    // and 3 and 4 share the type view (Chinese patent or Western medicine), so a later code
    // overwrites an earlier one. Example: "135" shows imported, Chinese patent medicine and
    // children's medicine, while "12" shows only domestic. Characters other than 1 to 6 are
    // ignored.
    for (int i = 0; !StringUtils.isEmpty(attrLabels) && i < attrLabels.length(); i++) {
      if ('1' == attrLabels.charAt(i)) {
        holder.setText(ViewIds.tv_attr_origin, "进口").setGone(ViewIds.tv_attr_origin, true);
      }
      if ('2' == attrLabels.charAt(i)) {
        holder.setText(ViewIds.tv_attr_origin, "国产").setGone(ViewIds.tv_attr_origin, true);
      }
      if ('3' == attrLabels.charAt(i)) {
        holder.setText(ViewIds.tv_attr_type, "中成药").setGone(ViewIds.tv_attr_type, true);
      }
      if ('4' == attrLabels.charAt(i)) {
        holder.setText(ViewIds.tv_attr_type, "西药").setGone(ViewIds.tv_attr_type, true);
      }
      if ('5' == attrLabels.charAt(i)) {
        holder.setText(ViewIds.tv_attr_children, "儿童用药").setGone(ViewIds.tv_attr_children, true);
      }
      if ('6' == attrLabels.charAt(i)) {
        holder.setText(ViewIds.tv_attr_original, "原研药").setGone(ViewIds.tv_attr_original, true);
      }
    }
  }
}
