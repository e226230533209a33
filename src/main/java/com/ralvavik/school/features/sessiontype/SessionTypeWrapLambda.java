/*
 * Wraps one of thirty Compose UI calls in a single two-argument function object, chosen by an
 * integer tag fixed at construction. Each instance holds the tag and two untyped captured values.
 * When invoke runs with a composer, a switch on the tag casts both captures to the parameter types
 * of that branch's call. It then forwards them with the composer and a constant flags value. The
 * caller must pair each tag with captures of the matching types; otherwise invoke, not the
 * constructor, throws a ClassCastException.
 */
package com.ralvavik.school.features.sessiontype;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.room.util.CursorUtil;
import androidx.work.ConfigurationKt;
import androidx.work.Operation;
import androidx.work.impl.model.WorkSpecKt;

import com.ralvavik.school.features.mysalary.data.SalaryMonth;
import com.ralvavik.school.features.salaryadjustment.domain.model.SalaryAdjustment;
import com.ralvavik.school.features.salaryadjustment.presentation.SaErrorCode;
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentFormScreenKt;
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentFormState;
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentFormViewModel;
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentScreenKt;
import com.ralvavik.school.features.schoolaccess.presentation.SchoolAccessViewModel;
import com.ralvavik.school.features.semestermarks.domain.SmTable;
import com.ralvavik.school.features.semestermarks.presentation.SemesterMarksScreenKt;
import com.ralvavik.school.features.semestermarks.presentation.SemesterMarksViewModel;
import com.ralvavik.school.features.sessionattendance.presentation.PendingSyncScreenKt;
import com.ralvavik.school.features.sessionattendance.presentation.PendingSyncViewModel;
import com.ralvavik.school.features.settings.presentation.StorageViewModel;
import com.ralvavik.school.features.studentattendance.presentation.AttErrorCode;
import com.ralvavik.school.features.studentattendance.presentation.AttendanceCommonKt;
import com.ralvavik.school.features.studentattendance.presentation.AttendanceRouterViewModel;
import com.ralvavik.school.features.studentcontacts.presentation.ContactErrorCode;
import com.ralvavik.school.features.studentcontacts.presentation.StudentContactsScreenKt;
import com.ralvavik.school.features.studentcontacts.presentation.StudentContactsViewModel;
import com.ralvavik.school.features.studentevaluation.data.SevSummaryDto;
import com.ralvavik.school.features.studentevaluation.presentation.EvalInboxScreenKt;
import com.ralvavik.school.features.studentevaluation.presentation.EvalInboxViewModel;
import com.ralvavik.school.features.studentevaluation.presentation.StudentEvaluationScreenKt;
import com.ralvavik.school.features.studentevaluation.presentation.StudentEvaluationUiState;
import com.ralvavik.school.features.studentevaluation.presentation.StudentEvaluationViewModel;
import com.ralvavik.school.features.studentexcuse.data.remote.dto.StudentExcuseListDto;
import com.ralvavik.school.features.studentexcuse.presentation.ExcuseErrorCode;
import com.ralvavik.school.features.studentexcuse.presentation.ExcuseListError;
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseListScreenKt;
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseListViewModel;
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseScreenKt;
import com.ralvavik.school.features.studentmeal.presentation.StudentMealScreenKt;
import com.ralvavik.school.features.studentmeal.presentation.StudentMealViewModel;
import com.ralvavik.school.features.teacherattendance.presentation.AttendanceUiState;
import com.ralvavik.school.features.teacherattendance.presentation.TeacherAttendanceScreenKt;
import com.ralvavik.school.features.teacherattendancemap.presentation.TeacherAttendanceMapScreenKt;
import com.ralvavik.school.features.teacherattendancemap.presentation.TeacherAttendanceMapViewModel;
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionDay;
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionLesson;
import com.ralvavik.school.features.teacherclasssessions.presentation.ClassSessionWeeksScreenKt;
import com.ralvavik.school.features.teacherclasssessions.presentation.TeacherClassSessionsScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Implements Kotlin's Function2 as a raw type, so invoke takes and returns Object. All three
 * fields are final, so repeated invocations always make the same call with the same captures.
 */
public final class SessionTypeWrapLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Selects the branch in invoke: 0 to 28 each name a specific call, and any other value,
     * negatives included, falls to the default branch.
     */
    public final int classId;
    /**
     * Holds the first capture. Depending on the tag it is a Modifier, a Function0, a state object,
     * an error value, a String, a List or a data item such as SmTable or SalaryMonth, as the cast
     * in the matching branch requires.
     */
    public final Object first;
    /**
     * Holds the second capture, most often a view model, a Function0, a Function1 or a data item.
     * It is cast only inside invoke, so a wrong type goes unnoticed until then.
     */
    public final Object second;

    // The modifier is always stored as the first capture.
    public SessionTypeWrapLambda(Object content, Modifier modifier, int ignored, int classId) {
        // Java overload resolution chooses this constructor over the Object one whenever the
        // second argument's static type is Modifier. For example, new
        // SessionTypeWrapLambda(content, modifier, 0, 0) stores modifier in first and content in
        // second, which is the order case 0 reads.
        this.classId = classId;
        // The swap keeps branches 2, 19 and 28 consistent with this constructor: each passes
        // second as its data item and first as its Modifier.
        this.second = content;
        this.first = modifier;
    }

    /**
     * Takes the composer as the first argument and casts it to ComposerImpl in every branch, so
     * any other Composer implementation fails the cast. The changed argument is never read; each
     * branch supplies its own fixed flags.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        int i = this.classId;
        // For example, tag 6 casts first to SmTable and second to String and renders TableHead.
        // Tag 27 casts first to SalaryMonth and second to List for SalaryMonthHeader.
        switch (i) {
            case 0:
                androidx.compose.runtime.internal.ComposableLambdaImpl composableLambdaImpl = (androidx.compose.runtime.internal.ComposableLambdaImpl) this.second;
                // The constant passed through updateChangedFlags differs by branch (1, 9, 49 or
                // 55) and belongs to that branch's callee. Moving a call to another tag means
                // moving its constant with it.
                ConfigurationKt.SessionTypeWrap((androidx.compose.ui.Modifier) this.first, composableLambdaImpl, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(55));
                return Unit.INSTANCE;
            case 1:
                SalaryAdjustmentFormViewModel salaryAdjustmentFormViewModel = (SalaryAdjustmentFormViewModel) this.second;
                SalaryAdjustmentFormScreenKt.DetailsCard((SalaryAdjustmentFormState) this.first, salaryAdjustmentFormViewModel, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 2:
                // The arguments go out in the reverse of field order: the SalaryAdjustment from
                // second, then the Modifier from first. This matches how the Modifier-typed
                // constructor stores them.
                SalaryAdjustmentScreenKt.AdjustmentCard((SalaryAdjustment) this.second, (androidx.compose.ui.Modifier) this.first, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(49));
                return Unit.INSTANCE;
            case 3:
                // The error-block branches (3, 9, 11, 21, 22) read the error value from first and
                // a Function0 from second. That is the reverse of the screen branches, which read
                // the Function0 from first.
                SalaryAdjustmentScreenKt.ErrorBlock((SaErrorCode) this.first, (kotlin.jvm.functions.Function0) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 4:
                // The screen branches (4, 5, 7, 8, 10, 12, 13, 15, 20, 23, 25) take their
                // Function0 from first and their view model from second. Building one with the two
                // swapped throws ClassCastException here.
                CursorUtil.SchoolAccessScreen((kotlin.jvm.functions.Function0) this.first, (SchoolAccessViewModel) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 5:
                SemesterMarksScreenKt.SemesterMarksScreen((kotlin.jvm.functions.Function0) this.first, (SemesterMarksViewModel) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 6:
                SemesterMarksScreenKt.TableHead((SmTable) this.first, (String) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 7:
                PendingSyncScreenKt.PendingSyncScreen((kotlin.jvm.functions.Function0) this.first, (PendingSyncViewModel) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 8:
                Operation.State.StorageScreen((kotlin.jvm.functions.Function0) this.first, (StorageViewModel) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 9:
                AttendanceCommonKt.ErrorBlock((AttErrorCode) this.first, (kotlin.jvm.functions.Function0) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 10:
                WorkSpecKt.AttendanceRouter((kotlin.jvm.functions.Function0) this.first, (AttendanceRouterViewModel) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 11:
                StudentContactsScreenKt.ErrorBlock((ContactErrorCode) this.first, (kotlin.jvm.functions.Function0) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 12:
                StudentContactsScreenKt.StudentContactsScreen((kotlin.jvm.functions.Function0) this.first, (StudentContactsViewModel) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 13:
                EvalInboxScreenKt.EvalInboxScreen((kotlin.jvm.functions.Function0) this.first, (EvalInboxViewModel) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 14:
                // The second capture must be a boxed Boolean. A null passes the cast in Java and
                // reaches EvHistCheck as null.
                StudentEvaluationScreenKt.EvHistCheck((String) this.first, (Boolean) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 15:
                StudentEvaluationScreenKt.StudentEvaluationScreen((kotlin.jvm.functions.Function0) this.first, (StudentEvaluationViewModel) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 16:
                // Branches 16 and 29 are the only ones that read a Function1 from second; the
                // others that take a callback expect a Function0.
                StudentEvaluationScreenKt.EvFilterBar((StudentEvaluationUiState) this.first, (kotlin.jvm.functions.Function1) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 17:
                StudentEvaluationScreenKt.EvAttDay((String) this.first, (List) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 18:
                // The second capture is cast to Integer, so a primitive int must arrive boxed. As
                // with any reference cast, null passes through unchecked.
                StudentEvaluationScreenKt.EvSubjectCard((SevSummaryDto) this.first, (Integer) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 19:
                // Like case 2, this passes the data item from second ahead of the Modifier from
                // first, and also uses flags 49.
                StudentExcuseListScreenKt.ReportRow((StudentExcuseListDto) this.second, (androidx.compose.ui.Modifier) this.first, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(49));
                return Unit.INSTANCE;
            case 20:
                StudentExcuseListScreenKt.StudentExcuseListScreen((kotlin.jvm.functions.Function0) this.first, (StudentExcuseListViewModel) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 21:
                StudentExcuseListScreenKt.ErrorBlock((ExcuseListError) this.first, (kotlin.jvm.functions.Function0) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 22:
                StudentExcuseScreenKt.ErrorBlock((ExcuseErrorCode) this.first, (kotlin.jvm.functions.Function0) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 23:
                StudentMealScreenKt.StudentMealScreen((kotlin.jvm.functions.Function0) this.first, (StudentMealViewModel) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 24:
                TeacherAttendanceScreenKt.LocationLine((AttendanceUiState) this.first, (kotlin.jvm.functions.Function0) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 25:
                TeacherAttendanceMapScreenKt.TeacherAttendanceMapScreen((kotlin.jvm.functions.Function0) this.first, (TeacherAttendanceMapViewModel) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 26:
                ClassSessionWeeksScreenKt.LessonRow((SessionLesson) this.first, (kotlin.jvm.functions.Function0) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 27:
                // This is the only branch that uses flags 9. Its List comes from second, whereas
                // the default branch reads its List from first.
                ClassSessionWeeksScreenKt.SalaryMonthHeader((SalaryMonth) this.first, (List) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(9));
                return Unit.INSTANCE;
            case 28:
                // Here the SessionDay comes from second and the Modifier from first, but the flags
                // are 1 rather than the 49 that cases 2 and 19 use for the same shape.
                ClassSessionWeeksScreenKt.DaySegment((SessionDay) this.second, (androidx.compose.ui.Modifier) this.first, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(1));
                return Unit.INSTANCE;
            // Catches every tag outside 0 to 28, so an unexpected tag is not rejected: it reaches
            // DayGroupCard, or fails its List and Function1 casts. A new case label also takes
            // over any tag that callers currently rely on to reach this branch.
            default:
                TeacherClassSessionsScreenKt.DayGroupCard((List) this.first, (kotlin.jvm.functions.Function1) this.second, (ComposerImpl) composer, AnchoredGroupPath.updateChangedFlags(49));
                return Unit.INSTANCE;
        }
    }

    /**
     * Stores both captures in the given order with no swap, so first and second must already match
     * the tag's branch. A call whose second argument has static type Modifier binds to the other
     * constructor instead and is swapped.
     */
    public SessionTypeWrapLambda(Object first, Object second, int ignored, int classId) {
        this.classId = classId;
        this.first = first;
        this.second = second;
    }
}
