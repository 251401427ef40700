/*
 * Supplies the texts, icon and button behaviour for the CPU-temperature game-problem prompt. The
 * constructor picks one of two cloud-message variants from a stored counter. setModel caches app
 * labels, the high-CPU app list and its size, which the getters and the background fix and report
 * tasks read. Each text getter returns a non-empty cloud string when one is loaded and otherwise a
 * built-in resource. Clicks post kill and report tasks on BackgroundThread.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import com.alterel.cloudconfig.cloudmsg.CloudMsgInfo;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.func.process.ProcessKiller;
import com.alterel.lite.R;
import com.alterel.prefs.AppPreferences;
import com.alterel.ui.game.ProcessCpuInGameWatcher.HighCpuApp;
import com.alterel.util.TemperatureUtil;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

public class CpuTempProblemView extends GameProblemView2 {
    private String packageLabel;
    private String secondPackageLabel;

    private int tempCount = 0;


    List<HighCpuApp> highCpuApps = null ;

    CloudMsgInfo cloudMsg = null;

    @Override
    protected CharSequence getTitle() {
        if(cloudMsg != null){
            String title = cloudMsg.getTitle();
            if(!TextUtils.isEmpty(title)){
                return formatMessage(title, packageLabel, secondPackageLabel);
            }
        }

        // The model's getMemUsage value, cut to an int, is what gets formatted as the temperature
        // here, and the report task sends the same value.
        int temp = (int) model.getMemUsage();
        String tempTip = TemperatureUtil.formatTemperature(temp, true);
        CharSequence title;
        // A tempCount of 3 picks the count form with 3, and exactly 1 names the top app's label. A
        // count of 0 returns null.
        if(tempCount > 1){
            title = Html.fromHtml(context.getString(R.string.game_problem_cpu_temp_title1_r1, tempCount, tempTip));
        }else if(tempCount > 0){
            title = Html.fromHtml(context.getString(R.string.game_problem_cpu_temp_title2_r1, secondPackageLabel, tempTip));
        }else{
            //Won't display this page
            title = null;
        }
        return title;
    }

    @Override
    protected CharSequence getTips() {

        if(cloudMsg != null){
            String subTitle = cloudMsg.getExtText1();
            if(!TextUtils.isEmpty(subTitle)){
                return formatMessage(subTitle, packageLabel, secondPackageLabel);
            }
        }
        return context.getString(R.string.game_problem_cpu_temp_subtitle1);
    }

    @Override
    protected CharSequence getDescription() {
        if(cloudMsg != null){
            String desc = cloudMsg.getDescription();
            if(!TextUtils.isEmpty(desc)){
                return formatMessage(desc, packageLabel, secondPackageLabel);
            }
        }
        return context.getString(R.string.game_problem_cpu_temp_desc1);
    }

    @Override
    protected CharSequence getOptimizeText() {
        if(cloudMsg != null){
            return cloudMsg.getButtonText();
        }
        return context.getString(R.string.btn_optimize_immediately);
    }

    @Override
    protected CharSequence getIgnoreText() {
        return context.getString(R.string.btn_pass);
    }

    @Override
    protected Drawable getIcon() {
        return context.getResources().getDrawable(R.drawable.gamebox_cpu_temp_abnormal);
    }

    @Override
    protected String getIconUrl() {
        if(cloudMsg != null){
            return cloudMsg.getIconUrl();
        }
        return null;
    }

    private int variant = 0;
    public CpuTempProblemView(Context context) {
        this.context = context;

        // For a non-negative counter this is its parity: 0 loads the first cloud content and 1 the
        // second.
        variant = AppPreferences.getInstance(MoSecurityApplication.getInstance()).getCountNine() % 2;

        if(variant == 0){
            cloudMsg = loadCloudMsg(9604, 1);
        }else{
            cloudMsg = loadCloudMsg(9604, 2);
        }
    }

    String packageName;
    private String secondPackageName;
    @Override
    public void setModel(ExitGameProblemModel pModel) {
        super.setModel(pModel);

        // A null model keeps whatever labels and list an earlier call cached.
        if(pModel == null )
            return;

        packageName = pModel.getPackageName();

        LabelNameCache labelCache = LabelNameCache.getInstance();
        packageLabel = labelCache.getAppLabel(packageName, null);

        secondPackageName = pModel.getTopAppName();
        secondPackageLabel = labelCache.getAppLabel(secondPackageName, null);
        highCpuApps = pModel.getHighCpuApps();
        // A null list gives 0, which makes getTitle return null.
        tempCount = highCpuApps != null ? highCpuApps.size() : 0;
    }
    private Context context;

    @Override
    protected void onOptimizeClick() {
        setOptimizeText(context.getString(R.string.game_problem_optimizing));
        startFixing();

        reportAction(2, 3);
        reportHighCpuApps(2, 2);
        // The current time is stored in preferences only on optimize, after the kill and report
        // tasks are posted.
        AppPreferences.getInstance(MoSecurityApplication.getInstance()).setLongD(System.currentTimeMillis());
        super.onOptimizeClick();
    }

    @Override
    protected void onIgnoreClick() {
        reportAction(2, 2);
        reportHighCpuApps(2, 3);

        // Writes the other variant (1 becomes 0, 0 becomes 1), so the next instance loads the
        // alternate cloud message; onIgnore stores the same value.
        AppPreferences.getInstance(MoSecurityApplication.getInstance()).setCountNine((variant + 1) % 2);
        super.onIgnoreClick();
    }

    @Override
    public void onIgnore() {
        //next time show next case
        reportAction(2, 4);
        AppPreferences.getInstance(MoSecurityApplication.getInstance()).setCountNine((variant + 1) % 2);
    }

    private void startFixing() {
        BackgroundThread.postTask(new FixCpuTempProblemTask(this));
    }

    void killPackage(String pkgName){
        ProcessKiller.killBackgroundProcess(pkgName);
    }

    /**
     * Package-visible for ReportCpuTempProblemTask. Apps at 40 and 35 percent give 75, and a null
     * or empty list gives 0.
     */
    final int totalHighCpuUsage(){
        int result = 0;
        if( highCpuApps != null &&  highCpuApps.size() >= 1 ){
            for(HighCpuApp app : highCpuApps){
                result += app.getCpuPercent();
            }
        }
        return result;
    }

    @Override
    protected void onPrepare() {
        //show
        reportAction(2, 1);
        reportHighCpuApps(2, 1);
    }

    /**
     * The first argument is always 2 here. The second marks the event: 1 from onPrepare, 2 from
     * onIgnoreClick, 3 from onOptimizeClick and 4 from onIgnore. The task reads the owner's model
     * and list when it runs, not when it is posted.
     */
    private void reportAction(int cloudType, int action){
        //产品用户点击统计
        BackgroundThread.postTask(new ReportCpuTempProblemTask(this, cloudType, action));
    }

    private void reportHighCpuApps(int problemType, int action){


        // ReportHighCpuTempAppTask loops over this field without a null check, so this guard must
        // stay.
        if(highCpuApps != null && !highCpuApps.isEmpty()){
            BackgroundThread.postTask(new ReportHighCpuTempAppTask(this, problemType, action));
        }
    }


}
