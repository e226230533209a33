/*
 * Stateless WeekPill variant kept as one shared INSTANCE. Equality is by type and hashCode is
 * fixed, so any two WeekPill$None values are interchangeable.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation;

public final class WeekPill$None implements WeekPill {
    public static final WeekPill$None INSTANCE = new WeekPill$None();

    public final boolean equals(Object other) {
        return this == other || (other instanceof WeekPill$None);
    }

    public final int hashCode() {
        return 2038071942;
    }

    public final String toString() {
        return "None";
    }
}
