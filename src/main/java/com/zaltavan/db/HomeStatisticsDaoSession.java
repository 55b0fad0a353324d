/*
 * Holds one DAO for StatisticsRecord rows, built from a cloned copy of the master's config.
 * Cloning lets this session set its own identity scope without changing the config that other
 * sessions start from.
 */
package com.zaltavan.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class HomeStatisticsDaoSession extends AbstractDaoSession {

    private final HomeStatisticsDBDao statisticsDao;

    private final DaoConfig identityMap;

    public HomeStatisticsDaoSession(Database db, IdentityScopeType type,
                                    Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        identityMap = daoConfigMap.get(HomeStatisticsDBDao.class).clone();
        // The scope type decides whether loaded entities are cached per session;
        // HomeStatisticsDaoMaster.newSession() passes Session.
        identityMap.initIdentityScope(type);
        statisticsDao = new HomeStatisticsDBDao(identityMap,this);
        registerDao(StatisticsRecord.class, statisticsDao);
    }

    public HomeStatisticsDBDao getStatisticsDao() {
        return statisticsDao;
    }
}
