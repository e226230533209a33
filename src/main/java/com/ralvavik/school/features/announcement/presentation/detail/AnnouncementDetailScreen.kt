/*
 * Shows one announcement, taken from SelectedAnnouncementHolder or, when only a pending id is
 * held, fetched by id through the view model. Once an announcement is known, open is called for
 * it. The view model's state then supplies the read count, the missing flag and the readers
 * dialog. Title and body are shown in the current language.
 */
package com.ralvavik.school.features.announcement.presentation.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.ralvavik.school.features.announcement.domain.model.localizedBody
import com.ralvavik.school.features.announcement.domain.model.localizedTitle
import com.ralvavik.school.features.announcement.presentation.AP
import com.ralvavik.school.features.announcement.presentation.SelectedAnnouncementHolder
import com.ralvavik.school.localization.currentLang
import com.ralvavik.school.localization.t

/**
 * One announcement: the one chosen in the list ([SelectedAnnouncementHolder.announcement]) or, from a
 * push, the one with [SelectedAnnouncementHolder.pendingId]. Opening marks it read; managers see readers.
 */
@Composable
fun AnnouncementDetailScreen(
    onNavigateBack: () -> Unit,
    viewModel: AnnouncementDetailViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // Both holder values are read once and remembered, so later changes to the holder do not
    // affect this screen while it stays in composition.
    val held = remember { SelectedAnnouncementHolder.announcement }
    val pending = remember { SelectedAnnouncementHolder.pendingId }
    LaunchedEffect(held, pending) {
        // A fetch happens only when nothing was handed over. A held announcement is shown directly
        // even if a pending id is also set.
        if (held == null && pending != null) viewModel.loadById(pending)
    }
    // The held announcement takes precedence over the loaded one. Before loading finishes both can
    // be null, and then the spinner branch shows.
    val a = held ?: state.loaded
    // Keyed on the id, so open runs once for each announcement rather than on every recomposition.
    // The change from null to the loaded announcement's id starts it.
    LaunchedEffect(a?.id) { a?.let { viewModel.open(it) } }
    val lang = currentLang()
    Column(Modifier.fillMaxSize().background(AP.Bg)) {
        Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateBack) {
                Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = t("Back"), tint = AP.Ink)
            }
            Text(t("Announcement"), color = AP.Ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        when {
            // The branch order matters. An available announcement is shown even if missing is set,
            // and the not-found text appears only when there is no announcement.
            a != null -> Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
                Text(a.localizedTitle(lang), color = AP.Ink, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                a.createdByName?.let { Text(it, color = AP.Sub, fontSize = 12.sp) }
                Spacer(Modifier.height(12.dp))
                // A null or blank URL skips both the image and the spacer after it.
                a.imageUrl?.takeIf { it.isNotBlank() }?.let {
                    AsyncImage(model = it, contentDescription = null, modifier = Modifier.fillMaxWidth())
                    Spacer(Modifier.height(12.dp))
                }
                Text(a.localizedBody(lang), color = AP.Ink, fontSize = 15.sp)
                Spacer(Modifier.height(16.dp))
                val reads = t("Reads") + ": " + state.readCount
                // Users for whom canSeeReaders is true get a button that loads and opens the
                // readers for this id. Everyone else sees the count as plain text.
                if (viewModel.canSeeReaders) {
                    TextButton(onClick = { viewModel.openReaders(a.id) }) { Text(reads) }
                } else {
                    Text(reads, color = AP.Sub, fontSize = 12.sp)
                }
            }
            state.missing -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(t("Announcement not found"), color = AP.Sub)
            }
            else -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AP.Accent)
            }
        }
    }
    // The dialog shows a spinner while readersLoading is true. Both dismissing and Close call
    // closeReaders.
    if (state.readersOpen) {
        AlertDialog(
            onDismissRequest = viewModel::closeReaders,
            title = { Text(t("Readers")) },
            text = {
                if (state.readersLoading) CircularProgressIndicator(color = AP.Accent)
                else Column(Modifier.verticalScroll(rememberScrollState())) {
                    // Each reader is labelled by full name, else user code, else "#" and the id.
                    // For example, a null name and code with id 42 gives "#42".
                    state.readers.forEach { r ->
                        Text(r.fullName ?: r.userCode ?: "#${r.userId}", color = AP.Ink)
                    }
                }
            },
            confirmButton = { TextButton(onClick = viewModel::closeReaders) { Text(t("Close")) } },
        )
    }
}
