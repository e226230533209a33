/*
 * Runs one of several back or confirm actions, chosen by an integer kind fixed at construction.
 * Kinds 0 to 2 all forward to studentEvaluationScreenBack, with extra as a second state. Any other
 * kind treats extra as the EvConfirm choice from a dialog. It then saves, marks unevaluated rows,
 * resets and closes the class, or exits.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.update

class EvBackConfirmAction private constructor(
    private val kind: Int,
    private val model: StudentEvaluationViewModel,
    private val onExit: () -> Unit,
    private val confirmState: MutableState<EvConfirm?>,
    private val extra: Any?
) : Function0<Unit> {

    /**
     * Always stores kind 3, so invoke takes the else branch and reads extra as this EvConfirm.
     */
    constructor(
        confirm: EvConfirm,
        model: StudentEvaluationViewModel,
        onExit: () -> Unit,
        confirmState: MutableState<EvConfirm?>
    ) : this(3, model, onExit, confirmState, confirm)

    /**
     * The kind passed here must be 0, 1 or 2, because only those branches read extra as a
     * MutableState.
     */
    constructor(
        model: StudentEvaluationViewModel,
        onExit: () -> Unit,
        confirmState: MutableState<EvConfirm?>,
        otherState: MutableState<*>,
        kind: Int
    ) : this(kind, model, onExit, confirmState, otherState)

    override operator fun invoke() {
        when (kind) {
            0 -> studentEvaluationScreenBack(model, onExit, confirmState, extra as MutableState<*>)
            1 -> studentEvaluationScreenBack(model, onExit, confirmState, extra as MutableState<*>)
            2 -> studentEvaluationScreenBack(model, onExit, confirmState, extra as MutableState<*>)
            else -> {
                // The confirm state is cleared before the chosen action runs, so the dialog closes
                // whichever choice is made.
                confirmState.value = null
                when (extra as EvConfirm) {
                    is EvConfirm.SaveNoLevel -> {
                        model.save()
                    }
                    is EvConfirm.RestNoProblems -> {
                        // When editing is not allowed, the rows are left untouched.
                        if (model._state.value.canEdit) {
                            // Every row not yet evaluated is marked as having no problems
                            model._state.update { s ->
                                s.copy(rows = s.rows.map { r ->
                                    if (!r.evaluated) r.copy(attentive = true, prepared = true, dirty = true) else r
                                })
                            }
                        }
                    }
                    EvConfirm.LeaveClass -> {
                        // Unsaved rows are reset to their loaded data before leaving
                        model._state.update { s ->
                            s.copy(rows = s.rows.map { r -> if (r.dirty) EvRow(r.dto) else r })
                        }
                        // Closing happens after the reset, so every row holds its loaded data when
                        // the class is closed.
                        model.closeClass()
                    }
                    EvConfirm.Exit -> {
                        // Exit touches neither the rows nor the model; it only calls the onExit
                        // callback.
                        onExit()
                    }
                }
            }
        }
    }
}
