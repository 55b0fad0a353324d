/*
 * Backs a list of places found by a search. Each row shows a numbered name, the address, the
 * straight-line distance from LocationTracker.lastLocation, a button that opens route planning and
 * a phone button. Rows are recycled through a view holder kept in the view's tag, and every
 * listener is set again on each bind so that it captures the current row's place. The phone button
 * opens a confirmation dialog through MainActivity and, on confirm, hands the first listed number
 * to the dialer, so the context given must be a MainActivity.
 */
package com.zaltavan.module.lbs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zaltavan.MainActivity;
import com.zaltavan.R;
import com.zaltavan.util.IntentUtils;

import java.util.List;

public class PoiListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<PoiInfo> pois;
    private MainActivity activity;

    public PoiListAdapter(Context context, List<PoiInfo> pois) {
        this.context = context;
        this.pois = pois;
        // The cast throws ClassCastException for any other context, so the adapter can only be
        // built with that activity.
        activity = (MainActivity) context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return pois != null ? pois.size() : 0;
    }

    /**
     * Returns the position itself, not the PoiInfo; code that needs the place must read it from
     * the list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PoiInfo poi = pois.get(position);
        PoiViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.poi_item, parent, false);
            holder = new PoiViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PoiViewHolder) convertView.getTag();
        }
        // Numbering starts at 1, so the first row shows "1、" before the name.
        holder.nameView.setText((position + 1) + "、" + poi.name);
        holder.addressView.setText(poi.address);

        LatLng location = poi.location;
        // Recomputed on every bind from the last known location; formatDoubleDistance turns, for
        // example, 640.2 into "640m".
        Double distance = DistanceUtil.getDistance(LocationTracker.lastLocation, location);
        holder.distanceView.setText(MapUtils.formatDoubleDistance(distance));

        holder.gotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = IntentUtils.buildIntent(context, R.string.host_route_plan);
                intent.putExtra("endName", poi.name);
                double[] endLocation = new double[]{poi.location.latitude, poi.location.longitude};
                intent.putExtra("endLL", endLocation);
                context.startActivity(intent);
            }
        });

        final String phoneNum = poi.phoneNum;
        // Null and empty numbers both take the grey branch below.
        if (phoneNum != null && !"".equals(phoneNum)) {
            holder.phoneIcon.setImageResource(R.drawable.icon_phone);
            holder.phoneLayout.setBackgroundResource(R.drawable.home_item_selector);
            holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.showTwoButtonDialog(true, null, "拨打电话", phoneNum, new String[]{"取消", "拨打"}, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (context instanceof FragmentActivity) {
                                // Only the first comma-separated number is used, with parentheses
                                // and dashes removed, so "(01)234-56,78" dials "0123456";
                                // ACTION_DIAL opens the dialer with the number filled in rather
                                // than placing the call.
                                String[] phoneNumArray = phoneNum.trim().split(",");
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumArray[0].replace("(", "").replace(")", "").replace("-", "")));
                                context.startActivity(intent);
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The other dialog listener just closes the dialog through the
                            // activity.
                            activity.dismissDialog();
                        }
                    });
                }
            });
        } else {
            holder.phoneIcon.setImageResource(R.drawable.icon_phone_gray);
            // setOnClickListener in the other branch makes the layout clickable, so a recycled row
            // that once had a number must be made unclickable and lose its pressed background
            // here.
            holder.phoneLayout.setClickable(false);
            holder.phoneLayout.setBackgroundResource(0);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so rebinding a recycled row skips the findViewById lookups.
     */
    private class PoiViewHolder {
        private TextView nameView;
        private TextView addressView;
        private TextView distanceView;
        private LinearLayout gotoLayout;
        private LinearLayout phoneLayout;
        private ImageView phoneIcon;

        private PoiViewHolder(View view) {
            this.nameView = view.findViewById(R.id.poi_name);
            this.addressView = view.findViewById(R.id.address);
            this.distanceView = view.findViewById(R.id.distance);
            this.gotoLayout = view.findViewById(R.id.goto_layout);
            this.phoneLayout = view.findViewById(R.id.phone_layout);
            TextView textPhone = view.findViewById(R.id.text_phone);
            phoneIcon = view.findViewById(R.id.icon_phone);
        }
    }

}
