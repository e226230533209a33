/*
 * Immutable holder of five numbers: the students and depts counts, the long outstanding amount,
 * and the owingCount and paidCount counts. equals and hashCode both cover all five fields, so two
 * instances built from equal numbers compare equal.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation;

public final class HeroNumbers {

    public final int students;

    public final int depts;

    public final long outstanding;

    public final int owingCount;

    public final int paidCount;

    /**
     * The parameter order differs from the field order: owingCount comes third and outstanding
     * fourth, so a positional call must pass the count before the amount.
     */
    public HeroNumbers(int students, int depts, int owingCount, long outstanding, int paidCount) {
        this.students = students;
        this.depts = depts;
        this.outstanding = outstanding;
        this.owingCount = owingCount;
        this.paidCount = paidCount;
    }

    /**
     * Folds the fields in declaration order with multiplier 31; for students=1 and every other
     * field 0, the result is 31^4 = 923521.
     */
    public int hashCode() {
        return (((Integer.hashCode(students) * 31 + Integer.hashCode(depts)) *
        31 + Long.hashCode(outstanding)) *
        31 + Integer.hashCode(owingCount)) *
        31 + Integer.hashCode(paidCount);
    }

    public String toString() {
        return "HeroNumbers(students=" + students + ", depts=" + depts + ", " + "outstanding=" + outstanding + ", owingCount=" + owingCount + ", " + "paidCount=" + paidCount + ")";
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HeroNumbers)) {
            return false;
        }
        HeroNumbers that = (HeroNumbers) other;
        if (students != that.students) {
            return false;
        }
        if (depts != that.depts) {
            return false;
        }
        if (outstanding != that.outstanding) {
            return false;
        }
        if (owingCount != that.owingCount) {
            return false;
        }
        return paidCount == that.paidCount;
    }
}
