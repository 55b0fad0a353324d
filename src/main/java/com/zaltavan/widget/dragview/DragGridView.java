package com.zaltavan.widget.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zaltavan.adapter.SelectedTagAdapter;

/**
 * The grid of the picked tags: a long press starts editing (the adapter's edit mode) and drags the
 * pressed tag, which takes the place of each tag it is moved over; in edit mode a tap removes a
 * tag. All rows are measured, as the grid sits in a scroll view.
 */
public class DragGridView extends GridView {

    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                tagAdapter().startEditing();
                dragPosition = position;
                return true;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tagAdapter().mode == 0) {
                    tagAdapter().remove(position);
                }
            }
        });
    }

    public boolean isDragging() {
        return dragPosition != INVALID_POSITION;
    }

    /** Ends editing: the tags stay in the order they were dragged to. */
    public void finishEditing() {
        dragPosition = INVALID_POSITION;
        tagAdapter().finishEditing();
    }

    private SelectedTagAdapter tagAdapter() {
        return (SelectedTagAdapter) getAdapter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isDragging()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    int position = pointToPosition((int) event.getX(), (int) event.getY());
                    if (position != INVALID_POSITION && position != dragPosition) {
                        tagAdapter().move(dragPosition, position);
                        dragPosition = position;
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragPosition = INVALID_POSITION;
                    return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
