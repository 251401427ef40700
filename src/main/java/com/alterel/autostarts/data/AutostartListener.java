package com.alterel.autostarts.data;

/**
 * Callbacks may arrive on background threads, not the UI thread.
 */
public interface AutostartListener {

    /**
     * 总量通知
     */
    void onTotal(int total);

    /**
     * 单项完成通知
     *
     * @param pkg   包名
     */
    void onItemDone(String pkg, boolean succeed);

    /**
     * 全部完成通知
     *
     * @param operation    操作名
     */
    void onOperationDone(String operation, boolean result);

}
