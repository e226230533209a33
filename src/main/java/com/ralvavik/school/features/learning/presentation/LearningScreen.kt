/*
 * Shows the learning video library. A spinner or error state is shown until items exist, and after
 * that a lazy list holds a progress header and one row per visible video. The header and video
 * rows come from LearningHeaderItem and LearningVideoItem. Both get the visible list and the view
 * model, and the video item also gets the playing holder. Setting that holder starts an effect
 * that resolves the URL, launches an external player, reports the video as watched on success and
 * then clears the holder.
 */
package com.ralvavik.school.features.learning.presentation

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.PlayCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.ralvavik.school.features.learning.data.LearningVideoDto
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState

/** The video library: progress header with the audience filter, then one card per video. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LearningScreen(
    onBack: () -> Unit,
    vm: LearningViewModel = hiltViewModel(),
) {
    // Kept as a State and read through value, so the same State object can also be handed to the
    // header item.
    val state = vm.state.collectAsState()
    // Null means nothing to play, and a non-null value starts the effect below.
    val playing = remember { mutableStateOf<LearningVideoDto?>(null) }
    val context = LocalContext.current
    val noPlayer = tr("learning.noPlayer", "No app can play this video")
    // A tapped video plays in the device's video player and then counts as watched.
    LaunchedEffect(playing.value) {
        // Clearing the holder restarts the effect with null, and it returns at once.
        val v = playing.value ?: return@LaunchedEffect
        vm.resolve(v.video720Url ?: v.videoUrl)?.let { url ->
            runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setDataAndType(Uri.parse(url), "video/*")) }
                .onSuccess { vm.onWatched(v.id) }
                .onFailure { Toast.makeText(context, noPlayer, Toast.LENGTH_SHORT).show() }
        }
        // Cleared in every case, so tapping the same video again changes the key and plays it
        // again.
        playing.value = null
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(tr("learning.title", "Learning")) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, null) } },
            )
        },
    ) { padding ->
        val st = state.value
        Box(Modifier.fillMaxSize().padding(padding)) {
            when {
                // The spinner and the error replace the list only while there are no items. Once
                // items are loaded, a refresh or an error keeps the list on screen.
                st.isLoading && st.items.isEmpty() -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                st.error != null && st.items.isEmpty() -> ErrorState(message = st.error, onRetry = { vm.refresh() })
                else -> {
                    // The header, the rows and the keys all get this same list, so an index means
                    // the same video in each of them.
                    val visible = st.visible
                    val header = LearningHeaderItem(visible, vm, state)
                    val video = LearningVideoItem(visible, vm, playing)
                    // Each index maps to that video's id. The !! below requires a key for every
                    // index in range, and lazy lists also require the keys to be unique.
                    val keyOf = LearningItemsKey({ (it as LearningVideoDto).id }, visible)
                    LazyColumn(
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The header is always the first item, even when no video is visible.
                        item { with(header) { Content() } }
                        // With no visible videos, an empty state follows the header and the items
                        // call below adds zero rows.
                        if (visible.isEmpty()) item { LearningEmptyState() }
                        items(
                            count = visible.size,
                            key = { keyOf(it)!! },
                            contentType = LearningItemsContentType(LearningNullItemFunction, visible),
                        ) { index -> with(video) { Content(index) } }
                    }
                }
            }
        }
    }
}

/** Watched count of the shown videos; the director also gets the audience filter. */
@Composable
fun LearningHeader(watched: Int, total: Int, isSuperAdmin: Boolean, filter: LearningFilter, onFilter: (LearningFilter) -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        // With the default text, 3 watched of 10 gives "3 of 10 watched".
        Text(tr("learning.progress", "%d of %d watched", watched, total), fontWeight = FontWeight.SemiBold)
        // Only a super admin sees the chips. A chip is selected when it equals the current filter,
        // and a tap only reports its filter to the caller.
        if (isSuperAdmin) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(filter == LearningFilter.ALL, { onFilter(LearningFilter.ALL) }, { Text(tr("learning.all", "All")) })
                FilterChip(filter == LearningFilter.EMPLOYEES, { onFilter(LearningFilter.EMPLOYEES) }, { Text(tr("learning.employees", "Employees")) })
                FilterChip(filter == LearningFilter.STUDENTS, { onFilter(LearningFilter.STUDENTS) }, { Text(tr("learning.students", "Students")) })
            }
        }
    }
}

/** Poster (first source that loads), title, length and the watched mark. */
@Composable
fun VideoCard(video: LearningVideoDto, posterCandidates: List<String?>, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The whole card is clickable. Clip comes before background so the fill follows the rounded
    // corners.
    Column(
        modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant).clickable(onClick = onClick),
    ) {
        // A black 16:9 frame keeps its size and stays dark while the poster loads or when there is
        // none.
        Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f).background(Color.Black), contentAlignment = Alignment.Center) {
            // The model is the first non-null candidate in list order. When every candidate is
            // null, the model is null.
            AsyncImage(
                model = posterCandidates.firstOrNull { it != null },
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
            // Drawn after the image, so the play icon sits on top of the poster.
            Icon(Icons.Rounded.PlayCircle, null, tint = Color.White, modifier = Modifier.size(56.dp))
        }
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(video.title, fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
                // A blank description is skipped rather than shown as an empty line.
                video.description?.takeIf { it.isNotBlank() }?.let { Text(it, fontSize = 12.sp, maxLines = 2) }
                // Seconds become m:ss, so 125 gives 2:05. Minutes are not split into hours, so
                // 3725 gives 62:05.
                video.durationSec?.let { Text("%d:%02d".format(it / 60, it % 60), fontSize = 12.sp) }
            }
            // The check appears only for watched videos and has a content description, unlike the
            // play icon.
            if (video.watched) Icon(Icons.Rounded.CheckCircle, tr("learning.watched", "Watched"), tint = Color(0xFF30D158))
        }
    }
}
