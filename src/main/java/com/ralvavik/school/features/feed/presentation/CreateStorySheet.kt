/*
 * Lets the user post a story from one picked image or video plus an optional caption. The picked
 * Uri and the caption are local remembered state, while posting progress, errors and the
 * justPosted flag come from StoriesViewModel. Tapping the preview area opens the system media
 * picker, and the button hands the pick and the trimmed caption to createStory. When the view
 * model reports success, an effect clears the flag and closes the sheet. While a post is in
 * progress, inputs are disabled and dismissal is ignored.
 */
package com.ralvavik.school.features.feed.presentation

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AddPhotoAlternate
import androidx.compose.material.icons.rounded.PlayCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/** Story caption limit. */
private const val STORY_CAPTION_MAX = 200

/**
 * Sheet for posting a story: pick one image or video, add an optional caption, post. The sheet
 * closes itself once the story is published; a failed post keeps it open with the reason.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateStorySheet(vm: StoriesViewModel, onDismiss: () -> Unit) {
    val state by vm.state.collectAsState()
    val ext = MaterialTheme.extended
    // The pick and the caption live only in this composition, so they are lost once the sheet
    // leaves the screen.
    var picked by remember { mutableStateOf<Uri?>(null) }
    var caption by remember { mutableStateOf("") }
    // A cancelled picker returns null, which keeps the previous pick rather than clearing it.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) picked = uri
    }

    // A published story closes the sheet; the flag is cleared so it fires once.
    LaunchedEffect(state.justPosted) {
        // The flag is cleared before onDismiss so the effect does not close the sheet a second
        // time if it runs again.
        if (state.justPosted) {
            vm.clearPostFlag()
            onDismiss()
        }
    }

    // Swipe or outside-tap dismissal is ignored while posting, so the sheet stays up until the
    // post ends or fails.
    ModalBottomSheet(onDismissRequest = { if (!state.posting) onDismiss() }) {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(tr("social.story.create.title", "New story"), style = MaterialTheme.typography.titleMedium)
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(280.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(ext.glassFill)
                    .clickable(enabled = !state.posting) {
                        // The request allows both images and videos.
                        picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
                    },
                contentAlignment = Alignment.Center,
            ) {
                // The delegated var is copied into a local so the branches below can smart-cast it
                // to non-null.
                val uri = picked
                when {
                    uri == null -> Icon(Icons.Rounded.AddPhotoAlternate, null, tint = ext.inkSub)
                    // A video is shown as a play icon instead of a preview image.
                    vm.isVideo(uri) -> Icon(Icons.Rounded.PlayCircle, null, tint = ext.inkStrong)
                    else -> AsyncImage(uri, null, Modifier.fillMaxWidth(), contentScale = ContentScale.Crop)
                }
            }
            // take() cuts pasted text down to STORY_CAPTION_MAX characters rather than rejecting
            // it.
            OutlinedTextField(
                value = caption,
                onValueChange = { caption = it.take(STORY_CAPTION_MAX) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.posting,
                placeholder = { Text(tr("social.story.caption", "Add a caption…")) },
            )
            if (state.posting) {
                // uploadPercent is on a 0–100 scale; for example, 45 becomes progress 0.45.
                LinearProgressIndicator(progress = { state.uploadPercent / 100f }, modifier = Modifier.fillMaxWidth())
                if (state.postStage.isNotBlank()) Text(state.postStage, color = ext.inkSub)
            }
            // A failed post leaves the sheet open with the reason shown here.
            state.postError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // A caption that is blank after trimming is sent as null, so "   " posts with no
            // caption. The button needs a pick and no post in progress, and the let also skips a
            // null pick.
            Button(
                onClick = { picked?.let { vm.createStory(it, caption.trim().ifBlank { null }) } },
                enabled = picked != null && !state.posting,
                modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
            ) { Text(tr("social.story.post", "Share story")) }
        }
    }
}
