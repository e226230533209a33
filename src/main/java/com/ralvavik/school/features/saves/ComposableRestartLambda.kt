/*
 * Restarts one of several composables from a single captured argument when the recomposition scope
 * calls invoke. invoke reads kind, casts target to that composable's parameter type, and passes
 * value on. Depending on the branch, value is either a second argument with fixed changed flags,
 * or the flags themselves. The changed value the runtime hands to invoke is never read. Every
 * branch builds its flags only from what was captured at construction.
 */
package com.ralvavik.school.features.saves

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.DirectoryCallPrefetch
import androidx.compose.ui.unit.UnreadDivider
import androidx.work.impl.model.WorkTypeConverters
import com.ralvavik.school.features.buslocation.presentation.BusConnState
import com.ralvavik.school.features.buslocation.presentation.StatusChip
import com.ralvavik.school.features.chatcommon.presentation.LoadingAttachmentBubble
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.features.classpoints.presentation.CpIos
import com.ralvavik.school.features.classpoints.presentation.LoadingCard
import com.ralvavik.school.features.studentattendance.domain.model.AttStatus
import com.ralvavik.school.features.studentattendance.presentation.StaggerIn
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.features.weeklyreport.data.remote.MarksTableDto
import com.ralvavik.school.features.weeklyreport.presentation.StudentMarksView
import com.google.android.gms.dynamite.zzb

/**
 * Re-runs a composable with its captured argument when its scope recomposes; [kind] picks the composable.
 * For some composables [value] is an argument, for others the changed flags of the first run.
 */
class ComposableRestartLambda(
    private val target: Any?,
    private val value: Int,
    private val kind: Int,
) : (Composer, Int) -> Unit {

    /**
     * Fills the same fields as the primary constructor but takes value before target.
     */
    constructor(value: Int, target: Any?, extra: Int, kind: Int) : this(target, value, kind)

    constructor(target: Any?, value: Int, extra: Int, kind: Int) : this(target, value, kind)

    override fun invoke(composer: Composer, changed: Int) {
        // kind must match the type held in target, since a mismatched pair makes the cast in that
        // branch throw ClassCastException. Any kind outside 0 to 8, negative ones included, falls
        // through to StudentMarksView.
        when (kind) {
            0 -> SaveRowView(target as SaveRow, value, composer, updateChangedFlags(1))
            // Kinds 1, 3, 5 and 8 treat value as flags and set bit 0 on it, so a captured 4 is
            // passed on as 5.
            1 -> StatusChip(target as BusConnState, composer, updateChangedFlags(value or 1))
            2 -> DirectoryCallPrefetch(target as List<*>, value, composer, updateChangedFlags(1))
            3 -> LoadingAttachmentBubble(target as UiMessage, composer, updateChangedFlags(value or 1))
            4 -> UnreadDivider(value, target as Modifier, composer, updateChangedFlags(1))
            5 -> LoadingCard(target as CpIos, composer, updateChangedFlags(value or 1))
            // Along with value, StaggerIn gets the fixed 80 and the captured composable lambda,
            // cast from target.
            6 -> StaggerIn(value, 80, target as ComposableLambdaImpl, composer, updateChangedFlags(391))
            7 -> WorkTypeConverters.LegendLine(target as AttStatus, value, composer, updateChangedFlags(7))
            8 -> zzb.GlassBackground(target as GlassColors, composer, updateChangedFlags(value or 1))
            else -> StudentMarksView(target as MarksTableDto, value, composer, updateChangedFlags(1))
        }
    }
}
