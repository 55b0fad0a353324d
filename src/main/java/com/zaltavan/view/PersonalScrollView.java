package com.zaltavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.zaltavan.widget.dragview.DragGridView;

/**
 * The personal tailor's scroll view: it leaves the touches to the tag grid while a tag is dragged.
 */
public class PersonalScrollView extends ScrollView {

    private DragGridView dragGridView;

    public PersonalScrollView(Context context) {
        super(context);
    }

    public PersonalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragGridView(DragGridView dragGridView) {
        this.dragGridView = dragGridView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (dragGridView != null && dragGridView.isDragging()) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
