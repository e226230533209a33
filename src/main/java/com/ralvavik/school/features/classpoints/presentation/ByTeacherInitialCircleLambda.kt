/*
 * Adapts a stored InitialCircle call into a function of Composer and flags, converting the raw
 * size to Dp. The incoming flags are ignored, and the saved changed value, with its lowest bit
 * set, is passed instead.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.unit.Dp

@Suppress("ClassName")
internal class ByTeacherInitialCircleLambda(
    val size: Float,
    val index: Int,
    val changed: Int,
    val text: String,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        flags: Int,
    ) {
        InitialCircle(
            this.text,
            this.index,
            Dp(this.size),
            composer,
            updateChangedFlags(this.changed or 1),
        )
    }
}
