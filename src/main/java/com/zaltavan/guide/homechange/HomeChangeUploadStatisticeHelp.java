/*
 * Holds one process-wide map of statistic snapshots, each a JSON string stored under a
 * caller-chosen key. Callers record with setStatisticeData, where a later call with the same key
 * replaces the earlier value. They read all values with getStatisticeValue and reset the map with
 * cleanStatisticeData.
 */
package com.zaltavan.guide.homechange;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeChangeUploadStatisticeHelp {

    static HomeChangeUploadStatisticeHelp homeChangeUploadStatisticeHelp = null;

    /**
     * The map is static but created here, so it exists only after getInstance has run once; the
     * private constructor leaves getInstance as the only way to obtain an instance.
     */
    private HomeChangeUploadStatisticeHelp() {
        statisticeDatas = new HashMap<>();
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null, and the
     * second check stops two threads that both saw null from building two instances.
     */
    public static HomeChangeUploadStatisticeHelp getInstance() {
        if (homeChangeUploadStatisticeHelp == null) {
            synchronized (HomeChangeUploadStatisticeHelp.class) {
                if (homeChangeUploadStatisticeHelp == null) {
                    homeChangeUploadStatisticeHelp = new HomeChangeUploadStatisticeHelp();
                }
            }
        }
        return homeChangeUploadStatisticeHelp;
    }

    private static Map<String, String> statisticeDatas;


    public void cleanStatisticeData() {
        statisticeDatas.clear();
    }

    /**
     * Returns a new list of the stored JSON strings in HashMap iteration order, which is not the
     * order they were recorded; an empty map gives an empty list.
     */
    public List<String> getStatisticeValue() {
        List<String> values = new ArrayList<>();
        for (Map.Entry<String, String> entrySetVO : statisticeDatas.entrySet()) {
            values.add(entrySetVO.getValue());
        }
        return values;
    }

    /**
     * Builds a JSON object with the current time as ejtime and each non-empty argument under its
     * ej-prefixed name, then stores its text under statisticeKey. Null and empty strings are both
     * left out, so floorId "F1" with every other field empty gives only ejtime and ejfloorId.
     */
    public void setStatisticeData(String statisticeKey, String floorId, String floorPosition, String itemId, String itemPosition, String itemTitle, String itemContent) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("ejtime", System.currentTimeMillis());
            if (!TextUtils.isEmpty(floorId)) {
                jsonObject.put("ejfloorId", floorId);
            }
            if (!TextUtils.isEmpty(floorPosition)) {
                jsonObject.put("ejfloorPosition", floorPosition);
            }
            if (!TextUtils.isEmpty(itemId)) {
                jsonObject.put("ejitemId", itemId);
            }
            if (!TextUtils.isEmpty(itemPosition)) {
                jsonObject.put("ejitemPosition", itemPosition);
            }
            if (!TextUtils.isEmpty(itemTitle)) {
                jsonObject.put("ejitemTitle", itemTitle);
            }
            if (!TextUtils.isEmpty(itemContent)) {
                jsonObject.put("ejitemContent", itemContent);
            }

            statisticeDatas.put(statisticeKey, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the seven-argument form, without the floor fields.
     */
    public void setStatisticeData(String statisticeKey, String itemId, String itemPosition, String itemTitle, String itemContent) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("ejtime", System.currentTimeMillis());
            if (!TextUtils.isEmpty(itemId)) {
                jsonObject.put("ejitemId", itemId);
            }
            if (!TextUtils.isEmpty(itemPosition)) {
                jsonObject.put("ejitemPosition", itemPosition);
            }
            if (!TextUtils.isEmpty(itemTitle)) {
                jsonObject.put("ejitemTitle", itemTitle);
            }
            if (!TextUtils.isEmpty(itemContent)) {
                jsonObject.put("ejitemContent", itemContent);
            }

            statisticeDatas.put(statisticeKey, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
