/*
 * Drives the high-CPU game-problem prompt: its texts, icon, buttons, fix and reporting. The
 * constructor picks one of two cloud-message variants from a stored counter. setModel caches app
 * labels, the high-CPU app list and its summed CPU percent, which the getters and the background
 * tasks read. Each text getter prefers a non-empty cloud string and falls back to a built-in
 * resource. Showing, optimizing and ignoring post report tasks on BackgroundThread, and optimizing
 * also posts the kill task.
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
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;
import java.util.Random;

public class CpuProblemView extends GameProblemView2 {


    private String packageLabel;
    private String secondPackageLabel;


    List<HighCpuApp> highCpuApps = null ;

    /**
     * Holds 0 or 1 for a non-negative stored counter and picks the cloud message. It is flipped
     * into the stored counter on ignore, so the next instance uses the other variant.
     */
    private int cpuVariant = 0;

    CloudMsgInfo cloudMsg = null;

    @Override
    protected CharSequence getTitle() {
        if(cloudMsg != null){
            String title = cloudMsg.getTitle();
            if(!TextUtils.isEmpty(title)){
                return formatMessage(title, packageLabel, secondPackageLabel);
            }
        }

        CharSequence title = null;
        if(highCpuApps  != null && !highCpuApps.isEmpty()){
            // Several apps use the count-and-total string; for example, 3 apps summing 90 percent
            // format as 3 and 90. A single app names the top app's label with the total instead,
            // and a null or empty list returns null.
            if(highCpuApps.size() > 1){
                String abTitle = context.getString(R.string.game_problem_cpu_title2_r1);
                title = Html.fromHtml(String.format(abTitle,highCpuApps.size(),highCpuCount));
            }else{
                title = Html.fromHtml(context.getString(R.string.game_problem_cpu_title1, secondPackageLabel, highCpuCount));
            }
        }
        return title;
    }
    private int highCpuCount = 0;
    /**
     * Loops over the highCpuApps field rather than the list it null-checks, so setModel must
     * assign that field first. For example, apps at 30 and 45 percent give 75.
     */
    private int totalHighCpuUsage(ExitGameProblemModel model){
        int result = 0;
        List<HighCpuApp> apps = model.getHighCpuApps();
        if(apps != null && !apps.isEmpty()){
            for(HighCpuApp app : highCpuApps){
                result += app.getCpuPercent();
            }
        }
        return result;
    }
    @Override
    protected CharSequence getTips() {
        if(cloudMsg != null){
            String subtitle = cloudMsg.getExtText1();
            if(!TextUtils.isEmpty(subtitle)){
                return formatMessage(subtitle, packageLabel, secondPackageLabel);
            }
        }

        return Html.fromHtml(context.getString(R.string.game_problem_cpu_subtitle1, packageLabel));
    }

    @Override
    protected CharSequence getDescription() {
        if(cloudMsg != null){
            String desc = cloudMsg.getDescription();
            if(!TextUtils.isEmpty(desc)){
                return formatMessage(desc, packageLabel, secondPackageLabel);
            }
        }

        // A new figure is drawn on each call, so repeated calls can show different values.
        return Html.fromHtml(context.getString(R.string.game_problem_cpu_desc1, randomOffset(20)));//20%~25%
    }

    @Override
    protected CharSequence getOptimizeText() {
        if(cloudMsg != null){
            // Once a cloud message is loaded, its button text is returned even if it is empty.
            return cloudMsg.getButtonText();
        }
        return context.getString(R.string.btn_fix_now);
    }

    @Override
    protected CharSequence getIgnoreText() {
        return context.getString(R.string.btn_pass);
    }

    @Override
    protected Drawable getIcon() {
        return context.getResources().getDrawable(R.drawable.ico_list_cpu);
    }

    @Override
    protected String getIconUrl() {
        if(cloudMsg != null){
            return cloudMsg.getIconUrl();
        }
        return null;
    }

    String packageName;
    private String secondPackageName;
    @Override
    public void setModel(ExitGameProblemModel model) {
        super.setModel(model);
        // A null model keeps the labels and list cached by an earlier call.
        if(model == null )return;
        packageName = model.getPackageName();

        LabelNameCache labelCache = LabelNameCache.getInstance();
        packageLabel = labelCache.getAppLabel(packageName, null);

        secondPackageName = model.getTopAppName();
        secondPackageLabel = labelCache.getAppLabel(secondPackageName, null);

        highCpuApps = model.getHighCpuApps();
        highCpuCount = totalHighCpuUsage(model);
    }

    private Context context;
    public CpuProblemView(Context context) {
        this.context = context;
        // For example, a stored counter of 7 gives variant 1 and loads the second cloud content.
        cpuVariant = AppPreferences.getInstance(MoSecurityApplication.getInstance()).getCountSix() % 2;
        if(cpuVariant == 0) {
            cloudMsg = loadCloudMsg(9601, 6);
        }else{
            cloudMsg = loadCloudMsg(9601, 7);
        }
    }


    @Override
    protected void onOptimizeClick() {
        setOptimizeText(context.getString(R.string.game_problem_optimizing));
        startFixing();

        //report fix
        reportAction(3, 3);
        reportHighCpuApps(1, 2);
        super.onOptimizeClick();
    }

    @Override
    protected void onIgnoreClick() {
        //finish
        reportAction(3, 2);
        reportHighCpuApps(1, 3);

        // Stores the other variant (0 becomes 1, 1 becomes 0) for the next prompt; onIgnore writes
        // the same value.
        AppPreferences.getInstance(MoSecurityApplication.getInstance()).setCountSix((cpuVariant + 1) % 2);
        super.onIgnoreClick();
    }

    @Override
    public void onIgnore() {
        //next time show next case
        AppPreferences.getInstance(MoSecurityApplication.getInstance()).setCountSix((cpuVariant + 1) % 2);
        reportAction(3, 4);
    }

    private void startFixing() {
        BackgroundThread.postTask(new FixCpuProblemTask(this));
    }

    void killPackage(String pkgName){
        ProcessKiller.killBackgroundProcess(pkgName);
    }

    private int randomOffset(int begin){
        // nextInt(6) yields 0 to 5, so a begin of 20 gives 20 to 25.
        Random r = new Random(System.currentTimeMillis());
        return begin + r.nextInt(6);
    }

    @Override
    protected void onPrepare() {
        //show
        reportAction(3, 1);
        reportHighCpuApps(1, 1);
    }

    /**
     * Report user action
     */
    private void reportAction(int action, int cloudType){
        //产品用户点击统计
        if(model == null ){
            return;
        }
        // The task keeps the model as it is at posting time. The second argument marks the event:
        // 1 from onPrepare, 2 from onIgnoreClick, 3 from onOptimizeClick and 4 from onIgnore.
        BackgroundThread.postTask(new ReportCpuProblemTask(this, model, action, cloudType));
    }

    private void reportHighCpuApps(int problemType, int action){

        // ReportHighCpuAppTask loops over this field with no null check of its own, so this guard
        // must stay.
        if(highCpuApps != null && !highCpuApps.isEmpty()){
            BackgroundThread.postTask(new ReportHighCpuAppTask(this, problemType, action));
        }
    }

}
