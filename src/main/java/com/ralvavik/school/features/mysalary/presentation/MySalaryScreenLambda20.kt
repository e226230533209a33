/*
 * Replays a SavedLeaveLine call for the stored lessons and modifier when invoked. Both branches of
 * the index check are identical: each routes through the private helper to
 * MySalaryScreenKt.SavedLeaveLine with the fixed flag value from updateChangedFlags(0b110001).
 */
package com.ralvavik.school.features.mysalary.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

// Recomposition callback for SavedLeaveLine.
class MySalaryScreenLambda20(
    private val lessons: LessonPriceRule.PaidLessons,
    private val modifier: Modifier,
    changed: Int,
    private val classIndex: Int) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, p1: Int) {
        when (classIndex) {
            0 -> {
                val changed = AnchoredGroupPath.updateChangedFlags(0b110001)
                SavedLeaveLine(lessons, modifier, composer, changed)
            }
            else -> {
                val changed = AnchoredGroupPath.updateChangedFlags(0b110001)
                SavedLeaveLine(lessons, modifier, composer, changed)
            }
        }
    }

    /**
     * Pure forwarder that adds no logic between its arguments and MySalaryScreenKt.SavedLeaveLine.
     */
    private fun SavedLeaveLine(lessons: LessonPriceRule.PaidLessons, modifier: Modifier, composer: ComposerImpl, changed: Int) {
        MySalaryScreenKt.SavedLeaveLine(lessons, modifier, composer, changed)
    }
}
