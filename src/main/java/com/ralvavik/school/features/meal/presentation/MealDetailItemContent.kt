/*
 * Draws either a late-approval tag or a numbered menu line card from one composable object,
 * depending on which public constructor built it.
 */
package com.ralvavik.school.features.meal.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.ralvavik.school.features.sessionattendance.presentation.LateApproval
import com.ralvavik.school.features.sessionattendance.presentation.LateApprovalTag
import com.ralvavik.school.ui.theme.ExtendedColors

// ─── Menu line card / late approval tag ──────────────────────────────────────
class MealDetailItemContent private constructor(private val classId: Int, private val index: Int, private val titleOrApproval: Any?, private val color: Color, private val colorsOrModifier: Any?) : @Composable () -> Unit {
    /**
     * Sets classId to 1 and stores the approval and the modifier in the untyped slots; index is
     * fixed at 0 and not read on this path.
     */
    constructor(approval: LateApproval, modifier: Modifier, color: Color) : this(1, 0, approval, color, modifier)
    /**
     * Sets classId to 0, storing the title and the theme colours in the untyped slots.
     */
    constructor(index: Int, title: String, color: Color, colors: ExtendedColors) : this(0, index, title, color, colors)

    @Composable
    override fun invoke() {
        // The casts hold because each constructor sets classId together with the types it stores.
        // Any classId other than 1 takes the menu card path.
        when (classId) {
            1 -> LateApprovalTag(titleOrApproval as LateApproval, colorsOrModifier as Modifier, color)
            else -> MenuLineCard(index, titleOrApproval as String, color, colorsOrModifier as ExtendedColors)
        }
    }
}
