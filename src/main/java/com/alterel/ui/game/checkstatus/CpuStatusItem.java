/*
 * Holds a CPU check result: current and base temperature, CPU usage, an abnormal flag and a list
 * of CpuHighModel processes read from a result bundle. onItemResult fills these fields through
 * readBundleState, which picks normal text for state 1 and abnormal text for any other state. It
 * then hands the item to its view and, when the scan is finished and base_from is not 2,
 * dispatches it to the fragment. loadProcessList and the getters let callers read the process
 * list, its data source and the peak usage.
 */
package com.alterel.ui.game.checkstatus;

import android.content.Context;
import android.os.Bundle;

import com.alterel.lite.R;
import com.alterel.ui.game.GameBoxManager;
import com.alterel.ui.game.scaner.CpuScanner.CpuHighModel;
import com.alterel.util.TemperatureUtil;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class CpuStatusItem extends CheckItemInfo {
    protected int baseTemperature; //基准温度
    protected int temperature;
    protected int cpuBaseValue;
    /**
     * Set only on the non-temperature path of buildAbnormalText; getMaxCpuUsage recomputes the
     * peak from the list instead.
     */
    protected int maxCpuUsage;
    /**
     * Raw list holding CpuHighModel entries; both loaders clear and refill it only when the bundle
     * carries process_list.
     */
    protected List processList = new ArrayList();
    protected int cpuUsage;
    protected boolean abnormal;
    /**
     * Stays 2 until loadProcessList reads data_from; a bundle without that key sets it to 0.
     */
    protected int dataFrom = 2;
    protected boolean cpuFlag;

    @Override
    public void onStatusChanged(int type) {
        if (type == this.type
                && getItemView() != null) {
            getItemView().onStatusChanged(type);
        }
    }

    @Override
    public void onItemResult(int type, Bundle bundle) {
        if (type == this.type
                && getItemView() != null) {
            readBundleState(bundle);
            getItemView().attachItem(this);

            if (2 != bundle.getInt("base_from")) {
                if (fragment.isScanFinished()) {
                    fragment.dispatchItemAction(this, fragment.getFirstItemCount());
                    fragment.refreshItems();
                }
            }
        }
    }

    /**
     * Load process list and data source
     */
    public void loadProcessList(Bundle bundle) {
        // A missing process_list keeps the old entries, but data_from is still read.
        if (null != bundle) {
            ArrayList<CpuHighModel> list = bundle.getParcelableArrayList("process_list");
            if (null != list) {
                processList.clear();
                processList.addAll(list);
            }

            dataFrom = bundle.getInt("data_from");
        }
    }

    public List getProcessList() {
        return processList;
    }

    public int getDataFrom() {
        return dataFrom;
    }

    /**
     * The search for the largest cpuUsage starts from 0, so an empty list or only negative values
     * give 0; usages 12, 40 and 7 give 40.
     */
    public int getMaxCpuUsage() {
        int value = 0;
        if (null != processList && !processList.isEmpty()) {
            for (Object obj : processList) {
                CpuHighModel model = (CpuHighModel) obj;
                if (model.cpuUsage > value) {
                    value = model.cpuUsage;
                }
            }
        }
        return value;
    }

    public int getCpuUsage() {
        return cpuUsage;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getBaseTemperature() {
        return baseTemperature;
    }

    public boolean isAbnormal() {
        return abnormal;
    }

    private void readBundleState(Bundle bundle) {
        if (null == fragment
                || null == bundle) {
            return;
        }

        final MoSecurityApplication context = MoSecurityApplication.getInstance();

        // Keys missing from the bundle read as 0 or false, which sends both text builders down
        // their branches that have no temperature.
        this.state = bundle.getInt("base_state");
        //Current temperature
        this.temperature = bundle.getInt("t_current");
        //Base temperature
        this.baseTemperature = bundle.getInt("t_base");
        //Cpu status
        this.cpuUsage = bundle.getInt("cpu_usage");
        this.abnormal = bundle.getBoolean("t_abnormal");

        if (1 == state) {
            buildNormalText(context);
        } else {

            buildAbnormalText(bundle, context);

        }
    }

    /* Normal state: shows the temperature when one is known. */
    private void buildNormalText(Context context) {
        // Both branches use the same content string; only the title differs.
        if (this.temperature > 0) {
            this.title = context.getString(R.string.gamebox_cpu_status_title_temperature_normal_r1,
                    TemperatureUtil.formatTemperature(temperature, true));
            this.content = context.getString(R.string.gamebox_cpu_status_content_normal_r2);
        } else {
            this.title = context.getString(R.string.gamebox_cpu_status_title_normal_r2);
            this.content = context.getString(R.string.gamebox_cpu_status_content_normal_r2);
        }

    }

    /* Abnormal state: abnormal temperature first, otherwise the highest cpu usage. */
    private void buildAbnormalText(Bundle bundle, Context context) {
        // Refreshes processList here as well, so the usage title and the process count use this
        // bundle's list when it is present.
        ArrayList<CpuHighModel> list = bundle.getParcelableArrayList("process_list");
        if (list != null) {
            this.processList.clear();
            this.processList.addAll(list);
        }
        // A positive temperature without the abnormal flag still falls through to the usage title.
        if (this.temperature > 0 && this.abnormal) {
            this.title = context.getString(R.string.gamebox_cpu_status_title_temperature_abnormal_r1,
                    TemperatureUtil.formatTemperature(temperature, true));
        } else {
            // The peak starts at 0, so an empty list gives the title "0%"; usages 35 and 60 give
            // "60%".
            int max = 0;
            CpuHighModel model = null;
            for (Object object : this.processList) {
                model = (CpuHighModel) object;
                if (max < model.cpuUsage) {
                    max = model.cpuUsage;
                }
            }
            this.maxCpuUsage = max;
            this.title = GameBoxManager.getInstance().format(
                    context.getString(R.string.gamebox_cpu_status_title_abnormal),
                    max + "%");
        }

        // The content counts every listed process; for example, three entries format the string
        // with 3.
        if (this.processList.size() > 0) {
            this.content = GameBoxManager.getInstance().format(
                    context.getString(R.string.gamebox_cpu_status_content_abnormal_r2),
                    this.processList.size());
        } else {
            this.content = context.getString(R.string.gamebox_cpu_status_content_abnormal_with_no_app);
        }
    }
}
