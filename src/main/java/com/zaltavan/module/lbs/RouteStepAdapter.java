/*
 * Backs the step list in RoutePanel. Each row reuses the route_item layout and shows one
 * RouteStep's instruction text with an icon for car, foot or bus. The step's concrete class,
 * driving, walking or transit, decides both the icon and which getInstructions is called through a
 * cast. Rows are recycled through a holder stored in the view tag.
 */
package com.zaltavan.module.lbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.zaltavan.R;

import java.util.List;

public class RouteStepAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<RouteStep> steps;

    public RouteStepAdapter(Context context, List<RouteStep> steps) {
        inflater = LayoutInflater.from(context);
        this.steps = steps;
    }

    @Override
    public int getCount() {
        return steps != null ? steps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the step; the list itself holds the steps.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RouteStepViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.route_item, parent, false);
            holder = new RouteStepViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RouteStepViewHolder) convertView.getTag();
        }
        // A step of any other type gets no text, and its icon stays as the inflated or recycled
        // view left it.
        RouteStep step = steps.get(position);
        String instructions = null;
        if (step instanceof DrivingRouteLine.DrivingStep) {
            instructions = ((DrivingRouteLine.DrivingStep) step).getInstructions();
            holder.iconView.setImageResource(R.drawable.icon_route_detail_car);
        } else if (step instanceof WalkingRouteLine.WalkingStep) {
            instructions = ((WalkingRouteLine.WalkingStep) step).getInstructions();
            holder.iconView.setImageResource(R.drawable.icon_route_detail_foot);
        } else if (step instanceof TransitRouteLine.TransitStep) {
            instructions = ((TransitRouteLine.TransitStep) step).getInstructions();
            holder.iconView.setImageResource(R.drawable.icon_route_detail_bus);
        }

        holder.nameView.setText(instructions);
        return convertView;
    }

    /**
     * Holds the icon and text views, looked up once for each inflated row.
     */
    private class RouteStepViewHolder {
        private ImageView iconView;
        private TextView nameView;

        private RouteStepViewHolder(View view){
            this.iconView = (ImageView) view.findViewById(R.id.route_icon);
            this.nameView = (TextView) view.findViewById(R.id.route_name);
        }
    }
}
