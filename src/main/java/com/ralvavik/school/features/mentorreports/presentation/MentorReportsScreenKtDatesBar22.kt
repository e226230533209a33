/*
 * Supplies the body of a composable slot in three variants chosen by classId. One is a date picker
 * confirm button whose remembered callback is built from the picker state and view model. One
 * passes straight through to ChatRoomScaffoldBody. The last is a leave period confirm button whose
 * remembered callback is built from two strings and a function. The captured values are held as
 * Any? and cast back only in the branch that uses them. Both button branches run in the same
 * order: open a replace group, compare keys, reuse or rebuild the callback, close the group, then
 * emit TextButton.
 */
package com.ralvavik.school.features.mentorreports.presentation

import androidx.compose.material3.CardKt
import androidx.compose.material3.DatePickerStateImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRangeKt

import com.ralvavik.school.features.calls.presentation.CallExtrasKtExternalSyntheticLambda11
import com.ralvavik.school.features.chatcommon.presentation.ChatToastState
import com.ralvavik.school.features.employeeleave.presentation.ComposableSingletonsEmployeeLeaveScreenKt
import com.ralvavik.school.features.employeeleave.presentation.EmployeeLeaveScreenKtPeriodBar22ExternalSyntheticLambda0

import java.time.ZoneOffset

// Composable content shared by several screens: classId 0 is the date picker's
// confirm button, 1 the chat room scaffold body, others the leave period confirm button.
class MentorReportsScreenKtDatesBar22 : Function2<ComposerImpl, Int, Unit> {
    /**
     * Fixed at construction: the first constructor takes it as an argument, and the second always
     * sets 1.
     */
    val classId: Int
    /**
     * Held untyped because each branch casts it differently, so each constructor must be paired
     * with the branch its types fit. For example, the first constructor with classId 1 throws
     * ClassCastException when invoke runs.
     */
    val primary: Any?
    val which: Int
    val viewModel: Any?
    val uiState: Any?
    val zone: Any?
    val pickState: Any?

    constructor(
        primary: DatePickerStateImpl,
        which: Int,
        viewModel: Any?,
        uiState: Any?,
        zone: Any?,
        pickState: MutableState<*>,
        classId: Int
    ) {
        this.classId = classId
        this.primary = primary
        this.which = which
        this.viewModel = viewModel
        this.uiState = uiState
        this.zone = zone
        this.pickState = pickState
    }

    /**
     * Always builds the scaffold variant, whatever values are passed.
     */
    constructor(
        primary: ComposableLambdaImpl,
        viewModel: ComposableLambdaImpl,
        uiState: ChatToastState,
        zone: Modifier.Companion,
        which: Int,
        pickState: ComposableLambdaImpl
    ) {
        this.classId = 1
        this.primary = primary
        this.viewModel = viewModel
        this.uiState = uiState
        this.zone = zone
        this.which = which
        this.pickState = pickState
    }

    override fun invoke(
        composer: ComposerImpl,
        changed: Int
    ) {
        if (classId != 0) {
            if (classId != 1) {
                // When the low two bits of changed equal 2 and the composer reports it can skip,
                // the whole group is skipped and its previous output is kept.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-2_045_815_325)
                    // Uses or rather than || so that every changed call runs on every pass. Each
                    // call records its key in the composition, and skipping one would misalign
                    // later slots.
                    val anyChanged = composer.changed(primary as DatePickerStateImpl) or
                        composer.changed(which) or
                        composer.changed(viewModel as Function2<*, *, *>)
                    val str = uiState as String
                    val anyChanged2 = anyChanged or composer.changed(str)
                    val str2 = zone as String
                    val anyChanged3 = anyChanged2 or composer.changed(str2)
                    var updateRememberedValue: Any? = composer.rememberedValue()
                    // A new callback is built only when a key differs or nothing has been stored
                    // yet (Composer.Empty). With equal keys, the button keeps the same onClick
                    // across recompositions.
                    if (anyChanged3 || updateRememberedValue === Composer.Empty) {
                        val onConfirm = EmployeeLeaveScreenKtPeriodBar22ExternalSyntheticLambda0(
                            primary,
                            which,
                            viewModel,
                            str,
                            str2,
                            pickState as MutableState<*>
                        )
                        composer.updateRememberedValue(onConfirm)
                        updateRememberedValue = onConfirm
                    }
                    val onClick = updateRememberedValue as Function0<*>
                    // Closes the group opened by startReplaceGroup before the button is emitted;
                    // the two calls must stay paired.
                    composer.end(false)
                    CardKt.TextButton(
                        onClick,
                        null,
                        false,
                        null,
                        null,
                        null,
                        ComposableSingletonsEmployeeLeaveScreenKt.lambda_7,
                        composer,
                        805_306_368,
                        510
                    )
                }
            } else {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Forwards the six stored values unchanged, with 0 as the changed flags.
                    TextRangeKt.ChatRoomScaffoldBody(
                        primary as ComposableLambdaImpl,
                        viewModel as ComposableLambdaImpl,
                        uiState as ChatToastState,
                        zone as Modifier.Companion,
                        which,
                        pickState as ComposableLambdaImpl,
                        composer,
                        0
                    )
                }
            }
        } else {
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val pickerState = primary as DatePickerStateImpl
                // True only when the picker holds a selected date; it is handed to the button so
                // the button follows the selection.
                val hasSelection = pickerState.selectedDateMillis != null
                composer.startReplaceGroup(1_815_799_776)
                val model = viewModel as MentorReportsViewModel
                val state = uiState as MentorReportsUiState
                // model and state are compared by identity through changedInstance, while
                // pickerState and which use changed. Any difference rebuilds the callback.
                val anyChanged = composer.changed(pickerState) or
                    composer.changed(which) or
                    composer.changedInstance(model) or
                    composer.changedInstance(state)
                val offset = zone as ZoneOffset
                var updateRememberedValue: Any? = composer.rememberedValue()
                if (anyChanged || updateRememberedValue === Composer.Empty) {
                    val onConfirm = CallExtrasKtExternalSyntheticLambda11(
                        pickerState,
                        offset,
                        which,
                        model,
                        state,
                        pickState as MutableState<*>
                    )
                    composer.updateRememberedValue(onConfirm)
                    updateRememberedValue = onConfirm
                }
                val onClick = updateRememberedValue as Function0<*>
                composer.end(false)
                CardKt.TextButton(
                    onClick,
                    null,
                    hasSelection,
                    null,
                    null,
                    null,
                    ComposableSingletonsMentorReportsScreenKt.lambda_11,
                    composer,
                    805_306_368,
                    506
                )
            }
        }
    }
}
