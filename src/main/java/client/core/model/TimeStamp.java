/*
 * Times the steps of a piece of work by wall clock. start resets the origin and clears the
 * recorded steps. Each mark logs and appends the time since the previous mark and since the start,
 * and finish marks once more and logs the total. getSummary and dump return or log every step
 * recorded since the last start.
 */
package client.core.model;

import client.core.ClientCore;

/**
 * Measures the time between marks and writes each step to ClientCore.logger.
 */
public class TimeStamp {
    private final String name;
    /**
     * start is the origin of the run and last is the time of the previous mark.
     */
    private long start;
    private long last;
    private final StringBuilder steps = new StringBuilder();

    public TimeStamp() {
        this("TimeStamp");
    }

    public TimeStamp(String name) {
        this.name = name;
        start();
    }

    public void start() {
        start = System.currentTimeMillis();
        last = start;
        steps.setLength(0);
    }

    public void mark(String step) {
        long now = System.currentTimeMillis();
        // Example: with start at 1000, a mark at 1250 and another at 1400, the second mark's line
        // reads "step +150ms (400ms)".
        String line = step + " +" + (now - last) + "ms (" + (now - start) + "ms)";
        last = now;
        steps.append(line).append('\n');
        ClientCore.logger.log(name, line);
    }

    /** Marks the end and writes the whole time taken. */
    public void finish() {
        mark("finish");
        // last was just updated by the finish mark, so the total equals the time from start to
        // finish.
        ClientCore.logger.log(name, "total " + (last - start) + "ms");
    }

    /** Every step marked since start, one a line. */
    public String getSummary() {
        return name + "\n" + steps;
    }

    public String summary() {
        return getSummary();
    }

    /** Writes every step marked since start under the tag. */
    public void dump(String tag) {
        ClientCore.logger.log(tag, getSummary());
    }
}
