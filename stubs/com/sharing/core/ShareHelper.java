// Stand-in for a share tracking SDK (com.sharing.core), which can't be had here: events are written to the system
// log instead of being sent.
package com.sharing.core;

import android.content.Context;
import android.util.Log;

public class ShareHelper {

    public static class Event {
        public final String kind;
        public final String name;
        public final String label;
        public final String productIds;

        Event(String kind, String name, String label, String productIds) {
            this.kind = kind;
            this.name = name;
            this.label = label;
            this.productIds = productIds;
        }

        @Override
        public String toString() {
            return kind + " " + name + " " + label + " " + productIds;
        }
    }

    public static Event createCategoryEvent(Context context, String category, String label, String productIds) {
        return new Event("category", category, label, productIds);
    }

    public static Event createSearchEvent(Context context, String keyword, String label, String productIds) {
        return new Event("search", keyword, label, productIds);
    }

    public static void track(Context context, Event event) {
        Log.d("ShareHelper", "track " + event);
    }
}
