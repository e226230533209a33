/*
 * Shows a full-screen dialog where the user previews picked content URIs, writes one caption and
 * sends it. MediaCaptionSheet resolves each Uri once through describePickedUri, which reads MIME
 * type, display name and size from the ContentResolver and picks a UiAttachmentType. The resulting
 * CaptionItem list feeds a HorizontalPager whose pages are drawn by CaptionPreview, and the
 * pager's current page drives both the counter and the dots. The caption lives in saveable state
 * inside the sheet. The send button passes the trimmed caption to onSend and then calls onDismiss,
 * and a flag disables the button after the first tap.
 */
package com.ralvavik.school.features.chatcommon.presentation

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowUpward
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material.icons.rounded.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.FullScreenDialog
import com.ralvavik.school.ui.dialogSafeInsets
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Full-screen composer shown after picking: swipe through the picked items, add one
 * optional caption, and send. Dismisses itself when there is nothing to show.
 */
@Composable
fun MediaCaptionSheet(
    items: List<Uri>,
    onDismiss: () -> Unit,
    onSend: (caption: String) -> Unit,
    kind: AttachKind? = null,
    initialCaption: String = "",
) {
    // Keyed on items and onDismiss, so it runs on first composition and again whenever either
    // changes. Calling onDismiss from the effect rather than during composition keeps the callback
    // out of the composition pass.
    LaunchedEffect(items, onDismiss) {
        if (items.isEmpty()) onDismiss()
    }
    // Stops here for an empty list so no dialog or zero-page pager is composed. The effect above
    // still fires and dismisses.
    if (items.isEmpty()) return
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val haptics = rememberChatHaptics()
    // Read type + filename + size once per item from the ContentResolver.
    val described = remember(items) { items.map { describePickedUri(context, it, kind) } }
    // The page count is a lambda over described, which is rebuilt whenever items changes, so a new
    // list changes the number of pages.
    val pager = rememberPagerState { described.size }
    // rememberSaveable keeps the typed caption across configuration changes. It has no key, so
    // initialCaption is read only when the state is first created, and later changes to that
    // parameter are ignored.
    var caption by rememberSaveable { mutableStateOf(initialCaption) }
    // Guards against a double tap firing onSend twice.
    var sent by remember { mutableStateOf(false) }

    FullScreenDialog(onDismissRequest = onDismiss) {
        Column(
            Modifier
                .fillMaxSize()
                .background(Color.Black)
                .windowInsetsPadding(dialogSafeInsets()),
        ) {
            // ── Top bar: close + counter ────────────────────────────────────
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Close only dismisses; nothing is sent and the caption is dropped.
                RoundIconButton(Icons.Rounded.Close, { haptics.tap(); onDismiss() }, Color.White, contentDescription = tr("m2.d3d2e617", "Close"))
                Spacer(Modifier.weight(1f))
                // The counter is shown only for two or more items. currentPage is zero-based, so
                // on the second of three pages it reads "2 / 3".
                if (described.size > 1) {
                    Text(
                        "${pager.currentPage + 1} / ${described.size}",
                        color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(Modifier.width(12.dp))
                }
            }

            // ── Pager: one preview per picked item ──────────────────────────
            HorizontalPager(
                state = pager,
                modifier = Modifier.weight(1f).fillMaxWidth(),
            ) { page -> CaptionPreview(described[page]) }

            // Page dots (only when more than one item).
            if (described.size > 1) {
                Row(
                    Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // There is one dot per item. The active dot is 8dp and fully white, and the
                    // others are 6dp at 40% alpha. Reading pager.currentPage here makes the dots
                    // follow each swipe.
                    repeat(described.size) { i ->
                        val active = i == pager.currentPage
                        Box(
                            Modifier
                                .padding(horizontal = 3.dp)
                                .size(if (active) 8.dp else 6.dp)
                                .clip(CircleShape)
                                .background(if (active) Color.White else Color.White.copy(alpha = 0.4f)),
                        )
                    }
                }
            }

            // ── Bottom: single caption pill + green circle send ────────────
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, end = 10.dp, top = 6.dp, bottom = 10.dp),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The pill takes the width left over by the send button. Its minimum height of
                // 46dp equals the button's size, so a one-line caption lines up with it. The outer
                // Row aligns to Bottom, so the button stays at the bottom as the text grows.
                Row(
                    Modifier.weight(1f).clip(RoundedCornerShape(23.dp))
                        .background(Color.White.copy(alpha = 0.12f))
                        .heightIn(min = 46.dp)
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The field grows to at most four lines. The first letter of each sentence is
                    // capitalised on the keyboard.
                    BasicTextField(caption, { caption = it },
                        modifier = Modifier.weight(1f).padding(vertical = 12.dp), enabled = true,
                        textStyle = TextStyle(color = Color.White, fontSize = 16.sp, lineHeight = 21.sp),
                        cursorBrush = SolidColor(ChatTokens.tgGreen),
                        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                        maxLines = 4,
                        decorationBox = { inner ->
                            Box(Modifier.fillMaxWidth(), Alignment.CenterStart) {
                                // The placeholder is drawn in the same Box as the inner field, so
                                // it sits where the cursor starts, and only while the caption is
                                // empty.
                                if (caption.isEmpty()) Text(tr("chat.caption_add", "Add a caption…"), color = Color.White.copy(alpha = 0.5f), fontSize = 16.sp)
                                inner()
                            }
                        })
                }
                Box(
                    Modifier
                        .size(46.dp)
                        .shadow(6.dp, CircleShape, ambientColor = ChatTokens.tgGreen.copy(0.5f), spotColor = ChatTokens.tgGreen.copy(0.5f))
                        .clip(CircleShape).background(ChatTokens.tgGreen)
                        // Sends the trimmed caption once, then dismisses the sheet.
                        .clickable(enabled = !sent) {
                            // This second check covers a tap that arrives before recomposition has
                            // applied enabled = false, so onSend cannot run twice.
                            if (sent) return@clickable
                            sent = true
                            haptics.success()
                            // The caption is read and trimmed inside the coroutine, then onSend
                            // runs before onDismiss in that order. For example, "  hi \n" is sent
                            // as "hi", and an empty caption is sent as "". sent is never reset, so
                            // the button stays disabled while this sheet is composed.
                            scope.launch {
                                val text = caption.trim()
                                onSend(text)
                                onDismiss()
                            }
                        },
                    contentAlignment = Alignment.Center,
                ) { Icon(Icons.Rounded.ArrowUpward, tr("common.send", "Send"), Modifier.size(22.dp), tint = Color.White) }
            }
        }
    }
}

/**
 * One pager slide. Anything that is neither an image nor a video is shown as the
 * generic document card.
 */
@Composable
internal fun CaptionPreview(item: CaptionItem) {
    Box(Modifier.fillMaxSize().padding(horizontal = 8.dp), contentAlignment = Alignment.Center) {
        // Only IMAGE and VIDEO get their own branches. Every other type, AUDIO included, falls to
        // the document card.
        when (item.type) {
            // The image is scaled to fit whole inside the page without cropping. The display name,
            // possibly null, serves as the content description.
            UiAttachmentType.IMAGE -> AsyncImage(model = item.uri, contentDescription = item.name,
                modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            // No video frame is decoded. A dark card at 70% of the page height shows a play icon,
            // the name, or a localized "Video" when there is none, and the size.
            UiAttachmentType.VIDEO -> Box(
                Modifier.fillMaxWidth().fillMaxHeight(0.7f).clip(RoundedCornerShape(14.dp))
                    .background(Color(0xFF111111)),
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(Icons.Rounded.PlayCircle, null, Modifier.size(64.dp), tint = Color.White)
                    Spacer(Modifier.height(10.dp))
                    Text(item.name ?: tr("chat.attach.video", "Video"), color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp,
                        maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // The size line is omitted when the provider reported no size.
                    if (item.size != null) Text(formatBytes(item.size), color = Color.White.copy(alpha = 0.55f), fontSize = 12.sp)
                }
            }
            else -> Row(
                Modifier.fillMaxWidth(0.85f).clip(RoundedCornerShape(16.dp))
                    .background(Color.White.copy(alpha = 0.10f)).padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A circle tinted with ChatTokens.attachFile at 25% alpha holds the document icon.
                Box(Modifier.size(48.dp).clip(CircleShape).background(ChatTokens.attachFile.copy(alpha = 0.25f)),
                    contentAlignment = Alignment.Center) {
                    Icon(Icons.Rounded.Description, null, Modifier.size(24.dp), tint = Color.White)
                }
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    // A missing name falls back to a localized "Attachment", and long names are
                    // cut with an ellipsis after two lines.
                    Text(item.name ?: tr("d.e9cb2176", "Attachment"), color = Color.White, fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                    if (item.size != null) Text(formatBytes(item.size), color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
                }
            }
        }
    }
}

/**
 * Resolve a picked [uri] to a [CaptionItem] (mime + display name + size).
 *
 * The MIME type decides image, video and audio. Otherwise [hint], the attach action the
 * user chose (`null` when unknown), decides: gallery and camera picks are images, video
 * picks are videos; everything else is classified from the MIME type and display name.
 * Failures while reading the type or the display name are ignored.
 */
internal fun describePickedUri(context: Context, uri: Uri, hint: AttachKind? = null): CaptionItem {
    // A failed or null getType becomes an empty string, so none of the prefix checks below match
    // and the hint decides. Lowercasing with Locale.ROOT lets "IMAGE/PNG" match whatever the
    // device locale is.
    val mime = (runCatching { context.contentResolver.getType(uri) }.getOrNull() ?: "").lowercase(Locale.ROOT)
    var name: String? = null
    var size: Long? = null
    // If the query throws, the exception is swallowed and name and size stay null. The name then
    // falls back to the URI path.
    runCatching {
        // Only the two OpenableColumns are requested. A null cursor leaves both values null, and
        // use closes the cursor even if reading it throws.
        context.contentResolver.query(
            uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null,
        )?.use { c ->
            if (c.moveToFirst()) {
                // getColumnIndex returns -1 when the provider lacks a column, hence the >= 0
                // checks below.
                val nameCol = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeCol = c.getColumnIndex(OpenableColumns.SIZE)
                name = if (nameCol >= 0) c.getString(nameCol) else null
                // The isNull check keeps an unknown size as null rather than reading it as a
                // number, so the previews hide it instead of showing a byte count.
                size = if (sizeCol >= 0 && !c.isNull(sizeCol)) c.getLong(sizeCol) else null
            }
        }
    }
    // Falls back to the decoded last path segment. A segment such as "primary:Download/a.pdf"
    // still holds a slash, so only "a.pdf" is kept. A URI with no path leaves name null.
    if (name == null) name = uri.lastPathSegment?.substringAfterLast('/')
    // The order matters: MIME always wins over the hint. A GALLERY pick whose type is video/mp4
    // becomes VIDEO, and the hint is consulted only when the MIME type has none of the three
    // prefixes.
    val type = when {
        mime.startsWith("image/") -> UiAttachmentType.IMAGE
        mime.startsWith("video/") -> UiAttachmentType.VIDEO
        mime.startsWith("audio/") -> UiAttachmentType.AUDIO
        hint == AttachKind.GALLERY || hint == AttachKind.CAMERA -> UiAttachmentType.IMAGE
        hint == AttachKind.VIDEO -> UiAttachmentType.VIDEO
        else -> uiAttachmentType(mime, name)
    }
    // The original uri is kept unchanged, alongside what was read for it.
    return CaptionItem(uri, type, name, size)
}
