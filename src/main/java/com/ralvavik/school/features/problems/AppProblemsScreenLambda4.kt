/*
 * Holds the arguments of one of fifteen composable calls and replays that call when invoked with a
 * composer. The constructor used decides which fields carry which values. classId picks the call
 * in invoke, and problem, vm and flag are cast to whatever parameter types that call expects. The
 * Int passed to invoke is never read. Each branch instead builds its own changed mask from a
 * constant, so every replay gets the same flags whatever the caller supplied.
 */
package com.ralvavik.school.features.problems

import androidx.compose.material.icons.rounded.LocalParkingKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.unit.InlineClassHelperKt
import androidx.core.app.RemoteInput

import com.ralvavik.school.MainActivityKt
import com.ralvavik.school.core.problems.ProblemLog.Problem
import com.ralvavik.school.features.cartypes.presentation.CarTypesUiState
import com.ralvavik.school.features.cartypes.presentation.CarTypesViewModel
import com.ralvavik.school.features.chatgroup.data.DirectoryPerson
import com.ralvavik.school.features.classpoints.presentation.ClassPointsScreenOptionsAction
import com.ralvavik.school.features.classpoints.presentation.CustomizeSheetKt
import com.ralvavik.school.features.drivers.presentation.DriversUiState
import com.ralvavik.school.features.drivers.presentation.DriversViewModel
import com.ralvavik.school.features.mentorstudents.domain.model.MentorStudent
import com.ralvavik.school.features.mentorstudents.presentation.MentorStudentsScreenKt
import com.ralvavik.school.features.missingsessions.data.MsDay
import com.ralvavik.school.features.missingsessions.presentation.MissingSessionsScreenKt
import com.ralvavik.school.features.mysalary.data.MySalaryDto
import com.ralvavik.school.features.mysalary.presentation.MySalaryScreenKt
import com.ralvavik.school.features.studentevaluation.data.InboxRowDto
import com.ralvavik.school.features.studentevaluation.presentation.EvalInboxScreenKt
import com.ralvavik.school.features.support.domain.model.SupportSender
import com.ralvavik.school.features.teacherclasssummary.data.remote.dto.TeacherDayLessonDto
import com.ralvavik.school.features.teacherclasssummary.presentation.DayLessonState
import com.ralvavik.school.features.teacherclasssummary.presentation.TeacherDaySheetKt
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.features.teacherplan.presentation.TeacherPlanUiState
import com.google.android.gms.dynamite.zzb

import kotlin.ResultKt

// One class serves several composable call sites; classId selects which one is recomposed.
@Suppress("UNCHECKED_CAST")
class AppProblemsScreenLambda4 : (ComposerImpl, Int) -> Unit {
    /**
     * Chooses the branch in invoke. Values 0 to 14 have their own branch, and any other value,
     * including negatives, falls to the last one.
     */
    val classId: Int
    /**
     * Usually the row item or UI state. It holds the list in branch 2 and the note callback in
     * branch 11.
     */
    val problem: Any?
    val vm: Any?
    val flag: Boolean

    /**
     * The changed argument is not stored. The stored fields must match the types branch classId
     * casts them to, or invoke fails with a ClassCastException.
     */
    constructor(changed: Int, classId: Int, problem: Any?, vm: Any?, flag: Boolean) {
        this.classId = classId
        this.problem = problem
        this.vm = vm
        this.flag = flag
    }

    /**
     * Same as the first constructor except that the second value is a no-argument callback, which
     * branches such as 0, 3 and 7 read back from vm.
     */
    constructor(problem: Any?, flag: Boolean, function: () -> Unit, changed: Int, classId: Int) {
        this.classId = classId
        this.problem = problem
        this.flag = flag
        this.vm = function
    }

    /**
     * Always yields classId 2, so invoke casts vm back to the callback and problem to the list.
     */
    constructor(function: () -> Unit, list: List<*>, flag: Boolean, changed: Int) {
        this.classId = 2
        this.vm = function
        this.problem = list
        this.flag = flag
    }

    /**
     * Takes any Function, so vm can carry a callback or a composable lambda. Branch 6, for
     * instance, casts both problem and vm to ComposableLambdaImpl.
     */
    constructor(flag: Boolean, problem: Any?, function: Function<*>, changed: Int, classId: Int) {
        this.classId = classId
        this.flag = flag
        this.problem = problem
        this.vm = function
    }

    /**
     * Always yields classId 11: vm holds the no-argument callback, and problem holds the
     * one-argument callback that branch 11 reads.
     */
    constructor(flag: Boolean, function: () -> Unit, function1: Function1<*, *>, changed: Int) {
        this.classId = 11
        this.flag = flag
        this.vm = function
        this.problem = function1
    }

    /**
     * Every branch passes composer as given, so the call stays in whatever group is current when
     * this is invoked.
     */
    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (classId) {
            0 -> {
                // The constant 1 sets only the lowest bit. Most branches use this same value.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                AppProblemsScreenKt.ProblemRow(problem as Problem, flag, vm as () -> Unit, composer, updateChangedFlags)
            }
            1 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                LocalParkingKt.CarTypeForm(problem as CarTypesUiState, vm as CarTypesViewModel, flag, composer, updateChangedFlags)
            }
            2 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                // The list is cast to List<Nothing>, so the element type is never checked here. A
                // wrong element type can only fail later, when an element is actually used.
                InlineClassHelperKt.ReadBySheet(vm as () -> Unit, problem as List<Nothing>, flag, composer, updateChangedFlags)
            }
            3 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                ResultKt.PersonRow(problem as DirectoryPerson, flag, vm as () -> Unit, composer, updateChangedFlags)
            }
            4 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                CustomizeSheetKt.OptionsStatus(flag, problem as GlassColors, vm as ClassPointsScreenOptionsAction, composer, updateChangedFlags)
            }
            5 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                RemoteInput.Api26Impl.ContactSection(problem as DriversUiState, vm as DriversViewModel, flag, composer, updateChangedFlags)
            }
            6 -> {
                // Unlike most branches, this call site passes 433 rather than 1. Both are odd, so
                // the lowest bit is still set.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(433)
                RemoteInput.Api26Impl.PairOrStack(flag, problem as ComposableLambdaImpl, vm as ComposableLambdaImpl, composer, updateChangedFlags)
            }
            7 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                MentorStudentsScreenKt.StudentRow(problem as MentorStudent, flag, vm as () -> Unit, composer, updateChangedFlags)
            }
            8 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                MissingSessionsScreenKt.DayRow(problem as MsDay, flag, vm as () -> Unit, composer, updateChangedFlags)
            }
            9 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                MySalaryScreenKt.MonthChip(problem as MySalaryDto, flag, vm as () -> Unit, composer, updateChangedFlags)
            }
            10 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                MySalaryScreenKt.Hero(problem as MySalaryDto, vm as MySalaryDto, flag, composer, updateChangedFlags)
            }
            11 -> {
                // This call site passes 49, which is odd like every other constant here.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(49)
                EvalInboxScreenKt.ApproveNoteDialog(flag, vm as () -> Unit, problem as (Any?) -> Unit, composer, updateChangedFlags)
            }
            12 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                EvalInboxScreenKt.InboxRow(problem as InboxRowDto, flag, vm as () -> Unit, composer, updateChangedFlags)
            }
            13 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                MainActivityKt.SupportSenderRow(problem as SupportSender, flag, vm as () -> Unit, composer, updateChangedFlags)
            }
            14 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                TeacherDaySheetKt.DayLessonRow(problem as TeacherDayLessonDto, vm as DayLessonState, flag, composer, updateChangedFlags)
            }
            else -> {
                // Also reached by any unexpected classId, so a bad id turns up as a cast failure
                // here rather than as a missing branch.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                zzb.HeroCard(problem as TeacherPlanUiState, vm as GlassColors, flag, composer, updateChangedFlags)
            }
        }
    }
}
