/*
 * Replays either a salary tile or an exam-screen action button from one set of stored fields,
 * selected by classIndex. The private primary constructor is reachable only through the two
 * secondary ones. Those fix classIndex to 0 or 1 and decide what amount and weight hold, so the
 * casts in invoke always match the constructor that was used.
 */
package com.ralvavik.school.features.mysalary.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.ralvavik.school.features.examschedule.presentation.ExamScheduleScreenKt

// Recomposition callback for a salary tile (classIndex 0) or an exam action button (classIndex 1).
class MySalaryScreenLambda24 private constructor(
    private val classIndex: Int,
    private val icon: ImageVector,
    private val iconTint: Long,
    private val accentTint: Long,
    private val number: String,
    // String for a tile, Modifier for an action button.
    private val amount: Any?,
    // Float for a tile, click handler for an action button.
    private val weight: Any?,
    private val changed: Int) : Function2<ComposerImpl, Int, Unit> {

    /**
     * Tile form, which sets classIndex to 0. text and weight may be null and are stored as given
     * in amount and weight.
     */
    constructor(
        icon: ImageVector,
        iconTint: Long,
        accentTint: Long,
        number: String,
        text: String?,
        weight: Float?,
        changed: Int,
    ) : this(0, icon, iconTint, accentTint, number, text, weight, changed)

    /**
     * Button form, which sets classIndex to 1. The button text is stored in number, the modifier
     * in amount and onClick in weight.
     */
    constructor(
        text: String,
        icon: ImageVector,
        iconTint: Long,
        accentTint: Long,
        modifier: Modifier,
        onClick: () -> Unit,
        changed: Int,
    ) : this(1, icon, iconTint, accentTint, text, modifier, onClick, changed)

    override fun invoke(composer: ComposerImpl, p1: Int) {
        when (classIndex) {
            0 -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                MySalaryScreenKt.Tile_Y0xEhic(
                    icon,
                    iconTint,
                    accentTint,
                    number,
                    amount as String?,
                    weight as Float?,
                    composer,
                    changed1,
                )
            }
            else -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                // amount and weight are cast back to Modifier and Function0. The non-null Modifier
                // cast holds because the button constructor only accepts a non-null Modifier.
                ExamScheduleScreenKt.ActionButton_Y0xEhic(
                    number,
                    icon,
                    iconTint,
                    accentTint,
                    amount as Modifier,
                    weight as Function0<*>,
                    composer,
                    changed1,
                )
            }
        }
    }
}
