/*
 * Creates the single FreqStartNotifier instance that getInstance returns.
 */
package com.alterel.process.abnormaldetection;

final class FreqStartNotifierHolder {
    static final FreqStartNotifier INSTANCE = new FreqStartNotifier();
}
