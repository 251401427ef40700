/*
 * Compares two references, returning true when both are null or when the first is non-null and
 * equals the second.
 */
package common.util;

/**
 * Equality that lets either side be null.
 */
public final class ValueEquality {
    private ValueEquality() {
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
