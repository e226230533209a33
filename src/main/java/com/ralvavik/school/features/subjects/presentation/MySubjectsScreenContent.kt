/*
 * Builds the body of the subjects screen as a column capped to a device-dependent width. From top
 * to bottom it holds an optional animated search field, a stats strip, view-mode tabs and a
 * pull-to-refresh area that wraps the subject list. The query MutableState is shared with the top
 * bar and the list. The search field keeps its own TextFieldValue copy and writes every edit back
 * to query. Refresh and view-mode changes go to the view model, while loading state and totals are
 * read from uiState on each recomposition.
 */
package com.ralvavik.school.features.subjects.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

@Composable
internal fun MySubjectsScreenContent(
    padding: PaddingValues,
    deviceClass: DeviceClass,
    sidePadding: Float,
    vm: MySubjectsViewModel,
    pullState: PullToRefreshState,
    searchOpen: MutableState<Boolean>,
    searchFocus: FocusRequester,
    query: MutableState<String>,
    uiState: State<MySubjectsState>,
    visibleSubjects: State<List<SubjectCard>>,
    onSubjectClick: (Int) -> Unit
) {
    // Centered outer Box constrains the column to the max content width.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding),
        contentAlignment = Alignment.TopCenter,
    ) {
        // fillMaxSize keeps the full height, and wrapContentWidth lets the capped width be
        // narrower than the Box, which then centers it through its TopCenter alignment.
        Column(
            // Apply the max-width constraint *before* fillMaxWidth so the column only fills up to
            // the cap.
            modifier = Modifier
                .fillMaxSize()
                .wrapContentWidth()
                .widthIn(max = getContentMaxWidth(deviceClass))
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Inline search bar (animated)
            AnimatedVisibility(
                visible = searchOpen.value,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically(),
            ) {
                // A TextFieldValue keeps cursor and selection, which a plain String would lose. It
                // is seeded from query each time the search bar enters composition and is dropped
                // when the bar is hidden.
                var tf by remember { mutableStateOf(TextFieldValue(query.value)) }
                // Resyncs the field when query changes from outside this field. Edits typed here
                // already match, so the comparison skips the reset, which would otherwise move the
                // cursor back to position zero.
                LaunchedEffect(query.value) { if (tf.text != query.value) tf = TextFieldValue(query.value) }

                // Auto-focus when search bar opens
                LaunchedEffect(Unit) {
                    // Keyed on Unit, so this fires once each time the search bar enters
                    // composition, not on every keystroke.
                    searchFocus.requestFocus()
                }

                // The polite live region lets accessibility services announce changes in the
                // search area without interrupting speech already in progress.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = sidePadding.dp, vertical = 8.dp)
                        .semantics { liveRegion = LiveRegionMode.Polite },
                ) {
                    // Each edit updates both the local value and query, which keeps the field and
                    // the filtered list in step. The clear button resets both in the same way and
                    // only appears while there is text.
                    OutlinedTextField(
                        value = tf,
                        onValueChange = { tf = it; query.value = it.text },
                        modifier = Modifier
                            .semantics { contentDescription = "Search bar" }
                            .fillMaxWidth()
                            .focusRequester(searchFocus),
                        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        trailingIcon = {
                            if (tf.text.isNotEmpty())
                                ClearButtonWithRipple(
                                    onClick = { tf = TextFieldValue(""); query.value = "" },
                                    contentDescription = "Clear search",
                                )
                        },
                    )
                }
            }
            Spacer(Modifier.height(8.dp))

            // Stats strip showing total subjects, classes and sessions
            StatsRow(
                uiState.value.totalSubjects,
                uiState.value.totalClasses,
                uiState.value.totalSessions,
                Modifier.padding(horizontal = sidePadding.dp),
            )
            Spacer(Modifier.height(16.dp))

            // View mode toggle
            val viewMode = uiState.value.viewMode
            // remember(vm) keeps one function reference across recompositions, so ViewModeTabs is
            // not handed a new lambda each time.
            ViewModeTabs(
                viewMode = viewMode,
                onModeChange = remember(vm) { vm::toggleView },
                modifier = Modifier.padding(horizontal = sidePadding.dp),
            )
            Spacer(Modifier.height(8.dp))

            // Pull-to-refresh wrapper around content
            PullToRefreshBox(
                isRefreshing = uiState.value.isLoading,
                onRefresh = remember(vm) { { vm.refresh() } },
                modifier = Modifier
                    .fillMaxSize(),
                state = pullState
            ) {
                // Receives query and visibleSubjects as state holders rather than values, so it
                // reads them itself. The refresh indicator shows while uiState.isLoading is true.
                PullToRefreshContent(
                    uiState,
                    visibleSubjects,
                    sidePadding,
                    deviceClass,
                    vm,
                    query,
                    onSubjectClick,
                )
            }
        }
    }
}
