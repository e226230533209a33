/*
 * Both comparison modes go through compareValues, which returns 0 for the same reference, orders
 * null before non-null, and otherwise uses compareTo. Elements of the wrong type for the chosen
 * mode fail with ClassCastException.
 */
package com.ralvavik.school.features.classpoints.data;

import java.util.Comparator;
import java.util.List;

/** Case 0: lists by ascending size; otherwise students by descending net points. */
public final class TopReasonComparator implements Comparator {
    public final int classId;

    public TopReasonComparator(int classId) {
        this.classId = classId;
    }

    @Override
    public final int compare(final Object a, final Object b) {
        switch (classId) {
            case 0:
                return compareValues(((List) a).size(), ((List) b).size());
            default:
                // Passing b before a reverses the order. With a.net 10 and b.net 3,
                // compareValues(3, 10) returns -1, so a sorts first.
                return compareValues(((BtStudentDto) b).net, ((BtStudentDto) a).net);
        }
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Comparable x, Comparable y) {
        if (x == y) return 0;
        if (x == null) return -1;
        if (y == null) return 1;
        return x.compareTo(y);
    }
}
