/*
 * Arranges children left to right in rows that wrap when the next child's width plus margins would
 * pass the width inside the padding, and can fold those rows behind an arrow button. onMeasure
 * works out the rows to find the wrap-content size. onLayout rebuilds the same rows into rows,
 * rowHeights and rowWidths and places each row by gravity. setExpanded then reads those lists to
 * remove every child and re-add a subset plus an arrow, so it needs a finished layout pass first.
 */
package com.zaltavan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.StyleableIds;
import com.zaltavan.library.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchFlowLayout extends ViewGroup {

    /**
     * 存储所有的View
     */
    protected List<List<View>> rows = new ArrayList<List<View>>();
    /**
     * 记录每一行的最大高度
     */
    protected List<Integer> rowHeights = new ArrayList<Integer>();
    /**
     * 记录每一行的宽度
     */
    protected List<Integer> rowWidths = new ArrayList<Integer>();
    /**
     * 当前行的View
     */
    private List<View> currentRow = new ArrayList<View>();

    /**
     * Row alignment used by onLayout: -1 means left, 0 centered, and 1 right-aligned with the
     * row's views reversed. The constructor reads it from index 1 of the styled attributes,
     * defaulting to -1.
     */
    private int gravity = -1;

    /**
     * Receives arrow clicks; it must be set through setFlowLayouCallBack before an arrow is
     * clicked, since onClick calls it without a null check.
     */
    private com.zaltavan.view.FlowLayout.CallBack flowCallback;

    public SearchFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public SearchFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.flowLayoutAttrs);
        gravity = ta.getInt(1, -1);
        ta.recycle();
    }

    /**
     * The arrow takes the given view's layout params, so it fills that view's slot with its
     * margins. In the expanded state it shows arrow_up and reports onCollapseClick(2); in the
     * collapsed state it shows arrow_down and reports onExpandClick.
     */
    private void addArrowButton(final boolean isExpand, View view){
        ImageView button = new ImageView(getContext());
        int buttonId = isExpand ? R.drawable.arrow_up : R.drawable.arrow_down;
        button.setImageResource(buttonId);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpand) {
                    flowCallback.onCollapseClick(2);
                } else {
                    flowCallback.onExpandClick();
                }
            }
        });
        addView(button, view.getLayoutParams());
    }
    /**
     * 直接返回
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Returning MarginLayoutParams here and in both generateLayoutParams overloads is what
        // lets onMeasure and onLayout cast each child's params to read its margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

 /**
  * More than two rows allow folding, except exactly three rows whose third holds one view: row
  * sizes [4,3,1] give false, while [4,3,2] or any four rows give true.
  */
 private boolean isCollapsible(){
  if(rows.size()>2){
   if(rows.size()==3&&rows.get(2).size()==1){
    return false;
   }else{
    return true;
   }
  }
  return false;
 }

 private int getAllDataNum(){
  int num = 0;
  for (List<View> list : rows) {
   num += list.size();
  }
  return num;
 }

 /**
  * Posts the rebuild to the view's message queue. The Runnable removes every child and re-adds
  * views from rows as the last onLayout stored them; addView only requests a new layout, so rows
  * stays unchanged while the loop runs.
  */
 public void setExpanded(final boolean isShowAll) {
  post(new Runnable() {
   @Override
   public void run() {
    removeAllViews();
    //当前控件索引大于3 的话需要放弃展开 显示收缩状态
    boolean flag = false;
    for (int i = 0; i< rows.size(); i++) {
     // When collapsed, only rows 0 and 1 are walked, unless row 1 set flag, which lets row 2 in
     // once to host the arrow.
     if (!isShowAll&&i>1&&!flag){
      break;
     }

     List<View> temp = rows.get(i);
    for (int m = 0; m < temp.size(); m++) {

     // With three or more rows, the first view of the row after a flagged row is swapped for the
     // arrow. Clearing flag makes the next row stop the loop.
     if(rows.size()>2&&flag){
      View view = temp.get(m);
      addArrowButton(isShowAll,view);
      flag = false;
      break;
     }

     // When expanded and collapsible, the last view of the last row is replaced by the collapse
     // arrow.
     if(isCollapsible()&&isShowAll &&i==rows.size()-1&&m==temp.size()-1) {
      View view = temp.get(m);
      addArrowButton(isShowAll,view);
     }else if(isCollapsible()&&isShowAll &&i==rows.size()-2&&m==temp.size()-1&&rows.get(rows.size()-1).size()==1) {
      Logger.infoTagged("isShowAll", "减小一点------");
      View view = temp.get(m);
      addView(view);
     }else if(isCollapsible()&&!isShowAll &&i==1&&m==temp.size()-1){
      if (m!=0){
       View view = temp.get(m);
       addArrowButton(isShowAll,view);
      }else {
       View view = temp.get(m);
       if (view instanceof TextView) {
        TextView tvView = (TextView) view;
        tvView.setWidth(view.getWidth() - 50);
       }
       addView(view);
       flag = true;
      }
     }else if((i==3&&m==0)||(i==rows.size()-1&&m==temp.size()-1)){
      continue;
     }else {
      View view = temp.get(m);
      addView(view);
     }
    }
   }
  }
 });
 }


    /**
     * 采用默认的
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 将容器的宽度
        int width = getWidth();
        // The row lists are rebuilt on every layout pass from visible children, wrapping against
        // getWidth() minus padding.
        rows.clear();
        rowHeights.clear();
        rowWidths.clear();
        currentRow.clear();
        int cCount = getChildCount();
        // 当前所有子View的宽度和
        int cWidth = 0;
        int cHeight = 0;
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // 是否需要换行
            if (cw + cWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {

                // 记录这一行的最大高度
                rowHeights.add(cHeight);
                // 将之前的View存储
                rows.add(currentRow);
                rowWidths.add(cWidth);
                // 换行，重置各种参数
                cWidth = 0;
                cHeight = ch + lp.topMargin + lp.bottomMargin;
                currentRow = new ArrayList<View>();
            }

            cWidth += cw + lp.leftMargin + lp.rightMargin;
            cHeight = Math.max(cHeight, ch + lp.topMargin + lp.bottomMargin);
            currentRow.add(child);

        }
        // The row still open after the loop is stored here, so rows always ends with it, even as
        // an empty row when no child is visible.
        rowHeights.add(cHeight);
        rowWidths.add(cWidth);
        rows.add(currentRow);

        Logger.infoTagged("mAllViews", "onLayout:");
        int left = getPaddingLeft();
        int top = getPaddingTop();

        int cl = 0, ct = 0, cr = 0, cb = 0;
        // 行数
        int rowCount = rows.size();
        // 循环遍历每一行
        for (int i = 0; i < rowCount; i++) {
            currentRow = rows.get(i);
            int lineHeight = rowHeights.get(i);
            int lineWidth = rowWidths.get(i);
            // Example with width 400, padding 10 on each side and lineWidth 300: gravity 0 gives
            // left = (400-300)/2+10 = 60, and gravity 1 gives 400-(300+10)-10 = 80.
            switch (gravity){
                case -1:
                    left = getPaddingLeft();
                    break;
                case 0:
                    left = (width - lineWidth)/2 + getPaddingLeft();
                    break;
                case 1:
                    left = width - (lineWidth + getPaddingLeft()) - getPaddingRight();
                    // Reversing changes the stored row in place, so a right-aligned row is placed
                    // starting from its last view, and setExpanded later sees that reversed order.
                    Collections.reverse(currentRow);
                    break;
            }
            // 遍历当前行的所有的View
            for (int j = 0; j < currentRow.size(); j++) {
                View child = currentRow.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // 计算childView的left,top,right,bottom
                cl = left + lp.leftMargin;
                ct = top + lp.topMargin;
                cr = cl + child.getMeasuredWidth();
                cb = ct + child.getMeasuredHeight();

                // 进行子View进行布局
                child.layout(cl, ct, cr, cb);
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Each row moves down by its tallest child plus vertical margins.
            top += lineHeight;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // measure过程中子View的总宽度
        int width = 0;
        // measure过程中子View的总高度
        int height = 0;

        // 记录每一行的宽度，width不断取最大宽度
        int lineWidth = 0;
        // 记录每一行的高度，height不断的叠加
        int lineHeight = 0;
        // 得到内部元素的个数
        int cCount = getChildCount();

        // Wraps rows the same way onLayout does. With 300 available, lineWidth 250 and childWidth
        // 80, 330 exceeds 300, so width takes max(width, 250), height adds the row's height, and
        // the child opens a new row.
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                //超过最后一个时候需要将width值进行设置
                if (i == cCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }

            // 测量子View的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 得到LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // 子View占据的宽度
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // 子View占据的高度
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // 换行时候
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                // 对比剩余view的width，已经高度
                width = Math.max(width, lineWidth);
                //重置lineWidth
                lineWidth = childWidth;

                // 记录行高
                height += lineHeight;
                lineHeight = childHeight;

            } else {
                // 不换行情况
                // 叠加行宽
                lineWidth += childWidth;
                // 得到当前行最大的高度
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // 最后一个控件
            if (i == cCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }
        // EXACTLY keeps the spec size; any other mode uses the computed rows plus padding.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 如果是wrap_content设置为我们计算的值
        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? sizeWidth : width +
                        getPaddingLeft() + getPaddingRight(),
                (heightMode == MeasureSpec.EXACTLY) ? sizeHeight : height + getPaddingTop()
                        + getPaddingBottom());
    }

    /**
     * 直接返回
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new MarginLayoutParams(lp);
    }


    public void setFlowLayouCallBack(com.zaltavan.view.FlowLayout.CallBack callBack) {
        this.flowCallback = callBack;
    }


}
