/*
 * Forwards the scan page's pause and resume to a LifeCycleService looked up from Router under the
 * key "lifeCircle", each time passing a new empty map.
 */
package com.zaltavan.scan;

import android.content.Context;

import com.sankuai.waimai.router.Router;
import com.zaltavan.library.base.BasePresenter;
import com.zaltavan.service.LifeCycleService;

import java.util.HashMap;

public class ScanPageLifeCycleHook extends BasePresenter {

    @Override
    public void pause(Context context) {
        LifeCycleService lifeCycleService = Router.getService(LifeCycleService.class, "lifeCircle");
        // When no service is registered under that key, the notification is skipped without error.
        if (lifeCycleService == null) {
            return;
        }
        lifeCycleService.onPause(context, new HashMap<>());
    }

    @Override
    public void resume(Context context) {
        // The base presenter's resume runs before the service is notified.
        super.resume(context);
        LifeCycleService lifeCycleService = Router.getService(LifeCycleService.class, "lifeCircle");
        if (lifeCycleService == null) {
            return;
        }

        lifeCycleService.onResume(context, new HashMap<>());
    }
}
