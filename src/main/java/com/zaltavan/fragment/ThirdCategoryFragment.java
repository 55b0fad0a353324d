/*
 * Lays out third-level categories as rows of one to three tappable labels whose widths depend on
 * each name's measured text. A handler receives the category list in a message, clears the old
 * rows and calls layoutRow repeatedly; each call adds one row and returns the index where the next
 * row begins. Each label carries its CategoryVO as a tag, and tagClickListener passes that tag
 * with level 3 to categoryClickListener when one is set. The container must already be measured,
 * since row widths come from its measured width.
 */
package com.zaltavan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaltavan.R;
import com.zaltavan.bean.CategoryVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.util.DensityUtil;

import java.util.ArrayList;

public class ThirdCategoryFragment extends Fragment {
    /**
     * Holds the categories of the latest accepted result; it is cleared and refilled on each one,
     * and layoutRow reads it by index.
     */
    private final ArrayList<CategoryVO> categories = new ArrayList<>();
    private LinearLayout container;
    private LayoutInflater inflater;
    private SecondCategoryFragment.CategoryClickListener categoryClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for layoutRow, which inflates each row with this inflater and no parent.
        inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.category_third, container, false);
        this.container = (LinearLayout) root.findViewById(R.id.category_third_layout);
        return root;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * messages are handled on that thread.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Only messages whose what is 4322 and whose object is non-null are handled; the
            // object is read as an ApiResult.
            if (msg.what == 4322 && msg != null && msg.obj != null) {
                ApiResult ricvo = (ApiResult) msg.obj;

                // Anything other than a successful result with code 1 leaves the existing rows
                // untouched.
                if (ricvo != null && ricvo.success && ricvo.code == 1) {
                    ArrayList<CategoryVO> crlist = (ArrayList<CategoryVO>) ricvo.data;
                    categories.clear();
                    container.removeAllViews();

                    if (crlist != null && crlist.size() > 0) {
                        categories.addAll(crlist);
                        int i = 0;
                        // Each pass lays out one row and moves i to that row's first unused index.
                        // With five categories that fit two at a time, i goes 0, 2, 4 and then 5,
                        // and the loop stops.
                        while(i < categories.size()){
                            i = layoutRow(i);
                        }
                    }
                }
            }
        }
    };

    /**
     * Lays out one row of up to three categories starting at {@code initialRow}
     * and returns the index of the first category of the next row.
     */
    private int layoutRow(final int initialRow) {
        FragmentActivity activity = getActivity();
        // Returning Integer.MAX_VALUE once the fragment is detached ends the caller's loop.
        if(activity == null) return Integer.MAX_VALUE;
        final int len = categories.size();
        final int containerWidth = container.getMeasuredWidth() - DensityUtil.dpToPx(activity, 10);

        int i = initialRow;
        if(i >= len) return 0;

        final View categoryThirdRow = inflater.inflate(R.layout.category_second_item, null, false);
        final TextView[] categoryThirdText = {
                (TextView) categoryThirdRow.findViewById(R.id.cateogry_name0),
                (TextView) categoryThirdRow.findViewById(R.id.cateogry_name1),
                (TextView) categoryThirdRow.findViewById(R.id.cateogry_name2),
        };

        if (len > i) {
            final CategoryVO category0 = categories.get(i);
            categoryThirdText[0].setText(category0.name);
            categoryThirdText[0].getPaint().measureText(category0.name);
            DensityUtil.dpToPx(activity, 10);
            categoryThirdText[0].setTag(category0);
            categoryThirdText[0].setVisibility(View.VISIBLE);
            int next = initialRow + 1;
            if (len > next) {
                final CategoryVO category1 = categories.get(next);
                categoryThirdText[1].setText(category1.name);
                categoryThirdText[1].setTag(category1);
                categoryThirdText[1].setVisibility(View.VISIBLE);
            } else {
                categoryThirdText[1].setVisibility(View.GONE);
            }
            if (len > initialRow + 2) {
                final CategoryVO category2 = categories.get(initialRow + 2);
                categoryThirdText[2].setText(category2.name);
                categoryThirdText[2].setTag(category2);
                categoryThirdText[2].setVisibility(View.VISIBLE);
            } else {
                categoryThirdText[2].setVisibility(View.GONE);
            }

            // Each label's required width is its measured width plus 15dp of spacing (three 5dp
            // steps), or 20dp for the third label, and a hidden label counts as 0. measure(0,0)
            // asks for the natural, unconstrained size.
            int spaceLefts = DensityUtil.dpToPx(getActivity(), 5);

            float w0 = 0;
            if(categoryThirdText[0].getVisibility() == View.VISIBLE) {
                categoryThirdText[0].measure(0,0);
                w0 = spaceLefts * 3 + categoryThirdText[0].getMeasuredWidth();
            }
            float w1 = 0;
            if(categoryThirdText[1].getVisibility() == View.VISIBLE) {
                categoryThirdText[1].measure(0,0);
                w1 = spaceLefts * 3 + categoryThirdText[1].getMeasuredWidth();
            }
            float w2 = 0;
            if(categoryThirdText[2].getVisibility() == View.VISIBLE) {
                categoryThirdText[2].measure(0,0);
                w2 = spaceLefts * 4 + categoryThirdText[2].getMeasuredWidth();
            }
            // The first label takes the row alone when it is wider than the usable width or is the
            // last category, so next stays initialRow + 1.
            if(w0 > containerWidth || i == len - 1) {
                categoryThirdText[0].setVisibility(View.VISIBLE);
                categoryThirdText[1].setVisibility(View.GONE);
                categoryThirdText[2].setVisibility(View.GONE);
                categoryThirdText[0].setOnClickListener(tagClickListener);
            } else {
                float sum2 = w0 + w1;
                // If the first two labels do not fit together, the first again takes the row
                // alone.
                if (sum2 > containerWidth) {
                    categoryThirdText[0].setVisibility(View.VISIBLE);
                    categoryThirdText[1].setVisibility(View.GONE);
                    categoryThirdText[2].setVisibility(View.GONE);
                    categoryThirdText[0].setOnClickListener(tagClickListener);
                } else {
                    float sum3 = sum2 + w2;
                    if (sum3 > containerWidth) {
                        categoryThirdText[0].setVisibility(View.VISIBLE);
                        categoryThirdText[1].setVisibility(View.VISIBLE);
                        categoryThirdText[2].setVisibility(View.GONE);
                        categoryThirdText[0].setOnClickListener(tagClickListener);
                        categoryThirdText[1].setOnClickListener(tagClickListener);
                        // Two labels share the full width in proportion to their needs. With a
                        // width of 300, w0 of 100 and w1 of 80, the first gets (int)(300 ×
                        // 100/180) = 166 and the second the remaining 134, so rounding leaves no
                        // gap.
                        categoryThirdText[0].getLayoutParams().width = (int) (containerWidth * (w0 * 1.0f / (sum2 * 1.0f)));
                        categoryThirdText[1].getLayoutParams().width = containerWidth - categoryThirdText[0].getLayoutParams().width;
                        next = initialRow + 2;
                    } else {
                        categoryThirdText[0].setVisibility(View.VISIBLE);
                        categoryThirdText[1].setVisibility(View.VISIBLE);
                        categoryThirdText[2].setVisibility(View.VISIBLE);
                        categoryThirdText[0].setOnClickListener(tagClickListener);
                        categoryThirdText[1].setOnClickListener(tagClickListener);
                        categoryThirdText[2].setOnClickListener(tagClickListener);

                        // When all three fit, the first two get proportional shares and the third
                        // takes the remainder, so the three widths always add up to
                        // containerWidth.
                        categoryThirdText[0].getLayoutParams().width = (int) (containerWidth * (w0 * 1.0f / (sum3 * 1.0f)));
                        categoryThirdText[1].getLayoutParams().width = (int) (containerWidth * (w1 * 1.0f / (sum3 * 1.0f)));
                        categoryThirdText[2].getLayoutParams().width = containerWidth - categoryThirdText[0].getLayoutParams().width - categoryThirdText[1].getLayoutParams().width;
                        next = initialRow + 3;
                    }
                }
            }

            // Each row is appended below the previous one at full width and a fixed height of
            // 48dp.
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity, 48));
            container.addView(categoryThirdRow, layoutParams);
            return next;
        }
        else {
            categoryThirdText[0].setVisibility(View.GONE);
            return i;
        }
    }

    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks do nothing until categoryClickListener is set. The tag set during layout
            // tells the listener which category was tapped, and it is passed along with 3.
            if (categoryClickListener != null) {
                CategoryVO tag = (CategoryVO) v.getTag();
                categoryClickListener.onCategorySelected(tag, 3);
            }
        }
    };
}
