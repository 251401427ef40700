/*
 * Single-method interface that each update step calls once; what result holds depends on type.
 */
package com.alterel.cloudconfig;

/**
 * Result of a cloud config step. type: 1/4 main_cfg fetched (4: forced), 2 a file to fetch,
 * 5 all done, 6 a file fetched.
 */
interface CloudConfigCallback {
    void onUpdateResult(int type, boolean success, Object result, Object reserved);
}
