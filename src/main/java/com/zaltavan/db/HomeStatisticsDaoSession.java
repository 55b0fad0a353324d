package com.zaltavan.db;

import java.util.Map;

/**
 * Holds a single DAO, bound to this session.
 */
public class HomeStatisticsDaoSession extends j.b.a.c_2 {

    private final HomeStatisticsDBDao statisticsDao;

    private final j.b.a.i.a_2 identityMap;

    public HomeStatisticsDaoSession(j.b.a.g.a_2 db, j.b.a.h.d_2 type,
                                    Map<Class<? extends j.b.a.a_2<?, ?>>, j.b.a.i.a_2> daoConfigMap) {
        super(db);
        // Cloned so that setting the type on it does not change the shared master config.
        identityMap = daoConfigMap.get(HomeStatisticsDBDao.class).clone();
        identityMap.d(type);
        statisticsDao = new HomeStatisticsDBDao(identityMap,this);
        a(StatisticsRecord.class, statisticsDao);
    }

    public HomeStatisticsDBDao getStatisticsDao() {
        return statisticsDao;
    }
}
