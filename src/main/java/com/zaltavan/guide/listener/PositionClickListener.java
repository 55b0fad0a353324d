/*
 * Turns a view click into a callback that also carries a position fixed when the listener is
 * built, so one callback can serve many rows.
 */
package com.zaltavan.guide.listener;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener
{
    final int position;
    final ItemClickCallback callback;
    
    public PositionClickListener(ItemClickCallback callback, int position){
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    public interface ItemClickCallback {
        void onItemClick(int position, View view);
    }
}
