/*
 * Immutable value pairing a name and a raw list of groups with students, owingCount and paidCount
 * counts and a long owing amount; equals and hashCode cover all six fields.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation;

import java.util.ArrayList;

public final class InstDept {

    public final String name;

    public final ArrayList groups;

    public final int students;

    public final int owingCount;

    public final int paidCount;

    public final long owing;

    /**
     * The list reference is stored as given, so later changes the caller makes to that list also
     * change this object's equals and hashCode results.
     */
    public InstDept(String name, ArrayList groups, int students, int owingCount, int paidCount, long owing) {
        this.name = name;
        this.groups = groups;
        this.students = students;
        this.owingCount = owingCount;
        this.paidCount = paidCount;
        this.owing = owing;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("InstDept(name=");
        sb.append(this.name);
        sb.append(", groups=");
        sb.append(this.groups);
        sb.append(", students=");
        sb.append(this.students);
        sb.append(", owingCount=");
        sb.append(this.owingCount);
        sb.append(", paidCount=");
        sb.append(this.paidCount);
        sb.append(", owing=");
        sb.append(this.owing);
        sb.append(")");
        return sb.toString();
    }

    public int hashCode() {
        // Uses the same 31-based fold, written as a nested expression, in the order name, groups,
        // students, owingCount, paidCount, owing. It calls methods on name and groups, so a null
        // in either throws NullPointerException here and in equals.
        return Long.hashCode(this.owing) + ((Integer.hashCode(this.paidCount) + ((Integer.hashCode(this.owingCount) + ((Integer.hashCode(this.students) + ((this.groups.hashCode() + this.name.hashCode() * 31) * 31)) * 31)) * 31)) * 31);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InstDept)) {
            return false;
        }
        InstDept instDept = (InstDept) obj;
        return this.name.equals(instDept.name) && this.groups.equals(instDept.groups) && this.students == instDept.students && this.owingCount == instDept.owingCount && this.paidCount == instDept.paidCount && this.owing == instDept.owing;
    }
}
