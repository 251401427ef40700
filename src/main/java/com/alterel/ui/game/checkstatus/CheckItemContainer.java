/*
 * Holds check items and lays out their views in a ViewGroup. Items are only ever appended.
 * populate clears the container, sorts the list by ascending sortOrder and adds each item's view
 * in that order. It hides type 16 items unless root is supported and the build is a CN build.
 */
package com.alterel.ui.game.checkstatus;

import android.view.View;
import android.view.ViewGroup;

import com.conflit.check.CmDumpConfig;
import com.ixvatra.security.root.RootManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * To save item view menu in container.
 */
public class CheckItemContainer {
    private Comparator comparator;
    private ArrayList items;
    private ViewGroup container;
    
    
    public CheckItemContainer(ViewGroup viewgroup){
        items = new ArrayList(0);
        comparator = new CheckItemOrderComparator(this);
        container = viewgroup;
    }
    
    public void addItems(List list){
        items.addAll(list);
    }
    public void populate(){
        if(container == null) return ;
        if(container.getChildCount() != 0) {
            container.removeAllViews();
        }
        //sort item
        Collections.sort(items, comparator);
        //add item view
        for(Iterator iterator = items.iterator(); iterator.hasNext();) {
            CheckItemInfo item = (CheckItemInfo)iterator.next();
            // Each item must already have an item view attached; otherwise getItemView returns
            // null and this line throws.
            container.addView(item.getItemView().getView());
            hideUnsupported(item);
        }
    }
    private void hideUnsupported(CheckItemInfo item){
        if(item.type == 16
                &&(!RootManager.getInstance().isSupported() || !CmDumpConfig.isCnBuild())){
            item.getItemView().getView().setVisibility(View.GONE);
        }
    }
}
