/*
 * Composable lambda that draws one Stat from a numeric value, color, accent modifier, label and
 * optional caption.
 */
package com.ralvavik.school.features.phonereceipts.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

internal class PhoneReceiptsStatContent(
    private val value: Double,
    private val flags: Int,
    private val color: Long,
    private val accent: Modifier,
    private val label: String,
    private val caption: String?,
) : (ComposerImpl, Int) -> Unit {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // caption may be null, and flags is forwarded with bit 0 set, so 0 becomes 1.
        Stat(
            value,
            AnchoredGroupPath.updateChangedFlags(flags or 1),
            color,
            composer,
            accent,
            label,
            caption,
        )
    }
}
