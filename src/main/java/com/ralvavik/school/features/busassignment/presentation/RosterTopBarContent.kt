/*
 * Builds the roster screen's top bar as a lazy list item. The title and bus line come from the
 * selected driver, and the bar holds swap, share and refresh actions. The swap and share buttons
 * only set MutableState flags owned by the caller. shareMenu also drives the dropdown here. Its
 * content receives that same flag, along with the context, labels, bus word and columns, through
 * RosterMenuContent.
 */
package com.ralvavik.school.features.busassignment.presentation

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.SyncAlt
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.busassignment.domain.model.BusDriver
import com.ralvavik.school.features.transportcommon.presentation.BaGlassButton
import com.ralvavik.school.features.transportcommon.presentation.BaTopBar
import com.ralvavik.school.features.transportcommon.presentation.busLine
import com.ralvavik.school.localization.tr

/** Top bar item of the roster list with the swap, share and refresh actions. */
@Composable
internal fun LazyItemScope.RosterTopBarContent(
    driver: BusDriver?,
    state: BusAssignmentUiState,
    vm: BusAssignmentViewModel,
    swapPicking: MutableState<Boolean>,
    shareMenu: MutableState<Boolean>,
    ctx: Context,
    labels: RosterLabels,
    rosterBusWord: String,
    rosterCols: List<String>,
) {
    // With no driver, the title falls back to the localized default and the subtitle to an empty
    // string. The refreshing indicator shows only when a reload runs while rows already exist, so
    // the first load of an empty roster does not show it.
    BaTopBar(
        title = driver?.name ?: tr("busassign.title", "Bus Assignment"),
        subtitle = driver?.let { busLine(it.busNumber, it.plateNumber) }.orEmpty(),
        refreshing = state.rosterLoading && state.roster.isNotEmpty(),
        onBack = vm::onBack,
    ) {
        // Swapping needs a driver and no busy operation. The click only sets swapPicking, and
        // acting on it is left to the caller.
        BaGlassButton(Icons.Rounded.SyncAlt, { swapPicking.value = true }, enabled = driver != null && !state.busy)
        Spacer(Modifier.width(8.dp))
        // The Box anchors the dropdown to the share button, so the menu opens at its position.
        Box {
            // Sharing stays disabled for an empty roster or a missing driver.
            BaGlassButton(Icons.Rounded.Share, { shareMenu.value = true }, enabled = state.roster.isNotEmpty() && driver != null)
            // Dismissing the menu resets the flag, which closes it. The menu content gets the same
            // flag object.
            DropdownMenu(expanded = shareMenu.value, onDismissRequest = { shareMenu.value = false }) {
                RosterMenuContent(
                    shareMenu,
                    driver,
                    ctx,
                    state,
                    labels,
                    rosterBusWord,
                    rosterCols
                )
            }
        }
        // Unlike swap and share, no enabled condition is given here, and the click goes straight
        // to vm.refresh.
        BaGlassButton(Icons.Rounded.Refresh, vm::refresh)
    }
}
