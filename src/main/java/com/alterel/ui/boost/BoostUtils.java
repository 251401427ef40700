/*
 * Turns temperature and CPU-scan results into severity levels, colors and formatted, HTML-tagged
 * item text, and builds the result-page configuration. A level comes from either a temperature
 * threshold (getLevelForTemp) or a CPU scene type (getLevelForType), getLevelColor maps a level to
 * a color string, and getCpuContent combines them to choose a string resource. formatColoredString
 * wraps a value in bold, big, colored markup and passes it through formatString, which falls back
 * to the raw resource text when formatting fails. buildResultModel gathers game labels, abnormal
 * CPU packages and frequently starting packages into one ResultPageConfig.
 */
package com.alterel.ui.boost;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alterel.autostarts.core.FreqStartApp;
import com.alterel.prefs.AppSettings;
import com.alterel.func.cache.GameDataCache;
import com.alterel.func.process.AbnormalCpuEntry;
import com.alterel.func.process.ProcessModel;
import com.alterel.lite.R;
import com.alterel.model.TaskModel;
import com.alterel.process.abnormaldetection.AbnormalDetectionLauncher;
import com.alterel.process.abnormaldetection.AutostartCache;
import com.alterel.process.scan.ProcessListCache;
import com.alterel.ui.game.GameBoostManager;
import com.alterel.ui.process.AbnormalCpuHelper;
import com.alterel.ui.resultpage.lite.ResultPageConfig;
import com.alterel.util.TemperatureUtil;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.AnimationController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BoostUtils {
    /**
     * Any level other than normal, middle or high falls back to the normal color.
     */
    public static String getLevelColor(int temperatureLevel) {
        return temperatureLevel == AnimationController.LEVEL_NORMAL ? "#2c64d9" : (temperatureLevel == AnimationController.LEVEL_MIDDLE ? "#ed6c1f" : (temperatureLevel == AnimationController.LEVEL_HIGH ? "#dc4137" : "#2c64d9"));
    }

    /**
     * Without the CPU threshold flag every temperature maps to normal. Example: with the flag, 75
     * gives middle, 90 or above gives high and 59 gives normal.
     */
    public static int getLevelForTemp(int temp, boolean hasCPUThreshold) {
        int ret = AnimationController.LEVEL_NORMAL;
        if(hasCPUThreshold) {
            ret = AnimationController.LEVEL_NORMAL;
            if(temp >= 90) {
                ret = AnimationController.LEVEL_HIGH;
            } else if(temp >= 60) {
                ret = AnimationController.LEVEL_MIDDLE;
            }
        }

        return ret;
    }

    public static int getCurrentLevel(int temp) {
        // The threshold counts as present only when the process memory cache reports a pending
        // size above zero.
        boolean cpuThreadhold = com.alterel.func.process.ProcessMemoryCache.getInstance().getPendingSize() > 0L;
        return getLevelForTemp(temp, cpuThreadhold);
    }

    /**
     * The listed scene types map to high or middle; every other type, zero included, maps to
     * normal.
     */
    public static int getLevelForType(int cpuResultType) {
        int ret = AnimationController.LEVEL_NORMAL;
        switch (cpuResultType) {
            case 0x7:
            case 0x8:
            case 0x10:
            case 0x14:
                ret = AnimationController.LEVEL_HIGH;
                break;
            case 0xa:
            case 0xc:
            case 0x13:
                ret = AnimationController.LEVEL_MIDDLE;
                break;
            default:
                ret = AnimationController.LEVEL_NORMAL;
        }

        return ret;
    }

    public String getCpuContent(Context context, int temperature, int type, boolean toFahrenheit) {
        Resources res = context.getResources();
        String content = "";
        // Type 14 always takes the cooling text and ignores toFahrenheit; in every branch a
        // temperature of zero or below falls back to a fixed no-temperature string.
        if(type == 14) {
            if(temperature > 0) {
                content = this.formatString(context, R.string.boost_cpu_item_cooling, new Object[]{TemperatureUtil.formatTemperature(temperature, false)});
            } else {
                content = res.getString(R.string.boost_cpu_no_temp_normal);
            }
        } else {
            int level = getLevelForType(type);
            if(level == AnimationController.LEVEL_HIGH) {
                if(temperature > 0) {
                    content = this.formatColoredString(context, R.string.boost_cpu_item_content_high, String.valueOf(TemperatureUtil.toFahrenheitIfNeeded(temperature)), "°", level);
                } else {
                    content = res.getString(R.string.boost_cpu_no_temp_high);
                }
            } else if(level == AnimationController.LEVEL_MIDDLE) {
                if(temperature > 0) {
                    content = this.formatColoredString(context, R.string.boost_cpu_item_content_middle, String.valueOf(TemperatureUtil.toFahrenheitIfNeeded(temperature)), "°", level);
                } else {
                    content = res.getString(R.string.boost_cpu_no_temp_high);
                }
            } else if(temperature > 0) {
                // At the normal level, toFahrenheit only chooses between colored markup and a
                // plain formatted temperature.
                if(toFahrenheit) {
                    content = this.formatColoredString(context, R.string.boost_cpu_item_content, String.valueOf(TemperatureUtil.toFahrenheitIfNeeded(temperature)), "°", level);
                } else {
                    content = this.formatString(context, R.string.boost_cpu_item_content, new Object[]{TemperatureUtil.formatTemperature(temperature, false)});
                }
            } else {
                content = res.getString(R.string.boost_cpu_no_temp_normal);
            }
        }

        return content;
    }

    /**
     * If String.format throws, for example because the resource needs more arguments than were
     * given, the unformatted resource text is returned instead.
     */
    public String formatString(Context context, int resId, Object... args) {
        String content;
        try {
            content = String.format(context.getResources().getString(resId), args);
        } catch (Exception e) {
            content = context.getResources().getString(resId);
        }

        return content;
    }

    public String formatColoredString(Context context, int resId, String rawContent, String unit, int temperatureLevel) {
        String color = "";
        try {
            // Example: rawContent 45 and unit ° give the value in bold, big, level-colored font
            // followed by the degree sign; this markup becomes the single argument of the
            // resource.
            color = String.format("<b><big><font color=\'" + getLevelColor(temperatureLevel) + "\'>%s</font></big></b>%s", rawContent, unit);
        } catch (Exception e) {
            ;
        }

        return this.formatString(context, resId, new Object[]{color});
    }

    /**
     * Returns true as soon as any non-null process in the cached list is checked; a missing cache
     * or list, or no checked entry, gives false.
     */
    public boolean hasProcessWithFlag() {
        ProcessListCache mProcessListCache = ProcessListCache.getInstance();
        if(mProcessListCache != null && mProcessListCache.getProcessList() != null) {
            Iterator iterator = mProcessListCache.getProcessList().iterator();

            ProcessModel model;
            do {
                if(!iterator.hasNext()) {
                    return false;
                }

                model = (ProcessModel) iterator.next();
            } while(model == null || !model.isChecked());

            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the result page from the CPU temperature reading, the game list chosen by the game
     * boost switch, the game boost percent, and abnormal CPU and frequent-start package names.
     */
    public static ResultPageConfig buildResultModel(Context context) {
        ResultPageConfig resultModel = new ResultPageConfig();
        float[] temp = AbnormalCpuHelper.getCpuTemperatures(true);
        // Only a two-element reading is used; its second value is rounded to the nearest integer
        // for sortOrder, e.g. 41.6 becomes 42.
        if(temp != null && temp.length == 2) {
            int n = (int) (temp[1] + 0.5F);
            resultModel.sortOrder = n;
        }

        resultModel.expanded = AbnormalCpuHelper.isTemperatureAbnormal(temp);
        List names = new ArrayList();
        AppSettings appSettings = AppSettings.getInstance(MoSecurityApplication.getInstance());
        resultModel.checked = appSettings.isGameBoostSwitchOn();
        List items;
        // With game boost on, only boosted apps are listed; otherwise every game row is.
        if(resultModel.checked) {
            items = GameDataCache.getInstance().getBoostedApps();
        } else {
            items = GameDataCache.getInstance().getAllRows();
        }

        Iterator iterator;
        TaskModel taskModel;
        String label;
        if(items != null && items.size() > 0) {
            iterator = items.iterator();

            while(iterator.hasNext()) {
                taskModel = (TaskModel) iterator.next();
                // Entries without a label are skipped, so primaryList can be shorter than the
                // source list.
                if(taskModel != null && !TextUtils.isEmpty(taskModel.getLabel())) {
                    label = taskModel.getLabel();
                    names.add(label);
                }
            }
        }

        resultModel.primaryList = names;
        // index holds the game boost percent.
        int mode = GameBoostManager.getBoostPercent();
        resultModel.index = mode;
        // A fresh list is started so that secondaryList holds abnormal CPU package names followed
        // by frequently starting package names, with no removal of duplicates.
        names = new ArrayList();
        items = AbnormalDetectionLauncher.loadCpuProcesses();
        if(items != null && items.size() > 0) {
            iterator = items.iterator();

            while(iterator.hasNext()) {
                AbnormalCpuEntry item = (AbnormalCpuEntry) iterator.next();
                if(item != null && item.getCpuApp() != null && !TextUtils.isEmpty(item.getCpuApp().packageName)) {
                    String pg = item.getCpuApp().packageName;
                    names.add(pg);
                }
            }
        }

        items = AutostartCache.getInstance().getFreqStartApps(false);
        if(items != null && items.size() > 0) {
            iterator = items.iterator();

            while(iterator.hasNext()) {
                FreqStartApp freqStartApp = (FreqStartApp) iterator.next();
                if(freqStartApp != null && !TextUtils.isEmpty(freqStartApp.pkgName)) {
                    names.add(freqStartApp.pkgName);
                }
            }
        }

        resultModel.secondaryList = names;
        return resultModel;
    }
}
