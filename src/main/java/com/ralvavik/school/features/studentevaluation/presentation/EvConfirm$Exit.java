/*
 * Confirmation value with no data, used through the shared INSTANCE; any two instances of this
 * class compare equal and share one fixed hash, so equals and hashCode agree.
 */
package com.ralvavik.school.features.studentevaluation.presentation;

public final class EvConfirm$Exit implements EvConfirm {
    public static final EvConfirm$Exit INSTANCE = new EvConfirm$Exit();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EvConfirm$Exit)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 903597056;
    }

    @Override
    public final String toString() {
        return "Exit";
    }
}
