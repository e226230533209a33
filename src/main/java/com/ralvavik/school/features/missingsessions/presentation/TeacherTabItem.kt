/*
 * Renders a centered segmented control that chooses the sort order of the missing-sessions list.
 * The highlighted segment comes from `state.sort.ordinal`, and a tap passes the tapped index to
 * `vm.selectSort`. Because of that index mapping, the labels must stay in the same order as the
 * sort enum's constants. The full-width Box centers the control, and the control is capped at
 * 640dp.
 */
package com.ralvavik.school.features.missingsessions.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

/** Per-tab header content emitted inside the screen's LazyColumn `item {}` blocks. */
@Composable
internal fun LazyItemScope.TeacherTabItem(vm: MissingSessionsViewModel, state: MsUiState) {
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        // Label position is the index. "Lowest %" is index 2, so it must line up with the third
        // sort constant.
        IosSegmented(
            options = listOf(
                tr("missing.sort_most", "Most missing"),
                tr("missing.sort_name", "Name"),
                tr("missing.sort_lowest", "Lowest %"),
            ),
            selectedIndex = state.sort.ordinal,
            onSelected = vm::selectSort,
            modifier = Modifier.widthIn(max = 640.dp).padding(start = 16.dp, end = 16.dp, top = 8.dp),
        )
    }
}
