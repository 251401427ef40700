/*
 * True only for types 2 and 3.
 */
package com.alterel.process.abnormaldetection;

public final class AbnormalTypeUtils {

    public static boolean isSpecialType(final int type) {
        return 2 == type
                || 3 == type;
    }
}
