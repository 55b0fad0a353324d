/*
 * Shows one place's details in a full-width popup anchored to the bottom of a parent view, with a
 * button that opens route planning to that place. The constructor inflates and wires the views
 * once. setPoiData stores the result and fills the text, and showAtLocation then displays the
 * popup. The route button reads the stored result only when tapped, so setPoiData must run before
 * the button can work; until then poiResult is null.
 */
package com.zaltavan.module.lbs;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.zaltavan.R;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;

public class PoiDetailPopup {

    private Context context;
    private PopupWindow popupWindow;
    private TextView nameView;
    private TextView addressView;
    private PoiDetailResult poiResult;
    private View routeButton;
    /**
     * Set to true by showAtLocation and read by isShowing.
     */
    private boolean showing = false;

    public PoiDetailPopup(Context context){
        this.context = context;
        initPopup();
    }

    private void initPopup() {
        View view = LayoutInflater.from(context).inflate(R.layout.lbs_poi_detail, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        H5Navigator.setTouchModal(popupWindow, false);

        popupWindow.setAnimationStyle(R.style.cart_choose_promotion_pop);
        popupWindow.setOnDismissListener(null);
        popupWindow.setBackgroundDrawable(null);
        bindViews(view);
    }

    private void bindViews(View view) {
        nameView = view.findViewById(R.id.poi_name);
        addressView = view.findViewById(R.id.distanceAddress);
        routeButton = view.findViewById(R.id.goto_route_plan);
        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the destination as "endName" and as "endLL", a two-element array of
                // latitude then longitude, the same extras PoiListAdapter sends.
                Intent intent = IntentUtils.buildIntent(context, R.string.host_route_plan);
                intent.putExtra("endName", poiResult.getName());
                double[] endLocation = new double[]{poiResult.getLocation().latitude, poiResult.getLocation().longitude};
                intent.putExtra("endLL", endLocation);
                context.startActivity(intent);
            }
        });
    }

    public void dismiss() {
        if(popupWindow == null){
            return;
        }

        popupWindow.dismiss();
    }

    public boolean isShowing(){
        return showing;
    }

    /**
     * position is printed as given, so the caller passes the number it wants shown; distance goes
     * through formatDoubleDistance, e.g. 2300.0 shows "2.3km  |  " followed by the address.
     */
    public void setPoiData(PoiDetailResult poiResult, int position, Double distance) {
        this.poiResult = poiResult;
        nameView.setText(position + "、" + poiResult.getName());
        addressView.setText(MapUtils.formatDoubleDistance(distance) + "  |  " + poiResult.getAddress());
    }

    public void showAtLocation(View parent){
        if(popupWindow == null){
            return;
        }

        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        showing = true;
    }

}
