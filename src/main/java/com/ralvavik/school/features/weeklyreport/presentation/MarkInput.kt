package com.ralvavik.school.features.weeklyreport.presentation

import java.math.BigDecimal

/** A typed mark: empty, a value, or a problem. */
internal sealed interface MarkInput {
    /**
     * Empty means nothing was typed; it carries no value and no problem.
     */
    data object Empty : MarkInput
    data class Value(val v: BigDecimal) : MarkInput
    data class Bad(val problem: MarkProblem) : MarkInput
}
