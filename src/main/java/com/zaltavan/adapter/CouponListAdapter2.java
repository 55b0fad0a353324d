/*
 * Renders one coupon row per CouponForAdapterVO and changes its look and actions by an integer
 * mode and a selectable flag that callers set. createItemView inflates a row or reuses one, keeps
 * its child views in a CouponViewHolder stored as the view tag, and then fills in the checkbox,
 * use button, availability styling, price, dates and description line. Mode 0 draws usable rows,
 * while any nonzero mode greys the text and shows an overlay icon. In selectable mode the row
 * whose code matches couponCode is checked and its position is recorded for isSelectedPosition.
 * The use button leads to an H5 page, the home screen, a cart add or a product list, depending on
 * the coupon's fields.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.CouponActivity;
import com.zaltavan.MainActivity;
import com.zaltavan.R;
import com.zaltavan.SingleTaskH5Activity;
import com.zaltavan.api.vo.CouponForAdapterVO;
import com.zaltavan.bean.Goods;
import com.zaltavan.cart.CartManager;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import com.sankuai.waimai.router.common.DefaultUriRequest;

public class CouponListAdapter2 extends CouponListAdapter<CouponForAdapterVO> {

    /**
     * Mode 0 draws rows as usable. bindUseState gives modes 1 and 2 different overlay icons, and
     * every nonzero mode greys the row.
     */
    private int couponMode = 0;
    /**
     * Code of the chosen coupon. A row is checked only when this is non-blank and equals that
     * row's data.code.
     */
    private String couponCode;
    private boolean selectable = false;
    /**
     * Stays -1 until a checked row is bound. It is written only inside createItemView and never
     * cleared there, so it holds the last checked position that was displayed.
     */
    private int checkedPosition = -1;
    public CouponListAdapter2(Context context) {
        super(context);
    }

    @Override
    public boolean isSelectedPosition(int position) {
        return checkedPosition == position;
    }

    @Override
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    @Override
    public void setCheckable(boolean checkable) {
        this.selectable = checkable;
    }

    @Override
    public int getMode() {
        return couponMode;
    }

    @Override
    public void setMode(int mode) {
        this.couponMode = mode;
    }

    /**
     * Picks a string resource by data.type. Types 0 and 99 each get their own text, and every
     * other value falls back to the default resource. The result becomes the first word of the
     * description line.
     */
    private String getTypeLabel(CouponForAdapterVO data) {
        int txtId = R.string.coupon_listview_item_youhui_type;
        switch (data.type) {
            case 0:
                txtId = R.string.coupon_listview_item_type;
                break;
            case 99:
                txtId = R.string.coupon_listview_evrinix_phone;
                break;
        }
        return context.getResources().getString(txtId);
    }

    /**
     * Maps couponType values 1 through 5 to fixed label strings for typeView. Any other value,
     * including 0, keeps the generic default label.
     */
    private String getCouponTypeLabel(CouponForAdapterVO data) {
        String typeLabel = "优惠券";
        int type = data.couponType;
        switch (type){
            case 1:
                typeLabel = "店铺券";
                break;
            case 2:
                typeLabel = "平台券";
                break;
            case 3:
                typeLabel = "1诊券";
                break;
            case 4:
                typeLabel = "会员券";
                break;
            case 5:
                typeLabel = "新手礼";
                break;
        }
        return typeLabel;
    }

    /**
     * Looks up each inflated row's child views once, so a reused row is bound without repeated
     * findViewById calls. It is an inner class so it can reach the adapter's context.
     */
    private class CouponViewHolder {
        private TextView nameView;
        private TextView selfTipsView;
        private TextView dateView;
        /**
         * priceView shows coupon's price
         * priceSignView shows coupon's price sign
         * priceDescView shows coupon's price description
         */
        private TextView priceView, priceSignView, priceDescView;
        private CheckBox checkBox;
        private Button useButton;
        private TextView descView, typeView;
        private LinearLayout contentLayout;
        private ImageView invalidIcon;

        public CouponViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.coupon_listview_item_name);
            selfTipsView = (TextView) convertView.findViewById(R.id.tv_self_coupon_tips);
            dateView = (TextView) convertView.findViewById(R.id.coupon_listview_item_date);
            descView = (TextView) convertView.findViewById(R.id.coupon_listview_item_datedesc);
            priceView = (TextView) convertView.findViewById(R.id.coupon_listview_item_price);
            priceSignView = (TextView) convertView.findViewById(R.id.coupon_listview_item_price_sign);
            priceDescView = (TextView) convertView.findViewById(R.id.coupon_listview_item_pricedesc);
            checkBox = (CheckBox) convertView.findViewById(R.id.coupon_listview_item_checkbox);
            useButton = (Button) convertView.findViewById(R.id.coupon_listview_item_button);
            LinearLayout rightView = (LinearLayout) convertView.findViewById(R.id.coupon_listview_item_right_view);
            typeView = (TextView) convertView.findViewById(R.id.coupon_listview_item_type);
            contentLayout = (LinearLayout) convertView.findViewById(R.id.coupon_listview_item_view);
            invalidIcon = (ImageView) convertView.findViewById(R.id.img_unuse);
        }

        /**
         * Mode 0 gives the usable background and hides the overlay icon. Mode 1 shows the unusable
         * flag and mode 2 the timeout image. A different nonzero mode makes the icon visible
         * without setting an image, so it shows whatever image the view already holds.
         */
        private void bindUseState(final int mode) {
            //设置优惠券是否可用
            contentLayout.setBackgroundResource(mode == 0 ? R.drawable.bg_coupon_use : R.drawable.bg_coupon_unable_use);
            invalidIcon.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
            if (mode == 1) {
                invalidIcon.setImageResource(R.drawable.ic_unable_use_flag);
            }
            //优惠券过期图标
            if (mode == 2) {
                invalidIcon.setImageResource(R.drawable.ic_coupon_timeout);
            }

            //如果优惠券不可用
            if (mode != 0) {
                //文字变成灰色
                applyUnusableColors();
            }
        }

        /**
         * Turns the name, date, description and all three price texts grey, and draws typeView as
         * white text on the unusable badge shape.
         */
        private void applyUnusableColors() {
            nameView.setTextColor(context.getResources().getColor(R.color.unable_use_coupon_text_color));
            dateView.setTextColor(context.getResources().getColor(R.color.unable_use_coupon_text_color));
            descView.setTextColor(context.getResources().getColor(R.color.unable_use_coupon_text_color));
            priceView.setTextColor(context.getResources().getColor(R.color.unable_use_coupon_text_color));
            priceDescView.setTextColor(context.getResources().getColor(R.color.unable_use_coupon_text_color));
            priceSignView.setTextColor(context.getResources().getColor(R.color.unable_use_coupon_text_color));
            typeView.setTextColor(context.getResources().getColor(R.color.white));
            typeView.setBackgroundResource(R.drawable.shape_coupon_type_unable_use);
        }
    }



    @Override
    protected View createItemView(final int position, View convertView, ViewGroup parent) {
        final CouponForAdapterVO data = (CouponForAdapterVO) getItem(position);
        CouponViewHolder holder = null;
        // A new row is inflated with a null parent and gets its holder as tag. A recycled row must
        // carry a CouponViewHolder tag set here, or the cast fails.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coupon_listview_item_layout, null);
            holder = new CouponViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        // The checkbox appears only when selection is on and the mode is 0. Example: with
        // couponCode "A1", a row whose data.code is "A1" is checked and its position is stored.
        if(selectable && getMode() == 0) {
            holder.checkBox.setVisibility(View.VISIBLE);
            boolean isChecked = !StringUtils.isBlank(couponCode) && couponCode.equals(data.code);
            holder.checkBox.setChecked(isChecked);
            if(isChecked) {
                checkedPosition = position;
            }

        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // The result is that the use button is visible only when the adapter is not selectable and
        // the mode is 0. In every other case it is INVISIBLE, which keeps its space in the layout.
        if(selectable) {
            holder.useButton.setVisibility(View.INVISIBLE);
        } else {
            holder.useButton.setVisibility(View.INVISIBLE);
            if(getMode() == 0) {
                holder.useButton.setVisibility(View.VISIBLE);
            }
        }

        holder.bindUseState(couponMode);

        holder.typeView.setText(getCouponTypeLabel(data));
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.nameView.setText(data.name);
        // Concatenating with an empty string shows the raw price value unformatted, unlike
        // limitprice below.
        holder.priceView.setText(data.price+"");

        //优惠券的具体价格说明
        if(Double.isNaN(data.limitprice) || data.limitprice <= 0 || data.type == 99) {
            holder.priceDescView.setVisibility(View.GONE);
        } else {
            holder.priceDescView.setVisibility(View.VISIBLE);
            holder.priceDescView.setText(context.getString(R.string.coupon_item_text_pricedesc, MiscUtils.formatNumber(data.limitprice, "0.##")));
        }

        //优惠券的开始时间、结束时间
        holder.dateView.setText(context.getString(R.string.coupon_item_text_date,
                data.begindate.replaceAll("-", "."),
                data.enddate.replaceAll("-", ".")));

        // A dayInfo of 6 or less, including zero or negative values, gets the day-count text; for
        // example, 3 is formatted into that resource. Values of 7 and above get the generic text.
        int day = data.dayInfo;
        String dayTip;
        //优惠券剩余时长相关
        if (day <= 6) {
            dayTip = context.getString(R.string.coupon_item_text_datedesc_days, day);
        } else {
            dayTip = context.getString(R.string.coupon_item_text_datedesc_other);
        }

        // Stays empty unless onlymobile is 1, in which case a fixed label string is used. The
        // description is built with spaces around it, so it may end in a trailing space.
        String mobileTip = "";
        if (data.onlymobile == 1) {
            mobileTip = "手机专享";
        }

        //优惠券的标签
        String typeTip = getTypeLabel(data);
        // The tips view is hidden only for couponType 1 and shown for every other type.
        if (data.couponType == 1) {
            holder.selfTipsView.setVisibility(View.GONE);
        } else {
            holder.selfTipsView.setVisibility(View.VISIBLE);
        }
        //在此分析为何不可用
        if (data.invalidType == 1) {
            holder.invalidIcon.setImageResource(R.drawable.ic_coupon_invalid);
            holder.descView.setText(data.invalidRemark != null ? data.invalidRemark : "");
        } else if (getMode() == 0) {
            holder.descView.setText(typeTip + " " + dayTip + " " + mobileTip); //有效的优惠券
        } else {
            holder.descView.setText(typeTip + " " + mobileTip); //无效的优惠券
        }

        // A new listener is attached on every bind. It captures the final data of the row being
        // bound, so a recycled row acts on its current coupon.
        holder.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-blank couponH5Url takes priority over every other field. That URL opens in
                // an H5 intent and is also passed as the condition extra.
                if(!StringUtils.isBlank(data.couponH5Url)) {
                    Intent intent = H5Navigator.createH5Intent(context, data.couponH5Url);
                    intent.putExtra("condition", data.couponH5Url);
                    intent.putExtra("is_duokebao_should_show", false);
                    context.startActivity(intent);
                }else{
                    // Store coupons open their store address page with the top title hidden.
                    if(data.couponType == 1) {
                        Intent intent = H5Navigator.createH5Intent(context, data.storeAddressH5);
                        intent.putExtra("condition", data.storeAddressH5);
                        intent.putExtra("is_duokebao_should_show", false);
                        intent.putExtra("has_top_title", false);
                        context.startActivity(intent);
                    } else if (data.couponType == 2 || data.couponType == 4 || data.couponType == 5) {
                        String type = data.jumptype;
                        if("0".equals(type)){//回到首页
                            context.startActivity(IntentUtils.buildIntent(context, R.string.host_home));
                        }else if("2".equals(type) || "3".equals(type)) {//加购
                            // Adding to the cart needs the host to be a CouponActivity, which is
                            // used as a MainActivity for its toast and cart calls. From any other
                            // context the tap has no effect.
                            if(context instanceof CouponActivity) {
                                MainActivity activity = (CouponActivity)context;
                                String pid = data.addShoppingProduct;
                                // With no product id, the user sees a toast and is sent home, and
                                // nothing is added to the cart.
                                if(StringUtils.isBlank(pid)) {
                                    activity.showToastMessage("服务器开小差啦, 请稍后再试!");
                                    context.startActivity(IntentUtils.buildIntent(context, R.string.host_home));
                                    return;
                                }
                                List<Goods> resultList = new ArrayList<Goods>();
                                Goods goods = new Goods();
                                goods.productId = pid;
                                // jumptype "2" labels the goods 1, and jumptype "3" labels them 3.
                                if("2".equals(type)) {
                                    goods.label = 1;
                                }else{
                                    goods.label = 3;
                                }

                                resultList.add(goods);
                                // On success the local cart page opens as a file URL under
                                // H5ModuleManager's modules path. On failure the screen stays as
                                // it is.
                                activity.addListToCartWithCallback(resultList, null, new CartManager.CartCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        Intent intent = new Intent(context, SingleTaskH5Activity.class);
                                        intent.putExtra("condition", "file://" + H5ModuleManager.getInstance(context).getModulesPath()+"/cart/index.html");
                                        intent.putExtra("is_duokebao_should_show", false);
                                        intent.putExtra("has_top_title", false);

                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(String message, String errorCode) {

                                    }
                                });
                            }
                        }else{
                            // Builds a router request for the product list and passes the coupon's
                            // batchcode so the list can filter by it.
                            DefaultUriRequest routerBuilder = new DefaultUriRequest(context, "yyw:///productlist");
                            routerBuilder.putExtra(ProductListActivity.EXTRA_COUPON_BATCH_CODE, data.batchcode);
                            routerBuilder.start();
                        }
                    }
                }
            }
        });

        return convertView;
    }
}
