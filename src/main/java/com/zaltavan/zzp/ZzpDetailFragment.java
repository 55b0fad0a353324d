/*
 * Builds a vertical stack of floors, one per category in the "data" argument, each inflated,
 * titled with the category name and filled by CategoryGridBinder. Arguments are read in onCreate,
 * initData looks up the container, and onViewCreated adds the floors. Only the first floor can
 * show an entrance image, and only when a target URL was passed; tapping it opens that URL in an
 * H5 page.
 */
package com.zaltavan.zzp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.CategoryVO;
import com.zaltavan.category.grid.CategoryGridBinder;
import com.zaltavan.fragment.BaseFragment;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.MiscUtils;

import java.util.ArrayList;

public class ZzpDetailFragment extends BaseFragment {
    private ArrayList<CategoryVO> categories;
    private LinearLayout categoryContainer;
    private String targetUrl;
    /**
     * List position that created this fragment; passed unchanged to every floor's binder.
     */
    private int floorPosition = 0;


    /**
     * Floor 0 shows the entrance when targetUrl is set, and every later floor gets a 20 dp top
     * margin on its child area. The new layout params also make that area wrap its content in both
     * directions.
     */
    private View createFloorView(CategoryVO item, int index) {
        View detailView = LayoutInflater.from(activity).inflate(R.layout.category_fragment_detail_view, null);
        ImageView entranceIv = (ImageView) detailView.findViewById(R.id.evrinix_entrance);
        if (!TextUtils.isEmpty(targetUrl) && index == 0) {
            entranceIv.setVisibility(View.VISIBLE);
            entranceIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL goes in both as the page to load and under "condition"; NEW_TASK is
                    // added to the intent.
                    Intent intent = H5Navigator.createH5Intent(ZzpDetailFragment.this.getActivity(), targetUrl);
                    intent.putExtra("title", "名医问诊");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("condition", targetUrl);
                    startActivity(intent);
                }
            });
        } else {
            entranceIv.setVisibility(View.GONE);

        }
        if (index != 0) {
            LinearLayout childNodes = (LinearLayout) detailView.findViewById(R.id.category_fragment_detail_child_detail_view);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, MiscUtils.dp2pxContext(activity, 20.0F), 0, 0);
            childNodes.setLayoutParams(layoutParams);
        }
        // the binder fills the floor view with the child categories
        new CategoryGridBinder(activity, index, item, item.childers, detailView, floorPosition);
        return detailView;
    }

    /**
     * A null or empty list adds nothing. Floors are numbered from 0 in list order, so only the
     * first can carry the entrance. A floor keeps the layout's title text when its name is empty.
     */
    private void fillCategories(ArrayList<CategoryVO> categories) {
        if (null != categories && categories.size() > 0) {
            int index = 0;
            for (CategoryVO item : categories) {
                View detailView = createFloorView(item, index);
                if (detailView != null && !TextUtils.isEmpty(item.name)) {
                    TextView title = (TextView) detailView.findViewById(R.id.category_detail_desc);
                    title.setText(item.name);
                }
                categoryContainer.addView(detailView);
                index++;
            }
        }
    }

    /**
     * The URL key is left out when empty, so onCreate then leaves targetUrl null. Called with a
     * tree entry's children, so entry 0 gives one floor per category and any other entry a single
     * floor.
     */
    public static ZzpDetailFragment newInstance(ArrayList<CategoryVO> data, String targetUrl, int categoryFloorPosition) {
        ZzpDetailFragment fragment = new ZzpDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putInt("category_floor_position", categoryFloorPosition);
        if (!TextUtils.isEmpty(targetUrl)) {
            args.putString("targetUrl", targetUrl);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.category_fragment_detail;
    }


    @Override
    public void initData() {
        categoryContainer = (LinearLayout) rootView.findViewById(R.id.detail_root_view);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();

        if (bundle != null && bundle.containsKey("list_detail_param")) {
            bundle.getInt("list_detail_param");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            categories = (ArrayList<CategoryVO>) bundle.getSerializable("data");
            floorPosition = bundle.getInt("category_floor_position", 0);
            if (bundle.containsKey("targetUrl")) {
                targetUrl = bundle.getString("targetUrl");
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs categoryContainer, which initData looks up from rootView.
        fillCategories(categories);
    }
}
