/*
 * Stores the arguments of one of two composable calls in a single Function2 so that call can be
 * made again later. The constructor used sets $r8$classId and fills the arg$ slots. invoke
 * switches on that id to call either SessionTypePicker or ClassSessionWeeksScreenKt.WeekCard,
 * passing the stored values back in along with the ComposerImpl given as its first argument.
 */
package com.ralvavik.school.features.sessiontype;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;

import com.ralvavik.school.features.mysalary.data.SalaryMonth;
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionWeek;
import com.ralvavik.school.features.teacherclasssessions.presentation.ClassSessionWeeksScreenKt;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SessionTypePickerLambda implements Function2 {
    /**
     * Set to 0 by the SessionTypePicker constructor and to 1 by the WeekCard constructor. invoke
     * treats every non-zero value as the WeekCard branch.
     */
    public final int $r8$classId;
    public final Object arg$0;
    public final Object arg$1;
    public final Object arg$2;
    public final Object arg$3;
    public final Object arg$4;
    public final Object arg$5;
    /**
     * The two booleans have their own primitive slots, while every other argument sits in an
     * Object slot and is cast back to its type in invoke.
     */
    public final boolean arg$6;
    public final boolean arg$7;
    public final Object arg$8;

    /**
     * Fills the slots in argument order: arg$6 and arg$7 hold the two boolean flags, and arg$8
     * holds the map passed to the picker as its icon map.
     */
    public SessionTypePickerLambda(SessionType sessionType, List list, String str, Function1 function1, Function1 function12, Modifier.Companion companion, boolean z, boolean z2, Map map, int i) {
        this.$r8$classId = 0;
        this.arg$0 = sessionType;
        this.arg$1 = list;
        this.arg$2 = str;
        this.arg$3 = function1;
        this.arg$4 = function12;
        this.arg$5 = companion;
        this.arg$6 = z;
        this.arg$7 = z2;
        this.arg$8 = map;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        switch (this.$r8$classId) {
            case 0:
                // The changed-flags value is computed anew on every invoke rather than stored. p0
                // must be a ComposerImpl, or the cast throws ClassCastException.
                int $changed = AnchoredGroupPath.updateChangedFlags(1);
                String label = (String) this.arg$2;
                boolean enabled = this.arg$7;
                Map iconForType = (Map) this.arg$8;
                SessionTypePickerKt.SessionTypePicker((SessionType) this.arg$0, (List) this.arg$1, label, (Function1) this.arg$3, (Function1) this.arg$4, (Modifier) this.arg$5, this.arg$6, enabled, iconForType, (ComposerImpl) p0, $changed);
                return Unit.INSTANCE;
            default:
                // Uses the same cast on p0 as the picker branch, and reads the end date from arg$4
                // and the Function0 from arg$5, matching how the second constructor stored them.
                int $changed2 = AnchoredGroupPath.updateChangedFlags(100663361);
                LocalDate dateFrom = (LocalDate) this.arg$2;
                LocalDate dateTo = (LocalDate) this.arg$4;
                ClassSessionWeeksScreenKt.WeekCard((SessionWeek) this.arg$0, (SalaryMonth) this.arg$1, dateFrom, this.arg$6, dateTo, this.arg$7, (Function0) this.arg$5, (Function1) this.arg$3, (Function2) this.arg$8, (ComposerImpl) p0, $changed2);
                return Unit.INSTANCE;
        }
    }

    /**
     * Unlike the first constructor, this one does not fill slots in argument order: the Function1
     * goes to arg$3, the end date to arg$4 and the Function0 to arg$5. invoke reads them back from
     * exactly those slots, so reordering only one side breaks the casts.
     */
    public SessionTypePickerLambda(SessionWeek sessionWeek, SalaryMonth salaryMonth, LocalDate localDate, boolean z, LocalDate localDate2, boolean z2, Function0 function0, Function1 function1, Function2 function2, int i) {
        this.$r8$classId = 1;
        this.arg$0 = sessionWeek;
        this.arg$1 = salaryMonth;
        this.arg$2 = localDate;
        this.arg$6 = z;
        this.arg$4 = localDate2;
        this.arg$7 = z2;
        this.arg$5 = function0;
        this.arg$3 = function1;
        this.arg$8 = function2;
    }
}
