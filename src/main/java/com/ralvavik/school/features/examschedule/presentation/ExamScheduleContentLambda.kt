/*
 * Builds the scrollable exam schedule list as a callable object that a content slot invokes with
 * its inner padding. The UI state, the visible exam list and the date groups are taken as given
 * and not computed here. The mutable delegates are only passed through, to every card. The list
 * always starts with the header, then shows exactly one body: skeleton rows, an empty state, a
 * no-match message, or cards grouped under sticky date headers.
 */
package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.examschedule.domain.model.ExamSchedule

internal class ExamScheduleContentLambda(
    private val listState: LazyListState,
    private val onBack: () -> Unit,
    private val stateDelegate: State<ExamScheduleUiState>,
    private val viewModel: ExamScheduleViewModel,
    private val visible: List<ExamSchedule>,
    private val groups: List<DateGroup>,
    private val haptics: HapticFeedback,
    private val searchDelegate: MutableState<String>,
    private val fullscreenUrlDelegate: MutableState<String?>,
    private val editingDelegate: MutableState<ExamSchedule?>,
    private val showSheetDelegate: MutableState<Boolean>,
    private val confirmDeleteDelegate: MutableState<ExamSchedule?>,
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Only the slot's top and bottom padding are used, and 140 dp of extra room is added below
        // the last item. The modifier chain centres the list and caps it at 640 dp wide, so it
        // fills narrow screens but stays a centred column on wide ones.
        LazyColumn(
            state = listState,
            contentPadding = PaddingValues(
                start = 0.dp,
                end = 0.dp,
                top = innerPadding.calculateTopPadding(),
                bottom = innerPadding.calculateBottomPadding() + 140.dp
            ),
            modifier = Modifier
                .fillMaxSize()
                .wrapContentWidth()
                .widthIn(max = 640.dp)
                .fillMaxWidth()
        ) {
            // Keys tie each row's scroll position and item state to the row rather than to its
            // index.
            item(key = "top") {
                ExamScheduleHeader(onBack, viewModel, stateDelegate)
            }
            // The search field is only offered once there is something to search.
            if (!stateDelegate.value.loading && stateDelegate.value.items.isNotEmpty()) {
                item(key = "search") {
                    ExamScheduleSearchField(searchDelegate)
                }
            }
            // The branches are checked in order, so loading while items already exist falls
            // through to the list, and a refresh keeps the old rows on screen.
            if (stateDelegate.value.loading && stateDelegate.value.items.isEmpty()) {
                // Placeholder rows while the first load is running.
                items(3, key = { "skel-$it" }) {
                    ExamScheduleSkeletonCard()
                }
            } else if (stateDelegate.value.items.isEmpty()) {
                item(key = "empty-all") {
                    ExamScheduleEmptyState()
                }
            } else if (visible.isEmpty()) {
                item(key = "empty-filter") {
                    ExamScheduleNoMatches()
                }
            } else {
                for (group in groups) {
                    // Each header key is "h-" plus the group label, so group labels must be
                    // unique, because LazyColumn requires distinct keys.
                    stickyHeader(key = "h-" + group.label) {
                        DateGroupHeader(group)
                    }
                    // Cards are keyed by exam id, so an id may appear only once across all groups.
                    items(group.items, key = { it.id }) { exam ->
                        ExamScheduleCard(
                            exam,
                            haptics,
                            viewModel,
                            searchDelegate,
                            fullscreenUrlDelegate,
                            editingDelegate,
                            showSheetDelegate,
                            confirmDeleteDelegate,
                        )
                    }
                }
            }
        }
    }
}
