/*
 * Holds three constant sets of string keys and a formatter that prints day counts compactly. It
 * also holds PaidLessons, an immutable triple of paid, saved and leave amounts compared by value.
 */
package com.ralvavik.school.features.mysalary.presentation;

import java.util.Locale;
import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class LessonPriceRule {
    /**
     * Lookups are exact and case-sensitive. SHEET_GONE's two keys also appear here, and PARTS
     * shares no key with either set.
     */
    public static final Set<String> REPLACED = SetsKt.setOf(new String[]{"worked", "days", "extra", "missing"});
    public static final Set<String> SHEET_GONE = SetsKt.setOf(new String[]{"extra", "missing"});
    public static final Set<String> PARTS = SetsKt.setOf(new String[]{"dayspart", "lessonspart"});

    /** Whole values without decimals, others with one decimal in US locale. */
    public static String days(double d) {
        // The whole-number test runs before rounding. So 3.0 prints "3" and -2.0 prints "-2",
        // since its remainder is -0.0, which equals 0.0. But 2.96 prints "3.0" and 1.26 prints
        // "1.3".
        if (d % 1.0 == 0.0) {
            return String.valueOf((long) d);
        }
        return String.format(Locale.US, "%.1f", d);
    }

    /** Paid, saved and leave amounts of lessons. */
    public static final class PaidLessons {
        public final double paid;
        public final double saved;
        public final double leave;

        public PaidLessons(double paid, double saved, double leave) {
            this.paid = paid;
            this.saved = saved;
            this.leave = leave;
        }

        @Override
        public final int hashCode() {
            int result = (Double.hashCode(paid) * 31 + Double.hashCode(saved)) * 31;
            return Double.hashCode(leave) + result;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PaidLessons)) {
                return false;
            }
            PaidLessons lessons = (PaidLessons) o;
            // Double.compare makes NaN equal itself and keeps 0.0 and -0.0 apart. hashCode's
            // Double.hashCode follows the same bit-level rules, so equal objects hash alike.
            if (Double.compare(paid, lessons.paid) != 0) {
                return false;
            }
            if (Double.compare(saved, lessons.saved) != 0) {
                return false;
            }
            return Double.compare(leave, lessons.leave) == 0;
        }

        @Override
        public final String toString() {
            return "PaidLessons(paid=" + paid + ", saved=" + saved + ", leave=" + leave + ")";
        }
    }
}
