/*
 * A Comparator that chains two orderings. The primary comparator decides first. Only when it
 * reports a tie is the name selector applied to both items, and the two resulting strings are
 * compared with the name comparator. Nothing is mutated, so one instance can sort repeatedly.
 */
package com.ralvavik.school.features.drivertransactions.domain;

import com.ralvavik.school.features.drivers.presentation.DriversViewModelKt$$ExternalSyntheticLambda0;
import com.ralvavik.school.features.transportcommon.presentation.TransportUiKt$nameOrder$$inlined$compareBy$1;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt__ComparisonsKt$$ExternalSyntheticLambda0;

/**
 * Compares with the first comparator, and on a tie compares the selected names with the name
 * comparator.
 */
public final class TripOrder$fewestPointsFirst$$inlined$thenBy$1 implements Comparator {
    public final ComparisonsKt__ComparisonsKt$$ExternalSyntheticLambda0 $this_thenBy;
    public final TransportUiKt$nameOrder$$inlined$compareBy$1 $comparator;
    public final DriversViewModelKt$$ExternalSyntheticLambda0 $name$inlined;

    public TripOrder$fewestPointsFirst$$inlined$thenBy$1(ComparisonsKt__ComparisonsKt$$ExternalSyntheticLambda0 firstComparator,
            TransportUiKt$nameOrder$$inlined$compareBy$1 nameComparator, DriversViewModelKt$$ExternalSyntheticLambda0 nameSelector) {
        this.$this_thenBy = firstComparator;
        this.$comparator = nameComparator;
        this.$name$inlined = nameSelector;
    }

    @Override public final int compare(Object first, Object second) {
        // Any nonzero primary result is returned unchanged, so names can never override the
        // primary order.
        int firstCmp = this.$this_thenBy.compare(first, second);
        if (firstCmp != 0) {
            return firstCmp;
        } else {
            DriversViewModelKt$$ExternalSyntheticLambda0 nameSelector = this.$name$inlined;
            // On a tie, the selector's result for each item is cast to String. A non-String result
            // throws ClassCastException here. Null handling depends on the name comparator.
            return this.$comparator.compare((String) nameSelector.invoke(first), (String) nameSelector.invoke(second));
        }
    }
}
