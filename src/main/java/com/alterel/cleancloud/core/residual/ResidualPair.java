/*
 * Plain mutable pair of a label and a path.
 */
package com.alterel.cleancloud.core.residual;

public class ResidualPair {
    public String label;
    public String path;
}
