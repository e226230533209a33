/*
 * Rebuilds one of eighteen composable calls from values captured earlier, so the same call can be
 * replayed later with a composer. A constructor stores a routing id, an integer and up to four
 * objects in generic slots, and invoke later reads the id, casts each slot back to the type that
 * branch expects and passes the first argument on as the composer. Each constructor places its
 * parameters in the slots that its branch reads, so the slot order only has to agree between the
 * constructor and that branch. A slot holding the wrong type fails at the cast inside invoke, not
 * when the object is built.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.foundation.pager.IosPickerRow
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.layer.EndedButtons
import androidx.compose.ui.unit.PinnedListSheet
import androidx.room.Room
import coil.ImageLoader
import com.ralvavik.school.features.absencesummary.presentation.AbsStudent
import com.ralvavik.school.features.absencesummary.presentation.AbsenceSummaryUiState
import com.ralvavik.school.features.absencesummary.presentation.AbsenceSummaryViewModel
import com.ralvavik.school.features.absencesummary.presentation.StudentCard
import com.ralvavik.school.features.calls.call.CallInvite
import com.ralvavik.school.features.calls.call.CallUi
import com.ralvavik.school.features.chatcommon.presentation.TextBubble
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.features.classpoints.data.BtItemDto
import com.ralvavik.school.features.classpoints.data.BtMedalBoard
import com.ralvavik.school.features.classpoints.data.BtStudentDto
import com.ralvavik.school.features.classpoints.data.BtTeacherDto
import com.ralvavik.school.features.classpoints.data.BtTeacherPointsDto
import com.ralvavik.school.features.classpoints.presentation.ByTeacherState
import com.ralvavik.school.features.classpoints.presentation.ClassPeriod
import com.ralvavik.school.features.classpoints.presentation.CpIos
import com.ralvavik.school.features.classpoints.presentation.KpiCard
import com.ralvavik.school.features.classpoints.presentation.LatestRow
import com.ralvavik.school.features.classpoints.presentation.TeacherLevel
import com.ralvavik.school.features.feed.presentation.AddStoryTile
import com.ralvavik.school.features.feed.presentation.FeedSubScreenScaffold
import com.ralvavik.school.features.feed.presentation.StoryCircle
import com.ralvavik.school.features.feed.presentation.StoryGroup
import com.ralvavik.school.features.receipts.domain.model.ReceiptPayment
import com.ralvavik.school.features.receipts.presentation.PaymentCard
import com.ralvavik.school.features.teacherattendance.domain.model.AcademicDay
import com.ralvavik.school.features.teacherattendance.domain.model.TeacherAttendance
import com.ralvavik.school.features.teacherattendance.presentation.HistoryDayCard
import com.ralvavik.school.features.teacherattendancemap.presentation.AttendanceList
import com.ralvavik.school.features.teacherattendancemap.presentation.MapLabels
import com.ralvavik.school.features.teacherattendancemap.presentation.TeacherAttendanceMapViewModel
import com.ralvavik.school.features.teacherattendancemap.presentation.TeacherMapState
import com.ralvavik.school.features.weeklyreport.presentation.FeedbackPickerSheet
import com.ralvavik.school.features.weeklyreport.presentation.TeacherWeeklyReportViewModel
import com.ralvavik.school.ui.theme.ExtendedColors
import java.time.LocalDate

// Shared recomposition callback: classId selects which composable is re-invoked with the captured values.
class CallExtrasKtExternalSyntheticLambda9 : Function2<Any?, Any?, Any?> {
    /**
     * Chooses the branch in invoke: values 0 through 16 match a named case, and any other value,
     * 17 included, falls into the else branch.
     */
    val classId: Int
    /**
     * The four slots carry no fixed meaning, because their type depends on classId. For example,
     * first is a CallInvite under id 0 but a ByTeacherState under id 6.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val number: Int

    /**
     * Fixes classId at 1, so invoke always routes this instance to StudentCard.
     */
    constructor(index: Int, absStudent: AbsStudent, absenceSummaryUiState: AbsenceSummaryUiState, absenceSummaryViewModel: AbsenceSummaryViewModel, function1: Function1<*, *>, changed: Int) {
        this.classId = 1
        // Here number carries the list index passed as StudentCard's first argument rather than
        // flag bits, which is why branch 1 builds its flags from the constant 1.
        this.number = index
        this.first = absStudent
        this.second = absenceSummaryUiState
        this.third = absenceSummaryViewModel
        this.fourth = function1
    }

    /**
     * Stores each parameter in the slot of the same position, so it suits any branch that reads
     * its slots in order, with id choosing that branch.
     */
    constructor(obj: Any?, obj2: Any?, obj3: Any?, obj4: Any?, value: Int, id: Int) {
        this.classId = id
        this.first = obj
        this.second = obj2
        this.third = obj3
        this.fourth = obj4
        this.number = value
    }

    /**
     * Puts function0 into second even though it comes fourth here, and moves obj2 and obj3 to
     * third and fourth. This matches branches such as 10, 11 and 12, which read second as a
     * Function0.
     */
    constructor(obj: Any?, obj2: Any?, obj3: Any?, function0: Function0<*>, value: Int, id: Int) {
        this.classId = id
        this.first = obj
        this.third = obj2
        this.fourth = obj3
        this.second = function0
        this.number = value
    }

    /**
     * classId 17 matches no case, so these values reach the else branch. That branch reads first
     * as a Function1, which is why function1 lands in first.
     */
    constructor(function0: Function0<*>, otherFunction0: Function0<*>, function1: Function1<*, *>, teacherWeeklyReportViewModel: TeacherWeeklyReportViewModel, value: Int) {
        this.classId = 17
        this.second = function0
        this.third = otherFunction0
        this.first = function1
        this.fourth = teacherWeeklyReportViewModel
        this.number = value
    }

    /**
     * Here number holds a data value that branch 13 passes straight to PaymentCard, not flag bits.
     */
    constructor(receiptPayment: ReceiptPayment, value: Int, str: String, function0: Function0<*>, modifier: Modifier, changed: Int) {
        this.classId = 13
        this.first = receiptPayment
        this.number = value
        this.third = str
        this.second = function0
        this.fourth = modifier
    }

    /**
     * number holds the last data argument of HistoryDayCard, which branch 14 passes after the four
     * slots.
     */
    constructor(localDate: LocalDate, otherLocalDate: LocalDate, academicDay: AcademicDay, teacherAttendance: TeacherAttendance, value: Int, changed: Int) {
        this.classId = 14
        this.first = localDate
        this.second = otherLocalDate
        this.third = academicDay
        this.fourth = teacherAttendance
        this.number = value
    }

    /**
     * Takes the composer from obj and uses nothing from obj2. Each branch returns Unit once the
     * composable has been called, and a mismatched slot throws ClassCastException at its cast.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (this.classId) {
            0 -> {
                val composer = obj as ComposerImpl
                // Setting the lowest bit changes only even values. For example, number 6 becomes
                // 7, while 7 stays 7.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.number or 1)
                WaitingCard(this.first as CallInvite, this.second as Function0<*>, this.third as Function0<*>, this.fourth as Function0<*>, composer, updateChangedFlags)
                return Unit
            }
            1 -> {
                val composer = obj as ComposerImpl
                // number is already spent as the index argument, so the flags come from 1 alone.
                StudentCard(this.number, this.first as AbsStudent, this.second as AbsenceSummaryUiState, this.third as AbsenceSummaryViewModel, this.fourth as Function1<*, *>, composer, AnchoredGroupPath.updateChangedFlags(1))
                return Unit
            }
            2 -> {
                val composer = obj as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.number or 1)
                IosPickerRow(this.first as String, this.second as String, this.third as ArrayList<*>, this.fourth as Function1<*, *>, composer, updateChangedFlags)
                return Unit
            }
            3 -> {
                val composer = obj as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.number or 1)
                EndedButtons(this.first as CallUi, this.second as Function0<*>, this.third as Function0<*>, this.fourth as Function0<*>, composer, updateChangedFlags)
                return Unit
            }
            4 -> {
                val composer = obj as ComposerImpl
                val callback = this.fourth as Function0<*>
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.number or 1)
                TextBubble(this.first as UiMessage, this.second as Function0<*>, this.third as Function0<*>, callback, composer, updateChangedFlags)
                return Unit
            }
            5 -> {
                val composer = obj as ComposerImpl
                val callback = this.fourth as Function1<*, *>
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.number or 1)
                // Here third and fourth are both cast to Function1, so the order in which they
                // were stored decides which callback PinnedListSheet receives in which position.
                PinnedListSheet(this.first as List<*>, this.second as Function0<*>, this.third as Function1<*, *>, callback, composer, updateChangedFlags)
                return Unit
            }
            6 -> {
                val composer = obj as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.number or 1)
                // The fourth slot must hold an ImageLoader.Builder for this cast to succeed.
                TeacherLevel(this.first as ByTeacherState, this.second as BtTeacherDto, this.third as CpIos, this.fourth as ImageLoader.Builder, composer, updateChangedFlags)
                return Unit
            }
            7 -> {
                val composer = obj as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.number or 1)
                KpiCard(this.first as BtMedalBoard, this.second as BtTeacherPointsDto, this.third as ClassPeriod, this.fourth as CpIos, composer, updateChangedFlags)
                return Unit
            }
            8 -> {
                val composer = obj as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.number or 1)
                LatestRow(this.first as BtItemDto, this.second as BtStudentDto, this.third as ClassPeriod, this.fourth as CpIos, composer, updateChangedFlags)
                return Unit
            }
            9 -> {
                val composer = obj as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.number or 1)
                // Unlike third, which is cast to a plain Function2, the last slot must be a
                // ComposableLambdaImpl.
                val content = this.fourth as ComposableLambdaImpl
                FeedSubScreenScaffold(this.first as String, this.second as Function0<*>, this.third as Function2<*, *, *>, content, composer, updateChangedFlags)
                return Unit
            }
            10 -> {
                val composer = obj as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.number or 1)
                StoryCircle(this.first as StoryGroup, this.third as ExtendedColors, this.fourth as Function1<*, *>, this.second as Function0<*>, composer, updateChangedFlags)
                return Unit
            }
            11 -> {
                val composer = obj as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.number or 1)
                // The same first, third, fourth, second order applies here, so ExtendedColors sits
                // in first rather than third.
                AddStoryTile(this.first as ExtendedColors, this.third as String, this.fourth as Function1<*, *>, this.second as Function0<*>, composer, updateChangedFlags)
                return Unit
            }
            12 -> {
                val composer = obj as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.number or 1)
                // Uses the same remapped order, with fourth holding a Modifier instead of a
                // callback.
                Room.QrCodeBadge(this.first as String, this.third as ExtendedColors, this.fourth as Modifier, this.second as Function0<*>, composer, updateChangedFlags)
                return Unit
            }
            13 -> {
                val composer = obj as ComposerImpl
                // number goes in as PaymentCard's second data argument, and the flags come from a
                // fixed constant rather than from number.
                PaymentCard(this.first as ReceiptPayment, this.number, this.third as String, this.second as Function0<*>, this.fourth as Modifier, composer, AnchoredGroupPath.updateChangedFlags(24577))
                return Unit
            }
            14 -> {
                val composer = obj as ComposerImpl
                // Flags come from the constant 1 because number is passed as a date-card argument
                // ahead of the composer.
                HistoryDayCard(this.first as LocalDate, this.second as LocalDate, this.third as AcademicDay, this.fourth as TeacherAttendance, this.number, composer, AnchoredGroupPath.updateChangedFlags(1))
                return Unit
            }
            15 -> {
                val composer = obj as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.number or 1)
                // Unlike branches 12 and 13, fourth here is passed as the last argument before the
                // composer.
                AttendanceList(this.first as TeacherMapState, this.second as MapLabels, this.third as TeacherAttendanceMapViewModel, this.fourth as Modifier, composer, updateChangedFlags)
                return Unit
            }
            16 -> {
                val composer = obj as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.number or 1)
                val callback = this.fourth as Function1<*, *>
                // FeedbackPickerSheet takes the flags and composer first and the data afterwards,
                // the reverse of every other branch. The slots are also read as first, third,
                // second, fourth.
                FeedbackPickerSheet(updateChangedFlags, composer, this.first as List<*>, this.third as Set<*>, this.second as Function0<*>, callback)
                return Unit
            }
            else -> {
                val composer = obj as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.number or 1)
                PagerDefaults.TeacherWeeklyReportScreen(this.second as Function0<*>, this.third as Function0<*>, this.first as Function1<*, *>, this.fourth as TeacherWeeklyReportViewModel, composer, updateChangedFlags)
                return Unit
            }
        }
    }
}
