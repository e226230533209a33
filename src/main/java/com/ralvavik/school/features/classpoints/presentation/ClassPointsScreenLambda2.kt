/*
 * Draws one of six small composable contents for the class points screen and sheets: two labels
 * with text from TrKt.tr, a joined start-timer label, a gift icon, or a bottom-sheet drag handle.
 * classId is set once for each shared companion instance and picks the branch.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposerImpl
import com.ralvavik.school.localization.TrKt
import kotlin.time.DurationKt

// Parameterless composable contents; classId picks which one is drawn.
class ClassPointsScreenLambda2(private val classId: Int) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (classId) {
            0x0 -> {
                // Draws unless (changed and 0x3) equals 2 while the composer is skipping. For
                // example, changed = 2 may skip, and changed = 3 gives 3 and always draws; every
                // branch repeats this check.
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    TextKt.Text__4IGK_g(TrKt.tr(54, composer, "cp.timer_done", "Time's up!"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            0x1 -> {
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    // Joins two separately looked-up texts with a middle dot, so each word keeps
                    // its own key and fallback; the fallbacks give "Start · Timer".
                    TextKt.Text__4IGK_g(TrKt.tr(54, composer, "cp.timer_start", "Start") + " · " + TrKt.tr(54, composer, "cp.timer", "Timer"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            0x2 -> {
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    BottomSheetDefaults.DragHandle_lgZ2HuY(null, 0.0f, 0.0f, null, 0L, composer, 196608)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            0x3 -> {
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    // The rewards title uses the cp.rewards key with "Rewards" as its fallback.
                    TextKt.Text__4IGK_g(TrKt.tr(54, composer, "cp.rewards", "Rewards"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            0x4 -> {
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    IconKt.Icon_ww6aTOc(48, 12, 0L, composer, null, DurationKt.getCardGiftcard(), null)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Every classId outside 0 to 4 reaches this branch, which draws the same drag
                // handle as classId 2, so DRAG_HANDLE and DRAG_HANDLE_2 render alike.
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    BottomSheetDefaults.DragHandle_lgZ2HuY(null, 0.0f, 0.0f, null, 0L, composer, 196608)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
    companion object {
        /**
         * Each field fixes one classId from 0 to 5, matching the branches above in order.
         */
        @JvmField val TIMER_DONE: ClassPointsScreenLambda2 = ClassPointsScreenLambda2(0x0)
        @JvmField val TIMER_START: ClassPointsScreenLambda2 = ClassPointsScreenLambda2(0x1)
        @JvmField val DRAG_HANDLE: ClassPointsScreenLambda2 = ClassPointsScreenLambda2(0x2)
        @JvmField val REWARDS: ClassPointsScreenLambda2 = ClassPointsScreenLambda2(0x3)
        @JvmField val GIFT_ICON: ClassPointsScreenLambda2 = ClassPointsScreenLambda2(0x4)
        @JvmField val DRAG_HANDLE_2: ClassPointsScreenLambda2 = ClassPointsScreenLambda2(0x5)
    }
}
