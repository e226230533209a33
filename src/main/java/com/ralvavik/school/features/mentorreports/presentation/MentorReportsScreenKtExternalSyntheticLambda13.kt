/*
 * Captures the arguments of one Summary call so the block can be composed again later with the
 * same indices, count, selection and total.
 */
package com.ralvavik.school.features.mentorreports.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

// Recomposes the summary block; the sixth constructor argument is not kept.
class MentorReportsScreenKtExternalSyntheticLambda13(
    val startIndex: Int,
    val endIndex: Int,
    val count: Int,
    val selected: Int,
    val total: Int?,
    changedFlags: Int,
    val defaults: Int
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(
        composer: ComposerImpl,
        changed: Int
    ) {
        // Flags are rebuilt from the constant 1 each time; the changed value passed in is not
        // read.
        val updatedChanged = AnchoredGroupPath.updateChangedFlags(1)
        MentorReportsScreenKt.Summary(
            startIndex,
            endIndex,
            count,
            selected,
            total,
            composer,
            updatedChanged,
            defaults
        )
    }
}
