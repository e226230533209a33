/*
 * Confirmation value carrying one int n; two instances are equal exactly when their n values
 * match, and the hash is Integer.hashCode(n), which is n itself, so equal values always hash
 * alike.
 */
package com.ralvavik.school.features.studentevaluation.presentation;

public final class EvConfirm$RestNoProblems implements EvConfirm {
    public final int n;

    public EvConfirm$RestNoProblems(int n) {
        this.n = n;
    }

    @Override
    public final String toString() {
        return "RestNoProblems(n=" + n + ")";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EvConfirm$RestNoProblems)) {
            return false;
        }
        EvConfirm$RestNoProblems other = (EvConfirm$RestNoProblems) o;
        return n == other.n;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(n);
    }
}
