/*
 * Lookup table from each CfgChannel ordinal to a case number: 1 for CfgCooperate, 2 for
 * CfgFirstPublish and 0 for any other constant. Each entry sits in its own try block, so a
 * constant missing at run time leaves only its own slot unset.
 */
package com.alterel.functionactivity;

/**
 * ordinal table for switches over SplashingActivity.CfgChannel
 *
 *
 */
class SplashCfgChannelSwitchMap {
    static final int[] $SwitchMap$com$alterel$functionactivity$SplashingActivity$CfgChannel = new int[CfgChannel.values().length];

    static {
        try {
            $SwitchMap$com$alterel$functionactivity$SplashingActivity$CfgChannel[CfgChannel.CfgCooperate.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$alterel$functionactivity$SplashingActivity$CfgChannel[CfgChannel.CfgFirstPublish.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
