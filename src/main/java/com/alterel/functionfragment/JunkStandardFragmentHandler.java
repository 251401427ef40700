/*
 * Drives the junk scan and clean screen from the message queue. Each message's what code selects
 * one step, which reads and writes the fragment's views, adapters, sizes and flags directly.
 * During scanning it shows paths, marks scan items done and moves the progress bar. At scan end it
 * builds the group list and runs layout animations whose listeners post messages back here. During
 * cleaning it adds up freed sizes and shows item names, and at clean end it records stats and
 * chooses between the result page and the list.
 */
package com.alterel.functionfragment;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.alterel.common.CleanedSizeStats;
import com.alterel.common.RamUtils;
import com.alterel.func.process.ProcessModel;
import com.alterel.junk.engine.JunkEvent;
import com.alterel.kinfocreporter.JunkCleanTimeReporter;
import com.alterel.lite.R;
import com.alterel.model.APKModel;
import com.alterel.ui.app.FloatGuideList;
import com.alterel.util.OpLog;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.HtmlUtil;

/**
 * Handler class for JunkStandardFragment
 */
class JunkStandardFragmentHandler extends Handler {
    final JunkStandardFragment fragment;
    /**
     * Time of the last path shown by code 38; it starts at 0, so the first path is always shown.
     */
    long lastPathUpdateTime = 0;
    /**
     * Limits the finishCleanOnUi call for process items in code 16 to the first one, but it is set
     * only when isDeleteFile is false, so during file deletion every process item still calls it.
     */
    boolean processCleanShown = false;
    /**
     * Once set, later ranking-1 items fall to the last branch of code 16 and are labelled by
     * resolveLabel instead of the system cache string; it too is set only when not deleting files.
     */
    boolean systemCacheShown = false;

    JunkStandardFragmentHandler(JunkStandardFragment fragment) {
        this.fragment = fragment;
    }
    
    /**
     * Title strings are loaded from resources on first use and then reused by later messages.
     */
    String scanningTitle;
    String cleaningTitle;
    /**
     * Holds the clock reading for the throttle check in code 38.
     */
    long currentTime;
    @Override
    public void handleMessage(Message message) {
        long size;
        long reduceSize;
        switch (message.what) {
        // Scan path update, ignored while paused or once cleaning has started, so a late scan path
        // cannot overwrite the cleaning text.
        case 0:
            if (!fragment.isPause && !fragment.cleanStarted) {
                if (scanningTitle == null)
                    scanningTitle = fragment.activity.getString(R.string.junk_scanning_title);
                fragment.scanPathLayout.setText(scanningTitle, (String) message.obj);
            }
            break;
        case 1:
            fragment.junkListBg.setVisibility(View.VISIBLE);
            fragment.animateListBgIn();
            break;
        // Scan end: starts fade animations on the progress, path and bottom views, then runs the
        // result list's layout animation. bottomFlag lets LayoutAnimationEndListener clear the
        // list background animation when that animation starts.
        case 2:
            fragment.scanProgress.startAnimation(fragment.createFadeAnimation(true));
            fragment.scanPathLayout.startAnimation(fragment.createFadeAnimation(true));
            fragment.bottomButtonBg.startAnimation(fragment.createFadeAnimation(true));
            fragment.bottomButton.startAnimation(fragment.createFadeAnimation(true));
            fragment.bottomFlag = true;
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.listView.setLayoutAnimation(fragment.createListAnimation());
            fragment.listView.setLayoutAnimationListener(new LayoutAnimationEndListener(JunkStandardFragmentHandler.this));
            fragment.listView.startLayoutAnimation();
            break;
        // Codes 3, 25 and 27 each set one scan item (keys 2, 5 and 4) to mode 3 and refresh the
        // list; a missing item or adapter is skipped.
        case 3:
            if (fragment.itemMap.get(2) != null) {
                fragment.itemMap.get(2).mode = 3;
            }
            if (fragment.scanListAdapter != null) {
                fragment.scanListAdapter.notifyDataSetChanged();
            }
            break;
        // Codes 4 and 5 share one counter, so item 3 is marked only at the second arrival; for
        // example, starting from 0, code 4 then code 5 gives 2. Two messages with the same code
        // also count twice.
        case 4:
        case 5:
            fragment.scanCount ++;
            if(fragment.scanCount >= 2){
                if (fragment.itemMap.get(3) != null) {
                    fragment.itemMap.get(3).mode = 3;
                }
                if (fragment.scanListAdapter != null) {
                    fragment.scanListAdapter.notifyDataSetChanged();
                }
            }
            break;
        // Clean progress step that acts only when refreshNeeded is set, and skips the UI finish
        // while files are being deleted.
        case 13:
            if (fragment.refreshNeeded) {
                fragment.isCleaning = false;
                if (!fragment.isDeleteFile) {
                    fragment.finishCleanOnUi();
                }                
                fragment.scanPathLayout.onCleanProgress();
            }
            break;
        case 14:
            fragment.bottomButton.setText(Html.fromHtml(HtmlUtil.formatHtml((CharSequence) fragment.getStringRes(R.string.btn_junk_clean))));
            break;
        // One cleaned item: its size is added to cleanedSize and taken off the freed total, and
        // its display name is chosen by type. AppJunkInfo rankings 1 and 4 use fixed system cache
        // labels.
        case 16:
            if (fragment.refreshNeeded) {
                String itemName="";
                if (message.obj instanceof AppJunkInfo) {
                    AppJunkInfo js = (AppJunkInfo)message.obj;
                    size = js.getSize();
                    fragment.cleanedSize += size;
                    fragment.reduceFreed(size);

                    if (!systemCacheShown && js.getRanking() == 1 ) {
                        if (!fragment.isDeleteFile) {
                            systemCacheShown = true;
                        }
                        itemName=fragment.getStringRes(R.string.system_cache);
                        fragment.finishCleanOnUi();
                    }else if(js.getRanking() == 4){
                        itemName=fragment.getStringRes(R.string.system_fixed_cache);
                        fragment.finishCleanOnUi();
                    }else{
                        itemName=js.resolveLabel(fragment.packageManager);
                        fragment.finishCleanOnUi();
                    }
                }else if (message.obj instanceof APKModel) {
                    size = ((APKModel)message.obj).getSize();
                    fragment.cleanedSize += size;
                    fragment.reduceFreed(size);


                    itemName=((APKModel)message.obj).getFileName();
                    fragment.finishCleanOnUi();
                }else if (message.obj instanceof JunkFileInfo) {
                    size = ((JunkFileInfo)message.obj).getSize();
                    fragment.cleanedSize += size;
                    fragment.reduceFreed(size);

                    
                    itemName=((JunkFileInfo)message.obj).getName();
                    fragment.finishCleanOnUi();
                }else if(message.obj instanceof ProcessModel){
                    size = ((ProcessModel)message.obj).getMemorySize();
                    fragment.cleanedSize += size;
                    fragment.reduceFreed(size);
                    
                    
                    itemName=((ProcessModel)message.obj).getLabel();
                    if (!processCleanShown){
                        fragment.finishCleanOnUi();
                        if( !fragment.isDeleteFile )
                            processCleanShown = true;
                    }
                }
                
                // The running total is passed through capToMaxSize after every item, so each later
                // message adds to the capped value.
                fragment.cleanedSize = fragment.capToMaxSize(fragment.cleanedSize);
                
                // Objects of other types leave itemName empty, so the path text is kept.
                if (!TextUtils.isEmpty(itemName)) {
                    if( cleaningTitle == null )
                        cleaningTitle = fragment.activity.getString(R.string.junk_cleaning_title);
                    fragment.scanPathLayout.setText(cleaningTitle, itemName);
                }
            }
            break;
        // Item removal. An arg2 of -1 removes the whole group at arg1, and its size is read before
        // removeGroup so that size is what gets freed; otherwise obj carries the freed size and
        // only item arg2 of group arg1 is updated.
        case 17:
            fragment.scanStatusCode = 16;
            if (message.arg2 == -1) {
                reduceSize = fragment.junkGroupAdapter.getGroupSize(message.arg1);
                fragment.junkGroupAdapter.removeGroup(message.arg1);
            } else {
                // obj must be a non-null Long here, or the unboxing throws.
                reduceSize = (Long) message.obj;
                fragment.junkGroupAdapter.updateGroupItem(message.arg1, message.arg2);
            }
            fragment.junkGroupAdapter.notifyDataSetChanged();
            fragment.reduceFreed(reduceSize);
            fragment.scanPathLayout.onItemRemoved();
            break;
        // Clean end. Only the size cleaned since the last snapshot goes into the global stats, and
        // then the snapshot moves forward so it is not counted twice; for example, cleanedSize 900
        // with a snapshot of 600 adds 300.
        case 18:
            fragment.scanStatusCode = 13;
            CleanedSizeStats.getInstance().addCleanedSize(fragment.cleanedSize - fragment.cleanedSizeSnapshot);
            fragment.cleanedSizeSnapshot = fragment.cleanedSize;
            fragment.setButtonState(2);

            // An arg1 of 2 shows an ignore toast naming the object, or the APK ignore toast when
            // obj is null.
            if (2 == message.arg1) {
                if (message.obj != null) {
					if(message.obj instanceof JunkInfoBase){
						Toast.makeText(MoSecurityApplication.a(),
								fragment.getStringRes(R.string.pm_ignore_tip,
										((JunkInfoBase) message.obj).getName()), Toast.LENGTH_SHORT).show();
					}else if(message.obj instanceof ProcessModel){
						Toast.makeText(MoSecurityApplication.a(),
								fragment.getStringRes(R.string.pm_ignore_tip,
										((ProcessModel) message.obj).getLabel()),Toast.LENGTH_SHORT).show();
					}else if (message.obj instanceof String) {
						Toast.makeText(
								MoSecurityApplication.a(),
								fragment.getStringRes(R.string.pm_ignore_tip,
										(String) message.obj),
								Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(fragment.getActivity(),fragment.getStringRes(R.string.apk_junk_ignore_toast),Toast.LENGTH_SHORT).show();
				}
            }

            // With two or fewer groups left, the result page is shown and the rest of this case is
            // skipped.
            if (fragment.junkGroupAdapter.getGroupCount() <= 2){
                fragment.showResultPage();
                break;
            }

            // An arg1 of 0 ends the whole clean: it resets the path view, restores list touch,
            // stops the total timer and shows the result page unless files were being deleted,
            // then clears isDeleteFile. Other values set button state 1.
            if (message.arg1 == 0) {
                fragment.scanPathLayout.reset();
                fragment.scanPathLayout.setVisibility(View.INVISIBLE);
                fragment.listView.setTouchEventsEnabled(true);
                OpLog.log("Fragm_std", "Clean End");

                fragment.junkEngine.endTimeRecord(JunkCleanTimeReporter.EnumCleanTask.TOTAL_STD.toString());
                if (!fragment.isDeleteFile) {
                    fragment.showResultPage();
                }
                fragment.isDeleteFile = false;
            }else{
                if ( fragment.junkGroupAdapter.getGroupCount() > 2 ){
                    fragment.setButtonState(1);
                }
            }
            break;
        case 25:

            if (fragment.itemMap.get(5) != null) {
                fragment.itemMap.get(5).mode = 3;
            }
            if (fragment.scanListAdapter != null) {
                fragment.scanListAdapter.notifyDataSetChanged();
            }
            break;
        case 27:

            if (fragment.itemMap.get(4) != null) {
                fragment.itemMap.get(4).mode = 3;
            }
            if (fragment.scanListAdapter != null) {
                fragment.scanListAdapter.notifyDataSetChanged();
            }
            break;
        // Cleaning path update, throttled: a path arriving within 100 ms of the last one shown is
        // dropped. For example, messages at 1000 and 1080 ms show only the first.
        case 38:
            if( cleaningTitle == null )
                cleaningTitle = fragment.activity.getString(R.string.junk_cleaning_title);
            currentTime = System.currentTimeMillis();
            if( (currentTime - lastPathUpdateTime ) <= 100 )
                break;  // update too fast and unnecessary
            lastPathUpdateTime = currentTime;
            fragment.scanPathLayout.setText(cleaningTitle, (String)message.obj);
            break;
        case 41:
            fragment.listView.expandGroup(message.arg1);
            break;
        // Scan complete: fills the progress bar and hands off to onScanFinished;
        // LayoutAnimationEndListener posts this code.
        case 42:
        	fragment.scanStatusCode = 42;
            fragment.scanProgress.setProgress(fragment.scanProgress.getMax());
            fragment.onScanFinished();
            break;
        // Background colour from arg1, ignored once the result page is shown.
        case 44:
            if( !fragment.resultPageShown )
                fragment.rootView.setBackgroundColor(message.arg1);
            break;
        
        case 49:
            fragment.listViewListener.closeMatchingLayouts(message.arg1, message.arg2);
            break;
    
        // Total size refresh, skipped when there is no adapter or its total is zero or negative.
        // The found-size text sums the engine's total and the adapter's, and changes only while
        // the list is visible and cleaning has not started.
        case 50:
            if( fragment.junkGroupAdapter == null || fragment.junkGroupAdapter.totalSize <= 0 )
                break;

            if( fragment.listView.getVisibility() == View.VISIBLE && !fragment.cleanStarted ){
                long ts = fragment.junkEngine.getTotalSize(true)
                        + fragment.junkGroupAdapter.totalSize;
                ts = fragment.capToMaxSize( ts );
                fragment.totalFoundText.setText(fragment.getStringRes(R.string.junk_total_found_size, RamUtils.formatSize( ts )));
            }

            fragment.junkGroupAdapter.updateAdvancedSize();

            fragment.scanTipsHelper.updateTotalSize(fragment.junkGroupAdapter.totalSize);
            break;
        case 53:
            FloatGuideList.getInstance().hideAll();
            break;
        
        // Like code 17 but without touching the groups: it refreshes the list and frees the Long
        // size in obj.
        case 57:
        	fragment.scanStatusCode = 57;
        	reduceSize = ((Long)message.obj).longValue();
            fragment.junkGroupAdapter.notifyDataSetChanged();
            fragment.reduceFreed(reduceSize);
            fragment.scanPathLayout.onItemRemoved();
            break;
        // Builds the group list. The adapter is created once and reused, and touch stays off until
        // GroupAnimationEndListener restores it after the slide-in. A pinned header is added only
        // when the activity's pinnedHeaderMode is non-zero.
        case 111:
            if (fragment.junkGroupAdapter == null) {
                fragment.junkGroupAdapter = new JunkStandardAdapter(fragment);
            }

            fragment.listView.setTouchEventsEnabled(false);
            
            if( fragment.activity.pinnedHeaderMode != 0 ) {
                View headerView = LayoutInflater.from(fragment.activity).inflate(R.layout.junk_item_group_header, fragment.listView,
                        false);  

                headerView.setTag(Integer.valueOf(R.layout.junk_item_group_header));
                fragment.listView.setPinnedHeaderView(headerView); 
            }

            fragment.listView.setAdapter(fragment.junkGroupAdapter);
            fragment.bottomFlag = true;
            fragment.listView.setLayoutAnimation(fragment.createSlideAnimation());
            fragment.listView.setLayoutAnimationListener(new GroupAnimationEndListener(JunkStandardFragmentHandler.this));
            fragment.listView.startLayoutAnimation();
            break;
            
        // Scan progress event, returning early unless refreshNeeded is set and obj is a JunkEvent.
        // The found size is always stored, but the bar moves only while not paused and not
        // cleaning, and the selected size updates only when not deleting files.
        case 500:
			if (!fragment.refreshNeeded || message.obj == null
					|| !(message.obj instanceof JunkEvent)) {
				return;
			}
			
			final JunkEvent ev = (JunkEvent)message.obj;
			fragment.remainingSize = ev.foundSize;
            
			if( !fragment.isPause && !fragment.cleanStarted ){
				fragment.reservedCount = ev.progress;
				fragment.scanProgress.setProgress(fragment.reservedCount);
			}
			
			if (!fragment.isDeleteFile )
				fragment.updateSelectedSize(true, fragment.remainingSize);
            break;
        default:
            break;
        }
    } 
}
