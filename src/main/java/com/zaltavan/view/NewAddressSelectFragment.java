package com.zaltavan.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zaltavan.NewAddressSelectActivity;
import com.zaltavan.bean.AddressVO;
import com.zaltavan.bean.SpecInfo;
import com.zaltavan.db.AddressDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区县逐级选择：选中区县后把地址交回 NewAddressSelectActivity。
 * needLocation "0" means the user came from the saved list, so the back-to-list button shows.
 */
public class NewAddressSelectFragment extends Fragment implements FreightAddressTabBar.OnTabChangedListener {

    private static final int LEVEL_PROVINCE = 0;
    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_COUNTY = 2;

    private NewAddressSelectActivity activity;
    private AddressVO selectedAddress;
    private String needLocation;

    private FreightAddressTabBar tabBar;
    private ArrayAdapter<String> regionAdapter;
    private final List<SpecInfo> regions = new ArrayList<>();
    private int currentLevel = LEVEL_PROVINCE;

    public static NewAddressSelectFragment newInstance(NewAddressSelectActivity activity, AddressVO address, String needLocation) {
        NewAddressSelectFragment fragment = new NewAddressSelectFragment();
        fragment.activity = activity;
        fragment.selectedAddress = address == null ? new AddressVO() : address;
        fragment.needLocation = needLocation;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (NewAddressSelectActivity) getActivity();
        if (selectedAddress == null) {
            selectedAddress = new AddressVO();
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        tabBar = new FreightAddressTabBar(activity, null);
        tabBar.setOnTabChangedListener(this);
        root.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView regionList = new ListView(activity);
        regionAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        regionList.setAdapter(regionAdapter);
        regionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectRegion(regions.get(position));
            }
        });
        root.addView(regionList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setPreviousButtonVisible("0".equals(needLocation));
        showLevel(LEVEL_PROVINCE);
        return root;
    }

    @Override
    public void onTabSelected(int tabIndex) {
        showLevel(tabIndex);
    }

    private void showLevel(int level) {
        AddressDbHelper addressDb = AddressDbHelper.getInstance(activity);
        List<SpecInfo> items;
        if (level == LEVEL_CITY) {
            items = addressDb.queryLevel2ByParent(selectedAddress.province);
        } else if (level == LEVEL_COUNTY) {
            items = addressDb.queryLevel3ByParent(selectedAddress.city);
        } else {
            items = addressDb.queryRootCities();
        }
        currentLevel = level;
        regions.clear();
        regionAdapter.clear();
        if (items != null) {
            regions.addAll(items);
            for (SpecInfo item : items) {
                regionAdapter.add(item.value);
            }
        }
    }

    private void selectRegion(SpecInfo region) {
        if (currentLevel == LEVEL_PROVINCE) {
            selectedAddress.province = region.name;
            selectedAddress.provinceName = region.value;
            selectedAddress.city = "";
            selectedAddress.cityName = null;
            selectedAddress.county = "";
            selectedAddress.countyName = null;
            tabBar.setTabTitle(LEVEL_PROVINCE, region.value);
            showLevel(LEVEL_CITY);
        } else if (currentLevel == LEVEL_CITY) {
            selectedAddress.city = region.name;
            selectedAddress.cityName = region.value;
            tabBar.setTabTitle(LEVEL_CITY, region.value);
            showLevel(LEVEL_COUNTY);
        } else {
            selectedAddress.county = region.name;
            selectedAddress.countyName = region.value;
            tabBar.setTabTitle(LEVEL_COUNTY, region.value);
            activity.returnSelectedAddress(selectedAddress);
        }
    }
}
