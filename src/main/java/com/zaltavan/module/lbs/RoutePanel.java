/*
 * Shows a route's summary and its steps in a full-width popup anchored to the bottom of a parent
 * view. The constructor inflates the layout, inflates the step list from its stub and adds fixed
 * first and last rows for the start and the destination. showRoute then fills the summary and sets
 * a new RouteStepAdapter, and showAtLocation displays the popup. The step list is collapsed while
 * its LinearLayout height is 0 and expanded to a height computed from the screen; tapping the map
 * bar or swiping vertically on the popup switches between the two. The destination name is read
 * from the static RoutePlanActivity.endName.
 */
package com.zaltavan.module.lbs;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.zaltavan.R;
import com.zaltavan.RoutePlanActivity;
import com.zaltavan.util.DensityUtil;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.SmartBarDetector;

import java.lang.reflect.Field;
import java.util.List;

public class RoutePanel implements View.OnTouchListener {

    private Context context;
    private PopupWindow popupWindow;
    private LinearLayout mapBar;
    private LinearLayout routeListLayout;
    private LinearLayout mapEmptyLayout;
    private ImageView mapBarArrow;
    private TextView destinationView;
    private TextView taxiView;
    private TextView durationView;
    private ViewStub routeListStub;
    private ListView routeListView;
    private RouteStepAdapter routeAdapter;
    private List<RouteStep> steps;
    private LinearLayout container;
    private int screenHeight;
    /**
     * Y positions of the last press and release on the popup, compared in onTouch to detect a
     * swipe.
     */
    float downY = 0;
    float upY = 0;
    private boolean showing = false;
    /**
     * Shared by all instances; each getStatusBarHeight call overwrites it, and 38 pixels is used
     * when the lookup fails.
     */
    private static int statusBarHeight = 38; //状态栏高度
    private int panelHeight = 0;

    public RoutePanel(Context context) {
        this.context = context;
        initPopup();
    }

    /**
     * Position 0 builds the start row and any other value builds the destination row; the
     * destination text is read once, when the popup is built.
     */
    private View createRouteItem(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.route_item, null);
        TextView nameView = (TextView) view.findViewById(R.id.route_name);
        ImageView iconView = (ImageView) view.findViewById(R.id.route_icon);
        if (position == 0) {
            iconView.setImageResource(R.drawable.icon_busdetail_location);

            nameView.setText("我的位置");
        } else {
            iconView.setImageResource(R.drawable.icon_route_end);
            nameView.setText(RoutePlanActivity.endName);
        }
        return view;
    }

    /**
     * Reads the status bar dimension id by reflection on the platform's internal resource class,
     * then converts it to pixels with this context's resources; any exception, such as a missing
     * class or field, sets the value back to 38.
     */
    private static int getStatusBarHeight(Context context) {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            statusBarHeight = 38;
        }
        return statusBarHeight;
    }

    private void initPopup() {
        View view = LayoutInflater.from(context).inflate(R.layout.lbs_route_detail, null);
        view.setOnTouchListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        H5Navigator.setTouchModal(popupWindow, false);

        popupWindow.setOnDismissListener(null);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setAnimationStyle(R.style.cart_choose_promotion_pop);
        screenHeight = DeviceInfo.getInstance().getScreenHeight();
        if (routeListStub == null) {
            routeListStub = (ViewStub) view.findViewById(R.id.routeLineListView);
            routeListStub.inflate();
        }
        routeListStub.setVisibility(View.VISIBLE);
        routeListView = (ListView) view.findViewById(R.id.listview);
        // Header and footer are added here, before showRoute calls setAdapter, so they frame
        // whatever steps are shown later.
        routeListView.addHeaderView(createRouteItem(0));
        routeListView.addFooterView(createRouteItem(1));


        bindViews(view);
    }

    private void bindViews(View view) {
        destinationView = (TextView) view.findViewById(R.id.destination_name);
        durationView = (TextView) view.findViewById(R.id.duration_distance);
        taxiView = (TextView) view.findViewById(R.id.taxi_info);

        container = view.findViewById(R.id.container);
        mapBar = view.findViewById(R.id.map_bar);
        mapBarArrow = view.findViewById(R.id.map_bar_arrow);
        routeListLayout = view.findViewById(R.id.route_list_layout);
        mapEmptyLayout = view.findViewById(R.id.map_empty_layout);
        // The list's height doubles as its open state: at 0 a tap expands it, and at any other
        // height a tap collapses it.
        mapBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) routeListLayout.getLayoutParams();
                if (layoutParams.height == 0) {
                    expand(layoutParams);
                } else {
                    collapse(layoutParams);
                }
            }
        });
        destinationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapEmptyLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Height 0 hides the step list, and the arrow switches to the up icon.
     */
    public void collapse(LinearLayout.LayoutParams layoutParams) {
        layoutParams.height = 0;
        routeListLayout.setLayoutParams(layoutParams);
        mapBarArrow.setImageResource(R.drawable.navibar_icon_arrow_up);
    }

    public void dismiss() {
        if (popupWindow == null) {
            return;
        }

        popupWindow.dismiss();
        showing = false;
    }

    /**
     * Fills the screen above the panel's fixed part: with a 1920 px screen, a 72 px status bar, a
     * 300 px container and 60 dp equal to 180 px, the height is 1920 - 72 - 300 - 180 = 1368, and
     * a SmartBar device loses another 180 for 1188. container.getHeight stays 0 until the popup
     * has been laid out.
     */
    public void expand(LinearLayout.LayoutParams layoutParams) {
        panelHeight = screenHeight - getStatusBarHeight(context) - container.getHeight() - DensityUtil.dpToPx(
                context, 60);
        if (SmartBarDetector.isSmartBarDevice()) {
            panelHeight = panelHeight - DensityUtil.dpToPx(
                    context, 60);
        }
        layoutParams.height = panelHeight;
        routeListLayout.setLayoutParams(layoutParams);
        mapBarArrow.setImageResource(R.drawable.navibar_icon_arrow_down_ed);
    }

    public boolean isShowing(){
        return showing;
    }

    /**
     * Duration and distance come from formatDuration and formatDistance, e.g. 3700 s and 12345 m
     * give "1小时  12.3公里".
     */
    public void showRoute(RouteLine routeLine, Float taxiPrice) {
        destinationView.setText(RoutePlanActivity.endName);
        durationView.setText(MapUtils.formatDuration(routeLine.getDuration()) + "  " + MapUtils.formatDistance(routeLine.getDistance()));
        if (taxiPrice != null) {
            String priceStr = taxiPrice.toString();
            // The price is cut at the decimal point, not rounded: 23.5 becomes "23", shown in red
            // as "打车23元".
            if (priceStr.indexOf(".") > 0) {
                priceStr = priceStr.substring(0, priceStr.indexOf("."));
            }
            String strPrice = "<font color='#e72419'>" + priceStr + "</font>";
            CharSequence fromHtml = Html.fromHtml("打车" + strPrice + "元");
            taxiView.setText(fromHtml);
            taxiView.setVisibility(View.VISIBLE);
        } else {
            taxiView.setVisibility(View.GONE);
        }
        // Each call builds a new adapter for the new step list, replacing the previous route's
        // rows.
        steps = routeLine.getAllStep();
        routeAdapter = new RouteStepAdapter(context, steps);
        routeListView.setAdapter(routeAdapter);
    }

    /**
     * Sets showing; dismiss clears it.
     */
    public void showAtLocation(View parent){
        if(popupWindow == null){
            return;
        }

        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        showing = true;
    }

    /**
     * A release more than 10 px above the press expands a collapsed list, and one more than 10 px
     * below it collapses an expanded list; either swipe consumes the release by returning true,
     * while smaller moves and other actions return false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upY = event.getY();
                if (downY - upY > 10) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) routeListLayout.getLayoutParams();
                    if (layoutParams.height == 0) {
                        expand(layoutParams);
                    }
                    return true;
                } else if (upY - downY > 10) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) routeListLayout.getLayoutParams();
                    if (layoutParams.height != 0) {
                        collapse(layoutParams);
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
