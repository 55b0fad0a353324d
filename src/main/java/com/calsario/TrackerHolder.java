/*
 * Holds one shared StatisticsTracker, created lazily as DefaultStatisticsTracker or, in test mode,
 * as SearchStatistics.
 */
package com.calsario;

/**
 * 存放统计代码的实现类,可以切换测试
 *
 */
public class TrackerHolder {

    private static com.calsario.tracking.StatisticsTracker impl;
    private static boolean useTestImpl;


    public static com.calsario.tracking.StatisticsTracker getImpl() {
        if (!useTestImpl) {
            if (impl == null)
                impl = new com.calsario.tracking.DefaultStatisticsTracker();
        } else {
            if (impl == null)
                impl = new com.calsario.tracking.SearchStatistics();
        }
        return impl;
    }

    /**
     * After the flag is set, a held instance of the other type is dropped so the next getImpl
     * creates the matching one; setMode(true) while a default tracker is held discards it. Returns
     * its argument.
     */
    public static boolean setMode(boolean test) {
        useTestImpl = test;
        if (test) {
            if (getImpl() instanceof com.calsario.tracking.DefaultStatisticsTracker) {
                impl = null;
            }
        } else {
            if (getImpl() instanceof com.calsario.tracking.SearchStatistics) {
                impl = null;
            }
        }
        return test;
    }
}
