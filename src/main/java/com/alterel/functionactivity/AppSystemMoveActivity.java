/*
 * Lists installed apps for moving, splitting system apps into a selected list and showing the
 * rest, then runs one of two flows. When RootManager reports root as supported and connected, a
 * confirm dialog shows the app count, total code size and an estimated time. Move progress then
 * arrives as "move" events from the ClientCore bus: a start event sets the current label and
 * advances doneCount, a done event records the result in moveRecords and advances the progress
 * dialog, and a select event closes it and shows a result dialog. Without root, apps are marked
 * through CommonUtils, a tip is shown, and pendingApps is re-sent to LocalService on each resume.
 */
package com.alterel.functionactivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alterel.adapter.AppMovementAdapter;
import com.alterel.common.CommonUtils;
import com.alterel.commonactivity.SystemDetailTip;
import com.alterel.commonactivity.SystemDetailTip.TIP_TYPE;
import com.alterel.functionactivity.a.MovePackageDoneEvent;
import com.alterel.functionactivity.a.PackageBatchEvent;
import com.alterel.functionactivity.a.SelectPackageEvent;
import com.alterel.functionactivity.a.StartMovePackageEvent;
import com.alterel.functionactivity.stat.AppMgrFromReport;
import com.alterel.functionactivity.stat.Slimming2ActReport;
import com.alterel.lite.R;
import com.alterel.model.AppPackageInfo;
import com.alterel.service.LocalService;
import com.alterel.settings.AppRestoreActivity;
import com.alterel.util.OpLog;
import com.pelnefen.widget.KPDProgressDialog;
import com.pelnefen.widget.ResultDialogView;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.AlertDialogBuilder;
import client.core.ClientCore;
import client.core.model.BaseEvent;

import java.util.ArrayList;
import java.util.List;

public class AppSystemMoveActivity extends BaseMovementActivity {
    /**
     * Filled from the "CHECKED_MOVE_APPS" extra and null when that extra is absent; filterApps
     * pre-selects non-system apps whose package name is in it.
     */
    private ArrayList     checkedMoveApps;   // 需要默认勾选的应用包名
    SystemDetailTip       detailTip      = null;
    /**
     * Apps waiting for the non-root flow; onResume sends them to LocalService with "update", and
     * onAppsChanged resets them to null.
     */
    List                  pendingApps    = null;
    private TextView      sizeText;
    private TextView      timeText;
    TextView              restSizeText;
    private KPDProgressDialog kpd         = null;
    private String        currentAppLabel;
    private int           doneCount      = 0;                          // 已开始移动的应用数量
    private int           totalCount     = 0;                          // 需要操作的总数

    /**
     * System apps currently counted as selected; kept in step with selectedCount by onAppsChanged,
     * filterApps and onPackageRemoved.
     */
    private ArrayList<AppPackageInfo> selectedAppList = new ArrayList<AppPackageInfo>();
    /**
     * One record per MovePackageDoneEvent; buildResultView counts records whose index is 1 as
     * successful moves.
     */
    List<PackageMoveItem> moveRecords = new ArrayList<PackageMoveItem>();

    public static void start3(final Context context,final int from) {
        context.startActivity(createIntent(context,from));
    }
    

    public static void startDefault(final Context context) {
        context.startActivity(createIntent(context,102));
    }

    /**
     * The source code goes into the ":from" extra, which onCreate reads into sourceType;
     * FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity, because Android needs
     * it to start an activity from such a context.
     */
    public static Intent createIntent(final Context context,final int from){
        final Intent intent = new Intent();
        intent.setClass(context, AppSystemMoveActivity.class);
        intent.putExtra(":from",from);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        setOptionsMenuEnabled(false);

        super.onCreate(savedInstanceState);

        setBackButtonEnabled(true);
        sourceType = getIntent().getIntExtra(":from", 0);
        checkedMoveApps = getIntent().getStringArrayListExtra("CHECKED_MOVE_APPS");

        LocalService.start(this);
        // Maps the source to the report's function id: 101 gives 2, 55 gives 1, 2 gives 3, and any
        // other source keeps 255.
        int function = 255;
        if(sourceType == 101){
            function = 2;
        }else if(sourceType == 55){
            function = 1;
        }else if(sourceType == 2){
            function = 3;
        }
        Slimming2ActReport slimmingAct2 = new Slimming2ActReport();
        slimmingAct2.setFuncId(function);
        slimmingAct2.setPageId(4);
        slimmingAct2.reportStatusId();
        slimmingAct2.send();
        
        AppMgrFromReport appMgrFrom = new AppMgrFromReport();
        appMgrFrom.setFuncId(sourceType);
        appMgrFrom.setFunction(3);
        appMgrFrom.updateIsNew();
        appMgrFrom.send();
    }

    private void showPackageTip() {
        if (detailTip == null) {
            detailTip = new SystemDetailTip(this);
        }
        detailTip.showTip(null, TIP_TYPE.TIP_TYPE_APP_MOVE_2SD);
    }

    /**
     * 去除底部
     */
    private void addEnterFooter() {
        if (detailTip != null) {
            detailTip.hideTip();
        }
    }

    /**
     * Counter passed to applyTheme; raised when a system app joins selectedAppList and lowered
     * when one leaves it.
     */
    int selectedCount = 0;
    @Override
    public void onAppsChanged(List apps){
        for( AppPackageInfo app : (List<AppPackageInfo>)apps){
            if (app.isSystemApp()) {
                boolean isRemoved = removeAppByPackage(app.packageName);
                if (isRemoved) {
                    selectedCount++;
                    selectedAppList.add(app);
                }
            }else{
                boolean isRemoved = removeApp(app);
                if(isRemoved){
                    selectedCount--;
                    if(selectedAppList.contains(app)){
                        selectedAppList.remove(app);
                    }
                }
            }
        }
        
        AppMovementAdapter ama = getAdapter();
        if (ama != null) {
            List firstGroup = ama.getFirstGroup();
            sendMoveRequest(firstGroup);
        }
        loadAppList();
        applyTheme(selectedCount);
        clearPendingApps();
    }
    
    private void sendMoveRequest( final List data ){
        PackageBatchEvent event = new PackageBatchEvent(data);
        sendEvent(event);
    }
    
    /**
     * The sender is set to LocalService.localSender before the event is posted on the ClientCore
     * bus.
     */
    private void sendEvent(BaseEvent event){
        event.setSender(LocalService.localSender);
        ClientCore.getInstance().post(event);
    }

    /**
     * The title carries the child count, e.g. 3 children formats title_system_move with 3; with
     * zero children the no-app string is shown instead.
     */
    private void loadAppList() {
        if (this.getChildCount() > 0) {
            String title = String.format(this.getString(R.string.title_system_move),
                    this.getChildCount());
            showMessage(title,9);
        } else {
            showMessage(this.getString(R.string.title_system_move_no_app_r1),9);
        }
    }

    @Override
    public void createView() {
        loadAppList();
    }


    private void clearPendingApps() {
        pendingApps = null;
    }

    @Override
    protected void onPackageSkipped(String pkg) {
        loadAppList();
    }

    @Override
    protected void onAppClicked(AppPackageInfo app) {
        super.onAppClicked(app);

        // Root path: a one-app list, so totalCount is 1, and showProgressDialog will then add no
        // cancel button. Non-root path: the package is marked as moving and kept in pendingApps so
        // onResume re-sends it.
        if (RootManager.getInstance().isSupported() && RootManager.getInstance().isConnected()) {
            final ArrayList<AppPackageInfo> apps = new ArrayList<AppPackageInfo>();
            apps.add(app);
            totalCount = apps.size();
            doneCount = 0;
            showMoveConfirmDialog(apps);
        } else {
            CommonUtils.markMoving(this, app.packageName);
            
            showPackageTip();
            pendingApps = new ArrayList<AppPackageInfo>();
            pendingApps.add(app);
        }
    }
    
    @Override
    protected void onPackageRemoved(String pkg){
        super.onPackageRemoved(pkg);

        // The scan keeps the last matching index, so at most one entry is removed and
        // selectedCount drops by at most one.
        int index = -1;
        for(int i = 0; i < selectedAppList.size(); i++){
            if(selectedAppList.get(i).packageName.equals(pkg)){
                index = i;
            }
        }
        if(-1 != index){
            selectedAppList.remove(index);
            selectedCount--;
        }
        applyTheme(selectedCount);
    }

    @Override
    public void onAppsLoaded(List apps) {
        // A null list is ignored; otherwise pendingApps is replaced by the loaded list before
        // either flow starts.
        if (apps == null)
            return;

        pendingApps = apps;

        refreshAdapter();
        if (RootManager.getInstance().isSupported() && RootManager.getInstance().isConnected()) {
            totalCount = apps.size();
            doneCount = 0;
            showMoveConfirmDialog(apps);
        } else {
            for( AppPackageInfo app : (List<AppPackageInfo>)apps ){
                CommonUtils.markPending(this, app.packageName);
            }
            showPackageTip();
        }
    }

    @Override
    public List filterApps(List apps) {

        List ret = new ArrayList();
        // selectedAppList is rebuilt from scratch; system apps go into it and are counted, while
        // every non-system app is returned for display, flagged selected if its package is in
        // checkedMoveApps.
        selectedAppList.clear();
        for( AppPackageInfo app : (List<AppPackageInfo>) apps ){
            if ( app.isSystemApp() ){
                selectedAppList.add(app);
                selectedCount++;
            }else{
                if (checkedMoveApps != null && checkedMoveApps.contains(app.packageName)) {
                    app.selected = true;
                }
                ret.add(app);
            }
        }
        
        loadAppList();
        applyTheme(selectedCount);
        return ret;
    }

    @Override
    protected void onAppsFiltered(List apps) {
        // Same title rule as loadAppList, based on the current child count.
        if (this.getChildCount() > 0) {
            String title = String.format(this.getString(R.string.title_system_move),
                    this.getChildCount());
            showMessage(title,9);
        } else {
            showMessage(this.getString(R.string.title_system_move_no_app_r1),9);
        }
    }

    @Override
    protected void openSystemAppRestore() {
        super.openSystemAppRestore();

        Intent intent = AppRestoreActivity.createIntent(this);
        // Request code 100 is the one onActivityResult matches.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100:
                // A cancelled result, null data or a result without ":packages" is ignored.
                if (resultCode != RESULT_OK || data == null || !data.hasExtra(":packages"))
                    return;
                updateFromIntent(data);

                break;
        }
    }

    private void updateFromIntent(Intent intent) {
        LocalService.sendPackages(this, intent.getStringArrayListExtra(":packages"), "update");
    }

    @Override
    protected void onResume() {
        // The footer tip is hidden and pendingApps, possibly null, is re-sent before
        // super.onResume.
        addEnterFooter();
        LocalService.sendPackages(this, pendingApps, "update");
        super.onResume();
    }

    @Override
    protected void onModelEvent( BaseEvent event ){
        super.onModelEvent(event);
        // Only events whose type is "move" are handled; the three event classes map to progress,
        // start and finish.
        if( event.getType().equals("move") ){
            if( event instanceof MovePackageDoneEvent ){
                onMoveProgress( (MovePackageDoneEvent)event );
            }else if( event instanceof StartMovePackageEvent ){
                onMoveStart((StartMovePackageEvent)event);
            }else if( event instanceof SelectPackageEvent ){
                onMoveFinished();
            }
        }
    }
    
    @Override
    protected void onNoApps() {
        new AlertDialogBuilder(this).setTitle(R.string.app_short_name).setMessage(R.string.move_none_app_tips)
            .setPositiveButton(this.getString(R.string.btn_ok), null).setCancelable(true).show();
    }
    
    private void showMoveConfirmDialog(List apps){
        String dialogTitle = this.getString(R.string.cm_app_move_detail);
        String unitText = this.getString(R.string.settings_cm_app_dialog_confirm_move);
        // The OK button gets a MoveConfirmListener holding this same app list; Cancel only closes
        // the dialog.
        AlertDialogBuilder dialog = new AlertDialogBuilder(this)
                .setTitle(dialogTitle)
                .setCustomView(buildMoveDialogView(apps, unitText))
                .setNegativeButton(this.getString(R.string.btn_cancel), null)
                .setPositiveButton(this.getString(R.string.btn_ok),
                                   new MoveConfirmListener(this, apps));
        dialog.show();
    }
    
    private View buildMoveDialogView( final List apps, String unitText ){
        ResultDialogView ctView = new ResultDialogView(this);
        ctView.setSuccessUnitMessage(unitText);
        TextView textView = ctView.showItem1Title();
        textView.setText(this.getString(R.string.settings_cm_app_dialog_move_apps));
        textView = ctView.showItem2Title();
        textView.setText(this.getString(R.string.settings_cm_app_dialog_move_apps_size));
        textView = ctView.showItem3Title();
        textView.setText(this.getString(R.string.settings_cm_app_dialog_move_apps_time));
        textView = ctView.showItem1Detail();
        // sizeText and timeText are kept in fields rather than locals, so the views stay reachable
        // after the dialog is built.
        sizeText = ctView.showItem2Detail();
        timeText = ctView.showItem3Detail();
        textView.setVisibility(View.VISIBLE);
        sizeText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        textView.setText(this.getString(R.string.settings_cm_app_move_number,apps.size()));

        // The size is the sum of every app's codeSize; the time estimate is derived from that
        // total.
        long size = 0;
        for( AppPackageInfo app : (List<AppPackageInfo>)apps ){
            size += app.codeSize;
        }
        sizeText.setText(CommonUtils.formatSize(size));
        timeText.setText(CommonUtils.formatTime(estimateMoveTime(size), false));
        
        return ctView;
    }

    private long estimateMoveTime(long size) {
        // 按每3MB计1000估算，最少为1
        final long time = size / 3145728L * 1000;
        // A zero estimate is raised to 1.
        return time > 0 ? time : 1;
    }

    Handler handler = new SizeTextHandler(this);
    
    
    
    private void onMoveFinished(){
        // Only acts when a progress dialog was created, i.e. a move was confirmed in this
        // activity.
        if( kpd != null ){
            kpd.dismiss();
            showResultDialog();
        }
    }
    
    private void showResultDialog() {
        // Avoids showing a dialog on an activity that is already finishing.
        if( isFinishing() )
            return;
        AlertDialogBuilder dialog = new AlertDialogBuilder(this)
                .setTitle(R.string.cm_app_move_detail).setCustomView(buildResultView())
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(this.getString(R.string.btn_ok), new ClearSelectionListener(this));
        dialog.show();
        //update the application status
        refreshAdapter();
    }
    
    private View buildResultView() {
        ResultDialogView ctView = new ResultDialogView(this);
        ctView.setSuccessUnitMessage(this.getString(R.string.cm_app_move_success));
        ctView.setFailUnitMessage(this.getString(R.string.cm_app_move_fail));
        
        TextView textView = ctView.showItem1Title();
        textView.setText(R.string.settings_cm_app_move_success);

        textView = ctView.showItem2Title();
        textView.setText(R.string.settings_cm_app_move_files_size);

        textView = ctView.showFailItem1Title();
        textView.setText(R.string.settings_cm_app_move_fail);

        TextView countText = ctView.showItem1Detail();
        restSizeText = ctView.showItem2Detail();
        TextView failedText = ctView.showFailItem1Detail();
        
        // Successes are records with index 1. Failures are totalCount minus successes, e.g.
        // totalCount 5 with 3 successes gives 2 failures, and both sections stay visible. When
        // both are zero, no branch changes visibility.
        ArrayList<String> packageNameList = new ArrayList<String>();
        for( PackageMoveItem pmi : moveRecords ){
            if( pmi.index == 1 ){
                packageNameList.add(pmi.packageName);
            }
        }
        final int sucCount = packageNameList.size();
        final int failCount = totalCount - packageNameList.size();
        if (sucCount != 0 && failCount != 0) {
            ctView.getSuccessLayout().setVisibility(View.VISIBLE);
            ctView.getFailLayout().setVisibility(View.VISIBLE);
        } else if (sucCount == 0 && failCount != 0) {
            ctView.getSuccessLayout().setVisibility(View.GONE);
            ctView.getFailLayout().setVisibility(View.VISIBLE);
        } else if (sucCount != 0 && failCount == 0) {
            ctView.getSuccessLayout().setVisibility(View.VISIBLE);
            ctView.getFailLayout().setVisibility(View.GONE);
        }
        countText.setText(this.getString(R.string.settings_cm_app_move_number,
                String.valueOf(sucCount)));
        
        if( packageNameList.isEmpty() ){
            restSizeText.setText(CommonUtils.formatSize(0));
        }else{
            // Sizes are summed on a separate thread by SizeSumTask, and a "computing" text is
            // shown meanwhile; restSizeText is held in a field so the view remains reachable after
            // this method returns.
            startComputeSizes(packageNameList);
            restSizeText.setText(this
                     .getString(R.string.settings_cm_app_dialog_move_apps_computing));
        }
        
        failedText.setText(this.getString(R.string.settings_cm_app_move_number,
                String.valueOf(failCount)));
        return ctView;
    }
    
    
    private void startComputeSizes(final ArrayList<String> packages) {
        new Thread(new SizeSumTask(this, packages)).start();
    }

    
    
    final void showProgressDialog() {
        kpd = new KPDProgressDialog(this);
        kpd.setTitle(this.getString(R.string.cm_app_move_detail));
        kpd.setDialogStyle(1);
        kpd.setProgress(0);
        
        // A cancel button is added only when more than one app is being moved; the dialog itself
        // is not cancelable.
        if(totalCount >1)kpd.setButton(DialogInterface.BUTTON_NEGATIVE,
                                       this.getString(android.R.string.cancel),
                                       new NoOpDialogListener(this));
        
        // The maximum equals totalCount, and each done event advances the progress by one.
        kpd.setMax(totalCount);
        kpd.setCancelable(false);
        kpd.show();
        
    }


    private void onMoveProgress( MovePackageDoneEvent event ){
        // Events that arrive without a progress dialog are dropped and not recorded.
        if( kpd != null ){
            PackageMoveItem pmi = new PackageMoveItem(this);
            pmi.packageName = event.getPackageName();
            pmi.index = event.getStatus();
            moveRecords.add(pmi);
            
            
            StringBuilder sb = new StringBuilder();
            // doneCount was already incremented by onMoveStart, so the first done event of three
            // shows "(1/3)".
            sb.append(this.getString(R.string.settings_cm_app_moving))
                    .append(currentAppLabel)
                    .append("(" + doneCount + "/" + totalCount + ")").append("\n");
            kpd.setMessage(sb);
            kpd.incrementProgressBy(1);
            // 移动成功
            if (1 == event.getStatus()) {
                removeAppByPackage(event.getPackageName());
                loadAppList();
                applyTheme(++selectedCount);
                updateNoticeText();
                updateButtonText();
            }

            switch( event.getStatus() ){
                // Status -1 closes the progress dialog and shows the not-enough-space dialog.
                case -1:
                    kpd.dismiss();
                    showSpaceNotEnoughDialog();
                    break;
                
            }

            // Every negative status is logged with its package name and code.
            if( event.getStatus() < 0 )
                OpLog.log(AppSystemMoveActivity.class.getName()
                        , "Silent system move package:  "
                            + event.getPackageName()
                            + "   error code:  "+event.getStatus());

        }
    }

    private void showSpaceNotEnoughDialog() {
        new AlertDialogBuilder(this)
            .setTitle(R.string.cm_app_move_detail)
            .setMessage(this
                    .getString(R.string.settings_cm_app_moving_space_not_enough))
            .setPositiveButton(this.getString(R.string.btn_ok), null)
            .show();
        //update the application status
        refreshAdapter();
    }
    
    private void onMoveStart(StartMovePackageEvent event){
        if( kpd != null ){
            String label = "";
            // If the package is not found, the label stays empty.
            try {
                label = getPackageManager().getApplicationLabel(
                        getPackageManager().getApplicationInfo(event.getPackageName(), 0))
                        .toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            currentAppLabel = label;
            StringBuilder text = new StringBuilder();
            // The count is shown before doneCount is incremented, e.g. the first start of three
            // shows "(0/3)".
            text.append(this.getString(R.string.settings_cm_app_moving))
                    .append(currentAppLabel)
                    .append("(" + doneCount + "/" + totalCount + ")");
            kpd.setMessage(text.toString());
            doneCount++;
        }
    }
}
