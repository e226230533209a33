/*
 * Stores the arguments of one composable call and repeats that call when invoked with a composer.
 * The four constructors place their arguments into the same shared fields, in different slots.
 * invoke casts each field back according to classId and passes change flags computed by
 * updateChangedFlags. Those flags come from the stored bits for variant 0 and from fixed values
 * for the others.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadiusKt
import com.ralvavik.school.features.busassignment.domain.model.RosterStudent
import com.ralvavik.school.features.calls.domain.CallEntry
import com.ralvavik.school.features.calls.domain.CallsConfig
import com.ralvavik.school.features.employeeleave.domain.model.EmployeeLeave
import com.ralvavik.school.features.employeeleave.presentation.AddLeaveDialogKt
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.ui.academiccalendar.MonthStats
import okhttp3.Request.Builder

// Re-invokes a composable with its captured arguments: 0 CallsContent, 1 StudentRow, 2 AddLeaveDialog, 3 CalendarTopBar.
class CallsScreenKtLambda22 : Function2<Any?, Any?, Any> {
    
    /**
     * Fixed by the constructor. invoke handles 0, 1 and 2 explicitly and sends every other value
     * to the calendar branch.
     */
    val classId: Int
    /**
     * Its meaning depends on the variant: the row index for 1 and 3, the caller's changed bits for
     * 0, and the defaults mask for 2.
     */
    val intValue: Int
    val model: Any
    val primaryFlag: Boolean
    val secondaryFlag: Boolean
    val primaryAction: () -> Unit
    val secondaryAction: () -> Unit
    /**
     * Both of these shared fields change meaning with the variant. For example, callbackOrText
     * holds onMakeCall for 1, onSelect for 3, onCall for 0 and the dialog message for 2. The casts
     * in invoke must match the constructor that filled the field.
     */
    val callbackOrText: Any
    val listOrAction: Any?
    val callback: Function<*>?
    val trailingValue: Any?

    constructor(index: Int, student: RosterStudent, absent: Boolean, selected: Boolean, onToggle: () -> Unit, onLongPressNumber: () -> Unit, onMakeCall: (RosterStudent) -> Unit, onCallBus: () -> Unit, onOpenChat: () -> Unit, modifier: Modifier, changed: Int) {
        // The row index goes into intValue. The changed argument is not stored; invoke passes a
        // fixed flag value for this variant.
        this.classId = 1
        this.intValue = index
        this.model = student
        this.primaryFlag = absent
        this.secondaryFlag = selected
        this.primaryAction = onToggle
        this.secondaryAction = onLongPressNumber
        this.callbackOrText = onMakeCall
        this.listOrAction = onCallBus
        this.callback = onOpenChat
        this.trailingValue = modifier
    }

    /**
     * The argument order differs from the field names here: onSelect lands in callbackOrText and
     * onNext in secondaryAction. The calendar branch reads them back in the order CalendarTopBar
     * expects.
     */
    constructor(index: Int, stats: MonthStats, completed: Boolean, isRefreshing: Boolean, onRefresh: () -> Unit, onSelect: Function1<Int, Unit>, onNext: () -> Unit, onActiveChange: () -> Unit, onGoToToday: () -> Unit, builder: Builder, changed: Int) {
        this.classId = 3
        this.intValue = index
        this.model = stats
        this.primaryFlag = completed
        this.secondaryFlag = isRefreshing
        this.primaryAction = onRefresh
        this.callbackOrText = onSelect
        this.secondaryAction = onNext
        this.listOrAction = onActiveChange
        this.callback = onGoToToday
        this.trailingValue = builder
    }

    /**
     * The caller's changed bits are kept in intValue and reused in invoke; variants 1 and 3 do not
     * keep theirs.
     */
    constructor(config: CallsConfig, entries: List<CallEntry>?, loading: Boolean, error: Boolean, onRetry: () -> Unit, onSeeAll: () -> Unit, onCall: (CallEntry) -> Unit, onOpenDm: (Int?, String) -> Unit, content: CallsScreenKtCallsContent1, changed: Int) {
        this.classId = 0
        this.model = config
        this.listOrAction = entries
        this.primaryFlag = loading
        this.secondaryFlag = error
        this.primaryAction = onRetry
        this.secondaryAction = onSeeAll
        this.callbackOrText = onCall
        this.callback = onOpenDm
        this.trailingValue = content
        this.intValue = changed
    }

    /**
     * Here model holds the title string and callbackOrText holds the message. Both onSave and
     * leave may be null, and their casts in invoke keep that nullability.
     */
    constructor(options: List<*>, visible: Boolean, title: String, onDismiss: () -> Unit, enabled: Boolean, message: String, onConfirm: () -> Unit, onSave: Function6<*, *, *, *, *, *, *>?, leave: EmployeeLeave?, changed: Int, defaults: Int) {
        this.classId = 2
        this.listOrAction = options
        this.primaryFlag = visible
        this.model = title
        this.primaryAction = onDismiss
        this.secondaryFlag = enabled
        this.callbackOrText = message
        this.secondaryAction = onConfirm
        this.callback = onSave
        this.trailingValue = leave
        this.intValue = defaults
    }

    /**
     * The second argument is ignored, since the flags come from stored or fixed values instead.
     * Every branch returns Unit.
     */
    override fun invoke(composer: Any?, changed: Any?): Any {
        when (this.classId) {
            0 -> {
                val composerImpl = composer as ComposerImpl
                // Sets the lowest bit of the stored changed bits before they are adjusted. For
                // example, 0x6 becomes 0x7.
                val changeFlags = AnchoredGroupPath.updateChangedFlags(this.intValue or 1)
                CallsScreenKt.CallsContent(this.model as CallsConfig, this.listOrAction as List<CallEntry>?, this.primaryFlag, this.secondaryFlag, this.primaryAction, this.secondaryAction, this.callbackOrText as (CallEntry) -> Unit, this.callback as (Int?, String) -> Unit, this.trailingValue as CallsScreenKtCallsContent1, composerImpl, changeFlags)
                return kotlin.Unit
            }
            1 -> {
                val composerImpl = composer as ComposerImpl
                val changeFlags = AnchoredGroupPath.updateChangedFlags(0x30000001)
                TrGlobal.StudentRow(this.intValue, this.model as RosterStudent, this.primaryFlag, this.secondaryFlag, this.primaryAction, this.secondaryAction, this.callbackOrText as (RosterStudent) -> Unit, this.listOrAction as () -> Unit, this.callback as () -> Unit, this.trailingValue as Modifier, composerImpl, changeFlags)
                return kotlin.Unit
            }
            2 -> {
                val composerImpl = composer as ComposerImpl
                val changeFlags = AnchoredGroupPath.updateChangedFlags(0x00000001)
                // Unlike the other branches, this one passes the stored intValue as an extra last
                // argument, after the change flags.
                AddLeaveDialogKt.AddLeaveDialog(this.listOrAction as List<String>, this.primaryFlag, this.model as String, this.primaryAction, this.secondaryFlag, this.callbackOrText as String, this.secondaryAction, this.callback as Function6<String, String, Int?, String, Boolean, Boolean, Unit>?, this.trailingValue as EmployeeLeave?, composerImpl, changeFlags, this.intValue)
                return kotlin.Unit
            }
            else -> {
                val composerImpl = composer as ComposerImpl
                val changeFlags = AnchoredGroupPath.updateChangedFlags(0x00000001)
                // Only the calendar constructor sets classId 3, but any value other than 0, 1 or 2
                // would also land in this branch.
                CornerRadiusKt.CalendarTopBar(this.intValue, this.model as MonthStats, this.primaryFlag, this.secondaryFlag, this.primaryAction, this.callbackOrText as Function1<Int, Unit>, this.secondaryAction, this.listOrAction as () -> Unit, this.callback as () -> Unit, this.trailingValue as Builder, composerImpl, changeFlags)
                return kotlin.Unit
            }
        }
    }
}
