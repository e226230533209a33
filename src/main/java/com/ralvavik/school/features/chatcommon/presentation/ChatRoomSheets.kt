package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CameraAlt
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Image
import androidx.compose.material.icons.rounded.InsertDriveFile
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.PlayCircle
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/** The room's attach sheet: one tile per [AttachKind]; a tap closes the sheet and hands the kind to [onPick]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AttachmentSheet(onDismiss: () -> Unit, onPick: (AttachKind) -> Unit) {
    val ext = MaterialTheme.extended
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = ext.cardElevated) {
        Row(
            Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 28.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            AttachTile(Icons.Rounded.Image, tr("chat.attach.gallery", "Gallery"), ChatTokens.attachGallery) { onDismiss(); onPick(AttachKind.GALLERY) }
            AttachTile(Icons.Rounded.CameraAlt, tr("chat.attach.camera", "Camera"), ChatTokens.attachCamera) { onDismiss(); onPick(AttachKind.CAMERA) }
            AttachTile(Icons.Rounded.Videocam, tr("chat.attach.video", "Video"), ChatTokens.attachVideo) { onDismiss(); onPick(AttachKind.VIDEO) }
            AttachTile(Icons.Rounded.InsertDriveFile, tr("chat.attach.file", "File"), ChatTokens.attachFile) { onDismiss(); onPick(AttachKind.FILE) }
        }
    }
}

@Composable
private fun AttachTile(icon: ImageVector, label: String, tint: Color, onClick: () -> Unit) {
    Column(
        Modifier.clip(RoundedCornerShape(14.dp)).clickable(onClick = onClick).padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(Modifier.size(54.dp).clip(CircleShape).background(tint), contentAlignment = Alignment.Center) {
            Icon(icon, contentDescription = null, tint = Color.White, modifier = Modifier.size(26.dp))
        }
        Text(label, color = MaterialTheme.extended.inkMid, fontSize = 12.sp, modifier = Modifier.padding(top = 6.dp))
    }
}

/** The conversation's shared media and files, newest first, three to a row; a tap hands one to [onOpen]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MediaGallerySheet(onDismiss: () -> Unit, items: List<UiAttachment>, onOpen: (UiAttachment) -> Unit) {
    val ext = MaterialTheme.extended
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = ext.cardElevated) {
        Text(
            tr("chat.gallery.title", "Media"),
            color = ext.inkStrong, fontSize = 16.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        )
        if (items.isEmpty()) {
            Text(tr("chat.gallery.empty", "No media yet"), color = ext.inkSub, modifier = Modifier.padding(16.dp).padding(bottom = 24.dp))
            return@ModalBottomSheet
        }
        LazyVerticalGrid(
            GridCells.Fixed(3),
            Modifier.fillMaxWidth().heightIn(max = 520.dp).padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            items(items, key = { it.key to it.url }) { att ->
                Box(
                    Modifier.aspectRatio(1f).clip(RoundedCornerShape(8.dp)).background(ext.cardMuted).clickable { onOpen(att) },
                    contentAlignment = Alignment.Center,
                ) {
                    when (att.type) {
                        UiAttachmentType.IMAGE -> AsyncImage(att.url, att.fileName, Modifier.fillMaxWidth().aspectRatio(1f), contentScale = ContentScale.Crop)
                        UiAttachmentType.VIDEO -> Icon(Icons.Rounded.PlayCircle, att.fileName, tint = ext.inkMid, modifier = Modifier.size(36.dp))
                        UiAttachmentType.AUDIO -> Icon(Icons.Rounded.Mic, att.fileName, tint = ext.inkMid, modifier = Modifier.size(32.dp))
                        else -> Text(att.fileName ?: tr("chat.attach.file", "File"), color = ext.inkMid, fontSize = 11.sp, maxLines = 3, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(6.dp))
                    }
                }
            }
        }
    }
}

/**
 * The room's search bar: the query field, "n / count" of the hits ([currentIndex] is 0-based,
 * null with no hits), previous / next hit, and close.
 */
@Composable
fun ChatSearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onClose: () -> Unit,
    count: Int,
    onPrev: () -> Unit,
    onNext: () -> Unit,
    currentIndex: Int? = null,
) {
    val ext = MaterialTheme.extended
    Row(
        Modifier.fillMaxWidth().background(ext.cardElevated).padding(horizontal = 6.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RoundIconButton(Icons.Rounded.Close, onClose, ext.inkMid, contentDescription = tr("common.close", "Close"))
        ChatSearchField(query, onQueryChange, tr("chat.search.hint", "Search in chat"), Modifier.weight(1f))
        if (query.isNotBlank()) {
            Text(
                if (currentIndex == null) "0 / $count" else "${currentIndex + 1} / $count",
                color = ext.inkSub, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 6.dp),
            )
        }
        RoundIconButton(Icons.Rounded.KeyboardArrowUp, { if (count > 0) onPrev() }, ext.inkMid)
        RoundIconButton(Icons.Rounded.KeyboardArrowDown, { if (count > 0) onNext() }, ext.inkMid)
    }
}
