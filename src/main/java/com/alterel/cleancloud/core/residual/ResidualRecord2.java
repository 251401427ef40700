package com.alterel.cleancloud.core.residual;

/**
 * Plain holder of a name and a size.
 */
class ResidualRecord2 {
    public String name;
    public long size;

    ResidualRecord2() {
    }
}
