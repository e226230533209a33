/*
 * Bundles up to three captured values with a case number and, when invoked, makes the single call
 * that case stands for. Four constructors fill the same three slots. Two take the case number from
 * the caller, one fixes case 13 for building a live-lesson check, and one fixes case 29 for a
 * dated list. For rendering cases, invoke reads the composer from its first argument, computes
 * change flags from a per-case constant, passes the slots in the order the target expects and
 * returns Unit. Case 13 instead reads a DTO from the first argument and returns an LlCheck.
 */
package com.ralvavik.school.features.main.presentation

import androidx.compose.material.icons.rounded.LiveNowCard
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.media3.datasource.BitmapUtil
import androidx.room.util.UserRow
import androidx.work.impl.model.WorkTypeConverters
import com.ralvavik.school.features.employeeleave.presentation.EmployeeLeaveScreen
import com.ralvavik.school.features.employeeleave.presentation.EmployeeLeaveViewModel
import com.ralvavik.school.features.feed.domain.model.FeedPerson
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.features.feed.domain.model.MentionUser
import com.ralvavik.school.features.feed.presentation.CreatePostScreen
import com.ralvavik.school.features.feed.presentation.CreatePostViewModel
import com.ralvavik.school.features.feed.presentation.EditPostSheet
import com.ralvavik.school.features.feed.presentation.MentionRow
import com.ralvavik.school.features.feed.presentation.PersonRow
import com.ralvavik.school.features.feed.presentation.ReportDialog
import com.ralvavik.school.features.groupmeeting.presentation.GroupMeetingViewModel
import com.ralvavik.school.features.groupmeeting.presentation.GroupMeetingsNowCard
import com.ralvavik.school.features.headfiles.presentation.HeadFilesUiState
import com.ralvavik.school.features.headfiles.presentation.HeadReceiversSheet
import com.ralvavik.school.features.livelesson.data.LlCheckDto
import com.ralvavik.school.features.livelesson.data.toCheck
import com.ralvavik.school.features.livelesson.domain.LlCheck
import com.ralvavik.school.features.livelesson.presentation.CheckResults
import com.ralvavik.school.features.livelesson.presentation.LiveNowViewModel
import com.ralvavik.school.features.meal.domain.model.MealSchedule
import com.ralvavik.school.features.meal.presentation.ErrorState
import com.ralvavik.school.features.meal.presentation.MealListCard
import com.ralvavik.school.features.meal.presentation.MealScheduleScreen
import com.ralvavik.school.features.meal.presentation.MealScheduleViewModel
import com.ralvavik.school.features.mentorreports.data.MrStudentDto
import com.ralvavik.school.features.mentorreports.presentation.MentorReportsScreen
import com.ralvavik.school.features.mentorreports.presentation.MentorReportsViewModel
import com.ralvavik.school.features.mentorreports.presentation.StudentCell
import com.ralvavik.school.features.missingsessions.presentation.Filters
import com.ralvavik.school.features.missingsessions.presentation.MissingSessionsScreen
import com.ralvavik.school.features.missingsessions.presentation.MissingSessionsViewModel
import com.ralvavik.school.features.missingsessions.presentation.MsUiState
import com.ralvavik.school.features.mysalary.presentation.MySalaryScreen
import com.ralvavik.school.features.mysalary.presentation.MySalaryViewModel
import com.ralvavik.school.features.receipts.domain.model.ReceiptPayment
import com.ralvavik.school.features.receipts.domain.model.ReceiptSummary
import com.ralvavik.school.features.receipts.presentation.InvoiceSheet
import com.ralvavik.school.features.receipts.presentation.ReceiptsScreen
import com.ralvavik.school.features.receipts.presentation.ReceiptsViewModel
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentScreen
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentViewModel
import com.ralvavik.school.features.schoolaccess.data.AccessUser
import com.ralvavik.school.features.studentattendance.presentation.AttFilter
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.ui.theme.ExtendedColors
import okhttp3.CacheControl
import java.time.LocalDate

/**
 * Lambda shared by many call sites: [classId] selects which call [invoke] makes
 * with the three captured values. Case 13 maps a live-lesson check DTO; all
 * other cases render a composable.
 */
@Suppress("UNCHECKED_CAST")
class MainScreenLambda3 : Function2<Any?, Any?, Any?> {
    /**
     * Chooses the branch in invoke. Cases 0 to 28 each have their own branch, while 29 and any
     * unlisted value fall through to the DayBucket branch.
     */
    val classId: Int
    /**
     * The three slots are untyped because each case stores different types in them. invoke casts
     * them back per case, so a caller must store values that match the case it picks.
     */
    val first: Any?
    val third: Any?
    val second: Any?

    constructor(changed: Int, classId: Int, first: Any?, second: Any?, third: Function1<*, *>) {
        // classId comes from the caller. Because third must be a Function1, this form only suits
        // cases that read third as a one-argument callback, such as 0 or 4.
        this.classId = classId
        this.first = first
        this.third = third
        this.second = second
    }

    /**
     * Fixes case 13. The question text goes to second, the option list to first and the possibly
     * null correct index to third, which is where invoke reads them when filling a check.
     */
    constructor(third: Int?, second: String, first: List<*>) {
        this.classId = 13
        this.second = second
        this.first = first
        this.third = third
    }

    /**
     * General form with classId last and no type limit on third, so it fits cases whose third slot
     * holds a view model, a Modifier or a plain value.
     */
    constructor(first: Any?, second: Any?, third: Any?, changed: Int, classId: Int) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Fixes case 29, which has no branch of its own and reaches invoke's else branch. The date
     * goes in second, the entries in first and the Modifier in third.
     */
    constructor(second: LocalDate, first: List<*>, third: Modifier, changed: Int) {
        this.classId = 29
        this.second = second
        this.first = first
        this.third = third
    }

    /**
     * No case reads p2. Every case returns Unit except 13, which returns the built check.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = p1 as ComposerImpl
                // Each rendering case gets its flags from updateChangedFlags with a fixed
                // constant, which is 1, 7, 49 or 385 depending on the case, rather than from p2.
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                // Case 0 passes the list, the MainTab and the callback straight through in slot
                // order.
                CacheControl.Companion.LaunchedCurrentTabGuard(
                    first as List<*>,
                    second as MainTab,
                    third as Function1<Any?, Unit>,
                    composer,
                    flags
                )
                return Unit
            }
            1 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                EmployeeLeaveScreen(
                    first as Function0<Unit>,
                    second as Function0<Unit>,
                    third as EmployeeLeaveViewModel,
                    composer,
                    flags
                )
                return Unit
            }
            2 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                CreatePostScreen(
                    first as Function0<Unit>,
                    second as Function0<Unit>,
                    third as CreatePostViewModel,
                    composer,
                    flags
                )
                return Unit
            }
            3 -> {
                val composer = p1 as ComposerImpl
                // EditPostSheet receives the post, a Function0 and a two-argument callback, with
                // flags built from 49 instead of 1.
                val flags = AnchoredGroupPath.updateChangedFlags(49)
                EditPostSheet(
                    first as FeedPost,
                    second as Function0<Unit>,
                    third as Function2<Any?, Any?, Unit>,
                    composer,
                    flags
                )
                return Unit
            }
            4 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                // Slots are passed out of order here. The callback stored in third goes second and
                // the colors stored in second go last, so callers must put the colors in second.
                PersonRow(
                    first as FeedPerson,
                    third as Function1<Any?, Unit>,
                    second as ExtendedColors,
                    composer,
                    flags
                )
                return Unit
            }
            5 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(7)
                // Same crossed order as case 4, with flags built from 7.
                ReportDialog(
                    first as Function0<Unit>,
                    third as Function1<Any?, Unit>,
                    second as ExtendedColors,
                    composer,
                    flags
                )
                return Unit
            }
            6 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                MentionRow(
                    first as MentionUser,
                    second as String,
                    third as Function0<Unit>,
                    composer,
                    flags
                )
                return Unit
            }
            7 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(49)
                // Same shape as case 15: a Function0, a Modifier in second and the view model in
                // third, with flags built from 49.
                GroupMeetingsNowCard(
                    first as Function0<Unit>,
                    second as Modifier,
                    third as GroupMeetingViewModel,
                    composer,
                    flags
                )
                return Unit
            }
            8 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                // Cases 8 to 12 all call members of BitmapUtil. Case 8 takes a two-argument
                // callback, cases 9 to 11 a one-argument callback, and case 12 a String in second
                // with a Function0 in third.
                BitmapUtil.MessageCard(
                    first as GlassColors,
                    second as ImageVector,
                    third as Function2<Any?, Any?, Unit>,
                    composer,
                    flags
                )
                return Unit
            }
            9 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                BitmapUtil.SentCard(
                    first as List<*>,
                    second as GlassColors,
                    third as Function1<Any?, Unit>,
                    composer,
                    flags
                )
                return Unit
            }
            10 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                BitmapUtil.InboxCard(
                    first as List<*>,
                    second as GlassColors,
                    third as Function1<Any?, Unit>,
                    composer,
                    flags
                )
                return Unit
            }
            11 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                BitmapUtil.HeadTabs(
                    first as HeadFilesUiState,
                    second as GlassColors,
                    third as Function1<Any?, Unit>,
                    composer,
                    flags
                )
                return Unit
            }
            12 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                BitmapUtil.ReceiversSheet(
                    first as HeadReceiversSheet,
                    second as String,
                    third as Function0<Unit>,
                    composer,
                    flags
                )
                return Unit
            }
            13 -> {
                // Here p1 is the DTO to map rather than a composer, so invoking this case with a
                // composer throws ClassCastException.
                val dto = p1 as LlCheckDto
                // Declared var because the mapped check may be replaced by a copy below.
                var check = dto.toCheck()
                // A check without its own question takes the captured question, options and answer
                if (check.question.isEmpty()) {
                    // Example: a DTO that maps to an empty question, with second "What is 2+2?",
                    // first ["3","4"] and third 1, yields that question, those options and
                    // correctIndex 1. A DTO with a non-empty question is returned as mapped and
                    // all three slots are ignored. Options and index are replaced together with
                    // the question, even if the DTO carried its own.
                    check = check.copy(
                        question = second as String,
                        options = first as List<String>,
                        correctIndex = third as Int?
                    )
                }
                // Returns the LlCheck itself, which makes this the only case whose result is not
                // Unit.
                return check
            }
            14 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                CheckResults(
                    first as LlCheck,
                    second as Function0<Unit>,
                    third as Function0<Unit>,
                    composer,
                    flags
                )
                return Unit
            }
            15 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(49)
                LiveNowCard(
                    first as Function0<Unit>,
                    second as Modifier,
                    third as LiveNowViewModel,
                    composer,
                    flags
                )
                return Unit
            }
            16 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                // Cases 16 and 17 both take colors in second and a Function0 in third. For case
                // 16, first is the message string.
                ErrorState(
                    first as String,
                    second as ExtendedColors,
                    third as Function0<Unit>,
                    composer,
                    flags
                )
                return Unit
            }
            17 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                MealListCard(
                    first as MealSchedule,
                    second as ExtendedColors,
                    third as Function0<Unit>,
                    composer,
                    flags
                )
                return Unit
            }
            18 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                // Crossed order again: the callback in third is passed before the view model
                // stored in second.
                MealScheduleScreen(
                    first as Function0<Unit>,
                    third as Function1<Any?, Unit>,
                    second as MealScheduleViewModel,
                    composer,
                    flags
                )
                return Unit
            }
            19 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                StudentCell(
                    first as MrStudentDto,
                    second as Function0<Unit>,
                    third as Function0<Unit>,
                    composer,
                    flags
                )
                return Unit
            }
            20 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                // Same crossed order as case 18, this time for MentorReportsScreen.
                MentorReportsScreen(
                    first as Function0<Unit>,
                    third as Function1<Any?, Unit>,
                    second as MentorReportsViewModel,
                    composer,
                    flags
                )
                return Unit
            }
            21 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                // Filters gets the state, the view model and a Function0 in slot order.
                Filters(
                    first as MsUiState,
                    second as MissingSessionsViewModel,
                    third as Function0<Unit>,
                    composer,
                    flags
                )
                return Unit
            }
            22 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                MissingSessionsScreen(
                    first as Function0<Unit>,
                    second as Function0<Unit>,
                    third as MissingSessionsViewModel,
                    composer,
                    flags
                )
                return Unit
            }
            23 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                MySalaryScreen(
                    first as Function0<Unit>,
                    second as Function0<Unit>,
                    third as MySalaryViewModel,
                    composer,
                    flags
                )
                return Unit
            }
            24 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(49)
                // second is cast to Int?, so a null stored there passes straight through to
                // ReceiptsScreen.
                ReceiptsScreen(
                    first as Function0<Unit>,
                    second as Int?,
                    third as ReceiptsViewModel,
                    composer,
                    flags
                )
                return Unit
            }
            25 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(385)
                // Case 25 shares the flags constant 385 with case 27 and the else branch.
                InvoiceSheet(
                    first as ReceiptPayment,
                    second as ReceiptSummary,
                    third as Function0<Unit>,
                    composer,
                    flags
                )
                return Unit
            }
            26 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                SalaryAdjustmentScreen(
                    first as Function0<Unit>,
                    second as Function0<Unit>,
                    third as SalaryAdjustmentViewModel,
                    composer,
                    flags
                )
                return Unit
            }
            27 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(385)
                // UserRow takes the Modifier last, from third.
                UserRow(
                    first as AccessUser,
                    second as Function0<Unit>,
                    third as Modifier,
                    composer,
                    flags
                )
                return Unit
            }
            28 -> {
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                // Crossed order: the callback stored in third goes before the Map stored in
                // second.
                WorkTypeConverters.FilterChips(
                    first as AttFilter,
                    third as Function1<Any?, Unit>,
                    second as Map<*, *>,
                    composer,
                    flags
                )
                return Unit
            }
            else -> {
                // second is cast before the composer, so in this branch a wrong date type throws
                // before p1 is checked.
                val date = second as LocalDate
                val composer = p1 as ComposerImpl
                val flags = AnchoredGroupPath.updateChangedFlags(385)
                // DayBucket receives the date, the list from first and the Modifier from third.
                WorkTypeConverters.DayBucket(
                    date,
                    first as List<*>,
                    third as Modifier,
                    composer,
                    flags
                )
                return Unit
            }
        }
    }
}
