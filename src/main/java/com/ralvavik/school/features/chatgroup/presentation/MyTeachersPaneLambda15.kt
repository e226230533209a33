/*
 * Draws one chip from a stored label, container color and content color. Variant 0 uses the
 * TuplesKt chip and any other value uses the TimetableScreenKt chip.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.ralvavik.school.features.timetable.presentation.TimetableScreenKt
import kotlin.TuplesKt

class MyTeachersPaneChip(
    val label: String,
    val containerColor: Long,
    val contentColor: Long,
    flags: Int,
    val variant: Int,
) : (ComposerImpl, Int) -> Unit {

    /**
     * changed is not passed on. Each branch gives its chip a fixed value from updateChangedFlags:
     * 1 for TuplesKt and 433 for TimetableScreenKt.
     */
    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (variant) {
            0 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                TuplesKt.Chip_1wkBAMs(label, containerColor, contentColor, composer, updateChangedFlags)
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(433)
                TimetableScreenKt.Chip_1wkBAMs(label, containerColor, contentColor, composer, updateChangedFlags)
            }
        }
    }
}
