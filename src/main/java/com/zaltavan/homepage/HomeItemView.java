/*
 * Page-change listener that is also a click listener; refreshItem and onClick have empty bodies.
 */
package com.zaltavan.homepage;

import android.view.View;

import com.zaltavan.PageChangeListenerBase;

public class HomeItemView extends PageChangeListenerBase implements View.OnClickListener {


    public void refreshItem() {
    }


    @Override
    public void onClick(View view) {

    }


}
