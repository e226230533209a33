/*
 * Holds the arguments of one icon-button call and, when invoked with a composer, replays that call
 * on whichever of nineteen button composables classIndex names. The fields are set at construction
 * and only read afterwards. invoke ignores its integer argument and takes its flag word only from
 * the stored changed value. Every branch follows the same two steps: it sets the lowest bit of
 * changed and passes the result through AnchoredGroupPath.updateChangedFlags. It then calls the
 * target with icon, onClick, the composer and that word.
 */
package com.ralvavik.school.features.mysalary.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.core.os.UserManagerCompat
import com.ralvavik.school.features.absencesummary.presentation.AbsenceSummaryScreenKt
import com.ralvavik.school.features.certificates.presentation.CertificatesScreenKt
import com.ralvavik.school.features.driverlivetracking.presentation.DriverLiveTrackingScreenKt
import com.ralvavik.school.features.drivertransactions.presentation.DriverLiveMapScreenKt
import com.ralvavik.school.features.employeeleave.presentation.EmployeeLeaveScreenKt
import com.ralvavik.school.features.employeepenalties.presentation.EmployeePenaltyRewardScreenKt
import com.ralvavik.school.features.examschedule.presentation.ExamScheduleScreenKt
import com.ralvavik.school.features.examschedule.presentation.StudentExamScheduleScreenKt
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentFormScreenKt
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentScreenKt
import com.ralvavik.school.features.studentattendance.presentation.AttendanceCommonKt
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseListScreenKt
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseScreenKt
import com.ralvavik.school.features.switchuser.presentation.SwitchUserScreenKt
import com.ralvavik.school.features.teacherlateattendance.presentation.TeacherLateAttendanceScreenKt
import com.ralvavik.school.features.weeklyreport.presentation.WeeklyReportCommonKt
import com.ralvavik.school.features.weeklyreportmanager.presentation.WeeklyReportManagerScreenKt

// Recomposition callback shared by several screens; classIndex selects the icon button to rerun.
class MySalaryScreenLambda18(
    private val icon: ImageVector,
    private val onClick: () -> Unit,
    private val changed: Int,
    private val classIndex: Int) : Function2<ComposerImpl, Int, Unit> {
    /**
     * The second argument is never read, so the call made depends only on the stored fields and
     * the composer passed in. Invoking twice with the same composer repeats the identical call.
     */
    override fun invoke(composer: ComposerImpl, p1: Int) {
        // Indexes 0 through 17 each map to one composable. Any other value, negative or 18 and
        // above, falls to the else branch and reaches WeeklyReportManagerScreenKt.GlassIcon, so a
        // wrong index draws another screen's button rather than failing.
        when (classIndex) {
            0 -> {
                // OR-ing with 0b1 sets only the lowest bit and keeps the rest of changed, so
                // 0b0110 becomes 0b0111 and 0b0111 stays 0b0111. The same expression opens every
                // branch, so a change to it must be repeated in all nineteen.
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                // The argument order is icon, onClick, composer, flags in every branch, and each
                // target has to accept exactly these four.
                MySalaryScreenKt.RoundBtn(icon, onClick, composer, changed1)
            }
            1 -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                AbsenceSummaryScreenKt.GlassButton(icon, onClick, composer, changed1)
            }
            2 -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                CertificatesScreenKt.GlassIconButton(icon, onClick, composer, changed1)
            }
            3 -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                UserManagerCompat.RoundBtn(icon, onClick, composer, changed1)
            }
            4 -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                DriverLiveTrackingScreenKt.GlassButton(icon, onClick, composer, changed1)
            }
            5 -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                DriverLiveMapScreenKt.MapRoundButton(icon, onClick, composer, changed1)
            }
            6 -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                EmployeeLeaveScreenKt.GlassButton(icon, onClick, composer, changed1)
            }
            7 -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                EmployeePenaltyRewardScreenKt.GlassButton(icon, onClick, composer, changed1)
            }
            8 -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                ExamScheduleScreenKt.GlassIconButton(icon, onClick, composer, changed1)
            }
            9 -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                StudentExamScheduleScreenKt.HeroIconButton(icon, onClick, composer, changed1)
            }
            10 -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                SalaryAdjustmentFormScreenKt.GlassIcon(icon, onClick, composer, changed1)
            }
            11 -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                SalaryAdjustmentScreenKt.GlassButton(icon, onClick, composer, changed1)
            }
            12 -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                AttendanceCommonKt.GlassIconButton(icon, onClick, composer, changed1)
            }
            13 -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                StudentExcuseListScreenKt.GlassButton(icon, onClick, composer, changed1)
            }
            14 -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                StudentExcuseScreenKt.GlassButton(icon, onClick, composer, changed1)
            }
            15 -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                SwitchUserScreenKt.GlassIconButton(icon, onClick, composer, changed1)
            }
            16 -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                TeacherLateAttendanceScreenKt.GlassBtn(icon, onClick, composer, changed1)
            }
            17 -> {
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                WeeklyReportCommonKt.GlassIconButton(icon, onClick, composer, changed1)
            }
            else -> {
                // Reached for 18 and for every index outside the numbered cases. A new screen
                // therefore needs its own numbered case above rather than this default.
                val changed1 = AnchoredGroupPath.updateChangedFlags(changed or 0b1)
                WeeklyReportManagerScreenKt.GlassIcon(icon, onClick, composer, changed1)
            }
        }
    }
}
