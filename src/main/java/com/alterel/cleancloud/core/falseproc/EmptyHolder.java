/*
 * Declares an empty package-private class; it has no declared members.
 */
package com.alterel.cleancloud.core.falseproc;

class EmptyHolder {

}
