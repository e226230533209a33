/*
 * Renders one of twenty-one two-string composables, picked by classId, from many screens, such as
 * empty-state blocks, info lines, chips and cards. The instance stores only a title and a
 * subtitle. When invoked with a composer, it passes them to the selected function along with fixed
 * changed flags rather than flags captured from the caller. Many screens' EmptyBlock functions
 * share this shape, so classId alone tells them apart. Callers must pick the index matching the
 * composable they want.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import com.ralvavik.school.features.absencesummary.presentation.AbsenceSummaryScreenKt
import com.ralvavik.school.features.classpoints.presentation.ByTeacherPageKt
import com.ralvavik.school.features.common.presentation.ExcuseBadgeKt
import com.ralvavik.school.features.employeeleave.presentation.EmployeeLeaveScreenKt
import com.ralvavik.school.features.employeepenalties.presentation.EmployeePenaltyRewardScreenKt
import com.ralvavik.school.features.examschedule.presentation.ExamScheduleScreenKt
import com.ralvavik.school.features.myteachers.presentation.TeacherCallActionsKt
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentScreenKt
import com.ralvavik.school.features.studentattendance.presentation.AttendanceCommonKt
import com.ralvavik.school.features.studentexcuse.presentation.ClassAbsencesScreenKt
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseListScreenKt
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseScreenKt
import com.ralvavik.school.features.subjects.presentation.MySubjectsScreenKt
import com.ralvavik.school.features.teacherlateattendance.presentation.TeacherLateAttendanceScreenKt
import com.ralvavik.school.features.unpaidinstallments.presentation.UnpaidInstallmentsScreenKt
import com.ralvavik.school.features.weeklyreport.presentation.CreateWeeklyReportScreenKt
import com.ralvavik.school.features.weeklyreport.presentation.WeeklyReportCommonKt
import com.ralvavik.school.features.weeklyreport.presentation.WeeklyReportDetailScreenKt
import kotlin.text.StringsKt__AppendableKt

/**
 * Each variant receives title then subtitle, in that order.
 */
class CallExtrasKtExternalSyntheticLambda15(
    val title: String,
    val subtitle: String,
    // Only tells this constructor apart; it is not stored.
    marker: Int,
    // Selects which captured composable call this instance performs.
    val classId: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Every branch but 2 passes fixed flags of 1, so what is drawn depends only on classId and the
     * two strings.
     */
    override fun invoke(composer: Any?, flags: Any?): Any? {
        val impl = composer as ComposerImpl
        when (this.classId) {
            0 -> CallExtrasKt.ReplyBubble(AnchoredGroupPath.updateChangedFlags(1), impl, this.title, this.subtitle)
            1 -> AbsenceSummaryScreenKt.EmptyBlock(AnchoredGroupPath.updateChangedFlags(1), impl, this.title, this.subtitle)
            // Only this branch uses the fixed value 385 for its flags.
            2 -> ByTeacherPageKt.Photo(AnchoredGroupPath.updateChangedFlags(385), impl, this.title, this.subtitle)
            3 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                // Modifier's companion is the empty modifier, so the badge gets no extra modifier.
                // ExcuseBadge also takes the strings before the composer, unlike the other
                // branches.
                val companion = Modifier
                ExcuseBadgeKt.ExcuseBadge(this.title, this.subtitle, companion, impl, updateChangedFlags)
            }
            4 -> StringsKt__AppendableKt.InfoLine(AnchoredGroupPath.updateChangedFlags(1), impl, this.title, this.subtitle)
            5 -> EmployeeLeaveScreenKt.EmptyBlock(AnchoredGroupPath.updateChangedFlags(1), impl, this.title, this.subtitle)
            6 -> EmployeePenaltyRewardScreenKt.EmptyBlock(AnchoredGroupPath.updateChangedFlags(1), impl, this.title, this.subtitle)
            7 -> ExamScheduleScreenKt.EmptyBlock(AnchoredGroupPath.updateChangedFlags(1), impl, this.title, this.subtitle)
            8 -> TeacherCallActionsKt.SubjectChips(AnchoredGroupPath.updateChangedFlags(1), impl, this.title, this.subtitle)
            9 -> SalaryAdjustmentScreenKt.EmptyBlock(AnchoredGroupPath.updateChangedFlags(1), impl, this.title, this.subtitle)
            10 -> AttendanceCommonKt.EmptyAttendanceBlock(AnchoredGroupPath.updateChangedFlags(1), impl, this.title, this.subtitle)
            11 -> ClassAbsencesScreenKt.CaEmpty(AnchoredGroupPath.updateChangedFlags(1), impl, this.title, this.subtitle)
            12 -> StudentExcuseListScreenKt.EmptyBlock(AnchoredGroupPath.updateChangedFlags(1), impl, this.title, this.subtitle)
            13 -> StudentExcuseScreenKt.EmptyBlock(AnchoredGroupPath.updateChangedFlags(1), impl, this.title, this.subtitle)
            14 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                val subtitle = this.subtitle
                MySubjectsScreenKt.WeekSectionHeader(updateChangedFlags, impl, this.title, subtitle)
            }
            15 -> TeacherLateAttendanceScreenKt.ChipScheduled(AnchoredGroupPath.updateChangedFlags(1), impl, this.title, this.subtitle)
            // Branches 16 and 17 both call into UnpaidInstallmentsScreenKt, one for CredRow and
            // one for EmptyBlock.
            16 -> UnpaidInstallmentsScreenKt.CredRow(AnchoredGroupPath.updateChangedFlags(1), impl, this.title, this.subtitle)
            17 -> UnpaidInstallmentsScreenKt.EmptyBlock(AnchoredGroupPath.updateChangedFlags(1), impl, this.title, this.subtitle)
            18 -> CreateWeeklyReportScreenKt.InfoBubble(AnchoredGroupPath.updateChangedFlags(1), impl, this.title, this.subtitle)
            19 -> WeeklyReportCommonKt.WrEmptyBlock(AnchoredGroupPath.updateChangedFlags(1), impl, this.title, this.subtitle)
            else -> WeeklyReportDetailScreenKt.NoteCard(AnchoredGroupPath.updateChangedFlags(1), impl, this.title, this.subtitle)
        }
        // Reached after any branch. Any classId outside 0 to 19, negative values included, renders
        // NoteCard.
        return Unit
    }
}
