/*
 * Stores the arguments of a header call and, when invoked, replays that call on the top-bar
 * composable chosen by classIndex. The header arguments are title, subtitle, a Boolean flag, and
 * back and action handlers. Every branch builds its flag word from the constant 0b1 alone through
 * AnchoredGroupPath.updateChangedFlags. It then passes the five stored values, the composer and
 * that word in the same order. The integer given to invoke is not read.
 */
package com.ralvavik.school.features.mysalary.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.ralvavik.school.features.employeeleave.presentation.EmployeeLeaveScreenKt
import com.ralvavik.school.features.employeepenalties.presentation.EmployeePenaltyRewardScreenKt
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentScreenKt
import com.ralvavik.school.features.studentattendance.presentation.AttendanceCommonKt
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseListScreenKt
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseScreenKt

// Recomposition callback shared by several screens; classIndex selects the top bar to rerun.
class MySalaryScreenLambda2(
    private val title: String,
    private val subtitle: String,
    private val arrangement: Boolean,
    private val onBack: () -> Unit,
    private val onAction: () -> Unit,
    changed: Int,
    private val classIndex: Int) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, p1: Int) {
        // Cases 0 to 5 name one top bar each. Any other index, negative or above 5, falls to the
        // else branch and renders StudentExcuseScreenKt.TopBar.
        when (classIndex) {
            0 -> {
                val changed = AnchoredGroupPath.updateChangedFlags(0b1)
                // onBack and onAction share the type () -> Unit, so swapping their positions in
                // any branch still compiles but reverses which handler the back and action
                // controls fire.
                MySalaryScreenKt.Header(title, subtitle, arrangement, onBack, onAction, composer, changed)
            }
            1 -> {
                val changed = AnchoredGroupPath.updateChangedFlags(0b1)
                EmployeeLeaveScreenKt.TopBar(title, subtitle, arrangement, onBack, onAction, composer, changed)
            }
            2 -> {
                val changed = AnchoredGroupPath.updateChangedFlags(0b1)
                EmployeePenaltyRewardScreenKt.TopBar(title, subtitle, arrangement, onBack, onAction, composer, changed)
            }
            3 -> {
                val changed = AnchoredGroupPath.updateChangedFlags(0b1)
                SalaryAdjustmentScreenKt.TopBar(title, subtitle, arrangement, onBack, onAction, composer, changed)
            }
            4 -> {
                val changed = AnchoredGroupPath.updateChangedFlags(0b1)
                AttendanceCommonKt.AttendanceTopBar(title, subtitle, arrangement, onBack, onAction, composer, changed)
            }
            5 -> {
                val changed = AnchoredGroupPath.updateChangedFlags(0b1)
                StudentExcuseListScreenKt.TopBar(title, subtitle, arrangement, onBack, onAction, composer, changed)
            }
            else -> {
                val changed = AnchoredGroupPath.updateChangedFlags(0b1)
                StudentExcuseScreenKt.TopBar(title, subtitle, arrangement, onBack, onAction, composer, changed)
            }
        }
    }
}
