/*
 * Stateless WeekPill variant kept as one shared INSTANCE. equals accepts any WeekPill$Complete and
 * hashCode is a constant, so every instance compares and hashes the same.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation;

public final class WeekPill$Complete implements WeekPill {
    public static final WeekPill$Complete INSTANCE = new WeekPill$Complete();

    public final boolean equals(Object other) {
        return this == other || (other instanceof WeekPill$Complete);
    }

    public final int hashCode() {
        return -466244217;
    }

    public final String toString() {
        return "Complete";
    }
}
