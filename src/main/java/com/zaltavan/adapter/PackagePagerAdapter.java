/*
 * Holds a fixed set of combo pages that are built eagerly. The constructor inflates one page per
 * product and keeps them, and instantiateItem binds the combo name and its product list into the
 * kept view each time it is attached. Every page except the last takes 80% of the pager width so
 * the next one peeks in; the last page is full width and shows an extra section. updateIndicator
 * swaps the backgrounds to mark the selected page.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zaltavan.R;
import com.zaltavan.bean.ProductDetailVO;

import java.util.ArrayList;
import java.util.List;

public class PackagePagerAdapter extends PagerAdapter
{
    private List<View> pages = null;

    private ArrayList<ProductDetailVO> products = null;
    private Context context = null;

    public PackagePagerAdapter(Context context, ArrayList<ProductDetailVO> products)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        pages = new ArrayList<View>();
        this.products = products;
        this.context = context;
        // A null or empty product list gives zero pages; the loop variable is unused, because only
        // the count of products matters.
        if (products != null && products.size() > 0)
            for (ProductDetailVO i : products)
            {
                View page = inflater.inflate(R.layout.package_main_pager, null);
                pages.add(page);
            }

    }

    // 设置ViewPager条目内容
    private void bindPage(View page, int position)
    {
        // The extra section shows only on the last page, so with 3 combos only index 2 shows it.
        if (position == pages.size() - 1)
            page.findViewById(R.id.package_main_pager_linear2).setVisibility(View.VISIBLE);
        else page.findViewById(R.id.package_main_pager_linear2).setVisibility(View.GONE);
        TextView tvTop = (TextView) page.findViewById(R.id.packge_main_pager_taocan);
        ListView lvProductItems = (ListView) page.findViewById(R.id.package_main_pager_listview);
        // 套餐名称
        tvTop.setText(products.get(position).productName);
        // 套餐详情列表
        lvProductItems.setAdapter(new ComboProductAdapter(context, products.get(position).comboProducts));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The kept view is looked up by position, which is the same view instantiateItem added,
        // because the page list never changes.
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount()
    {
        return pages.size();
    }

    /**
     * With 3 pages and page 1 selected, index 1 gets shape2 and indexes 0 and 2 get shape; an
     * out-of-range index leaves every page on shape.
     */
    public void updateIndicator(int page)
    {
        int pageCount = pages.size();
        for (int i = 0; i < pageCount; i++)
        {
            if (i == page)
            {
                pages.get(i).findViewById(R.id.package_main_pager_linear)
                        .setBackgroundResource(R.drawable.package_main_shape2);
            } else
            {
                pages.get(i).findViewById(R.id.package_main_pager_linear)
                        .setBackgroundResource(R.drawable.package_main_shape);
            }
        }
    }

    @Override
    public float getPageWidth(int position)
    {
        // With 3 pages the widths are 0.8, 0.8 and 1.0.
        if (position == pages.size() - 1) return (1.0f);
        else return (0.8f);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = pages.get(position);
        // 设置页面数据
        bindPage(view, position);
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
