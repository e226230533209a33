/*
 * Draws one of three chip-like buttons from a shared label, color and selection state. classId
 * chooses BigButton, QuickChip or ChipTime and also decides how payload is cast.
 */
package com.ralvavik.school.features.phonereceipts.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.vector.ImageVector

import com.ralvavik.school.features.teacherlateattendance.presentation.ChipTime
import com.ralvavik.school.features.unpaidinstallments.presentation.QuickChip

internal class PhoneReceiptsChipContent(
    private val label: String,
    private val color: Long,
    private val selected: Boolean,
    private val payload: Any,
    private val classId: Int,
) : (ComposerImpl, Int) -> Unit {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (classId) {
            // Id 0 casts payload to the click callback and passes the changed value 1, where the
            // other branches pass 385.
            0 -> BigButton(
                AnchoredGroupPath.updateChangedFlags(1),
                color,
                composer,
                label,
                payload as () -> Unit,
                selected,
            )
            // QuickChip also casts payload to a click callback, but any other id requires payload
            // to be an ImageVector, and ChipTime takes its arguments in a different order.
            1 -> QuickChip(
                AnchoredGroupPath.updateChangedFlags(385),
                color,
                composer,
                label,
                payload as () -> Unit,
                selected,
            )
            else -> ChipTime(
                payload as ImageVector,
                label,
                color,
                selected,
                composer,
                AnchoredGroupPath.updateChangedFlags(385),
            )
        }
    }
}
