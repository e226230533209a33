/*
 * Pairs one student's id with a raw ArrayList of values, and defines equality and hashing by the
 * id together with the list's contents.
 */
package com.ralvavik.school.features.semestermarks.domain;

import java.util.ArrayList;

public final class SmRowSave {
    public final int studentId;

    public final ArrayList values;

    public SmRowSave(int studentId, ArrayList values) {
        this.studentId = studentId;
        this.values = values;
    }

    @java.lang.Override
    public String toString() {
        return "SmRowSave(studentId=" + this.studentId + ", values=" + this.values + ")";
    }

    @java.lang.Override
    public int hashCode() {
        int result = Integer.hashCode(this.studentId);
        // values must be non-null because hashCode and equals dereference it. With studentId 5 and
        // an empty list (hash 1), the result is 5*31+1 = 156. Changing the list after storing the
        // object in a hash set changes its hash.
        result = result * 31 + this.values.hashCode();
        return result;
    }

    @java.lang.Override
    public boolean equals(@org.jetbrains.annotations.Nullable()
    java.lang.Object other) {
        if (this == other) return true;
        if (!(other instanceof com.ralvavik.school.features.semestermarks.domain.SmRowSave)) return false;
        com.ralvavik.school.features.semestermarks.domain.SmRowSave it = (com.ralvavik.school.features.semestermarks.domain.SmRowSave) other;
        if (this.studentId != it.studentId) return false;
        // ArrayList.equals compares element by element in order, so the same values in a different
        // order are not equal.
        if (!this.values.equals(it.values)) return false;
        return true;
    }
}
