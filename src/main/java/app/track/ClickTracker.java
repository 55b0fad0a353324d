package app.track;

import com.zaltavan.service.StatisticsService;

import java.util.HashMap;
import java.util.Map;

import com.sankuai.waimai.router.Router;

/**
 * Sends click events (an item id, or the item's id, title and position with extras) to the
 * statistics service registered as "helper"; without one the click is not recorded.
 */
public final class ClickTracker {
    private static final ClickTracker INSTANCE = new ClickTracker();

    private ClickTracker() {
    }

    public static ClickTracker getInstance() {
        return INSTANCE;
    }

    public void trackClick(String itemId) {
        StatisticsService service = service();
        if (service != null) {
            service.event(itemId);
        }
    }

    /** A click on the item at a position, such as a tab of the bottom bar. */
    public void trackClick(String itemId, String itemPosition) {
        HashMap<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("itemPosition", itemPosition);
        sendClick(params);
    }

    public void sendClick(Map<String, String> params) {
        StatisticsService service = service();
        if (service != null) {
            service.event(new HashMap<>(params));
        }
    }

    public void trackClickWithExtras(String itemId, String title, String position, Map<String, String> extras) {
        HashMap<String, String> params = new HashMap<>();
        if (extras != null) {
            params.putAll(extras);
        }
        params.put("itemId", itemId);
        params.put("itemTitle", title);
        params.put("itemPosition", position);
        sendClick(params);
    }

    private static StatisticsService service() {
        return Router.getService(StatisticsService.class, "helper");
    }
}
