/*
 * Builds the "cmlite_lag_push" stats record. Each setter keeps its value in a field and writes it
 * under its key through the base reporter, and collectSystemStats adds installed-app,
 * running-process and memory figures. The fields let copy rebuild an equivalent record with push
 * type 3. reset restores the written keys to defaults but leaves the fields untouched.
 */
package com.alterel.process.abnormaldetection;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

public final class LagPushReport extends BaseStatsReporter
{

    public LagPushReport()
    {
        super("cmlite_lag_push");
        // env starts at -1, matching the value reset writes for "env".
        env = -1;
    }

    public void setPackageName(String packageName)
    {
        // Null and empty names are both stored and written as an empty string, so copy never
        // passes null on.
        if (TextUtils.isEmpty(packageName))
        {
            this.packageName = "";
            setString("pn", "");
            return;
        } else
        {
            this.packageName = packageName;
            setString("pn", packageName);
            return;
        }
    }

    public void setAppType(boolean appType)
    {
        this.appType = appType;
        // Writes 1 for true and 2 for false, so a set value never equals the 0 that reset writes.
        setInt("apptype", appType ? 1 : 2);
    }

    public void setSysCpu(int sysCpu)
    {
        this.sysCpu = sysCpu;
        setInt("syscpu", sysCpu);
    }

    public void setOp(int op)
    {
        this.op = op;
        setInt("op", op);
    }

    public void setLagType(int lagType)
    {
        this.lagType = lagType;
        setInt("lagtype", lagType);
    }

    public void setSenseType(int senseType)
    {
        // Maps raw codes in pairs to the reported value: 0 and 4 give 1, 1 and 5 give 2, 2 and 6
        // give 4, 3 and 7 give 3, and 8 gives 5. Any other code returns without changing the field
        // or the key.
        switch (senseType)
        {
        default:
            return;

        case 0:
        case 4:
            senseType = 1;
            break;

        case 1:
        case 5:
            senseType = 2;
            break;

        case 2:
        case 6:
            senseType = 4;
            break;

        case 3:
        case 7:
            senseType = 3;
            break;

        case 8:
            senseType = 5;
            break;
        }
        this.senseType = senseType;
        setInt("sensetype", senseType);
    }

    public void setPushType(int pushType)
    {
        this.pushType = pushType;
        setInt("pushtype", pushType);
    }

    public void setEnv(int env)
    {
        this.env = env;
        setInt("env", env);
    }

    public void setNum(int num)
    {
        this.num = num;
        setInt("num", num);
    }

    public void setRoot(int root)
    {
        this.root = root;
        setInt("isroot", root);
    }

    public LagPushReport copy()
    {
        // Only an op of 1 together with a push type of 1 yields a copy; any other combination
        // returns null.
        if (1 != op || 1 != pushType)
        {
            return null;
        } else
        {
            LagPushReport copy = new LagPushReport();
            copy.setPackageName(packageName);
            copy.setAppType(appType);
            copy.setSysCpu(sysCpu);
            copy.setOp(op);
            copy.setLagType(lagType);
            // senseType already holds the mapped value, so it is written directly; passing it
            // through setSenseType would remap it, and a stored 4, for example, would become 1.
            copy.reportSenseType(senseType);
            copy.setPushType(3);
            copy.setEnv(env);
            copy.setNum(num);
            copy.setRoot(root);
            // Counts and memory figures are copied as collected, without calling
            // collectSystemStats again.
            copy.reportAppNum(appNum);
            copy.reportActiveNum(activeNum);
            copy.reportIdleRam(idleRam);
            copy.reportRam(ram);
            return copy;
        }
    }

    public void collectSystemStats()
    {
        Context context = MoSecurityApplication.getInstance();
        List list = context.getPackageManager().getInstalledPackages(0);
        // A null list leaves the previous count, initially 0, in place, and that count is written.
        if (list != null)
        {
            appNum = list.size();
        }
        setInt("appnum", appNum);
        list = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (list != null)
        {
            activeNum = list.size();
        }
        setInt("activenum", activeNum);
        // Divides by 1024 twice and truncates to int; for example, 2147483648 becomes 2048.
        idleRam = (int)((ProcessMemoryUtils.getAvailableMemory() / 1024L) / 1024L);
        setInt("idleram", idleRam);
        ram = (int)((ProcessMemoryUtils.getTotalMemory() / 1024L) / 1024L);
        setInt("ram", ram);
    }

    @Override
    public void reset()
    {
        super.reset();
        setString("pn", "");
        setInt("apptype", 0);
        setInt("syscpu", 0);
        setInt("op", 0);
        setInt("lagtype", 0);
        setInt("sensetype", 0);
        setInt("pushtype", 0);
        setInt("env", -1);
        setInt("isagain", 0);
        setInt("num", 0);
        setInt("isroot", 0);
        setInt("appnum", 0);
        setInt("activenum", 0);
        setInt("idleram", 0);
        setInt("ram", 0);
    }

    @Override
    public void report()
    {
        super.report();
        onReportDone();
    }

    private void onReportDone()
    {
    }

    private void reportSenseType(int value)
    {
        setInt("sensetype", value);
    }

    private void reportAppNum(int value)
    {
        setInt("appnum", value);
    }

    private void reportActiveNum(int value)
    {
        setInt("activenum", value);
    }

    private void reportIdleRam(int value)
    {
        setInt("idleram", value);
    }

    private void reportRam(int value)
    {
        setInt("ram", value);
    }

    private String packageName;
    private boolean appType;
    private int sysCpu;
    private int op;
    private int lagType;
    private int senseType;
    private int pushType;
    private int env;
    private int num;
    private int root;
    private int appNum;
    private int activeNum;
    private int idleRam;
    private int ram;
}
