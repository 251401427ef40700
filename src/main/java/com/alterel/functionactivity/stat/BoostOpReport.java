/*
 * Collects boost results in private fields and writes them to the record only when reportBoost
 * runs, which then sends it with report(). Level, mid and num keep their first value: the *Set
 * flags are never cleared, so later calls to those setters are ignored for the life of the object.
 * The no-argument constructor uses the table "cmlite_boost_op", and the other constructor lets the
 * caller choose the table.
 */
package com.alterel.functionactivity.stat;

import android.text.TextUtils;

import com.ixvatra.security.root.RootManager;

/**
 * 提速功能行为上报.
 */
public class BoostOpReport extends BaseStatsReporter {
    private int funcId;
    private int pbLevel;
    private String pbMid;
    private int pbNum;
    private String pbBackNum;
    private boolean pbOpEnabled;
    private int ramper;
    private int ramOptimie;
    private int temp;

    private boolean pbLevelSet;
    private boolean pbMidSet;
    private boolean pbNumSet;

    /**
     * stateFour and stateFive repeat the values 1 and 2 of stateOne and stateTwo; reportBoost uses
     * them for "op" and "root2".
     */
    private final int stateOne = 1;
    private final int stateTwo = 2;
    private final int stateThree = 3;
    private final int stateFour = 1;
    private final int stateFive = 2;

    public void setFuncId(int funcId) {
        this.funcId = funcId;
    }

    public void setPbLevel(int pbLevel) {
        if (!pbLevelSet) {
            this.pbLevel = pbLevel;
            pbLevelSet = true;
        }
    }

    public void setPbMid(final String pbMid) {
        if (!pbMidSet) {
            this.pbMid = pbMid;
            pbMidSet = true;
        }
    }

    public void setPbNum(int pbNum) {
        if (!pbNumSet) {
            this.pbNum = pbNum;
            pbNumSet = true;
        }
    }

    public void setPbOpEnabled(boolean pbOpEnabled) {
        this.pbOpEnabled = pbOpEnabled;
    }

    public void setRamper(int ramper) {
        this.ramper = ramper;
    }

    public void setRamOptimie(int ramOptimie) {
        this.ramOptimie = ramOptimie;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setPbBackNum(String backnum) {
        this.pbBackNum = backnum;
    }

    public BoostOpReport() {
        this("cmlite_boost_op");
    }

    public BoostOpReport(final String tableName) {
        super(tableName);
    }

    public void reportBoost() {
        putInt("f", funcId);
        putInt("pblevel", pbLevel);
        // A null or empty mid is written as an empty string, so the "pbmid" key is always written;
        // "pbbacknum" below is handled the same way.
        if (!TextUtils.isEmpty(pbMid)) {
            putString("pbmid", pbMid);
        } else {
            putString("pbmid", "");
        }
        putInt("pbnum", pbNum);

        putInt("op", pbOpEnabled ? stateFour : stateFive);
        int root;
        boolean isRootSupport = RootManager.getInstance().isSupported();
        boolean isRootConnected = RootManager.getInstance().isConnected();
        // Connection is checked first, so a connected root yields 1 even when isSupported is
        // false. Otherwise, unsupported root yields 3, and supported but not connected yields 2.
        if (isRootConnected) {
            root = stateFour;
        } else if (!isRootSupport) {
            root = stateThree;
        } else {
            root = stateTwo;
        }
        putInt("root2", root);

        putInt("ramper", ramper);

        putInt("ramoptimie", ramOptimie);

        putInt("temp", temp);

        if (!TextUtils.isEmpty(pbBackNum)) {
            putString("pbbacknum", pbBackNum);
        } else {
            putString("pbbacknum", "");
        }

        report();
    }
}
