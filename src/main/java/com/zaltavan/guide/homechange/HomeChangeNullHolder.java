/*
 * A view holder that binds nothing: its constructor only passes the view on, and bind and
 * createView change nothing.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.guide.entity.FloorsBeanVO;

public class HomeChangeNullHolder extends RecyclerView.ViewHolder {
    public HomeChangeNullHolder(Context context, View itemView) {
        super(itemView);
    }


    public void bind(FloorsBeanVO floor){

    }


    public void createView(View itemView) {

    }

}
