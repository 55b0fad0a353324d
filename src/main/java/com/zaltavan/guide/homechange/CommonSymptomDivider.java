/*
 * Item decoration for a four-column grid that sets each cell's horizontal insets by its column.
 * The column is the adapter position modulo the span count. The outer columns get 15dp on the
 * screen-edge side, and the two middle columns split 7.5dp and 2.5dp between them. Vertical insets
 * are always zero.
 */
package com.zaltavan.guide.homechange;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.library.log.DensityUtils;

public class CommonSymptomDivider extends RecyclerView.ItemDecoration{

    int GRID_COMMON_SYMPTOM_SPANCOUNT = 4;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildPosition(view);
        // The DensityUtils.dpToPxApp calls convert the values to pixels.
        int firstPositonOffect = DensityUtils.dpToPxApp(15);
        int midPositionOffset = DensityUtils.dpToPxApp(7.5f);

        int margin = DensityUtils.dpToPxApp(2.5f);
        // Example: position 6 gives 6 % 4 = 2, the third column, so it gets a left inset of about
        // 5dp and a right inset of 7.5dp. Position 4 gives column 0, so it gets a 15dp left inset.
        if(position % GRID_COMMON_SYMPTOM_SPANCOUNT == 0){
            outRect.set(firstPositonOffect,0,0,0);
        }else if(position % GRID_COMMON_SYMPTOM_SPANCOUNT == GRID_COMMON_SYMPTOM_SPANCOUNT -1){
            outRect.set(0,0,firstPositonOffect,0);
        }else if(position % GRID_COMMON_SYMPTOM_SPANCOUNT == 1){
            outRect.set(midPositionOffset,0,margin,0);
        }else if(position % GRID_COMMON_SYMPTOM_SPANCOUNT == 2) {
            outRect.set(midPositionOffset - margin, 0, midPositionOffset, 0);
        }
    }
}
