package com.zaltavan;

/**
 * Loads the shown category's sub-categories; the screen refreshes its list on message 45234.
 */
class SubCategoryLoadRunnable implements Runnable {
    private final Category2Activity activity;

    SubCategoryLoadRunnable(Category2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loader.loadSubCategories(activity.category, activity.handler, 45234);
    }
}
