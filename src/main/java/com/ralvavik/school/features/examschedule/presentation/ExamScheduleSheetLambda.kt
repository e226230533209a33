/*
 * Fills the modal bottom sheet used both to add a new exam and to edit an existing one. The mode
 * is set by whether editingDelegate holds an exam. The sheet's fields come from the current UI
 * state, and department choice and saving are routed to the view model. Closing is signalled by
 * clearing showSheetDelegate and editingDelegate, either after the hide animation on cancel or
 * after a save reports success.
 */
package com.ralvavik.school.features.examschedule.presentation

import android.content.Context
import android.net.Uri

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.ralvavik.school.features.examschedule.domain.model.ExamSchedule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ExamScheduleSheetLambda(
    private val viewModel: ExamScheduleViewModel,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val toastCtx: Context,
    private val editingDelegate: MutableState<ExamSchedule?>,
    private val stateDelegate: State<ExamScheduleUiState>,
    private val showSheetDelegate: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(modalBottomSheet: ColumnScope) {
        AddOrEditSheetBody(
            editingExam = editingDelegate.value,
            isSaving = stateDelegate.value.isSaving,
            parentDepartments = stateDelegate.value.departments,
            selectedDepartmentId = stateDelegate.value.selectedDepartmentId,
            needDepartment = stateDelegate.value.needsDepartmentPick,
            onSelectDepartment = remember(viewModel) { { id: Int -> viewModel.selectDepartment(id) } },
            onCancel = remember(scope, sheetState) {
                {
                    // The sheet is closed and the edit cleared only after the hide animation ends.
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        showSheetDelegate.value = false
                        editingDelegate.value = null
                    }
                    // This makes the lambda return Unit instead of the handle returned by
                    // invokeOnCompletion.
                    Unit
                }
            },
            onSave = remember(viewModel, toastCtx) {
                { pdfUrl: Uri?, notes: String ->
                    val editing = editingDelegate.value
                    // The edit target is read when save is pressed, not when the lambda was
                    // remembered, so the cached lambda still sees the current mode.
                    if (editing == null) {
                        // A new exam needs a picked PDF; when pdfUrl is null, nothing is called
                        // and the sheet stays open.
                        if (pdfUrl != null) {
                            viewModel.addExam(toastCtx, pdfUrl, notes) { ok ->
                                if (ok) {
                                    // If the save fails, neither delegate is changed, so the sheet
                                    // stays open.
                                    showSheetDelegate.value = false
                                    editingDelegate.value = null
                                }
                            }
                        }
                    } else {
                        // An update proceeds even when pdfUrl is null, passing it to the view
                        // model together with the exam being edited.
                        viewModel.updateExam(editing, toastCtx, pdfUrl, notes) { ok ->
                            if (ok) {
                                showSheetDelegate.value = false
                                editingDelegate.value = null
                            }
                        }
                    }
                }
            }
        )
    }
}
