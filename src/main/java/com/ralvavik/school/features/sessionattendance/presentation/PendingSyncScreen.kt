/*
 * Shows the lessons held by PendingSyncViewModel that still wait to upload, and lets the teacher
 * send all of them, send one, or discard one. Data flows one way: the view model's state is
 * collected into `s` and drawn, and button taps call retryAll, sendOne or discard, whose results
 * come back as new state. One-off events from the view model are shown as snackbars. A single busy
 * flag, derived from state, disables every send button while any send runs.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosPage
import com.ralvavik.school.ui.IosRed

/** Lessons saved offline and waiting to upload: send all, send one, or discard. */
@Composable
fun PendingSyncScreen(onBack: () -> Unit, viewModel: PendingSyncViewModel = hiltViewModel()) {
    // Each new state value from the view model recomposes the screen.
    val s by viewModel.state.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    // The Unit key starts this collector once and keeps it running while the screen is shown.
    // showSnackbar suspends until dismissed, so events are shown one at a time.
    LaunchedEffect(Unit) { viewModel.events.collect { e -> if (e is PendingSyncEvent.Snack) snackbar.showSnackbar(e.message) } }
    // True during a send-all or a single send, so only one send can start from this screen at a
    // time.
    val busy = s.sendingAll || s.sendingId != null
    IosPage {
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            IosHeader(tr("pending.title", "Waiting to send"),
                tr("pending.counts", "%d waiting · %d failed", s.pendingCount, s.failedCount), onBack)
            // With no items, the send-all button is not drawn either.
            if (s.items.isEmpty()) {
                Box(Modifier.fillMaxSize(), Alignment.Center) { Text(tr("pending.empty", "Everything is sent.")) }
            } else LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                item {
                    Button({ viewModel.retryAll() }, Modifier.fillMaxWidth(), enabled = !busy) {
                        Text(if (s.sendingAll) tr("pending.sending", "Sending…") else tr("pending.send_all", "Send all now"))
                    }
                }
                // Keying by id keeps each card tied to its item when items are removed.
                items(s.items, key = { it.id }) { item ->
                    IosCard(padding = 14.dp) {
                        Text(item.title, fontWeight = FontWeight.SemiBold)
                        Text(item.subtitle)
                        item.errorMessage?.let { Text(it, color = IosRed) }
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                            // Discard appears only when canDiscard is true.
                            if (item.canDiscard) TextButton({ viewModel.discard(item.id) }) { Text(tr("pending.discard", "Discard")) }
                            // Disabled while busy or while this item's status is "syncing".
                            TextButton({ viewModel.sendOne(item.id) }, enabled = !busy && item.status != "syncing") {
                                // With sendingId = 7, only item 7 reads "Sending…". Every other
                                // row reads "Send", and busy disables it.
                                Text(if (s.sendingId == item.id) tr("pending.sending", "Sending…") else tr("pending.send", "Send"))
                            }
                        }
                    }
                }
            }
        }
        // Placed after the column, so it draws above the list at the bottom center.
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter).padding(16.dp))
    }
}
