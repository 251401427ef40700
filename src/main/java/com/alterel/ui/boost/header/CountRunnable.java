/*
 * One step of the header number animation. Each run moves its value one up or down, in the
 * direction last set, and shows it in the header's number view. setValue gives the starting point
 * before the posts are made.
 */
package com.alterel.ui.boost.header;

class CountRunnable implements Runnable {

    final BoostHeaderView header;

    CountRunnable(final BoostHeaderView header) {
        this.header = header;
    }

    private int value;
    private boolean increasing;

    public void setValue(int value) {
        this.value = value;
    }

    public void setIncreasing(boolean increasing) {
        this.increasing = increasing;
    }

    @Override
    public void run() {
        if(increasing) {
            value++;
        } else {
            value--;
        }
        header.numView.setNumText(value+"");
    }
}
