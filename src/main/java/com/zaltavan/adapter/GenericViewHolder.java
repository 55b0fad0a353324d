/*
 * Wraps one view in a RecyclerView view holder, built either by inflating a layout or from an
 * existing view, and hands that view back through getConvertView. The constructor is private, so
 * inflate2 and wrap are the only ways to get one.
 */
package com.zaltavan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class GenericViewHolder extends RecyclerView.ViewHolder {
    private View convertView;
    @SuppressLint("UseSparseArrays")
    private SparseArray<View> viewMap = new SparseArray<View>();

    private GenericViewHolder(View v) {
        super(v);
        this.convertView = v;
    }

    /**
     * 取ViewHolder
     *
     * @param context  Context
     * @param layoutId 布局文件ID
     * @param parent   父布局，用来加载layout中layout_xxx属性
     * @return 包装加载后布局的ViewHolder
     */
    public static GenericViewHolder inflate2(Context context, int layoutId, ViewGroup parent) {
        // attachToRoot is false, so the layout_ attributes resolve against parent but the view is
        // not added to it; RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new GenericViewHolder(view);
    }

    public static GenericViewHolder wrap(View view) {
        return new GenericViewHolder(view);
    }

    public View getConvertView() {
        return convertView;
    }
}
