/*
 * Replays a call that takes a MySalaryDto and a click handler: classIndex 0 draws the actions
 * block, and any other value draws a previous-salary row.
 */
package com.ralvavik.school.features.mysalary.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.ralvavik.school.features.mysalary.data.MySalaryDto

// Recomposition callback for the salary actions (classIndex 0) or a previous-salary row.
class MySalaryScreenLambda4(
    private val dto: MySalaryDto,
    private val onClick: () -> Unit,
    changed: Int,
    private val classIndex: Int) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, p1: Int) {
        // Both branches build the flag word from 0b1 only and pass dto, onClick and the composer
        // in the same order, so the two targets must share that parameter list.
        when (classIndex) {
            0 -> {
                val changed = AnchoredGroupPath.updateChangedFlags(0b1)
                MySalaryScreenKt.Actions(dto, onClick, composer, changed)
            }
            else -> {
                val changed = AnchoredGroupPath.updateChangedFlags(0b1)
                MySalaryScreenKt.PreviousRow(dto, onClick, composer, changed)
            }
        }
    }
}
