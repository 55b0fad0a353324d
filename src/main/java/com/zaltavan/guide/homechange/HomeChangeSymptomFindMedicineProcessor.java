/*
 * Drives the symptom section of a home floor: a TabLayout of symptom names above a horizontal list
 * of symptom pages, kept in step both ways. The constructor looks up the views from the holder,
 * wires the view-all link and sets up the list. bind then fills tabs and list from the floor's
 * first content element and records a label summary through HomeChangeUploadStatisticeHelp.
 * Selecting a tab scrolls the list, and each snap of the list selects the matching tab and sends
 * an exposure event, recording a per-page summary the first time a page is seen.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.CategoryInfo;
import com.zaltavan.guide.entity.FloorsBeanVO;
import com.zaltavan.guide.entity.HomeChangeContentBeanVO;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.Logger;
import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeChangeSymptomFindMedicineProcessor {

    private Context mActivity;

    private TabLayout tabLayout;
    private List<CategoryInfo> mDataList = new ArrayList<>();
    private TextView tvAllSymptom;
    /**
     * Created with an empty list; bind fills it through setNewData.
     */
    HomeChangeFindMedicineAdapter adapter = new HomeChangeFindMedicineAdapter(new ArrayList<>());

    private RecyclerView symptomTabList;

    public HomeChangeSymptomFindMedicineProcessor(Context activity, BaseViewHolder holder) {
        this.mActivity = activity;
        symptomTabList = (RecyclerView) holder.getView(ViewIds.symptomTabList);
        tabLayout = (TabLayout) holder.getView(ViewIds.symptomTabLayout);
        tvAllSymptom = (TextView) holder.getView(ViewIds.tvAllSymptom);
        // Each tap on the view-all link opens its route and sends a tracking event.
        tvAllSymptom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DefaultUriRequest(mActivity, "yyw:///zzp").start();
                ServiceBridge.trackEvent("I3111");
            }
        });
        initViewPage();
        initRecycleView();
    }


    /**
     * Static, so it is shared by every instance for the life of the class: a page index gets its
     * summary written only the first time any instance exposes it.
     */
    public static List<Integer> mVpPosList = new ArrayList<>();

    /**
     * Sends an exposure event every time page i is snapped to, but builds the child summary only
     * on the first exposure of that index.
     */
    private void exposure(int i) {//曝光 start
        HashMap map = new HashMap<>();
        map.put("itemId", "I0020");
        String hitBiCat = mDataList.get(i).getHitBiCat();
        if ("1".equals(hitBiCat)) {
            map.put("itemPosition", i + "#1");
        } else {
            map.put("itemPosition", i + "#0");
        }
        map.put("itemContent", mDataList.get(i).getId());
        ServiceBridge.trackEventMap(map);
        if (!mVpPosList.contains(i)) {
            mVpPosList.add(i);
            ArrayList<CategoryInfo> thirdCategory = mDataList.get(i).getThirdCategory();
            StringBuilder stringBuilder = new StringBuilder();
            // Entries join child index, the page's hit flag and the child name, separated by "#":
            // for children A and B of a page with hitBiCat "1" the value is "01A#11B". A page with
            // no children writes nothing.
            if (thirdCategory != null && thirdCategory.size() > 0) {
                for (int j = 0; j < thirdCategory.size(); j++) {
                    CategoryInfo info = thirdCategory.get(j);
                    if (j != 0) {
                        stringBuilder.append("#");
                    }
                    stringBuilder.append(j);
                    stringBuilder.append("1".equals(hitBiCat) ? "1" : "0");
                    stringBuilder.append(info.getName());
                }
                // Stored under MedicineCotent, replacing any earlier summary, with I3093 as item
                // id and the summary as item position; the empty title and content are left out of
                // the JSON.
                HomeChangeUploadStatisticeHelp.getInstance().setStatisticeData(
                        "MedicineCotent", "I3093",
                        stringBuilder.toString(), "", ""
                );
            }
        }
    }//曝光 end

    private void initViewPage() {
    }

    private void initRecycleView() {
        symptomTabList.setNestedScrollingEnabled(false);
        // LinearSnapHelper throws if the RecyclerView already has a fling listener, so any earlier
        // one is cleared first; the layout manager and adapter are reset before new ones are set.
        symptomTabList.setOnFlingListener(null);
        symptomTabList.setLayoutManager(null);
        symptomTabList.setAdapter(null);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        symptomTabList.setLayoutManager(mLinearLayoutManager);
        symptomTabList.setAdapter(adapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab index and list position match because both are built from mDataList in the
                // same order.
                symptomTabList.smoothScrollToPosition(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // 吸附到目标位置时同步选中对应的标签并上报曝光
        LinearSnapHelper snapHelper = new LinearSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // The base helper picks the target from the fling velocity; this override only
                // adds side effects and returns that target unchanged.
                int targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                // NO_POSITION (-1) has no tab, so this guard also covers a fling that finds no
                // target.
                if (tabLayout.getTabAt(targetSnapPosition) != null) {
                    tabLayout.getTabAt(targetSnapPosition).select();
                }
                // Exposure runs for every found target, so a fling that settles on the page
                // already shown reports it again.
                if (targetSnapPosition != RecyclerView.NO_POSITION) {
                    exposure(targetSnapPosition);
                }
                return targetSnapPosition;
            }
        };
        snapHelper.attachToRecyclerView(symptomTabList);
    }


    /**
     * Rebuilds everything on each call: the data list is cleared and refilled, and all tabs are
     * removed and recreated in the same order, so tab i matches list position i.
     */
    public void bind(FloorsBeanVO floorBean) {
        if (floorBean == null) {
            return;
        }
        // Any exception during the rebuild, such as a null category list, is printed and
        // swallowed.
        try {
            HomeChangeContentBeanVO contentBeanElement = ABTestUtils.getFramesFirstContentBeanElement(floorBean.getResourceLocations());
            if (contentBeanElement != null) {
                List<CategoryInfo> categoryInfos = contentBeanElement.getCategoryinfo();
                mDataList.clear();
                mDataList.addAll(categoryInfos);
                tabLayout.removeAllTabs();
                for (CategoryInfo info : mDataList) {
                    String homeSymptomCenter = info.getName();
                    Logger.infoTagged("CategoryInfo", "CategoryInfo:" + homeSymptomCenter);
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText(homeSymptomCenter);
                    tabLayout.addTab(tab);
                }
                adapter.setNewData(mDataList);
                // 首页标签数据 通过一个埋点上传   start
                StringBuilder stringBuilder = new StringBuilder();
                // The label summary puts an underscore before the flag: tab A with hitBiCat "1"
                // and tab B with any other value give "0_1A#1_0B".
                for (int i = 0; i < mDataList.size(); i++) {
                    CategoryInfo categoryInfo = mDataList.get(i);
                    if (i != 0) {
                        stringBuilder.append("#");
                    }
                    stringBuilder.append(i);
                    stringBuilder.append("1".equals(categoryInfo.getHitBiCat()) ? "_1" : "_0");
                    stringBuilder.append(categoryInfo.getName());
                }
                // Stored under MedicineTitle, so each bind replaces the previous label summary.
                HomeChangeUploadStatisticeHelp.getInstance().setStatisticeData(
                        "MedicineTitle", "I3092",
                        stringBuilder.toString(), "", ""
                );
                // 首页标签数据 通过一个埋点上传   end
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
