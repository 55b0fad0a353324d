package com.zaltavan.db;

import com.zaltavan.util.ZaltaVanApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 实际操作
 *
 */
public class HomeStatisticsManager {

    /** Home statistics collected while the app runs; MainActivity saves them once it goes to the background. */
    public static List<StatisticsRecord> pendingRecords = new ArrayList<>();

    /** Set once pendingRecords have been saved. */
    public static boolean recordsSaved;

    /** 清空表 */
    public static void clearAll() {
        // Goes through the application-wide session.
        ZaltaVanApplication.getDatabase().getStatisticsDao().deleteAll();
    }

    /** 增加统计集合 */
    public static void saveAll(List<StatisticsRecord> records) {
        ZaltaVanApplication.getDatabase().getStatisticsDao().insertInTx(records);
    }

    /** 查询统计 */
    public static List<StatisticsRecord> loadAll() {
        return ZaltaVanApplication.getDatabase().getStatisticsDao().loadAll();
    }
}
