/*
 * An immutable holder for a list of drivers, with equality and hashing delegated to that list.
 */
package com.ralvavik.school.features.drivertransactions.presentation;

import com.ralvavik.school.core.realtime.DeepLink$$ExternalSyntheticOutline0;

import java.util.ArrayList;

/** The call sheet's state: the list of drivers. */
public final class CallSheetState {
    public final ArrayList drivers;

    /**
     * The caller's list object is kept as is, so later changes to it show through equals and
     * hashCode.
     */
    public CallSheetState(ArrayList drivers) {
        this.drivers = drivers;
    }

    @Override public final boolean equals(Object o) {
        // This relies on ArrayList.equals, so two states are equal only when their lists have
        // equal elements in the same order.
        if (this == o || o instanceof CallSheetState && this.drivers.equals(((CallSheetState)o).drivers)) {
            return true;
        }
        return false;
    }

    @Override public final String toString() {
        return DeepLink$$ExternalSyntheticOutline0.m(")", new StringBuilder("CallSheetState(drivers="), this.drivers);
    }

    @Override
    public final int hashCode() {
        return this.drivers.hashCode();
    }
}
