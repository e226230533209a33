/*
 * Confirmation value with no data, reached through the shared INSTANCE; equals accepts any
 * instance of this class and hashCode returns one fixed number for all of them, keeping the two
 * consistent.
 */
package com.ralvavik.school.features.studentevaluation.presentation;

public final class EvConfirm$LeaveClass implements EvConfirm {
    public static final EvConfirm$LeaveClass INSTANCE = new EvConfirm$LeaveClass();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EvConfirm$LeaveClass)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 616556131;
    }

    @Override
    public final String toString() {
        return "LeaveClass";
    }
}
