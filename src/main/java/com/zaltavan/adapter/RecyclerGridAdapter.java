/*
 * Fills a RecyclerView grid from RecyclerGridInfo entries whose icon, title and summary are
 * resource names, not content; each name is resolved at bind time against the context's package
 * into a drawable or a string. createGridViewHolder inflates one item layout per holder, and
 * GridViewHolder caches its four views. A click on an item's parent view is passed, with the bound
 * position, to the listener given to setItemClickListener. setInfoList must be called before the
 * RecyclerView asks for a count or binds. The nested DividerItemDecoration paints grid lines
 * around attached children, arranged for rows of four.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;

import java.util.List;

public class RecyclerGridAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference and never copied, so later changes to the caller's list show up here.
     * setInfoList does not notify the RecyclerView, so the caller must refresh it after changing
     * the list.
     */
    private List<RecyclerGridInfo> infoList;
    /**
     * Called for every item click; bindGridViewHolder calls it without a null check, so it must be
     * set before any item can be tapped.
     */
    private OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createGridViewHolder, because the adapter has only one view
        // type, so this cast matches every holder it receives.
        bindGridViewHolder((GridViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGridViewHolder(parent, viewType);
    }

    public RecyclerGridAdapter(Context context) {
        this.context = context;
    }

    public void setInfoList(List<RecyclerGridInfo> infoList) {
        this.infoList = infoList;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public GridViewHolder createGridViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the item the parent's layout
        // params, while the RecyclerView stays in charge of attaching it.
        View view = LayoutInflater.from(context).inflate(R.layout.myyiwang_recyclerview_item, parent, false);
        return new GridViewHolder(view);
    }

    /**
     * Binds in a fixed order: click listener, icon, title, then summary. The listener captures pos
     * as it was at this bind, so a click reports the position from this holder's latest bind.
     */
    public void bindGridViewHolder(final GridViewHolder holder, final int pos) {
        final RecyclerGridInfo data = infoList.get(pos);
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, pos);
            }
        });
        // Each name is turned into an id of the given type in this app's package. For example, an
        // iconName of ic_x yields the id of drawable ic_x. A name with no match yields 0, and the
        // later lookup by that id throws Resources.NotFoundException.
        int resIcon = getResourceId(data.iconName, "drawable");
        holder.icon.setImageDrawable(getDrawableById(resIcon));
        int resTitle = getResourceId(data.title, "string");
        holder.title.setText(getStringById(resTitle));
        // Summary is shown only when non-empty, and hidden otherwise so a recycled holder does
        // not keep the last summary it showed.
        if (!TextUtils.isEmpty(data.summary)) {
            holder.summary.setVisibility(View.VISIBLE);
            int resSummary = getResourceId(data.summary, "string");
            holder.summary.setText(getStringById(resSummary));
        } else {
            holder.summary.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // infoList starts null, so this throws until setInfoList has been called.
        return infoList.size();
    }

    /**
     * Shared by the icon, title and summary lookups; type is "drawable" or "string". The search is
     * limited to the context's own package name.
     */
    private int getResourceId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private String getStringById(int resId) {
        return context.getResources().getString(resId);
    }

    private Drawable getDrawableById(int resId) {
        return context.getResources().getDrawable(resId);
    }

    /**
     * RecyclerView grid layout divider drawing
     */
    public static class DividerItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Theme attribute of the default list divider
         */
        private final int[] attrs = new int[]{android.R.attr.listDivider};
        /**
         * Divider drawable instance
         */
        private Drawable divider;
        /**
         * Divider width or height
         */
        private int dividerSize = 1;
        /**
         * Optional paint drawn over each divider, only when set
         */
        private Paint paint;

        /**
         * Use default divider
         *
         * @param context Context from view
         */
        public DividerItemDecoration(Context context) {
            // Reads the theme's android:listDivider drawable. The TypedArray is a pooled object,
            // so it is recycled as soon as the drawable has been taken.
            TypedArray a = context.obtainStyledAttributes(attrs);
            divider = a.getDrawable(0);
            a.recycle();
        }

        /**
         * Custom divider will be used
         *
         * @param context Context from view
         * @param width Divider size
         * @param drawable Divider
         */
        public DividerItemDecoration(Context context, int width, Drawable drawable) {
            // Runs the theme lookup first and then replaces both the size and the drawable, so the
            // theme divider read there is not used by this constructor.
            this(context);
            dividerSize = width;
            divider = drawable;
        }

        /**
         * Draws the dividers of all children
         */
        @Override public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // drawVertical paints the bars above and below the children, and drawHorizontal paints
            // the bars at their sides. The side bars are drawn second, so they lie on top where
            // the two sets cross.
            drawVertical(c, parent);
            drawHorizontal(c, parent);
        }

        /**
         * Draws the divider at the right edge of each child; the first child of every four
         * also gets one at its left edge
         */
        private void drawHorizontal(Canvas canvas, RecyclerView parent) {
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // A side bar spans the child's full height, including its top and bottom margins.
                final int top = child.getTop() - params.topMargin;
                final int bottom = child.getBottom() + params.bottomMargin;
                int left;
                int right;
                // Child indices 0, 4, 8 and so on begin a row of four and also get a bar at the
                // left edge. With 6 children, indices 0 and 4 get two bars each and the rest get
                // one. The index counts attached child views, not adapter positions.
                if (i % 4 == 0) {
                    left = child.getLeft();
                    right = left + dividerSize;
                    drawBounds(canvas, left, top, right, bottom);

                    // The right bar lies inside the child's right margin edge: for getRight() 200,
                    // rightMargin 0 and dividerSize 1, it covers x from 199 to 200.
                    left = child.getRight() + params.rightMargin - dividerSize;
                    right = left + dividerSize;
                } else {
                    left = child.getRight() + params.rightMargin - dividerSize;
                    right = left + dividerSize;
                }
                drawBounds(canvas, left, top, right, bottom);
            }
        }

        /**
         * Draws the divider below each child; the first four children also get one at their top edge
         *
         * @param parent RecyclerView
         */
        public void drawVertical(Canvas canvas, RecyclerView parent) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The bar starts dividerSize before the child's left margin edge and ends at its
                // right margin edge. For getLeft() 100, leftMargin 0 and size 1, left is 99.
                final int left = child.getLeft() - params.leftMargin - dividerSize;
                final int right = child.getRight() + params.rightMargin;

                int top;
                int bottom;
                // i / 4 is 0 only for child indices 0 to 3, the first attached row, and only those
                // children also get a bar at their top edge.
                if (i / 4 == 0) {
                    top = child.getTop();
                    bottom = top + dividerSize;
                    drawBounds(canvas, left, top, right, bottom);

                    // The bottom bar starts just past the bottom margin, so it lies outside the
                    // child. The right bar in drawHorizontal, by contrast, lies inside it.
                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + dividerSize;
                } else {
                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + dividerSize;
                }
                drawBounds(canvas, left, top, right, bottom);
            }
        }

        private void drawBounds(Canvas canvas, int left, int top, int right, int bottom) {
            // One drawable instance is given new bounds and drawn again for each bar, so the
            // bounds set here hold only until the next call.
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);

            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup parent;
        private ImageView icon;
        private TextView title;
        private TextView summary;

        public GridViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per inflated item, so binding never calls findViewById
            // again.
            parent = (ViewGroup) itemView.findViewById(R.id.myyiwang_recyclerview_item_parent);
            icon = (ImageView) itemView.findViewById(R.id.myyiwang_recyclerview_item_icon);
            title = (TextView) itemView.findViewById(R.id.myyiwang_recyclerview_item_title);
            summary = (TextView) itemView.findViewById(R.id.myyiwang_recyclerview_item_summary);
        }
    }

    public interface OnItemClickListener {
        /**
         * position is the one captured when the holder was last bound.
         */
        void onItemClick(View view, int position);
    }

    /**
     * Every field is a resource name that is resolved at bind time. A null or empty summary hides
     * the summary view.
     */
    public static class RecyclerGridInfo {
        public String iconName;// 图片名称
        public String title;// 名称
        public String summary;// 简介

        public RecyclerGridInfo(String iconName, String title, String summary) {
            this.iconName = iconName;
            this.title = title;
            this.summary = summary;
        }
    }
}
