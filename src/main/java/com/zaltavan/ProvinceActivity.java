/*
 * Lists the provinces from the address database in alphabetic sections by their pinyin initial,
 * with an index for fast scrolling. Row 0 is a "#" header and row 1 a location row that first
 * shows a loading text. After the location permission is granted, location starts on a worker
 * thread and reports back through the handler, and handleMessageById puts the result into row 1.
 * Tapping a province sets result 1111 with "provinceName", calls changeProvince and closes the
 * screen.
 */
package com.zaltavan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sankuai.waimai.router.annotation.RouterUri;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.zaltavan.adapter.IndexedProvinceAdapter;
import com.zaltavan.bean.SpecInfo;
import com.zaltavan.db.AddressDbHelper;
import com.zaltavan.library.log.ThreadManager;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.StringUtils;
import com.zaltavan.widget.indexablelistview.IndexableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 地址选择省份列表
 * 
 */
@RouterUri(path = "provinceList", exported = true)
public class ProvinceActivity extends MainActivity {

    private IndexableListView listView;

    private IndexedProvinceAdapter provinceAdapter;

    private AddressDbHelper provinceDb;

    /**
     * Reset in setupList and set on the first location message; it controls whether the location
     * row can be tapped.
     */
    private boolean locationReceived = false;

    /**
     * Only rows whose isProvince() is true respond, so taps on the "#" and letter header rows are
     * ignored.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
            IndexedProvinceAdapter.Province item = provinceAdapter.getItem(pos);
            if (item.isProvince()) {
                // Position 1 is the location row built by buildProvinceItems. It responds only
                // after a location message, and not while it shows the failure text.
                if (pos == 1) {
                    if (locationReceived && !item.getName().equals(getString(R.string.province_location_fail))) {
                        Intent data = ProvinceActivity.this.getIntent();
                        data.putExtra("provinceName", item.getName());
                        // The launching intent is reused as the result data, with "provinceName"
                        // added and result code 1111.
                        ProvinceActivity.this.setResult(1111, data);
                        changeProvince(item.getName());
                        finish();
                    }
                } else {
                    Intent data = ProvinceActivity.this.getIntent();
                    data.putExtra("provinceName", item.getName());
                    ProvinceActivity.this.setResult(1111, data);
                    changeProvince(item.getName());
                    finish();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackTitle(R.string.back);
        provinceDb = AddressDbHelper.getInstance(this);
        setCommonTitle("地址省份-" + AppConfig.shortProvince);
        setupList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // commit() writes the preference synchronously on every pause.
        prefs.edit().putBoolean("province_count", true).commit();
    }

    @Override
    public void handleMessageById(Message msg) {
        // A null location is replaced by the failure text, so row 1 always gets a string.
        if (msg.what == R.id.baidu_location_callback) {
            Object location = msg.obj;

            if (location == null) {
                location = getString(R.string.province_location_fail);
            }

            // Set even on failure; the item click then checks the row's name against the failure
            // text.
            locationReceived = true;
            provinceAdapter.setLocation((String) location);
            provinceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Groups non-blank province names by the upper-case first letter of the first pinyin reading
     * of their first character; for example "北京" gives "bei3" and so goes under "B". Each name
     * must start with a character that pinyin4j can convert.
     */
    public Map<String, List<String>> groupProvinces() {
        List<SpecInfo> rootCities = provinceDb.queryRootCities();
        int num = rootCities.size();
        String[] provinces = new String[num];
        for (int i = 0; i < num; i++) {
            provinces[i] = rootCities.get(i).value;
        }
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        String firstLetter = "";
        List<String> tmpList = null;
        for (int i = 0; i < num; i++) {
            String p = provinces[i];
            if (!StringUtils.isBlank(p)) {
                // Forced to "C" because its first character has more than one reading, and the
                // first reading returned need not be the one used in this name.
                if (p.equals("重庆")) {
                    firstLetter = "c".toUpperCase(Locale.US);
                } else {
                    firstLetter = String.valueOf(PinyinHelper.toHanyuPinyinStringArray(p.charAt(0))[0].charAt(0))
                            .toUpperCase(Locale.US);
                }
                // The first name seen for a letter creates that letter's list; later names are
                // appended to it.
                tmpList = map.get(firstLetter);
                if (tmpList == null) {
                    tmpList = new ArrayList<String>();
                    tmpList.add(p);
                    map.put(firstLetter, tmpList);
                } else {
                    tmpList.add(p);
                }
            }
        }
        return map;
    }

    /**
     * bodyView must be an IndexableListView, which the province_new layout supplies. The list is
     * filled before permission is requested, so row 1 shows the loading text until a location
     * arrives.
     */
    public void setupList() {
        listView = (IndexableListView) bodyView;
        listView.setOnItemClickListener(itemClickListener);

        provinceAdapter = new IndexedProvinceAdapter(this, buildProvinceItems());
        listView.setAdapter(provinceAdapter);
        listView.setFastScrollEnabled(true);
        locationReceived = false;
        requestLocationPermission();
    }

    /**
     * Builds the rows in display order: "#" header, location row, then for each section a letter
     * header followed by its provinces.
     */
    private List<IndexedProvinceAdapter.Province> buildProvinceItems() {
        List<IndexedProvinceAdapter.Province> items = new ArrayList<IndexedProvinceAdapter.Province>();
        items.add(new IndexedProvinceAdapter.Province("#", false));
        items.add(new IndexedProvinceAdapter.Province(getString(R.string.province_loading), true));

        List<String> sectionList = new ArrayList<String>();
        Map<String, List<String>> map = groupProvinces();
        for (String key : map.keySet()) {
            sectionList.add(key);
        }
        // Sections are sorted alphabetically, which gives the A to Z order used by the index.
        Collections.sort(sectionList);

        for (String section : sectionList) {
            items.add(new IndexedProvinceAdapter.Province(section, false));

            List<String> byLetter = map.get(section);
            // Names are sorted in plain String order by code unit, not by pinyin.
            Collections.sort(byLetter);

            if (byLetter != null) {
                for (String province : byLetter) {
                    items.add(new IndexedProvinceAdapter.Province(province, true));
                }
            }
        }
        return items;
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.province_new;
    }

    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        // Asks for coarse location only; the Boolean result goes to onPermissionResult.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(permission -> onPermissionResult(permission));
    }

    private void onPermissionResult(Boolean permission) throws Throwable {
        if (permission) {
            startLocating();
        } else {
            Toast.makeText(this, "请在设置中打开相应权限", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hands the activity's handler to regionManager on a worker thread, so the location result
     * comes back as a handler message.
     */
    private void startLocating() {
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                regionManager.setHandler(handler);
                regionManager.startLocation();
            }
        });
    }
}
