// Stand-in for the PatternLocker library (com.github.ihsg.patternlocker): what a pattern view reports.
package com.github.ihsg.patternlocker;

import java.util.List;

public interface OnPatternChangeListener {
    /** A finger went down on the view. */
    void onStart(PatternLockerView view);

    /** The pattern grew; hitIndexList holds the cell ids (0..8, row by row) in the order drawn. */
    void onChange(PatternLockerView view, List<Integer> hitIndexList);

    /** The finger lifted with at least one cell drawn. */
    void onComplete(PatternLockerView view, List<Integer> hitIndexList);

    /** The drawn pattern was wiped (shortly after completion, or by a new touch). */
    void onClear(PatternLockerView view);
}
