/*
 * Lays out the subjects screen as a Material scaffold. The top bar and the body receive the same
 * uiState, searchOpen and query state holders. Opening search in the bar therefore shows the
 * inline field in the body, and edits made there flow back through query. The scroll behavior's
 * nested-scroll connection is attached to the whole scaffold, so scrolling the list in the body
 * drives the top bar's collapse.
 */
package com.ralvavik.school.features.subjects.presentation

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.nestedscroll.nestedScroll
import kotlin.Unit

@Composable
private fun MySubjectsScaffoldContent(
    scrollBehavior: TopAppBarScrollBehavior,
    uiState: State<MySubjectsState>,
    onBack: () -> Unit,
    searchOpen: MutableState<Boolean>,
    query: MutableState<String>,
    deviceClass: DeviceClass,
    sidePadding: Float,
    vm: MySubjectsViewModel,
    pullState: PullToRefreshState,
    searchFocus: FocusRequester,
    visibleSubjects: State<List<SubjectCard>>,
    onSubjectClick: (Int) -> Unit
) {
    // The padding passed to content reserves room for the top bar, and MySubjectsScreenContent
    // applies it to its outer Box so nothing is drawn underneath the bar.
    Scaffold(
        modifier = Modifier
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            MySubjectsTopBar(
                scrollBehavior,
                uiState,
                onBack,
                searchOpen,
                query,
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        content = { padding ->
            MySubjectsScreenContent(
                padding,
                deviceClass,
                sidePadding,
                vm,
                pullState,
                searchOpen,
                searchFocus,
                query,
                uiState,
                visibleSubjects,
                onSubjectClick,
            )
        }
    )
}
