/*
 * A statistics record for the agreement screen. The two setters store integers under the keys net
 * and ch, and the inherited report() sends them.
 */
package com.ixvatra.security.main;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class EulaStatReport extends BaseStatsReporter {
    public EulaStatReport() {
        super("cmlite_root_eula");
    }

    @Override
    protected void reset() {
        super.reset();
    }

    public void setNetwork(int nw) {
        putInt("net", nw);
    }

    public void setChannel(int channel) {
        putInt("ch", channel);
    }
}
