/*
 * Empty class with no members beyond the default constructor.
 */
package com.alterel.cleancloud.core.residual;

public class ResidualUtils {
}
