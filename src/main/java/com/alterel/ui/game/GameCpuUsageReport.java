package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

/**
 * 上报如下参数：
   1、系统 CPU 使用率
   2、最高 CPU 占用Pkg 的 CPU 占用率
   3、最高 CPU 占用Pkg 名字
   4、最高 CPU 占用Pkg 内存占用（单位：M）
   5、最高 CPU 占用Pkg 的 oom_score（忽略 PROCESS_STATE）
   6、最高 CPU 占用Pkg 的 versionCode
   7、最高 CPU 占用Pkg 类型：0:系统，1:持久,2:前台，3可视，4:携带，5:辅助，6:空，
 * 
 */
public class GameCpuUsageReport extends BaseStatsReporter {

    public GameCpuUsageReport(String report) {
        super(report);
    }
    
    public static GameCpuUsageReport create(int sys_cpu, int pkg_cpu, String pkg_name, int mem_size, int oom_score, 
            String pkg_version, int process_state) {
        // Each argument lands in one field of the "cmlite_game_cpuusage" table; pass them in
        // declared order, since sys_cpu and pkg_cpu are both int and a swap would still compile.
        GameCpuUsageReport report = new GameCpuUsageReport("cmlite_game_cpuusage");
        report.setSysCpu(sys_cpu);
        report.setPkgCpu(pkg_cpu);
        report.setPkgName(pkg_name);
        report.setMemSize(mem_size);
        report.setOom(oom_score);
        report.setPkgVer(pkg_version);
        // process_state goes into the "apptype" field, so the 0 to 6 type codes in the class
        // comment apply to this argument.
        report.setAppType(process_state);
        return report;
    }

    /**
     * 1、系统 CPU 使用率<br/>
     * @param cpu_use_rate
     */
    public void setSysCpu(int cpu_use_rate){
        // Written as an int field; the value is passed through as given, with no range check.
        setInt("syscpu", cpu_use_rate);
    }
    /**
     * 2、最高 CPU 占用Pkg 的 CPU 占用率
     * @param cpu_use_rate
     */
    public void setPkgCpu(int cpu_use_rate){
        setInt("pkgcpu", cpu_use_rate);
    }
    /**
     * 3、最高 CPU 占用Pkg 名字
     * @param pkg_name
     */
    public void setPkgName(String pkg_name){
        set("pkgname", pkg_name);
    }
    /**
     *   4、最高 CPU 占用Pkg 内存占用（单位：M）
     * @param mem_size
     */
    public void setMemSize(int mem_size){
        setInt("memsize", mem_size);
    }
    /**
     *   5、最高 CPU 占用Pkg 的 oom_score（忽略 PROCESS_STATE）
     * @param oom
     */
    public void setOom(int oom){
        setInt("oom", oom);
    }
    /**
     *   6、最高 CPU 占用Pkg 的 versionCode
     * @param pkg_ver
     */
    public void setPkgVer(String pkg_ver){
        set("pkgver", pkg_ver);
    }
    /**
     * 7、最高 CPU 占用Pkg 类型：0:系统，1:持久,2:前台，3.可视，4:携带，5:辅助，6:空
     * @param app_type
     */
    public void setAppType(int app_type){
        // Not checked against the 0 to 6 codes; any int is reported as given.
        setInt("apptype", app_type);
    }
}
