/*
 * Draws the moderation screen body: a stats header, a tab row, and either the pending-posts list
 * or the reports list. The caller owns every state holder and passes it in, so this class only
 * reads and writes them. Approve, reject and hide do not call the view model; they store a
 * ReviewAction in `action`. Delete and plain resolve call the view model at once. Opening a report
 * starts a coroutine in `scope`.
 */
package com.ralvavik.school.features.feed.presentation

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.ui.theme.ExtendedColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ModerationPullToRefreshContent(
    private val colors: ExtendedColors,
    private val model: ModerationViewModel,
    private val haptics: ChatHaptics,
    private val scope: CoroutineScope,
    private val context: Context,
    private val postGoneText: String,
    private val state: State<ModerationUiState>,
    private val tab: MutableIntState,
    private val openPost: MutableState<FeedPost?>,
    private val action: MutableState<ReviewAction?>,
    private val loadingReported: MutableState<Boolean>
) {
    /**
     * This is an extension on BoxScope, so it must be called from inside a Box's content lambda.
     */
    @Composable
    fun BoxScope.Content() {
        Column(
            modifier =
                Modifier
                    .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header and both lists get a snapshot of `state.value` on each composition, so
            // any change to the UI state recomposes them.
            StatsHeader(state = state.value, colors = colors)
            TabRow(
                selectedTabIndex = tab.intValue,
                containerColor = Color.Transparent,
                contentColor = MaterialTheme.colorScheme.primary
            ) {
                // ModerationTabs gets the MutableIntState itself, so tapping a tab writes
                // `tab.intValue`. That write recomposes the row's selection and the list branch
                // below.
                ModerationTabs(
                    tab = tab,
                    state = state
                )
            }

            // Tab 0 shows pending posts, any other tab shows reports
            if (tab.intValue == 0) {
                // Only approve and reject give a haptic tap. Delete is passed straight to
                // `model::delete` with no tap and no ReviewAction step.
                PendingList(
                    items = state.value.pending,
                    busyIds = state.value.busyIds,
                    error = state.value.error,
                    colors = colors,
                    onDelete = model::delete,
                    onOpen = { post ->
                        openPost.value = post
                    },
                    onApprove = { post ->
                        haptics.tap()
                        action.value = ReviewAction.Approve(post)
                    },
                    onReject = { post ->
                        haptics.tap()
                        action.value = ReviewAction.Reject(post)
                    }
                )
            } else {
                ReportsList(
                    items = state.value.reports,
                    busyIds = state.value.busyIds,
                    colors = colors,
                    loading = loadingReported.value,
                    onOpen = { report ->
                        scope.launch {
                            // This runs in `scope` rather than during composition, so suspending
                            // work never blocks drawing. It gets `loadingReported` and `openPost`,
                            // the same holders the list and dialog read.
                            reportResolution(model, report, context, postGoneText, loadingReported, openPost)
                        }
                    },
                    onResolve = { report ->
                        haptics.tap()
                        model.resolveReport(report, alsoHide = false)
                    },
                    onHide = { report ->
                        haptics.tap()
                        action.value = ReviewAction.Hide(report)
                    }
                )
            }
        }
    }
}
