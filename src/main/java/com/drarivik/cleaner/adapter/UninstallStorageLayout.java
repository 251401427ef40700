/*
 * Animator whose child 0 is an UninstallBigStorageLayout given per and use values, and whose child
 * 1 is the multi or unused app card. Each setter switches to its child and then binds data to it.
 * The bound flags record which kinds were bound at least once. Static helpers write
 * SharedPreferences records: a not-show marker for each card type and the next storage clear time.
 */
package com.drarivik.cleaner.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.alterel.lite.R;
import com.alterel.ui.app.SortableSizeComparator;
import com.alterel.ui.widget.CmViewAnimator;
import com.drarivik.cleaner.bean.UninstallMultiItem;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Collections;

public class UninstallStorageLayout extends CmViewAnimator{

    /**
     * Holds the last appMode passed to setMultiOrUnusedLayout.
     */
    private int mode = 0;
    private int pendingMode = -1;
    private boolean needsRefresh = false;
    private Context context = null;
    boolean storageBound = false;
    boolean multiBound = false;
    boolean unusedBound = false;
    public UninstallStorageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        setMeasureAllChildren(false);
        initView(context);
    }

    public void setToStorageLayout(float per,long use) {
            this.setDisplayedChild(0);
            // This cast requires child 0 to be an UninstallBigStorageLayout.
            UninstallBigStorageLayout bigStorageLayout = (UninstallBigStorageLayout) getCurrentView();
            bigStorageLayout.bindData(per, use);
            if (!storageBound) {
                storageBound = true;
            }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setMultiOrUnusedLayout(ArrayList<UninstallMultiItem> items, final int appMode) {
        {
            // A null list leaves the displayed child and the mode unchanged.
            if (items == null) {
                return;
            }

            this.mode = appMode;
            this.setDisplayedChild(1);
            UninstallMultiOrUnusedAppLayout multiOrUnsed = (UninstallMultiOrUnusedAppLayout) getCurrentView();
            // The caller's list is sorted in place before binding, so the three icons come from
            // the first items in comparator order.
            Collections.sort(items, new SortableSizeComparator());
            // An appMode of 0 binds the multi card; any other value binds the unused card.
            if (appMode == 0) {
                multiOrUnsed.bindMultiCard(items);
                if (!multiBound) {
                    multiBound = true;
                }
            } else {
                multiOrUnsed.bindUnusedCard(items);
                if (!unusedBound) {
                    unusedBound = true;
                }
            }
        }
    }

    public UninstallStorageLayout(Context context) {
        this(context, null);

    }
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.uninstall_storage_layout, this);
    }

    public static void setNotShowThisStorage(String storage) {
        SharedPreferences prefs = MoSecurityApplication.getInstance().getSharedPreferences("storage_record", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        long time = System.currentTimeMillis();
        // Stores the prefix 3; followed by the current time in milliseconds under the given key in
        // storage_record. commit writes synchronously on the calling thread.
        editor.putString(storage, "3;" + time);
        editor.commit();
    }

    public static void setNextClearStorageTime(){
        SharedPreferences sp = MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Seven days is 7*24*60*60*1000 = 604,800,000 ms, which fits in an int, so adding it to
        // the long timestamp does not overflow.
        editor.putLong("com.alterel.mguard_storage_next_clear_time",  (System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000));
        editor.commit();
    }
    public static void setNotShowStorageByType(int type) {
        // Type 0 marks the multi-app key and type 1 the unused key; any other type writes nothing.
        switch(type){
            case 0:
                setNotShowThisStorage("com.alterel.multi_app");
                break;
            case 1:
                setNotShowThisStorage("com.alterel.unused");
                break;
        }
    }
}
