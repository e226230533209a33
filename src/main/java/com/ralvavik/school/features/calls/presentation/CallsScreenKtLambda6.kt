/*
 * Repeats one of five small composables, chosen by classId. Each takes the stored Boolean and the
 * click callback: EmptyCalls, InboxSelectionEffects, FollowButton, or DownloadRound and
 * PreviewPill from the schedule screen. invoke casts the composer and passes each branch its own
 * constant change flags.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.ralvavik.school.features.chatcommon.presentation.InboxSelectionKt
import com.ralvavik.school.features.driverlivetracking.presentation.DriverLiveTrackingScreenKt
import com.ralvavik.school.features.subjects.presentation.MyScheduleScreenKt

/** Lambda holder for anonymous lambdas. */
class CallsScreenKtLambda6(
    val active: Boolean,
    val onClick: () -> Unit,
    changed: Int,
    val classId: Int
) : Function2<Any?, Any?, Any> {
    /**
     * The flags argument is ignored, and the constructor's changed value is never kept, so each
     * branch relies on its own constant.
     */
    override fun invoke(composer: Any?, flags: Any?): Any {
        val composerImpl = composer as ComposerImpl
        return when (classId) {
            0 -> {
                val changeFlags = AnchoredGroupPath.updateChangedFlags(1)
                CallsScreenKt.EmptyCalls(active, onClick, composerImpl, changeFlags)
                Unit
            }
            1 -> {
                val changeFlags = AnchoredGroupPath.updateChangedFlags(0x31)
                InboxSelectionKt.InboxSelectionEffects(active, onClick, composerImpl, changeFlags)
                Unit
            }
            2 -> {
                val changeFlags = AnchoredGroupPath.updateChangedFlags(0x31)
                DriverLiveTrackingScreenKt.FollowButton(active, onClick, composerImpl, changeFlags)
                Unit
            }
            3 -> {
                val changeFlags = AnchoredGroupPath.updateChangedFlags(0x01)
                MyScheduleScreenKt.DownloadRound(active, onClick, composerImpl, changeFlags)
                Unit
            }
            else -> {
                // Every classId above 3, and any negative one, falls through to PreviewPill.
                val changeFlags = AnchoredGroupPath.updateChangedFlags(0x01)
                MyScheduleScreenKt.PreviewPill(active, onClick, composerImpl, changeFlags)
                Unit
            }
        }
    }
}
