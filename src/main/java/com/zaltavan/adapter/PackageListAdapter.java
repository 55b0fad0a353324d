/*
 * Renders package tracking entries as a vertical timeline, one CartItem per row. createItemView
 * fills in the code, remark and date, and turns mobile numbers in the remark into underlined,
 * colored links that open a call popup. It then picks a status from the item's checked and invalid
 * flags, and applyStatusStyle sets the timeline lines, the circle marker and the text colors for
 * it. The context must be a PackageDetailActivity, which hosts the popup.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavan.PackageDetailActivity;
import com.zaltavan.R;
import com.zaltavan.bean.ShoppingCart;
import com.zaltavan.logistics.LogisticsCallPopup;
import com.zaltavan.util.MiscUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的包裹列表用到的adapter
 */
public class PackageListAdapter extends ArrayDataAdapter<ShoppingCart.CartItem> {

    public enum StatusType {
        FINISH,
        DISTRIBUTION,
        OTHER,
        START;

        private StatusType() {
        }
    }

    private PackageDetailActivity activity;

    public PackageListAdapter(Context context) {
        super(context);
        // The cast throws ClassCastException for any other context, so the adapter can only be
        // built from that activity.
        this.activity = (PackageDetailActivity) context;
    }

    private ArrayList<String> extractPhones(String content) {
        ArrayList<String> list = new ArrayList();
        // Matches 11-digit numbers starting 13, 15, 17 or 18, optionally preceded by 86. The
        // lookarounds reject digits embedded in longer runs: "call 13812345678." yields the
        // number, but "913812345678" yields nothing.
        Pattern p = Pattern.compile("(?<!\\d)(?:(?:1[3578]\\d{9})|(?:861[3578]\\d{9}))(?!\\d)");
        for (Matcher mc = p.matcher(content); mc.find(); ) {
            list.add(mc.group());
        }
        return list;
    }

    private SpannableString linkifyPhones(final String content, final View anchor) {

        SpannableString ss = new SpannableString(content);

        // Without any numbers, the plain text is returned with no spans.
        ArrayList<String> phones = extractPhones(content);
        if (phones.size() == 0)
            return ss;

        for (int i = 0, count = phones.size(); i < count; i++) {

            final String phone = phones.get(i);
            // Spans are placed at the first occurrence of the number's text, so a number repeated
            // in the content gets its spans at that spot each time.
            final int startIndex = content.indexOf(phone);

            UnderlineSpan span = new UnderlineSpan();
            ss.setSpan(span,
                    startIndex,
                    startIndex + phone.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The phone value is captured on each loop pass, so each link opens the popup for its
            // own number, anchored at the view passed in, which is the row's name text.
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    new LogisticsCallPopup(activity, phone).show(anchor);
                }
            };

            ss.setSpan(clickSpan,
                    startIndex,
                    startIndex + phone.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.wuliu_phone_color));
            ss.setSpan(colorSpan,
                    startIndex,
                    startIndex + phone.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {

        ShoppingCart.CartItem item = (ShoppingCart.CartItem) this.getItem(position);
        PackageViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.package_list_item, null);
            holder = new PackageViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (PackageViewHolder) convertView.getTag();
        }

        holder.nameText.setText(item.skuCode);
        SpannableString ss = linkifyPhones(item.itemRemark, holder.nameText);
        holder.statusText.setText(ss);
        // A ClickableSpan only receives taps when its TextView uses LinkMovementMethod.
        holder.statusText.setMovementMethod(LinkMovementMethod.getInstance());

        String dateString;
        // Without an add time, the row shows the current time instead of leaving the date blank.
        if (item.addTime != null) {
            dateString = MiscUtils.formatDate(item.addTime, "yyyy-MM-dd HH:mm:ss");
        } else {
            dateString = MiscUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        }
        holder.dateText.setText(dateString);

        // checked takes priority over invalid, so a checked item is styled FINISH even if it is
        // also invalid.
        if (item.checked) {
            applyStatusStyle(holder, StatusType.FINISH);
        } else if (item.invalid) {
            applyStatusStyle(holder, StatusType.START);
        } else {
            applyStatusStyle(holder, StatusType.OTHER);
        }
        return convertView;
    }

    public void applyStatusStyle(PackageViewHolder holder, StatusType status) {

        // Every switch branch sets all four values, so the -1 defaults never reach the views.
        int backId = -1;
        int circleSize = -1;
        int topLineHeight = -1;
        int colorId = -1;
        switch (status) {
            // FINISH hides the line above the marker and uses the larger 14dp finish circle in the
            // text_wuliu color. START hides the line below and the divider. Every other status
            // shows all lines with a 6dp grey circle.
            case FINISH:
                holder.topLine.setVisibility(View.INVISIBLE);
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.dividerLine.setVisibility(View.VISIBLE);
                colorId = context.getResources().getColor(R.color.text_wuliu);
                backId = R.drawable.finish_circle_shape;
                circleSize = MiscUtils.dp2pxContext(context, 14.0f);
                topLineHeight = MiscUtils.dp2pxContext(context, 14.0f);
                break;

            case START:
                holder.topLine.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.INVISIBLE);
                holder.dividerLine.setVisibility(View.INVISIBLE);
                colorId = Color.parseColor("#A0A3B3");
                backId = R.drawable.circle_shape;
                circleSize = MiscUtils.dp2pxContext(context, 6.0f);
                topLineHeight = MiscUtils.dp2pxContext(context, 18.0f);
                break;
            default:
                holder.topLine.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.dividerLine.setVisibility(View.VISIBLE);
                colorId = Color.parseColor("#A0A3B3");
                backId = R.drawable.circle_shape;
                circleSize = MiscUtils.dp2pxContext(context, 6.0f);
                topLineHeight = MiscUtils.dp2pxContext(context, 18.0f);
                break;
        }

        // The casts require circle and topLine to sit directly in a RelativeLayout. Setting the
        // params back afterwards makes the new circle size take effect.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.circle.getLayoutParams();
        param.width = circleSize;
        param.height = circleSize;

        RelativeLayout.LayoutParams line = (RelativeLayout.LayoutParams) holder.topLine.getLayoutParams();
        line.height = topLineHeight;

        holder.circle.setLayoutParams(param);
        holder.circle.setBackgroundResource(backId);

        // The date color is reset on every bind, and the name and status follow the status color,
        // so recycled rows never keep a previous row's colors.
        holder.dateText.setTextColor(Color.parseColor("#A0A3B3"));
        holder.nameText.setTextColor(colorId);
        holder.statusText.setTextColor(colorId);
    }


    private static class PackageViewHolder {
        TextView nameText;
        TextView statusText;
        TextView dateText;
        View topLine, bottomLine, circle;
        TextView dividerLine;

        private PackageViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.package_list_item_name);
            statusText = (TextView) view.findViewById(R.id.package_list_item_status);
            dateText = (TextView) view.findViewById(R.id.package_list_item_date);
            topLine = view.findViewById(R.id.package_top_line);
            circle = view.findViewById(R.id.package_list_item_circle);
            bottomLine = view.findViewById(R.id.package_bottom_line);
            dividerLine = (TextView) view.findViewById(R.id.bottom_desc_divider_line);
        }

    }
}
