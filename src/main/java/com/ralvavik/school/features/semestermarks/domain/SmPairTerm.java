/*
 * Immutable value holding a class group, subject and term, with equality and hashing over all
 * three ints, so it can serve as a key in maps and sets.
 */
package com.ralvavik.school.features.semestermarks.domain;

public final class SmPairTerm {
    public final int classGroupId;

    public final int subjectId;

    public final int term;

    public SmPairTerm(int classGroupId, int subjectId, int term) {
        this.classGroupId = classGroupId;
        this.subjectId = subjectId;
        this.term = term;
    }

    @java.lang.Override
    public String toString() {
        return "SmPairTerm(classGroupId=" + this.classGroupId + ", subjectId=" + this.subjectId + ", term=" + this.term + ")";
    }

    @java.lang.Override
    public int hashCode() {
        // Integer.hashCode returns the int itself, so for classGroupId 1, subjectId 2 and term 3
        // the hash is (1*31+2)*31+3 = 1026.
        int result = Integer.hashCode(this.classGroupId);
        result = result * 31 + Integer.hashCode(this.subjectId);
        result = result * 31 + Integer.hashCode(this.term);
        return result;
    }

    @java.lang.Override
    public boolean equals(@org.jetbrains.annotations.Nullable()
    java.lang.Object other) {
        // Two instances are equal only when all three ints match; a null or non-SmPairTerm
        // argument fails the instanceof check and returns false.
        if (this == other) return true;
        if (!(other instanceof com.ralvavik.school.features.semestermarks.domain.SmPairTerm)) return false;
        com.ralvavik.school.features.semestermarks.domain.SmPairTerm it = (com.ralvavik.school.features.semestermarks.domain.SmPairTerm) other;
        if (this.classGroupId != it.classGroupId) return false;
        if (this.subjectId != it.subjectId) return false;
        if (this.term != it.term) return false;
        return true;
    }
}
