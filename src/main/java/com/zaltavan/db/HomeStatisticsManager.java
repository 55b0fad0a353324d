package com.zaltavan.db;

import com.zaltavan.util.ZaltaVanApplication;

import java.util.List;

/**
 * 实际操作
 *
 */
public class HomeStatisticsManager {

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
