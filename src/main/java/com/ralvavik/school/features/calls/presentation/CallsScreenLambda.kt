/*
 * Routes a two-argument composable call to one of eleven row or card composables selected by id,
 * passing the stored arg cast to that composable's parameter type along with the stored flag. The
 * composer arrives as p1, and each branch computes changed flags with
 * AnchoredGroupPath.updateChangedFlags before calling its target. The secondary constructor fixes
 * id to 4, the Wave branch, whose argument is a Modifier.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.ReadRow
import androidx.media3.datasource.BitmapUtil
import com.ralvavik.school.core.chat.MessageInfoPerson
import com.ralvavik.school.features.chatcommon.presentation.PersonRow
import com.ralvavik.school.features.chatcommon.presentation.ReadByRow
import com.ralvavik.school.features.drivertransactions.presentation.DriverGpsUiState
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadSeenPersonDto
import com.ralvavik.school.features.studentevaluation.presentation.EvChronicRow
import com.ralvavik.school.features.studentexcuse.data.remote.dto.ClassAbsenceDto
import com.ralvavik.school.features.studentexcuse.presentation.CaDayLine
import com.ralvavik.school.features.subjects.presentation.LessonBlockCard
import com.ralvavik.school.features.subjects.presentation.ScheduleLesson
import com.ralvavik.school.features.teacherclasssessions.presentation.PeriodTiles
import com.ralvavik.school.features.teacherclasssessions.presentation.PeriodTotals
import com.ralvavik.school.features.teacherlateattendance.domain.model.TeacherLateAttendance
import com.ralvavik.school.features.teacherlateattendance.presentation.RecordCard
import kotlin.text.HeaderStatus
import kotlin.text.Wave

/** Shared composable lambda; [id] selects which row/item composable is invoked. */
class CallsScreenLambda(key: Int, val id: Int, val arg: Any?, val flag: Boolean) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val c = p1 as ComposerImpl
        // A non-Int second argument throws here before any branch runs.
        p2 as Int
        // Any id outside 0 to 9 falls through to RecordCard, and an arg of the wrong type for the
        // chosen id fails with ClassCastException at its cast.
        when (id) {
            0 -> { val cf = AnchoredGroupPath.updateChangedFlags(1); CallButtonIcon(arg as ImageVector, flag, c, cf) }
            1 -> { val cf = AnchoredGroupPath.updateChangedFlags(1); PersonRow(arg as MessageInfoPerson, flag, c, cf) }
            2 -> { val cf = AnchoredGroupPath.updateChangedFlags(49); ReadRow(arg as ReadByRow, flag, c, cf) }
            3 -> { val cf = AnchoredGroupPath.updateChangedFlags(1); HeaderStatus(arg as DriverGpsUiState, flag, c, cf) }
            // Wave takes the flag before its Modifier, unlike the other targets, which take their
            // argument first.
            4 -> { val cf = AnchoredGroupPath.updateChangedFlags(49); Wave(flag, arg as Modifier, c, cf) }
            5 -> { val cf = AnchoredGroupPath.updateChangedFlags(49); BitmapUtil.PersonRow(arg as HeadSeenPersonDto, flag, c, cf) }
            // Only the List type is checked at runtime here, so a list holding elements of any
            // type passes this cast.
            6 -> { val cf = AnchoredGroupPath.updateChangedFlags(1); EvChronicRow(arg as List<Nothing>, flag, c, cf) }
            7 -> { val cf = AnchoredGroupPath.updateChangedFlags(1); CaDayLine(arg as ClassAbsenceDto, flag, c, cf) }
            8 -> { val cf = AnchoredGroupPath.updateChangedFlags(1); LessonBlockCard(arg as ScheduleLesson, flag, c, cf) }
            9 -> { val cf = AnchoredGroupPath.updateChangedFlags(1); PeriodTiles(arg as PeriodTotals, flag, c, cf) }
            else -> { val cf = AnchoredGroupPath.updateChangedFlags(1); RecordCard(arg as TeacherLateAttendance, flag, c, cf) }
        }
    }
    /**
     * Stores the modifier as arg and keeps the flag; for example CallsScreenLambda(true, Modifier,
     * 7) gets id 4, so invoke calls Wave(true, Modifier, ...).
     */
    constructor(flag: Boolean, modifier: Modifier, key: Int) : this(key, 4, modifier, flag)
}
