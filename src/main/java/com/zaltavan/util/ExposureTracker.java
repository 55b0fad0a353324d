package com.zaltavan.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.db.HomeStatisticsManager;
import com.zaltavan.db.StatisticsRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Which rows of the home feed have been seen: each row that comes into view for the first time
 * is stored as one exposure record, which the home screen uploads on its next resume.
 */
public class ExposureTracker {

    private final Context context;
    private final RecyclerView list;
    private final Set<Integer> exposed = new HashSet<>();

    public ExposureTracker(Context context, RecyclerView list) {
        this.context = context;
        this.list = list;
    }

    /** The list came to rest (state 0): the rows in view are recorded. */
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            record();
        }
    }

    /** A layout without movement (0, 0) shows rows too. */
    public void onScrolled(int dx, int dy) {
        if (dx == 0 && dy == 0) {
            record();
        }
    }

    private void record() {
        if (!(list.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) list.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first < 0) {
            return;
        }
        List<StatisticsRecord> records = new ArrayList<>();
        for (int position = first; position <= last; position++) {
            if (!exposed.add(position)) {
                continue;
            }
            try {
                JSONObject exposure = new JSONObject();
                exposure.put("pageid", "1001");
                exposure.put("itemPosition", String.valueOf(position));
                exposure.put("exposureTime", String.valueOf(System.currentTimeMillis()));
                records.add(new StatisticsRecord(null, exposure.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!records.isEmpty()) {
            HomeStatisticsManager.saveAll(records);
        }
    }
}
