package org.jboss.pnc.deliverablesanalyzer.model;

import javax.validation.constraints.PositiveOrZero;

/**
 * How far an analysis has come: the percentage of its URLs done, and whether it is done.
 */
public class FinderStatus {

    /**
     * Only a non-negative value is checked. No upper bound is declared.
     */
    @PositiveOrZero
    private final int percent;

    private final boolean done;

    public FinderStatus(int percent, boolean done) {
        this.percent = percent;
        this.done = done;
    }

    public int getPercent() {
        return percent;
    }

    public boolean isDone() {
        return done;
    }
}
