package com.zaltavan.newproduct.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zaltavan.BaseConsultPharmacistActivity;
import com.zaltavan.R;

/**
 * The favourite button of a product page: a tap adds or removes the favourite through the page,
 * or asks the page to sign in first.
 */
public class FavBarView implements View.OnClickListener {
    public ImageView favIcon;
    private final BaseConsultPharmacistActivity activity;
    private boolean favorited;

    public FavBarView(BaseConsultPharmacistActivity activity, Bundle extras, boolean favorited) {
        this.activity = activity;
        this.favorited = favorited;
        favIcon = (ImageView) activity.findViewById(R.id.new_product_fav_img);
        favIcon.setOnClickListener(this);
    }

    public void setFavState(boolean favorited) {
        this.favorited = favorited;
        favIcon.setImageResource(favorited ? R.drawable.new_product_fav_s : R.drawable.new_product_fav);
    }

    @Override
    public void onClick(View view) {
        if (!activity.isLoggedIn()) {
            activity.gotoLogin();
        } else if (favorited) {
            activity.removeFavorite();
        } else {
            activity.addFavorite();
        }
    }
}
