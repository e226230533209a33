/*
 * Confirmation value holding one int n, compared and hashed by n alone: an instance built with 3
 * equals another built with 3 and both hash to 3, while one built with 4 differs.
 */
package com.ralvavik.school.features.studentevaluation.presentation;

public final class EvConfirm$SaveNoLevel implements EvConfirm {
    public final int n;

    public EvConfirm$SaveNoLevel(int n) {
        this.n = n;
    }

    @Override
    public final String toString() {
        return "SaveNoLevel(n=" + n + ")";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EvConfirm$SaveNoLevel)) {
            return false;
        }
        EvConfirm$SaveNoLevel other = (EvConfirm$SaveNoLevel) o;
        return n == other.n;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(n);
    }
}
