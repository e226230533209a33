/*
 * Draws the text of a dialog button inside a row. One class serves both labels, and its classId,
 * fixed by the two shared companion instances, chooses OK or Cancel.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposerImpl
import com.ralvavik.school.localization.TrKt

// Text button labels; classId picks which label is drawn.
class ClassPointsScreenLambda1(private val classId: Int) : Function3<RowScope, ComposerImpl, Int, Unit> {
    override fun invoke(scope: RowScope, composer: ComposerImpl, changed: Int) {
        when (classId) {
            0x0 -> {
                // Skips only when the masked change flags equal 16 and the composer is skipping.
                // For example, changed = 16 gives 16 and 0x11 = 16, so it may skip, while changed
                // = 17 gives 17 and always draws.
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    TextKt.Text__4IGK_g(TrKt.tr(54, composer, "cp.ok", "OK"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Any classId other than 0 lands here.
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    TextKt.Text__4IGK_g(TrKt.tr(54, composer, "cp.cancel", "Cancel"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
    companion object {
        @JvmField val OK: ClassPointsScreenLambda1 = ClassPointsScreenLambda1(0x0)
        @JvmField val CANCEL: ClassPointsScreenLambda1 = ClassPointsScreenLambda1(0x1)
    }
}
