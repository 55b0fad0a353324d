/*
 * Base for presenters that forward statistics and lifecycle calls to services looked up by name
 * through the Router. Each method fetches its service on every call and quietly does nothing when
 * none is registered. Subclasses override getPageId so exposure and event reports carry a pageId
 * entry.
 */
package com.zaltavan.library.base;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.waimai.router.Router;
import com.zaltavan.service.LifeCycleService;
import com.zaltavan.service.NetService;
import com.zaltavan.service.StatisticsService;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePresenter {

    /**
     * 上报曝光
     */
    public void exposure(String mControl) {

        StatisticsService statisticsService = Router.getService(StatisticsService.class, "helper");
        // With no "helper" service registered, the report is dropped without error.
        if (statisticsService == null)
            return;
        Map<String, String> extras = new HashMap<>();
        // pageId is attached only when a subclass returns a non-empty value.
        if (!TextUtils.isEmpty(getPageId())) {
            extras.put("pageId", getPageId());
        }
        // Both results are ignored, so an exposure report is fire-and-forget.
        statisticsService.exposure(mControl, extras, new NetService.ApiCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String error, String message) {
            }
        });
    }

    public void onEvent(Context context, String event) {
        StatisticsService statisticsService = Router.getService(StatisticsService.class, "helper");
        if (statisticsService == null)
            return;
        statisticsService.onEvent(context, event);
    }

    //暂停
    public void pause(Context mContext) {
        LifeCycleService lifeCycleService = Router.getService(LifeCycleService.class, "lifeCircle");
        if (lifeCycleService == null)
            return;
        // No extra data is passed alongside the context; the same holds for resume.
        lifeCycleService.onPause(mContext, null);
    }

    //生命周期开始
    public void resume(Context mContext) {
        LifeCycleService lifeCycleService = Router.getService(LifeCycleService.class, "lifeCircle");
        if (lifeCycleService == null)
            return;
        lifeCycleService.onResume(mContext, null);
    }

    public void event(HashMap<String, String> removeNo) {
        // pageId is put into the caller's own map before the service lookup, so the map is changed
        // even when the report is dropped.
        if (!TextUtils.isEmpty(getPageId())) removeNo.put("pageId", getPageId());
        StatisticsService statisticsService = Router.getService(StatisticsService.class, "helper");
        if (statisticsService == null)
            return;

        statisticsService.event(removeNo);
    }

    /**
     * For example, ("a1", 3) sends {itemId=a1, itemPosition=3}, plus pageId when set.
     */
    public void event(String itemId, int itemPosition) {
        HashMap<String, String> removeNo = new HashMap<>();
        removeNo.put("itemId", itemId);
        removeNo.put("itemPosition", String.valueOf(itemPosition));
        event(removeNo);
    }

    public void event(String itemId) {
        HashMap<String, String> removeNo = new HashMap<>();
        removeNo.put("itemId", itemId);
        event(removeNo);
    }


    /**
     * Returning an empty string means no pageId key is added anywhere.
     */
    public String getPageId() {
        return "";
    }

}
