/*
 * Builds session-owned DAOs for the read and support tables from shared configs, and gives each
 * DAO its own identity scope. It registers both DAOs so that session-level calls find the right
 * DAO by entity class.
 */
package com.telderex.baoguan.db.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig readEntityDaoConfig;
    private final DaoConfig supportEntityDaoConfig;

    private final ReadEntityDao readEntityDao;
    private final SupportEntityDao supportEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning makes the identity cache belong to this session and not to the shared config in
        // the map.
        readEntityDaoConfig = daoConfigMap.get(ReadEntityDao.class).clone();
        readEntityDaoConfig.initIdentityScope(type);

        supportEntityDaoConfig = daoConfigMap.get(SupportEntityDao.class).clone();
        supportEntityDaoConfig.initIdentityScope(type);

        readEntityDao = new ReadEntityDao(readEntityDaoConfig, this);
        supportEntityDao = new SupportEntityDao(supportEntityDaoConfig, this);

        registerDao(ReadEntity.class, readEntityDao);
        // Registration lets generic session calls that take an entity route it to the matching
        // DAO.
        registerDao(SupportEntity.class, supportEntityDao);
    }
    
    public void clear() {
        // Empties both identity caches, so later loads build objects from fresh rows instead of
        // returning cached ones.
        readEntityDaoConfig.clearIdentityScope();
        supportEntityDaoConfig.clearIdentityScope();
    }

    public ReadEntityDao getReadEntityDao() {
        return readEntityDao;
    }

    public SupportEntityDao getSupportEntityDao() {
        return supportEntityDao;
    }

}
