/*
 * Replays a label-and-value stat cell together with a stored Long, choosing by classIndex between
 * the salary screen's cell and the class-summary cell.
 */
package com.ralvavik.school.features.mysalary.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.ralvavik.school.features.teacherclasssummary.presentation.TeacherClassSummaryScreenKt

// Recomposition callback for the small stat cells; classIndex selects the composable to rerun.
class MySalaryScreenLambda23(
    private val changed: Int,
    private val classIndex: Int,
    private val borderDangerSoft: Long,
    private val label: String,
    private val value: String) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, p1: Int) {
        // 0 selects MySalaryScreenKt.Mini_Bx497Mc, and every other index goes to
        // TeacherClassSummaryScreenKt.TsStat_Bx497Mc. Both receive label, value, the Long, the
        // composer and the flags.
        when (classIndex) {
            0 -> {
                // Only bit 0 is forced on, so changed 4 (0b100) becomes 5 (0b101) before
                // updateChangedFlags.
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                MySalaryScreenKt.Mini_Bx497Mc(label, value, borderDangerSoft, composer, changed1)
            }
            else -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                TeacherClassSummaryScreenKt.TsStat_Bx497Mc(label, value, borderDangerSoft, composer, changed1)
            }
        }
    }
}
