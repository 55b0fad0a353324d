package app.track;

import android.content.Intent;

import com.zaltavan.service.StatisticsService;

import java.util.HashMap;

import com.sankuai.waimai.router.Router;

/**
 * Sends page views to the statistics service registered as "helper". A page that reports its own
 * views marks its intent so that automatic page tracking leaves it out.
 */
public final class PageTracker {
    public static final String EXTRA_AUTO_BIND = "page_tracker_auto_bind";
    private static final PageTracker INSTANCE = new PageTracker();

    private PageTracker() {
    }

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    public void disableAutoBind(Intent intent) {
        if (intent != null) {
            intent.putExtra(EXTRA_AUTO_BIND, false);
        }
    }

    public void trackPage(String pageId, String url, String title) {
        StatisticsService service = Router.getService(StatisticsService.class, "helper");
        if (service == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "pv");
        params.put("pageId", pageId);
        params.put("url", url);
        params.put("title", title);
        service.uploadLog(params);
    }
}
