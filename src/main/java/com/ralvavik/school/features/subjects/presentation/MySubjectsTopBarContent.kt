/*
 * Returns the content of the my-subjects top bar. It is a large app bar with a title from
 * MySubjectsTitle(state), a back button that calls onBack, and a search toggle. The searchOpen and
 * query states are hoisted and shared with the caller, so this toggle changes both of them
 * directly. The scroll behavior lets the bar collapse, and its container shifts from surface to
 * surfaceContainer once content scrolls under it.
 */
package com.ralvavik.school.features.subjects.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ralvavik.school.localization.tr

// ═══════════════════════════════════════════════════════════════════════════
//  TOP BAR
// ═══════════════════════════════════════════════════════════════════════════

@OptIn(ExperimentalMaterial3Api::class)
internal fun MySubjectsTopBarContent(
    scrollBehavior: TopAppBarScrollBehavior,
    state: State<MySubjectsState>,
    onBack: () -> Unit,
    searchOpen: MutableState<Boolean>,
    query: MutableState<String>
): @Composable () -> Unit = {
    LargeTopAppBar(
        title = MySubjectsTitle(state),
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = null)
            }
        },
        actions = {
            // Toggles the search field; closing it also clears the query
            IconButton(
                onClick = {
                    searchOpen.value = !searchOpen.value
                    if (!searchOpen.value) query.value = ""
                }
            ) {
                // The icon and its label both follow searchOpen: Close is shown while search is
                // open and Search while it is closed, so one button opens and dismisses search.
                Icon(
                    imageVector = if (searchOpen.value) Icons.Rounded.Close else Icons.Rounded.Search,
                    contentDescription = if (searchOpen.value) {
                        // This is the label for the open state, where a tap closes search and
                        // empties the query.
                        tr("common.close_search", "Close search")
                    } else {
                        // This is the label for the closed state, where a tap opens search and
                        // keeps the query as it is.
                        tr("common.search", "Search")
                    }
                )
            }
        },
        colors = TopAppBarDefaults.largeTopAppBarColors(
            containerColor = MaterialTheme.colorScheme.surface,
            scrolledContainerColor = MaterialTheme.colorScheme.surfaceContainer
        ),
        scrollBehavior = scrollBehavior
    )
}
