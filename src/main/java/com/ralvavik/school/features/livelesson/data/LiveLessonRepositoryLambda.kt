/*
 * Bundles many unrelated two-argument callbacks behind one Function2, picking the body by the
 * classId fixed at construction. Ids 0 to 10 map a DTO from arg1 to a domain value, and some of
 * them also take a Map from arg2. Ids 11 to 19, 21 to 23, 25 and above, and negative ids call a
 * composable with arg1 as its composer and return Unit. Ids 20 and 24 build a key string and a
 * grid span. Arguments arrive as Any?, so a caller must pass the types its id expects or a cast
 * throws ClassCastException.
 */
package com.ralvavik.school.features.livelesson.data

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridSpanLayoutProvider.LazyGridItemSpanScopeImpl
import androidx.media3.common.FileTypes

import com.ralvavik.school.features.groupmeeting.data.GmStateDto
import com.ralvavik.school.features.semestermarks.domain.SmStudent

import kotlinx.serialization.json.JsonElement

// Shared two-argument lambda; classId selects which body runs.
class LiveLessonRepositoryLambda(val classId: Int) : Function2<Any?, Any?, Any?> {

    // The first argument is ignored; only classId is kept.
    constructor(ignored: Int, classId: Int) : this(classId)

    /**
     * One when picks the body, and several ids share a body: 1 and 2, 4 and 10, 5 and 8, and 7 and
     * 9 each give the same result for the same arguments.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        when (classId) {
            // Cases 0, 4 and 7 each convert the DTO in arg1 with its own mapper and never read
            // arg2.
            0 -> return (arg1 as LlLessonDto).toLesson()
            1 -> return FileTypes.summaryOf(arg1 as JsonElement)
            2 -> return FileTypes.summaryOf(arg1 as JsonElement)
            // Cases 3, 5 and 8 are the only ones that read both arguments: the state DTO from arg1
            // and a Map from arg2, both handed to toState.
            3 -> return FileTypes.toState(arg1 as GmStateDto, (arg2 as Map<*, *>))
            4 -> return (arg1 as LlChatDto).toChat()
            5 -> return (arg1 as LlStateDto).toState((arg2 as Map<*, *>))
            // Copies allowed, code, message and liveLessonId unchanged, in that order, into a new
            // LlCanStart.
            6 -> { val d = arg1 as LlCanStartDto; return LlCanStart(d.allowed, d.code, d.message, d.liveLessonId) }
            7 -> return (arg1 as LlAttendanceDto).toEnd()
            8 -> return (arg1 as LlStateDto).toState((arg2 as Map<*, *>))
            9 -> return (arg1 as LlAttendanceDto).toEnd()
            10 -> return (arg1 as LlChatDto).toChat()
            // From here on, the composable cases cast arg1 to ComposerImpl, ignore arg2 and return
            // Unit, so the caller gets no value back. Cases 17 and 19 render the same ThemedBg,
            // and 25 and 26 render the same SessionSaveResultBar.
            11 -> { com.ralvavik.school.features.meal.presentation.LoadingState(androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(1), arg1 as androidx.compose.runtime.ComposerImpl); return kotlin.Unit }
            12 -> { com.ralvavik.school.features.mentorreports.presentation.Loading(androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(1), arg1 as androidx.compose.runtime.ComposerImpl); return kotlin.Unit }
            13 -> { com.ralvavik.school.features.mentorstudents.presentation.EmptyCard(androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(1), arg1 as androidx.compose.runtime.ComposerImpl); return kotlin.Unit }
            14 -> { com.ralvavik.school.features.missingsessions.presentation.GridLegend(androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(1), arg1 as androidx.compose.runtime.ComposerImpl); return kotlin.Unit }
            15 -> { com.ralvavik.school.features.notifications.presentation.EmptyState(androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(1), arg1 as androidx.compose.runtime.ComposerImpl); return kotlin.Unit }
            16 -> { com.ralvavik.school.features.receipts.presentation.PerforatedLine(androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(1), arg1 as androidx.compose.runtime.ComposerImpl); return kotlin.Unit }
            17 -> { com.ralvavik.school.features.salaryadjustment.presentation.ThemedBg(androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(1), arg1 as androidx.compose.runtime.ComposerImpl); return kotlin.Unit }
            18 -> { com.ralvavik.school.features.salaryadjustment.presentation.LoadingBlock(androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(1), arg1 as androidx.compose.runtime.ComposerImpl); return kotlin.Unit }
            19 -> { com.ralvavik.school.features.salaryadjustment.presentation.ThemedBg(androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(1), arg1 as androidx.compose.runtime.ComposerImpl); return kotlin.Unit }
            // Ignores arg1 and builds a string from the student's id, so studentId 42 gives "s42".
            20 -> { val s = arg2 as SmStudent; return "s" + s.studentId }
            21 -> { com.ralvavik.school.features.sessionattendance.presentation.EmptyState(androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(1), arg1 as androidx.compose.runtime.ComposerImpl); return kotlin.Unit }
            22 -> { com.ralvavik.school.features.sessionattendance.presentation.SavingOverlay(androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(1), arg1 as androidx.compose.runtime.ComposerImpl); return kotlin.Unit }
            23 -> { com.ralvavik.school.features.sessionattendance.presentation.OnlineChip(androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(1), arg1 as androidx.compose.runtime.ComposerImpl); return kotlin.Unit }
            // Ignores both arguments and returns a span that covers the grid's full line width.
            24 -> return GridItemSpan(LazyGridItemSpanScopeImpl.maxLineSpan)
            25 -> { com.ralvavik.school.features.sessionattendance.presentation.SessionSaveResultBar(androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(1), arg1 as androidx.compose.runtime.ComposerImpl); return kotlin.Unit }
            26 -> { com.ralvavik.school.features.sessionattendance.presentation.SessionSaveResultBar(androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(1), arg1 as androidx.compose.runtime.ComposerImpl); return kotlin.Unit }
            27 -> { com.ralvavik.school.features.studentevaluation.presentation.EvLoading(androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(1), arg1 as androidx.compose.runtime.ComposerImpl); return kotlin.Unit }
            28 -> { com.ralvavik.school.features.studentevaluation.presentation.EvStatusLegend(androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(1), arg1 as androidx.compose.runtime.ComposerImpl); return kotlin.Unit }
            else -> { com.ralvavik.school.features.studentexcuse.presentation.LoadingBlock(androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(1), arg1 as androidx.compose.runtime.ComposerImpl); return kotlin.Unit }
        }
    }
}
