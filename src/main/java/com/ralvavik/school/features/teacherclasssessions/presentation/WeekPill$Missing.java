/*
 * WeekPill variant carrying a count. Two instances are equal exactly when their counts match, and
 * hashCode uses only that count, so Missing(2) equals another Missing(2) but not Missing(3).
 */
package com.ralvavik.school.features.teacherclasssessions.presentation;

public final class WeekPill$Missing implements WeekPill {
    public final int count;

    public WeekPill$Missing(int count) {
        this.count = count;
    }

    public final String toString() {
        return "Missing(count=" + this.count + ")";
    }

    public final int hashCode() {
        return Integer.hashCode(this.count);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof WeekPill$Missing) && this.count == ((WeekPill$Missing) other).count;
    }
}
