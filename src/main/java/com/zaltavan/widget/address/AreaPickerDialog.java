package com.zaltavan.widget.address;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zaltavan.api.vo.AddressCityVO;
import com.zaltavan.bean.SpecInfo;
import com.zaltavan.db.AddressDbHelper;
import com.zaltavan.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom picker of province, city, county and (where the county has them) town, level by level
 * from the local area database. A tab per level shows the chosen name and goes back to that level.
 */
public class AreaPickerDialog extends Dialog {

    private static final int LEVELS = 4;

    private final AddressDbHelper areaDb;
    private OnAreaSelectedListener areaSelectedListener;
    private AreaDatabaseBuilder.OnAreaPickListener areaPickListener;

    private final AddressCityVO[] selected = new AddressCityVO[LEVELS];
    private final List<AddressCityVO> areas = new ArrayList<>();
    private int currentLevel = 0;

    private final TextView titleView;
    private final TextView[] tabViews = new TextView[LEVELS];
    private final ArrayAdapter<String> listAdapter;
    private float textSize = 14.0F;
    private int itemColor;
    private int confirmColor;

    public AreaPickerDialog(Context context) {
        super(context);
        areaDb = AddressDbHelper.getInstance(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setText("所在地区");
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        LinearLayout tabs = new LinearLayout(context);
        for (int i = 0; i < LEVELS; i++) {
            final int level = i;
            tabViews[i] = new TextView(context);
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(level);
                }
            });
            tabs.addView(tabViews[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(tabs);
        ListView listView = new ListView(context);
        listAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                if (itemColor != 0) {
                    view.setTextColor(itemColor);
                }
                return view;
            }
        };
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(areas.get(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (areaSelectedListener != null) {
                    areaSelectedListener.onAreaSelected(true, selected[0], selected[1], selected[2], selected[3]);
                }
            }
        });
        showLevel(0);
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.areaSelectedListener = listener;
    }

    public void setOnAreaPickListener(AreaDatabaseBuilder.OnAreaPickListener listener) {
        this.areaPickListener = listener;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        listAdapter.notifyDataSetChanged();
    }

    public void setConfirmColor(int colorRes) {
        confirmColor = ContextCompat.getColor(getContext(), colorRes);
        updateTabs();
    }

    public void setTitleColor(int colorRes) {
        titleView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setItemColor(int colorRes) {
        itemColor = ContextCompat.getColor(getContext(), colorRes);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Starts from an address chosen before: each level's code, with its position among its
     * parent's areas (-1 when unknown). The picker opens on the deepest level that is known.
     */
    public void setInitialSelection(String provinceCode, int provinceIndex, String cityCode, int cityIndex,
                                    String countyCode, int countyIndex, String townCode, int townIndex) {
        String[] codes = {provinceCode, cityCode, countyCode, townCode};
        int[] indexes = {provinceIndex, cityIndex, countyIndex, townIndex};
        int level = 0;
        for (int i = 0; i < LEVELS; i++) {
            List<AddressCityVO> levelAreas = queryLevel(i);
            if (StringUtils.isEmpty(codes[i]) || indexes[i] < 0 || indexes[i] >= levelAreas.size()) {
                break;
            }
            selected[i] = levelAreas.get(indexes[i]);
            level = i;
        }
        showLevel(level);
    }

    private void pick(AddressCityVO area) {
        selected[currentLevel] = area;
        for (int i = currentLevel + 1; i < LEVELS; i++) {
            selected[i] = null;
        }
        if (currentLevel + 1 < LEVELS && !queryLevel(currentLevel + 1).isEmpty()) {
            showLevel(currentLevel + 1);
            return;
        }
        updateTabs();
        if (areaSelectedListener != null) {
            areaSelectedListener.onAreaSelected(false, selected[0], selected[1], selected[2], selected[3]);
        }
        if (areaPickListener != null) {
            areaPickListener.dismissAreaPicker();
        } else {
            dismiss();
        }
    }

    private void showLevel(int level) {
        currentLevel = level;
        areas.clear();
        areas.addAll(queryLevel(level));
        listAdapter.clear();
        for (AddressCityVO area : areas) {
            listAdapter.add(area.name);
        }
        updateTabs();
    }

    private List<AddressCityVO> queryLevel(int level) {
        List<SpecInfo> rows;
        if (level == 0) {
            rows = areaDb.queryRootCities();
        } else if (selected[level - 1] == null) {
            rows = new ArrayList<>();
        } else if (level == 1) {
            rows = areaDb.queryLevel2ByParent(selected[0].code);
        } else if (level == 2) {
            rows = areaDb.queryLevel3ByParent(selected[1].code);
        } else {
            rows = areaDb.queryLevel4ByParent(selected[2].code);
        }
        List<AddressCityVO> result = new ArrayList<>();
        for (SpecInfo row : rows) {
            AddressCityVO area = new AddressCityVO();
            area.code = row.name;
            area.name = row.value;
            area.level = row.maxLength;
            area.parentCode = row.unit;
            result.add(area);
        }
        return result;
    }

    private void updateTabs() {
        for (int i = 0; i < LEVELS; i++) {
            TextView tab = tabViews[i];
            if (selected[i] != null) {
                tab.setText(selected[i].name);
                tab.setVisibility(View.VISIBLE);
            } else if (i == currentLevel) {
                tab.setText("请选择");
                tab.setVisibility(View.VISIBLE);
            } else {
                tab.setVisibility(i < currentLevel ? View.VISIBLE : View.GONE);
            }
            if (confirmColor != 0 && i == currentLevel) {
                tab.setTextColor(confirmColor);
            }
        }
    }
}
