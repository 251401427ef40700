/*
 * Base fragment that keeps a title, caches the app Resources once the activity is created, and
 * reports show events through KInfocReporter. reportShow and reportShowWithArgs send only while
 * statEnabled is true. onDetach also clears a field of the support Fragment class by reflection,
 * printing any failure.
 */
package com.alterel.functionfragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alterel.kinfoc.KInfocReporter;

import java.lang.reflect.Field;

/**
 * 应用中Fragment的基类
 *
 */
public class BaseFragment extends Fragment {
    
    /** 应用的Resources实例 */
    private Resources resources = null;  
    
    /** Title */
    CharSequence title = BaseFragment.class.getSimpleName();
    
    /** 是否开启Fragment的统计 */
    private boolean statEnabled = false;
    
    /**
     * 构造方法
     */
    public BaseFragment() {
        super();
    }
    
    /** 设置Title */
    public void setTitle(CharSequence title) {
        this.title = title;
    } 
    
    /** 获取Title */
    public CharSequence getTitle() {
        return title;
    } 
    
    /**
     * 获取App的资源
     * 
     * @return 如果返回null，说明resources还未初始化
     */
    public Resources getAppResources() {
        // Null until onActivityCreated has run.
        return resources;
    }
    
    /**
     * 初始化resources
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached so getAppResources can return it later without calling getResources again.
        resources = getResources();
    }
    
    /**
     * 通过反射将Fragment的字段D置空
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The field is looked up by name on the support Fragment class; if it is absent or
            // cannot be written, the exception is caught and printed, and detaching continues.
            Field field = Fragment.class
                    .getDeclaredField("D");
            field.setAccessible(true);
            field.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(!statEnabled){
            reportShow();
        }
    }

    /**
     * Must be true before reportShow or reportShowWithArgs will send anything.
     */
    public void setStatEnabled(boolean enabled) {
        statEnabled = enabled;
    }
    
    public void reportShow() {
        if(statEnabled){
            KInfocReporter.getInstance().reportFragmentShow(this);
        }
    }
    
    public void reportShowWithArgs(Bundle bundle) {
        if(statEnabled){
            KInfocReporter.getInstance().reportFragmentShowWithArgs(this, bundle);
        }
    }
    
}
