/*
 * Lazy singleton that passes a package name to the cpu threshold lookup of ProcessFilterConfig and
 * returns that value as the category, with 0 for a null name.
 */
package com.alterel.func.process;

/**
 * The CPU category of a package from the "cpu" section of clearprocess.filter: 1 for an app whose
 * CPU use is expected (never reported), 2 for a system app that is watched all the same, 0 for
 * any other.
 */
public class ProcessCategoryManager {

    private static ProcessCategoryManager instance;

    public static synchronized ProcessCategoryManager getInstance() {
        if (instance == null) {
            instance = new ProcessCategoryManager();
        }
        return instance;
    }

    public int getCategory(String pkg) {
        return pkg == null ? 0 : ProcessFilterConfig.getInstance().getCpuThreshold(pkg);
    }
}
