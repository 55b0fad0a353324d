/*
 * Turns a list of coupon value objects into rows for a coupon list that shows usable, used or
 * expired coupons, and can add a checkbox for picking one. createItemView reuses or inflates a row
 * and keeps its views in a CouponViewHolder stored as the row's tag. It then styles the row from
 * the mode and checkable flags set by the caller and from the coupon's type and couponType fields.
 * Private helpers map those fields to a background drawable, a label, a name, and whether the
 * action button shows. Each row reads setMode, setCheckable and setCouponCode when it is bound, so
 * call them before the list binds. isSelectedPosition reports the row last bound as checked.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavan.CouponActivity;
import com.zaltavan.MainActivity;
import com.zaltavan.R;
import com.zaltavan.SingleTaskH5Activity;
import com.zaltavan.api.vo.CouponForAdapterVO;
import com.zaltavan.bean.Goods;
import com.zaltavan.cart.CartManager;
import com.zaltavan.config.AppConfig;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import com.sankuai.waimai.router.common.DefaultUriRequest;

/**
 * Rows come from the inherited item list through getItem. The context and inflater used below are
 * not declared here, so they come from BaseListAdapter.
 */
public class CouponListAdapter<T> extends BaseListAdapter<CouponForAdapterVO> {

    // 0: usable, 1: used, 2: expired
    private int mode = 0;
    /**
     * When true, mode 0 rows get a checkbox. In every mode the action button is then hidden and
     * the enabled colors are used.
     */
    private boolean checkable = false;
    /**
     * Compared with each row's coupon.code. A blank value checks no row.
     */
    private String selectedCode;
    /**
     * Written only when a row is bound with its checkbox checked, so it reflects rows the list has
     * actually drawn.
     */
    private int selectedPosition = -1;



    public CouponListAdapter(Context context) {
        super(context);
    }

    // couponType: 1 store, 2 platform, 3 evrinix, 4 vip, 5 new gift
    private int getBackgroundRes(CouponForAdapterVO coupon) {
        // Type 2 always gets the evrinix background, whatever its couponType. Otherwise couponType
        // picks the drawable, and an unknown couponType leaves 0, which setBackgroundResource
        // treats as removing the background.
        int resId = 0;
        if (coupon.type != 2) {
            switch (coupon.couponType) {
                case 2:
                    resId = R.drawable.coupon_item_usable_bg;
                    break;
                case 1:
                    resId = R.drawable.coupon_item_usable_mp_bg;
                    break;
                case 4:
                    resId = R.drawable.ic_vip_coupon_bg;
                    break;
                case 5:
                    resId = R.drawable.coupon_item_usable_bg;
                    break;
                case 3:
                    resId = R.drawable.ic_evrinix_coupon_bg;
                    break;
            }
        } else {
            resId = R.drawable.ic_evrinix_coupon_bg;
        }
        return resId;
    }

    /**
     * A type of 99 gets the evrinix phone label, any other non-zero type the youhui label, and type
     * 0 keeps the default label.
     */
    private int getTypeLabelRes(CouponForAdapterVO coupon) {
        int resId = R.string.coupon_listview_item_type;
        if (coupon.type == 99) {
            resId = R.string.coupon_listview_evrinix_phone;
        } else if (coupon.type != 0) {
            resId = R.string.coupon_listview_item_youhui_type;
        }
        return resId;
    }

    private String getNameText(CouponForAdapterVO coupon) {
        // Type 2 overrides couponType, as in getBackgroundRes. couponType 1 shows the coupon's own
        // storeName, the other known values show a fixed string resource, and an unknown value
        // gives an empty string.
        String name = "";
        if (coupon.type == 2) {
            name = context.getString(R.string.coupon_listview_evrinix_name);
        } else {
            switch (coupon.couponType) {
                case 2:
                    name = context.getString(R.string.coupon_item_pingtian_name);
                    break;
                case 1:
                    name = coupon.storeName;
                    break;
                case 4:
                    name = context.getString(R.string.coupon_listview_evrinix_name);
                    break;
                case 5:
                    name = context.getString(R.string.coupon_listview_new_gift);
                    break;
                case 3:
                    name = context.getString(R.string.coupon_listview_evrinix);
                    break;
            }
        }
        return name;
    }

    /**
     * Whether the action button is shown for a usable coupon.
     */
    private boolean shouldShowTag(CouponForAdapterVO coupon) {
        // Only couponType 3 and unknown values return false. Unlike the helpers above, type is not
        // consulted.
        boolean flag = false;
        switch (coupon.couponType) {
            case 2:
                flag = true;
                break;
            case 1:
                flag = true;
                break;
            case 5:
                flag = true;
                break;
            case 4:
                flag = true;
                break;
            case 3:
                flag = false;
                break;
        }
        return flag;
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {
        final CouponForAdapterVO coupon = (CouponForAdapterVO) getItem(position);
        View view;
        // An inflated row carries its CouponViewHolder as the tag, so a recycled convertView skips
        // the findViewById calls.
        if (convertView == null) {
            // With a null parent, the list does not supply layout parameters to the layout's root.
            view = inflater.inflate(R.layout.coupon_listview_item_new, null);
            view.setTag(new CouponViewHolder(view));
        } else {
            view = convertView;
        }
        CouponViewHolder holder = (CouponViewHolder) view.getTag();
        // The checkbox appears only for usable coupons in checkable mode. Its checked state is
        // recomputed on every bind because a recycled row keeps the state of the coupon it showed
        // before.
        if (checkable && getMode() == 0) {
            holder.checkBox.setVisibility(View.VISIBLE);
            boolean checked = false;
            if (!StringUtils.isBlank(selectedCode) && selectedCode.equals(coupon.code)) {
                checked = true;
            }
            holder.checkBox.setChecked(checked);
            // For example, if selectedCode is "A" and the coupon at position 2 has code "A", this
            // sets selectedPosition to 2.
            if (checked) {
                selectedPosition = position;
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // In checkable mode every row gets its couponType background and the enabled colors
        // whatever the mode, and it shows no action button.
        if (checkable) {
            holder.actionButton.setVisibility(View.GONE);
            holder.applyEnabledStyle(coupon);
            holder.upContent.setBackgroundResource(getBackgroundRes(coupon));
        } else {
            // Modes 1 and 2 swap in the used or expired background and grey text. Mode 0 restores
            // the couponType background and colors, which a recycled used row may have changed.
            // Any other mode value leaves the holder's styling as it was.
            switch (getMode()) {
                case 1:
                    holder.setUsedStyle(1);
                    break;
                case 2:
                    holder.setUsedStyle(2);
                    break;
                case 0:
                    if (shouldShowTag(coupon)) {
                        holder.actionButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.actionButton.setVisibility(View.GONE);
                    }
                    // For couponType 4 and 1 this hex color is replaced further down when the
                    // regular layout is used.
                    if(coupon.couponType==4){
                        holder.actionButton.setTextColor(Color.parseColor("#FFA25D"));
                    }else{
                        holder.actionButton.setTextColor(Color.parseColor("#FA8787"));
                    }
                    holder.upContent.setBackgroundResource(getBackgroundRes(coupon));
                    holder.applyEnabledStyle(coupon);
                    break;
            }
        }
        // A usable coupon of type 99 takes the separate evrinix layout and hides the regular one.
        // In other modes it falls through to the regular layout.
        if (getMode() == 0 && coupon.type == 99) {
            holder.itemView.setVisibility(View.GONE);
            holder.evrinixView.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the rounded price into text, so setText never takes a
            // number as a string resource id.
            holder.evrinixPriceView.setText(("" + MiscUtils.roundPrice(coupon.price)));
            holder.evrinixTypeView.setText(getNameText(coupon));
            // Each '-' in the dates becomes '.'. begindate and enddate must be non-null or
            // replaceAll throws.
            holder.evrinixTimeView.setText(context.getString(R.string.coupon_item_evrinix_date, coupon.begindate.replaceAll("-", "."), coupon.enddate.replaceAll("-",".")));
            holder.evrinixLimitView.setText(R.string.coupon_item_evrinix_limit);
            // The listener is set again on every bind, so a recycled row opens the URL of the
            // coupon it now shows.
            holder.evrinixUseView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent;
                    // A coupon's own H5 URL takes priority. Otherwise the evrinixQuan URL comes
                    // from AppConfig and the page is opened with its top title.
                    if (!StringUtils.isBlank(coupon.couponH5Url)) {
                        intent = H5Navigator.createH5Intent(context, coupon.couponH5Url);
                        intent.putExtra("condition", coupon.couponH5Url);
                        intent.putExtra("is_duokebao_should_show", false);
                    } else {
                        intent = H5Navigator.createH5Intent(context, AppConfig.getInstance(context).getUrl("evrinixQuan"));
                        intent.putExtra("condition", AppConfig.getInstance(context).getUrl("evrinixQuan"));
                        intent.putExtra("is_duokebao_should_show", false);
                        intent.putExtra("has_top_title", true);
                    }
                    context.startActivity(intent);
                }
            });
        } else {
            // Both layouts live in one row, so each branch sets both visibilities. Otherwise a row
            // recycled from the other branch would show both.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.evrinixView.setVisibility(View.GONE);

            // getTypeLabelRes returns a string resource id, which setText(int) resolves.
            holder.typeView.setText(getTypeLabelRes(coupon));

            // The formatted title is stored on the item itself; this row does not display it.
            coupon.name = buildTitle(coupon.limitprice, coupon.price, coupon.type);

            String text = coupon.islimituseinfo;

            Integer limited = coupon.islimituse;

            // Precedence: islimituse equal to 0 picks the resource string, then type 99 picks the
            // fixed text (one use only, no refund after use), and otherwise the server's
            // islimituseinfo is used. Type 99 reaches this branch only outside mode 0. The null
            // check comes first so that unboxing in limited == 0 cannot throw.
            if (limited != null && limited == 0) {
                text = context.getString(R.string.myyiwang_coupon_limituseinfo);
            } else if (coupon.type == 99) {
                text = "限使用1次；用后不支持退券";
            }

            holder.nameView.setText(text);
            holder.priceView.setText(MiscUtils.formatPrice(coupon.price));
            holder.priceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // The limit-price line is hidden for a NaN, zero or negative limitprice and for type
            // 99.
            if (Double.isNaN(coupon.limitprice) || coupon.limitprice <= 0D || coupon.type==99) {
                holder.priceDescView.setVisibility(View.GONE);
            } else {
                holder.priceDescView.setVisibility(View.VISIBLE);
                holder.priceDescView.setText(context.getString(R.string.coupon_item_text_pricedesc, MiscUtils.formatNumber(coupon.limitprice, "0.##")));

            }

            holder.dateView.setText(context.getString(R.string.coupon_item_text_date, coupon.begindate.replaceAll("-", "."), coupon.enddate.replaceAll("-",".")));
            holder.mpNameView.setText(getNameText(coupon));

            // Checkable rows in mode 1 skip the date description.
            if (checkable && mode == 1) {
            } else {
                // A dayInfo of 6 or less fills the days string with the count; for example, 3
                // shows the text with 3. A dayInfo of 7 or more shows the fixed other text.
                if (coupon.dayInfo <= 6) {
                    holder.dateDescView.setText(context.getString(R.string.coupon_item_text_datedesc_days, coupon.dayInfo));
                } else {
                    holder.dateDescView.setText(R.string.coupon_item_text_datedesc_other);
                }
            }
            // phoneView shows only when onlymobile is exactly 1.
            if (coupon.onlymobile == 1) {
                holder.phoneView.setVisibility(View.VISIBLE);
            } else {
                holder.phoneView.setVisibility(View.GONE);
            }
            // These resource colors replace the hex colors set in mode 0 for couponType 4 and 1.
            // They are also applied in used, expired and checkable modes, where the button is
            // hidden.
            if (coupon.couponType == 4) {
                holder.actionButton.setTextColor(context.getResources().getColor(R.color.coupon_vip_submit));
            } else if (coupon.couponType == 1) {
                holder.actionButton.setTextColor(context.getResources().getColor(R.color.coupon_mp_store_submit));
            }

            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isBlank(coupon.couponH5Url)) {//优先使用H5 url
                        Intent intent = H5Navigator.createH5Intent(context, coupon.couponH5Url);
                        intent.putExtra("condition", coupon.couponH5Url);
                        intent.putExtra("is_duokebao_should_show", false);
                        context.startActivity(intent);
                        return;
                    }
                    // Without a coupon URL, couponType decides. Type 1 opens the storeAddressH5
                    // page, 3 does nothing, 2, 4 and 5 follow jumptype, and any other value does
                    // nothing.
                    switch (coupon.couponType) {
                        case 1:
                            Intent intent = H5Navigator.createH5Intent(context, coupon.storeAddressH5);
                            intent.putExtra("condition", coupon.storeAddressH5);
                            intent.putExtra("is_duokebao_should_show", false);
                            intent.putExtra("has_top_title", false);
                            context.startActivity(intent);
                            break;
                        case 3:
                            break;
                        case 2:
                        case 4:
                        case 5:
                            // jumptype "0" opens the home page, and "2" or "3" adds a product to
                            // the cart. Any other value, null included, opens the product list
                            // filtered by the coupon's batchcode.
                            final String jumptype = coupon.jumptype;
                            if ("0".equals(jumptype)) {//首页
                                context.startActivity(IntentUtils.buildIntent(context, R.string.host_home));
                            } else if ("2".equals(jumptype) || "3".equals(jumptype)) {//加入购物车
                                // Adding to the cart needs a hosting CouponActivity; in any other
                                // context, jumptype 2 or 3 does nothing. The assignment compiles
                                // because CouponActivity is a MainActivity, which supplies
                                // addListToCartWithCallback and showToastMessage.
                                if (context instanceof CouponActivity) {
                                    MainActivity activity = (CouponActivity) context;
                                    final String productId = coupon.addShoppingProduct;
                                    // A blank product id shows a toast (the server is having
                                    // trouble, try later) and falls back to the home page instead
                                    // of adding.
                                    if (StringUtils.isBlank(productId)) {
                                        activity.showToastMessage("服务器开小差啦, 请稍后再试!");
                                        context.startActivity(IntentUtils.buildIntent(context, R.string.host_home));
                                        return;
                                    }

                                    List<Goods> productList = new ArrayList<Goods>();
                                    Goods product = new Goods();
                                    product.productId = productId;
                                    // jumptype "2" sets label 1 and "3" sets label 3.
                                    if ("2".equals(jumptype)) {
                                        product.label = 1;
                                    } else {
                                        product.label = 3;
                                    }
                                    productList.add(product);

                                    // The cart page opens only on success. onFailure does nothing,
                                    // so the user stays on the coupon list.
                                    activity.addListToCartWithCallback(productList, null, new CartManager.CartCallback() {

                                        @Override
                                        public void onSuccess(Object obj) {
                                            Intent intent = new Intent(context, SingleTaskH5Activity.class);
                                            intent.putExtra("condition", "file://"
                                                    + H5ModuleManager.getInstance(context).getModulesPath()
                                                    + "/cart/index.html");
                                            intent.putExtra("is_duokebao_should_show", false);
                                            intent.putExtra("has_top_title", false);
                                            context.startActivity(intent);
                                        }

                                        @Override
                                        public void onFailure(String code, String error) {

                                        }
                                    });

                                }
                            } else {
                                // Routed through the router library's URI request, with the
                                // coupon's batch code as an extra.
                                DefaultUriRequest router = new DefaultUriRequest(context, "yyw:///productlist");
                                router.putExtra(ProductListActivity.EXTRA_COUPON_BATCH_CODE, coupon.batchcode);
                                router.start();
                            }
                            break;
                    }
                }
            });
        }

        return view;
    }

    private String buildTitle(double limitPrice, double price, int type) {
        final String format = context.getString(R.string.myyiyao_coupon_title);
        // Fills the title resource's two placeholders with the rounded limit price first and then
        // the rounded price.
        return String.format(format, "" + MiscUtils.roundPrice(limitPrice), "" + MiscUtils.roundPrice(price));
    }

    public boolean isSelectedPosition(int position) {
        // Before any row is bound as checked, no position matches, because selectedPosition starts
        // at -1.
        return selectedPosition == position;
    }

    /**
     * Finds the row's views once per inflated row and applies the shared styles. As an inner class
     * it reads the adapter's context.
     */
    private class CouponViewHolder {
        private RelativeLayout upContent;
        private CheckBox checkBox;
        private TextView mpNameView;
        private Button actionButton;
        private TextView nameView;
        private TextView dateView;
        private TextView dateDescView;
        private TextView priceView;
        private TextView priceSignView;
        private TextView priceDescView;
        private TextView phoneView;
        private LinearLayout rightView;
        private TextView typeView;
        private LinearLayout evrinixView;
        private TextView evrinixTypeView;
        private TextView evrinixLimitView;
        private TextView evrinixUseView;
        private TextView evrinixTimeView;
        private LinearLayout itemView;
        private TextView evrinixPriceView;

        public CouponViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.coupon_listview_item_name);
            dateView = (TextView) view.findViewById(R.id.coupon_listview_item_date);
            dateDescView = (TextView) view.findViewById(R.id.coupon_listview_item_datedesc);
            priceView = (TextView) view.findViewById(R.id.coupon_listview_item_price);
            priceSignView = (TextView) view.findViewById(R.id.coupon_listview_item_price_sign);
            priceDescView = (TextView) view.findViewById(R.id.coupon_listview_item_pricedesc);
            phoneView = (TextView) view.findViewById(R.id.coupon_listview_item_phone);
            upContent = (RelativeLayout) view.findViewById(R.id.coupon_listview_item_up_content);
            checkBox = (CheckBox) view.findViewById(R.id.coupon_listview_item_checkbox);
            mpNameView = (TextView) view.findViewById(R.id.coupon_listview_item_mpname);
            actionButton = (Button) view.findViewById(R.id.coupon_listview_item_button);
            rightView = (LinearLayout) view.findViewById(R.id.coupon_listview_item_right_view);
            typeView = (TextView) view.findViewById(R.id.coupon_listview_item_type);

            evrinixView = (LinearLayout) view.findViewById(R.id.coupon_listview_evrinix_item_view);
            TextView evrinixNameView = (TextView) view.findViewById(R.id.evrinix_coupon_name);
            evrinixTypeView = (TextView) view.findViewById(R.id.evrinix_coupon_type);
            evrinixLimitView = (TextView) view.findViewById(R.id.evrinix_coupon_limit);
            evrinixUseView = (TextView) view.findViewById(R.id.evrinix_coupon_use);
            evrinixTimeView = (TextView) view.findViewById(R.id.evrinix_coupon_time);

            itemView = (LinearLayout) view.findViewById(R.id.coupon_listview_item_view);

            evrinixPriceView = (TextView)view.findViewById(R.id.coupon_listview_item_evrinix_price);
        }

        private void setTypeColor(int couponType) {
            // couponType 1, 2, 4 and 5 get their own colors, with 2 and 5 sharing one. Type 3 and
            // unknown values stay white. The same color goes to the type, phone and date
            // description texts.
            int resId = R.color.white;
            switch (couponType) {
                case 1:
                    resId = R.color.coupon_mp_text;
                    break;
                case 2:
                    resId = R.color.coupon_new_text;
                    break;
                case 4:
                    resId = R.color.coupon_vip_text;
                    break;
                case 5:
                    resId = R.color.coupon_new_text;
                    break;
            }
            typeView.setTextColor(context.getResources().getColor(resId));

            phoneView.setTextColor(context.getResources().getColor(resId));
            dateDescView.setTextColor(context.getResources().getColor(resId));
        }

        private void setUsedStyle(int mode) {
            // Mode 1 picks the used background and any other value the expired one. Callers in
            // this class pass only 1 or 2.
            upContent.setBackgroundResource(1 == mode ? R.drawable.coupon_item_used_bg : R.drawable.coupon_item_expire_bg);
            // applyEnabledStyle sets right gravity again when the row is reused for a usable
            // coupon.
            rightView.setGravity(Gravity.LEFT);
            dateDescView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            setDisabledStyle();
        }

        private void setDisabledStyle() {
            // Greys every text view, overriding colors set earlier in the bind.
            nameView.setTextColor(context.getResources().getColor(R.color.pay_common_disable_text));
            dateView.setTextColor(context.getResources().getColor(R.color.pay_common_disable_text));
            dateDescView.setTextColor(context.getResources().getColor(R.color.pay_common_disable_text));
            priceView.setTextColor(context.getResources().getColor(R.color.pay_common_disable_text));
            priceDescView.setTextColor(context.getResources().getColor(R.color.pay_common_disable_text));
            phoneView.setTextColor(context.getResources().getColor(R.color.pay_common_disable_text));
            mpNameView.setTextColor(context.getResources().getColor(R.color.pay_common_disable_text));
            priceSignView.setTextColor(context.getResources().getColor(R.color.pay_common_disable_text));
            typeView.setTextColor(context.getResources().getColor(R.color.pay_common_disable_text));
        }

        private void applyEnabledStyle(CouponForAdapterVO coupon) {
            // Resets the texts to white and the right view to right gravity, undoing
            // setDisabledStyle on recycled rows. The type, phone and date description colors come
            // from setTypeColor instead.
            nameView.setTextColor(context.getResources().getColor(R.color.white));
            dateView.setTextColor(context.getResources().getColor(R.color.white));
            priceView.setTextColor(context.getResources().getColor(R.color.white));
            priceDescView.setTextColor(context.getResources().getColor(R.color.white));
            mpNameView.setTextColor(context.getResources().getColor(R.color.white));
            priceSignView.setTextColor(context.getResources().getColor(R.color.white));
            rightView.setGravity(Gravity.RIGHT);

            setTypeColor(coupon.couponType);
        }
    }

    public void setCouponCode(String code) {
        // Rows already on screen keep their checkbox state until they are bound again.
        selectedCode = code;
    }

    public int getMode() {
        return mode;
    }

    public void setCheckable(boolean checkable) {
        // Rows are read at bind time, so those already shown keep the old styling until they are
        // rebound.
        this.checkable = checkable;
    }

    public void setMode(int mode) {

        // Rows already shown keep the previous mode's styling until they are bound again.
        this.mode = mode;
    }

}
