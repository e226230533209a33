/*
 * Immutable value holding the present, absent, left and excused counts, a total and a percentage,
 * with equality, hashing and a string form based on all six values. The constructor stores the
 * values as given: it does not check that the counts sum to the total or that the percentage falls
 * in any range.
 */
package com.ralvavik.school.features.studentattendance.domain.model;

/**
 * Attendance counts with the attendance percentage.
 */
public final class MyAttendanceSummary {
    public final int present;
    public final int absent;
    public final int left;
    public final int excused;
    public final int total;
    public final double percent;

    public MyAttendanceSummary(int present, int absent, int left, int excused, int total, double percent) {
        this.present = present;
        this.absent = absent;
        this.left = left;
        this.excused = excused;
        this.total = total;
        this.percent = percent;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, multiplying the running result by 31 before
        // adding the next field, so swapping two counts changes the hash; the percent is added
        // last without a multiply.
        int result = Integer.hashCode(present) * 31;
        result = (Integer.hashCode(absent) + result) * 31;
        result = (Integer.hashCode(left) + result) * 31;
        result = (Integer.hashCode(excused) + result) * 31;
        result = (Integer.hashCode(total) + result) * 31;
        return Double.hashCode(percent) + result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MyAttendanceSummary)) {
            return false;
        }
        MyAttendanceSummary summary = (MyAttendanceSummary) o;
        if (present != summary.present) {
            return false;
        }
        if (absent != summary.absent) {
            return false;
        }
        if (left != summary.left) {
            return false;
        }
        if (excused != summary.excused) {
            return false;
        }
        if (total != summary.total) {
            return false;
        }
        // Double.compare treats two NaN percentages as equal and 0.0 and -0.0 as different, which
        // matches Double.hashCode, so equal objects keep equal hashes.
        return Double.compare(percent, summary.percent) == 0;
    }

    @Override
    public final String toString() {
        return "MyAttendanceSummary(present=" + present + ", absent=" + absent + ", left=" + left + ", excused="
                + excused + ", total=" + total + ", percent=" + percent + ")";
    }
}
