/*
 * Turns route numbers into short display strings, meters or kilometers and hours or minutes, and
 * hides the zoom buttons that a map view holds among its children.
 */
package com.zaltavan.module.lbs;

import android.view.View;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.MapView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MapUtils {

    /**
     * Below 1000 shows whole meters, otherwise kilometers with one decimal: 1534.6 gives intValue
     * 1534 and rate 1, then "1.5", so "1.5km", while 999.9 is truncated to "999m". Locale.US keeps
     * a dot as the decimal mark, which Double.parseDouble needs.
     */
    public static String formatDoubleDistance(Double distance) {
        int intDistance = distance.intValue();
        int rate = intDistance / 1000;
        if (rate > 0){
            DecimalFormat decimalFormat=new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            String strDistance = decimalFormat.format(distance / 1000);
            double showDistance = Double.parseDouble(strDistance);
            return showDistance + "km";
        }
        return intDistance + "m";
    }

    /**
     * Same rule for an int count of meters; dividing by 1000.0 keeps the fraction, so 12345 gives
     * "12.3公里" and 850 gives "850米".
     */
    public static String formatDistance(int distance) {
        int rate = distance / 1000;
        if (rate > 0){
            DecimalFormat decimalFormat=new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            String strDistance = decimalFormat.format(distance / 1000.0);
            double showDistance = Double.parseDouble(strDistance);
            return showDistance + "公里";
        }
        return distance + "米";
    }

    /**
     * Shows only the largest unit: 3700 seconds gives hour 1, so "1小时" with the minute dropped,
     * 125 gives "2分钟", and anything under 60 gives an empty string.
     */
    public static String formatDuration(int duration) {
        int hour = duration / 3600;
        int min = (duration % 3600) / 60;
        String result = "";
        if(hour > 0) {
            result = hour + "小时";
        } else if(min > 0) {
            result = min + "分钟";
        }
        return result;
    }

    /**
     * 隐藏百度地图上的放大缩小按钮
     */
    public static void hideZoomControls(MapView mapView){
        mapView.removeViewAt(1);

        // The count is read after the removal, so the loop walks the remaining children and hides
        // only the first ZoomControls it meets.
        int count = mapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.GONE);
                break;
            }
        }
    }

}
