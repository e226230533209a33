/*
 * Renders the exam schedule screen body as a LazyColumn whose items come from
 * examScheduleListItems. The visible exams, the groups, the view model, the haptics and the shared
 * MutableState holders all go into that one builder. Callers build the class once and invoke it
 * with the scaffold's inner padding.
 */
package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.examschedule.domain.model.ExamSchedule

class ExamScheduleScreenInnerContent(
    private val listState: LazyListState,
    private val onBack: () -> Unit,
    private val stateDelegate: MutableState<ExamScheduleUiState?>,
    private val viewModel: ExamScheduleViewModel,
    private val visible: List<ExamSchedule>,
    private val groups: List<Any>,
    private val haptics: HapticFeedback,
    private val searchDelegate: MutableState<String>,
    private val fullscreenUrlDelegate: MutableState<String?>,
    private val editingDelegate: MutableState<ExamSchedule?>,
    private val showSheetDelegate: MutableState<Boolean>,
    private val confirmDeleteDelegate: MutableState<ExamSchedule?>,
) {
    /**
     * Only the top and bottom of inner are applied, and the list adds 140dp below the bottom inset
     * so its last items can scroll clear of it.
     */
    @Composable
    operator fun invoke(inner: PaddingValues) {
        // The list content is rebuilt only when one of these inputs changes.
        val content: LazyListScope.() -> Unit =
            remember(onBack, stateDelegate, viewModel, visible, groups, haptics) {
                {
                    // The five MutableState holders are passed as objects and are not remember
                    // keys, so the items read their current values rather than values captured
                    // here.
                    examScheduleListItems(
                        visible = visible,
                        groups = groups,
                        onBack = onBack,
                        viewModel = viewModel,
                        stateDelegate = stateDelegate,
                        searchDelegate = searchDelegate,
                        haptics = haptics,
                        fullscreenUrlDelegate = fullscreenUrlDelegate,
                        editingDelegate = editingDelegate,
                        showSheetDelegate = showSheetDelegate,
                        confirmDeleteDelegate = confirmDeleteDelegate,
                    )
                }
            }
        // fillMaxSize then wrapContentWidth centres the list, widthIn caps it at 640dp, and
        // fillMaxWidth fills up to that cap. On a 1000dp window the list is 640dp wide and
        // centred, and on a 400dp window it spans all 400dp.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentWidth()
                .widthIn(max = 640.dp)
                .fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(
                top = inner.calculateTopPadding(),
                bottom = inner.calculateBottomPadding() + 140.dp,
            ),
            content = content,
        )
    }
}
