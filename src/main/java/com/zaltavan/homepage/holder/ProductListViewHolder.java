/*
 * Holds a titled section that shows products in a pager. bind stores the list, sets the header's
 * title and subtitle, and passes the list to the pager adapter, whose setProducts only notifies a
 * data change.
 */
package com.zaltavan.homepage.holder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.bean.PersonalProductVO;
import com.zaltavan.homepage.model.SectionHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * The text views and adapter stay null, so bind fails until they are set.
 */
public class ProductListViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView subtitleView;

    private ProductPagerAdapter pagerAdapter;

    private List<PersonalProductVO> products;
    /**
     * Static, so one list is shared by every holder instance.
     */
    public static List<Integer> positions = new ArrayList<>();


    protected ProductListViewHolder(View itemView) {
        super(itemView);
    }

    public abstract class ProductPagerAdapter extends FragmentStatePagerAdapter {

        protected ProductPagerAdapter() {
            super(null);
        }

        public void setProducts(ArrayList<PersonalProductVO> products) {
            notifyDataSetChanged();
        }

    }


    public void bind(ArrayList<PersonalProductVO> products, SectionHeader header){
        this.products = products;
        titleView.setText(header.title);
        subtitleView.setText(header.subtitle);
        pagerAdapter.setProducts(products);
    }

    /**
     * Checks for null, unlike bind, so this does nothing while the adapter is unset.
     */
    public void refreshPager() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }

    }


}
