/*
 * Singleton that exposes DAO classes through CountableList; BaseDao.openWritableDatabase hands it
 * to SQLiteManager.getHelper together with the database path.
 */
package com.alterel.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the DAO classes backed by the shared process list database.
 */
public final class DaoRegistry implements CountableList {
    private static DaoRegistry instance = null;
    public static DaoRegistry getInstance() {
        if (instance == null) {
            instance = new DaoRegistry();
        }
        return instance;
    }
    /**
     * Returns a fixed constant that is not computed from the list items() builds.
     */
    @Override
    public int count() {
        return 136;
    }
    /**
     * Builds a new list of thirteen classes on every call, so a caller changing its list does not
     * affect later calls.
     */
    @Override
    public List items() {
        ArrayList list = new ArrayList<Class>();
        
        list.add(TaskWhiteListDAO.class);
        list.add(CacheWhiteListDAO.class);
        list.add(ResidualFileWhiteListDAO.class);
        
        list.add(DetectAppOpenDaoImpl.class);
        list.add(JunkLockedDaoImp.class);
        list.add(LabelNameDao.class);
        
        list.add(CloudTipsDaoImpl.class);
        list.add(JunkApkWhiteListDAO.class);
        list.add(SdCardCachePathDao.class);
        list.add(ApkParserBaseDaoImp.class);        

        list.add(AppInfoCacheDao.class);
        
        list.add(GameTypeCacheDao.class);
        
        list.add(AppOpenFrequencyDaoImpl.class);
        return list;
    }    
}
