/*
 * Answers whether a file path or junk type is locked, using two in-memory maps filled once from
 * the t_junk_locked table. The first call to either query loads every row while holding the
 * object's monitor. Later calls read the concurrent maps without locking. A found entry counts as
 * locked when its status is 1; a missing entry gives the inverse of the caller's isolated flag.
 */
package com.alterel.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.model.JunkLockedModel;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 垃圾隔离的Dao
 * 
 */
public class JunkLockedDaoImp extends JunkLockedBaseDao {

    private volatile boolean loaded = false;

    private volatile ConcurrentHashMap<String,JunkLockedModel> mPathModels = new ConcurrentHashMap<String,JunkLockedModel>();
    private volatile ConcurrentHashMap<Integer,JunkLockedModel> mIdModels = new ConcurrentHashMap<Integer,JunkLockedModel>();
    
    public JunkLockedDaoImp(final Context context) {
        super(context);
    }
    
    private boolean checkModel(JunkLockedModel model, boolean isolated){
        if(model == null){
            // Example: with no entry, isolated true gives false and isolated false gives true. A
            // found entry ignores isolated.
            return !isolated;
        }
        
        int status = model.getStatus();
        if(1 == status){
            return true;
        }else{
            return false;
        }
    }
    
    private void loadAll(){
        
        // Every column of every row is loaded, and nothing in this class clears or reloads the
        // maps afterwards.
        List list = queryWithColumns("t_junk_locked", null, "*");
        if(list != null){
            Iterator<JunkLockedModel> ite = list.iterator();
            
            while(ite.hasNext()){
                JunkLockedModel model = ite.next();
                String filePath = model.getFilePath();
                if(filePath != null)
                   mPathModels.put(filePath, model);
                mIdModels.put(model.getId(), model);
            }
            
        }else{
           Log.w("JunkLockedDaoImp", "findAll() return null!! Check if database or provider error.");
        }
        
        // loaded is set even when the query returned null, so a failed load is not retried and
        // both maps stay empty.
        loaded = true;
        
    }
    
    private JunkLockedModel getModelByPath(String pathname){
        if(pathname == null || TextUtils.isEmpty(pathname)){
            return null;
        }
         return mPathModels.get(pathname);
    }
    
    private JunkLockedModel getModelById(int id){
        // Ids of zero or below are rejected without a lookup, except -1024, which is looked up
        // like any positive id.
        if(id <= 0 && id != -1024 ){
            return null;
         }
       return  mIdModels.get(id);
    } 
    
    /**
     * 文件是否隔离
     * 
     * @param pathname
     */
    public boolean isPathLocked(String pathname, boolean isolated) {
        // The check and the load share one lock, so concurrent first calls load only once. Lookups
        // run after the lock is released.
        synchronized (this) {
            if (!loaded) {
                loadAll();
            }
        }
        JunkLockedModel model = getModelByPath(pathname);
        return checkModel(model, isolated);
    }

    /**
     * 垃圾类型是否隔离
     * 
     * @param type
     */
    public boolean isIdLocked(int type, boolean isolated) {
        // 如果缓存中不存在
        synchronized (this) {
            if (!loaded) {
                loadAll();
            }
        }
        JunkLockedModel model = getModelById(type);
        return checkModel(model, isolated);
    }

}
