/*
 * Fills the "cmlite_appmgr_move" record of app-move counts, a move size and several code fields.
 * Each setter writes one key and returns this for chaining, and fillDefaults zeroes all nine keys.
 */
package com.alterel.functionactivity.stat;

public class AppMoveReport extends BaseStatsReporter {

    public AppMoveReport() {
        super("cmlite_appmgr_move");
    }

    @Override
    public void fillDefaults() {
        setSysMove(0);
        setExtCard(0);
        setMoveAppNum(0);
        setMoveAppSize(0L);
        setMovedNum(0);
        setOutSource(0);
        setMove(0);
        // reportClick only sets the "details" field; it does not send the record.
        reportClick(0);
        setMove2(0);
    }

    public AppMoveReport setSysMove(int sysMove) {
        putInt("sysmove", sysMove);
        return this;
    }

    public AppMoveReport setExtCard(int extCard) {
        putInt("extcard", extCard);
        return this;
    }

    public AppMoveReport setMoveAppNum(int moveAppNum) {
        putInt("moveappnum", moveAppNum);
        return this;
    }

    /**
     * The move size is the one long-valued field here; the other eight keys go through putInt.
     */
    public AppMoveReport setMoveAppSize(long moveAppSize) {
        putLong("moveappsize", moveAppSize);
        return this;
    }

    public AppMoveReport setMovedNum(int movedNum) {
        putInt("movednum", movedNum);
        return this;
    }

    public AppMoveReport setOutSource(int outSource) {
        putInt("out_source", outSource);
        return this;
    }

    public AppMoveReport setMove(int move) {
        putInt("move", move);
        return this;
    }

    public AppMoveReport reportClick(int details) {
        putInt("details", details);
        return this;
    }

    public AppMoveReport setMove2(int move2) {
        putInt("move2", move2);
        return this;
    }
}
