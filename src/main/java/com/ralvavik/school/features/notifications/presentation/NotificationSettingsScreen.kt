/*
 * Shows the notification settings held in NotificationSettingsViewModel.state: a master switch,
 * then one switch per entry of NOTIF_CATEGORIES. Every switch writes through viewModel.setEnabled,
 * passing "all" for the master and the category scope otherwise. The state supplies loading,
 * muteAll, mutedScopes and busy. A switch shows on when its scope is not muted, and it is locked
 * while the screen loads or while its scope is in busy. The category switches are also locked
 * while everything is muted.
 */
package com.ralvavik.school.features.notifications.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.localization.tr

/**
 * One switch for all notifications and one per category of [NOTIF_CATEGORIES]; a switch is
 * disabled while its change is being saved. With everything muted the categories are disabled.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationSettingsScreen(
    onBack: () -> Unit,
    viewModel: NotificationSettingsViewModel = hiltViewModel(),
) {
    // Each new state recomposes the list, so the switches re-read loading, busy and the muted
    // scopes together.
    val state by viewModel.state.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(tr("notif.settings.title", "Notification settings")) },
                navigationIcon = { IconButton(onClick = onBack, content = notificationSettingsBackIcon) },
            )
        },
    ) { inner ->
        LazyColumn(Modifier.fillMaxSize().padding(inner), contentPadding = PaddingValues(vertical = 8.dp)) {
            // The progress bar is its own list item, so it appears above the master switch only
            // while loading is true.
            if (state.loading) item { LinearProgressIndicator(Modifier.fillMaxWidth()) }
            item {
                // The master switch shows the inverse of muteAll. It is locked while "all" is in
                // busy, so a second toggle cannot start before the first save finishes.
                SwitchRow(
                    title = tr("notif.settings.all", "All notifications"),
                    desc = tr("notif.settings.all.desc", "Turn every notification on or off"),
                    checked = !state.muteAll,
                    enabled = !state.loading && "all" !in state.busy,
                    onChange = { viewModel.setEnabled("all", it) },
                )
                HorizontalDivider()
            }
            // Rows are keyed by scope, so each row keeps its identity when the list changes. A
            // category keeps its own muted flag while muteAll is on: it still shows that flag but
            // cannot be changed until everything is unmuted.
            items(NOTIF_CATEGORIES, key = { it.scope }) { cat ->
                SwitchRow(
                    title = tr(cat.titleKey, cat.titleFallback),
                    desc = tr(cat.descKey, cat.descFallback),
                    checked = cat.scope !in state.mutedScopes,
                    enabled = !state.loading && !state.muteAll && cat.scope !in state.busy,
                    onChange = { viewModel.setEnabled(cat.scope, it) },
                )
            }
        }
    }
}

@Composable
private fun SwitchRow(title: String, desc: String, checked: Boolean, enabled: Boolean, onChange: (Boolean) -> Unit) {
    // The text column takes weight 1f, which pushes the switch to the end of the row whatever the
    // length of the description.
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.SemiBold)
            Text(desc, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Switch(checked = checked, onCheckedChange = onChange, enabled = enabled)
    }
}
