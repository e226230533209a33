/*
 * Shared list of the four page filters, with All first and Issues last; the list order is the
 * order in which they are shown.
 */
package com.ralvavik.school.features.studentevaluation.presentation;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class EvalRowRulesKt {
    /** The page filters, in display order. */
    public static final List pageFilters = CollectionsKt.listOf(new EvFilter[]{EvFilter.All,
            EvFilter.NotEvaluated, EvFilter.Weak, EvFilter.Issues});
}
