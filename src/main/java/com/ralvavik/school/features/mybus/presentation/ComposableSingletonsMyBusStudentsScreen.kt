/*
 * Supplies the fixed pieces of the bus-students list as extension composables: an empty-state
 * message, a full-size list that holds only that message, a no-match message and a navigation-bar
 * spacer. The LazyItemScope ones are emitted as list items, and the BoxScope one inside a box.
 */
package com.ralvavik.school.features.mybus.presentation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DirectionsBus
import androidx.compose.material.icons.filled.SearchOff
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ralvavik.school.features.transportcommon.presentation.BaMessage
import com.ralvavik.school.localization.tr

@Composable
fun LazyItemScope.MyBusEmptyStudentsMessage() {
    BaMessage(
        Icons.Filled.DirectionsBus,
        tr("mybus.empty_title", "No students on your buses"),
        tr("mybus.empty_sub", "Students assigned to you as transport mentor appear here."),
    )
}

@Composable
fun BoxScope.MyBusPullToRefreshList() {
    // The list fills the box and holds a single item, so the empty message still sits inside a
    // scrollable list.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        content = { item { MyBusEmptyStudentsMessage() } }
    )
}

@Composable
fun LazyItemScope.MyBusNoMatchMessage() {
    BaMessage(
        Icons.Filled.SearchOff,
        tr("busassign.no_match", "Nothing matches"),
    )
}

@Composable
fun LazyItemScope.MyBusNavigationBarSpacer() {
    // navigationBarsPadding gives the empty Spacer a height equal to the navigation bar inset, so
    // the content above it is not covered by the bar.
    Spacer(modifier = Modifier.navigationBarsPadding())
}
