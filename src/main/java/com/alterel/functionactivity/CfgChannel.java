package com.alterel.functionactivity;

/**
 * @Description: SplashingActivity show select channel.
 */
enum CfgChannel {
    /**
     * Splash layouts: common, partner with a title, and first publish.
     */
    CfgCommon,
    CfgCooperate,
    CfgFirstPublish
}
