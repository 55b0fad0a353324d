package com.zaltavan;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.bean.SpecInfo;
import com.zaltavan.db.AddressDbHelper;

import java.util.ArrayList;

/**
 * The address manager's region picker: the province and city boxes and the list below them, which
 * holds the provinces or the cities of the chosen province (regions of the address database: the
 * SpecInfo's name is the code, its value the region's name, its unit the parent's code, "0" for a
 * province). A chosen city goes to the screen's handler (message R.id.add_manager_city_tv_id, the
 * city as its object).
 */
public class AddressPickerController {
    public TextView provinceText;
    private TextView cityText;
    private final Activity activity;
    private final Handler handler;
    private final AddressDbHelper addressDb;
    private final AddressPickerState state = new AddressPickerState();
    private final ArrayList<SpecInfo> regions = new ArrayList<>();
    private ArrayAdapter<String> regionAdapter;

    public AddressPickerController(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.addressDb = AddressDbHelper.getInstance(activity);
    }

    /** Binds the boxes (their clicks go to the listener) and the region list. */
    public void setup(View.OnClickListener listener) {
        provinceText = (TextView) activity.findViewById(R.id.add_manager_province_tv_id);
        provinceText.setOnClickListener(listener);
        cityText = (TextView) activity.findViewById(R.id.add_manager_city_tv_id);
        cityText.setOnClickListener(listener);
        ListView regionList = (ListView) activity.findViewById(R.id.add_manager_region_list);
        regionAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        regionList.setAdapter(regionAdapter);
        regionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                state.select(regions.get(position));
            }
        });
    }

    /** Starts with the provinces. */
    public void load() {
        state.mode = 0;
        state.showProvinces();
    }

    public AddressPickerState getState() {
        return state;
    }

    private void show(ArrayList<SpecInfo> shown) {
        regions.clear();
        regions.addAll(shown);
        regionAdapter.clear();
        for (SpecInfo region : shown) {
            regionAdapter.add(region.value);
        }
    }

    /**
     * What the picker shows: mode 0 the provinces, mode 1 the cities of the selected province.
     */
    public class AddressPickerState {
        public boolean fromManager;
        public int mode;
        public SpecInfo selected;

        public void showProvinces() {
            show(addressDb.queryRootCities());
        }

        /**
         * A province (a root region) fills the province box and lists its cities; a city fills the
         * city box and is handed to the screen.
         */
        public void select(SpecInfo region) {
            if (region == null) {
                return;
            }
            if ("0".equals(region.unit)) {
                selected = region;
                mode = 1;
                provinceText.setText(region.value);
                cityText.setText("");
                show(addressDb.queryLevel2ByParent(region.name));
            } else {
                cityText.setText(region.value);
                handler.obtainMessage(R.id.add_manager_city_tv_id, region).sendToTarget();
            }
        }
    }
}
