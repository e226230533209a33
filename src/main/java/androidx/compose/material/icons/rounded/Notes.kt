/*
 * Builds a rounded notes icon once and caches it in a top-level variable, and shows a full-screen
 * sheet where picked attachments get a caption before sending. MediaCaptionSheet turns each Uri
 * into a CaptionItem by asking the content resolver for its MIME type, display name and size, and
 * does this once per distinct list. The resulting items feed a horizontal pager that renders each
 * page with CaptionPreview, plus a thumbnail strip that scrolls the pager. A shared sending flag
 * guards the send button and the keyboard Send action so that onSend fires once. A separate
 * extension converts a TextFieldValue into the ExtractedText that an input method reads.
 */
package androidx.compose.material.icons.rounded

import android.net.Uri
import android.provider.OpenableColumns
import android.view.inputmethod.ExtractedText
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ralvavik.school.features.chatcommon.presentation.AttachKind
import com.ralvavik.school.features.chatcommon.presentation.CaptionItem
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.chatcommon.presentation.UiAttachmentType
import com.ralvavik.school.features.chatcommon.presentation.formatBytes
import com.ralvavik.school.features.chatcommon.presentation.rememberChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.uiAttachmentType
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.FullScreenDialog
import kotlinx.coroutines.launch

/**
 * Holds the built Notes vector: it stays null until the first read of the getter below, and that
 * read fills it.
 */
private var _notes: ImageVector? = null

private var _pictureAsPdf: ImageVector? = null

/**
 * The first read builds the vector and stores it, and later reads return the stored instance. The
 * viewport is 24 by 24, the same as the 24 dp default size, so one path unit is one dp.
 */
public val Icons.Rounded.Notes: ImageVector
    get() {
        if (_notes != null) {
            return _notes!!
        }
        _notes = Builder(name = "Rounded.Notes", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // One black-filled path with non-zero winding, made of three closed subpaths. Each
            // subpath is a horizontal bar two units tall with half-round ends of radius 1.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Middle bar: it runs from x 3 to 21 across y 11 to 13. Each curve and its
                // reflected curve together trace one rounded end.
                moveTo(20.0f, 11.0f)
                horizontalLineTo(4.0f)
                curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                reflectiveCurveToRelative(0.45f, 1.0f, 1.0f, 1.0f)
                horizontalLineToRelative(16.0f)
                curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                reflectiveCurveToRelative(-0.45f, -1.0f, -1.0f, -1.0f)
                close()
                // Bottom bar, shorter than the others: it runs from x 3 to 15 across y 16 to 18.
                moveTo(4.0f, 18.0f)
                horizontalLineToRelative(10.0f)
                curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                reflectiveCurveToRelative(-0.45f, -1.0f, -1.0f, -1.0f)
                horizontalLineTo(4.0f)
                curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                reflectiveCurveToRelative(0.45f, 1.0f, 1.0f, 1.0f)
                close()
                // Top bar from x 3 to 21 across y 6 to 8. Its ends are drawn as two curves joined
                // by a 0.01 straight segment, which gives almost the same shape as the other bars.
                moveTo(20.0f, 6.0f)
                horizontalLineTo(4.0f)
                curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                verticalLineToRelative(0.01f)
                curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                horizontalLineToRelative(16.0f)
                curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                verticalLineTo(7.0f)
                curveToRelative(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                close()
            }
        }
        .build()
        // The assignment above guarantees a non-null value here.
        return _notes!!
    }

/**
 * Picks a layout from item.type. An IMAGE is loaded and fitted to the page. A VIDEO shows a
 * placeholder box with no playback. Every other type, AUDIO included, falls to a file card with a
 * name and an optional size.
 */
@Composable
public fun CaptionPreview(item: CaptionItem) {
    Box(modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp), contentAlignment = Alignment.Center) {
        when (item.type) {
            UiAttachmentType.IMAGE -> AsyncImage(model = item.uri, contentDescription = item.name,
                    modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            UiAttachmentType.VIDEO -> {
                Box(modifier = Modifier.fillMaxWidth(fraction = 1.0f).fillMaxHeight(fraction = 0.7f).clip(shape
                        = RoundedCornerShape(14.0.dp)).background(color = Color(0xFF111111)),
                        contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(imageVector = Icons.Filled.PlayCircle, contentDescription = null,
                                modifier = Modifier.size(64.0.dp), tint = Color.White)
                        Spacer(modifier = Modifier.height(10.0.dp))
                        // A null name falls back to tr with a key and a fallback text, so the
                        // label is never blank.
                        Text(text = item.name ?: tr(key = "chat.attach.video", fallback = "Video"),
                                color = Color.White.copy(alpha = 0.8f), fontSize = 13.0.sp,
                                overflow = TextOverflow.Ellipsis, maxLines = 1)
                        // Size is null when the provider did not report it, and then the size line
                        // is left out.
                        if (item.size != null) {
                            Text(text = formatBytes(item.size),
                                    color = Color.White.copy(alpha = 0.55f), fontSize = 12.0.sp)
                        }
                    }
                }
            }
            else -> {
                // The card is 85% of the page width, and its name may wrap to two lines before it
                // is ellipsized.
                Row(modifier = Modifier.fillMaxWidth(fraction = 0.85f).clip(shape =
                        RoundedCornerShape(16.0.dp)).background(color =
                        Color.White.copy(alpha = 0.1f)).padding(16.0.dp), verticalAlignment =
                        Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Box(modifier = Modifier.size(48.0.dp).clip(shape = CircleShape).background(color
                            = ChatTokens.attachFile.copy(alpha = 0.25f)), contentAlignment = Alignment.Center)
                            {
                        Icon(imageVector = Icons.Rounded.Description,
                                contentDescription = null, modifier = Modifier.size(24.0.dp),
                                tint = Color.White)
                    }
                    Spacer(modifier = Modifier.width(12.0.dp))
                    // Weight gives the text column the width left after the 48 dp circle and the
                    // spacer, so long names ellipsize instead of pushing the row wider.
                    Column(modifier = Modifier.weight(weight = 1.0f)) {
                        Text(text = item.name ?: tr(key = "d.e9cb2176", fallback =
                                "Attachment"), color = Color.White, fontSize = 14.0.sp, fontWeight =
                                FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                        if (item.size != null) {
                            Text(text = formatBytes(item.size),
                                    color = Color.White.copy(alpha = 0.6f), fontSize = 12.0.sp)
                        }
                    }
                }
            }
        }
    }
}

@Composable
@OptIn(markerClass = [ExperimentalMaterial3Api::class,
        ExperimentalFoundationApi::class])
public fun MediaCaptionSheet(
    items: List<Uri>,
    onDismiss: () -> Unit,
    onSend: (String) -> Unit,
    kind: AttachKind?,
    initialCaption: String? = "",
) {
    // Keyed on items, so the effect reruns each time the list changes and dismisses once it is
    // empty. Effects run after composition, so the early return below keeps the rest of the sheet
    // from composing with zero items, which would show a "1/0" counter.
    LaunchedEffect(items) {
        if (items.isEmpty()) {
            onDismiss()
        }
    }
    if (items.isEmpty()) {
        return
    }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val haptics = rememberChatHaptics()

    // Resolution reruns only when items changes, and it queries the content resolver during
    // composition. A MIME type that is null or throws becomes an empty string, so the prefix
    // checks below simply miss.
    val captionItems = remember(items) {
        items.map { uri ->
            val mime = try {
                context.contentResolver.getType(uri).orEmpty().lowercase()
            } catch (_: Throwable) {
                ""
            }
            var name: String? = null
            var size: Long? = null
            // runCatching absorbs query failures and leaves name and size null. use closes the
            // cursor. getColumnIndex returns -1 when the provider lacks a column, and the checks
            // below map that to null.
            runCatching {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME,
                        OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                        name = if (nameIndex >= 0) cursor.getString(nameIndex) else null
                        // Checking isNull keeps an unknown size as null, so the preview hides it
                        // instead of showing zero bytes.
                        size = if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                            cursor.getLong(sizeIndex)
                        } else {
                            null
                        }
                    }
                }
            }
            // lastPathSegment is decoded, so a segment like "primary%3ADownload%2Freport.pdf"
            // becomes "primary:Download/report.pdf", and cutting after the last slash leaves
            // "report.pdf".
            if (name == null) {
                name = uri.lastPathSegment?.substringAfterLast('/')
            }
            // A known MIME prefix always wins, then the attach kind, then uiAttachmentType. For
            // example, an empty MIME with kind CAMERA gives IMAGE, "audio/mpeg" with kind GALLERY
            // still gives AUDIO, and "application/pdf" with kind VIDEO gives VIDEO.
            val uiType = when {
                mime.startsWith("image/") -> UiAttachmentType.IMAGE
                mime.startsWith("video/") -> UiAttachmentType.VIDEO
                mime.startsWith("audio/") -> UiAttachmentType.AUDIO
                kind == AttachKind.GALLERY || kind == AttachKind.CAMERA ->
                    UiAttachmentType.IMAGE
                kind == AttachKind.VIDEO -> UiAttachmentType.VIDEO
                else -> uiAttachmentType(mime, name)
            }
            CaptionItem(uri, uiType, name, size)
        }
    }

    // The page count lambda reads captionItems, so the pager follows the resolved list.
    val pagerState = rememberPagerState { captionItems.size }
    // The caption survives configuration changes, and a null initialCaption starts as empty text.
    var caption by rememberSaveable { mutableStateOf(initialCaption.orEmpty()) }
    // Plain remember: the flag is lost if the activity is recreated.
    var sending by remember { mutableStateOf(false) }
    val hasVideo = remember(captionItems) {
        captionItems.any { it.type == UiAttachmentType.VIDEO }
    }
    var videoPlaying by rememberSaveable { mutableStateOf(false) }
    // Opens the preferences file named here with mode 0, which is Context.MODE_PRIVATE.
    val hintPrefs = remember { context.getSharedPreferences("cr938", 0) }
    // The 720p hint is shown only once, the first time videos are attached.
    val shouldShowHint = remember(hasVideo) {
        // Remembered per value of hasVideo, so the hint stays visible for this sheet even after
        // the effect below writes the flag.
        hasVideo && !hintPrefs.getBoolean("hint_720p_shown", false)
    }
    // The flag is written only after the hint decision is made, so this sheet still shows the hint
    // and the next sheet reads true. apply writes in the background.
    LaunchedEffect(shouldShowHint) {
        if (shouldShowHint) {
            hintPrefs.edit().putBoolean("hint_720p_shown", true).apply()
        }
    }
    val videoUris = remember(captionItems) {
        captionItems.filter { it.type == UiAttachmentType.VIDEO }.map { it.uri }
    }
    // Clears videoPlaying when no video remains among the items.
    LaunchedEffect(videoUris, videoPlaying) {
        if (videoUris.isEmpty() && videoPlaying) {
            videoPlaying = false
        }
    }
    // onDispose runs when videoUris changes or the sheet leaves composition, and it resets sending
    // so the send button works again for a new set of items.
    DisposableEffect(videoUris) {
        onDispose {
            sending = false
        }
    }
    FullScreenDialog(onDismiss, false) {
        // sending is set before onSend, so a second tap or a keyboard Send in the same frame is
        // ignored. The caption is trimmed first, so "  hi \n" is sent as "hi". Inside this sheet,
        // sending returns to false only through the disposal effect above.
        val send: () -> Unit = {
            if (!sending) {
                sending = true
                haptics.tap()
                onSend(caption.trim())
            }
        }
        Column(modifier = Modifier.fillMaxSize()) {
            Row(modifier = Modifier.fillMaxWidth().windowInsetsPadding(WindowInsets.statusBars).padding(horizontal = 8.0.dp, vertical = 8.0.dp), verticalAlignment =
                    Alignment.CenterVertically) {
                IconButton(onClick = onDismiss) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = tr(key = "general.cancel", fallback = "Vazgeç"), tint = Color.White)
                }
                Spacer(Modifier.weight(1.0f))
                Text(text = tr(key = "chat.share.caption_title", fallback = "Add caption"), color = Color.White, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.weight(1.0f))
                Surface(color = Color(0xFF26C6A2).copy(alpha = 0.2f), shape = RoundedCornerShape(12.0.dp)) {
                    // The counter is one-based: page 0 of 3 items reads "1/3".
                    Text(text = "${pagerState.currentPage + 1}/${captionItems.size}", color = Color(0xFF26C6A2), fontSize = 13.0.sp, modifier = Modifier.padding(horizontal = 10.0.dp, vertical = 4.0.dp))
                }
            }
            // Two pages on each side are composed off-screen, so neighbouring previews start
            // loading before they are swiped in.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth().weight(1.0f), pageSpacing = 12.0.dp, beyondViewportPageCount = 2) { pageIndex ->
                CaptionPreview(captionItems[pageIndex])
            }
            if (shouldShowHint) {
                Text(text = tr(key = "chat.share.video_hint", fallback = "Videos are sent in 720p"),
                        color = Color.White.copy(alpha = 0.7f), fontSize = 12.0.sp,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.0.dp, vertical = 6.0.dp))
            }
            // The thumbnail strip appears only when there is more than one item.
            if (captionItems.size > 1) {
                val maxVisible = 4
                // With more items than fit, the last slot shows how many are left.
                val visibleItems = if (captionItems.size <= maxVisible) captionItems else captionItems.take(maxVisible - 1)
                // The strip is 56 dp tall for two items and 72 dp for three or more.
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.0.dp, vertical = 8.0.dp).height(height =
                        if (captionItems.size <= 2) 56.0.dp else 72.0.dp), verticalAlignment =
                        Alignment.CenterVertically, horizontalArrangement =
                        Arrangement.spacedBy(8.0.dp)) {
                    visibleItems.forEachIndexed { i, item ->
                        val selected = i == pagerState.currentPage
                        Box(modifier = Modifier.weight(1.0f).fillMaxHeight().clip(shape = RoundedCornerShape(10.0.dp)).background(color = Color.White.copy(alpha = 0.08f)).border(width = if (selected) 2.0.dp else 0.0.dp, color = if (selected) Color(0xFF26C6A2) else Color.Transparent, shape = RoundedCornerShape(10.0.dp)).clickable {
                            scope.launch {
                                pagerState.animateScrollToPage(i)
                            }
                        }, contentAlignment = Alignment.Center) {
                            // Thumbnails for non-images show a play icon and the last five
                            // characters of the name, so "holiday.mp4" shows "y.mp4".
                            if (item.type == UiAttachmentType.IMAGE) {
                                AsyncImage(model = item.uri, contentDescription = item.name, modifier = Modifier.fillMaxSize(), contentScale =
                                        ContentScale.Crop)
                            } else {
                                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Icon(imageVector = Icons.Filled.PlayCircle, contentDescription = null, modifier = Modifier.size(20.0.dp), tint =
                                                Color.White.copy(alpha = 0.8f))
                                        Spacer(modifier = Modifier.width(4.0.dp))
                                        Text(text = item.name?.takeLast(5).orEmpty(), color = Color.White.copy(alpha = 0.5f), fontSize = 8.0.sp, maxLines =
                                                1)
                                    }
                                }
                            }
                        }
                    }
                    if (captionItems.size > maxVisible) {
                        // Counts every item not given its own thumbnail: 6 items give 6 minus 3,
                        // which is 3.
                        val remaining = captionItems.size - (maxVisible - 1)
                        Box(modifier = Modifier.weight(weight = 1.0f).fillMaxHeight().clip(shape =
                                RoundedCornerShape(10.0.dp)).background(color =
                                Color.White.copy(alpha = 0.12f)).clickable {
                            scope.launch {
                                // Jumps without animation to the first item not shown in the
                                // strip. With more than four items that is always page 3, and
                                // minOf keeps the target within lastIndex.
                                pagerState.scrollToPage(minOf(maxVisible - 1,
                                        captionItems.lastIndex))
                            }
                        }, contentAlignment = Alignment.Center) {
                            Text(text = "+$remaining", color = Color.White, fontWeight =
                                    FontWeight.Bold, fontSize = 20.0.sp)
                        }
                    }
                }
            }
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.0.dp, vertical = 12.0.dp), verticalAlignment =
                    Alignment.CenterVertically, horizontalArrangement =
                    Arrangement.spacedBy(8.0.dp)) {
                // The keyboard's Send action calls the same send lambda as the button, so both
                // paths share the sending guard.
                OutlinedTextField(value = caption, onValueChange = { caption = it },
                        modifier = Modifier.weight(1.0f), placeholder = { Text(text =
                        tr(key = "chat.share.caption", fallback = "Add caption…"),
                        color = Color.White.copy(alpha = 0.55f)) }, maxLines = 3,
                        colors = OutlinedTextFieldDefaults.colors(focusedBorderColor =
                        Color(0xFF26C6A2), unfocusedBorderColor = Color.White.copy(alpha =
                        0.25f), focusedTextColor = Color.White, unfocusedTextColor =
                        Color.White, cursorColor = Color(0xFF26C6A2)),
                        keyboardOptions = KeyboardOptions.Default.copy(imeAction =
                        ImeAction.Send), keyboardActions = KeyboardActions(onSend = {
                            send()
                        }))
                // Disabled while sending, and it shows a spinner in place of the send icon until
                // sending resets.
                IconButton(onClick = send, enabled = !sending, modifier = Modifier.size(54.0.dp).background(brush = Brush.verticalGradient(colors = listOf(Color(0xFF26C6A2), Color(0xFF00ACC1))), shape = CircleShape)) {
                    if (sending) {
                        CircularProgressIndicator(modifier = Modifier.size(22.0.dp), color = Color.White, strokeWidth = 2.0.dp)
                    } else {
                        Icon(Icons.AutoMirrored.Filled.Send, null, tint = Color.White, modifier = Modifier.size(24.0.dp))
                    }
                }
            }
        }
    }
}

/**
 * Reports the whole text to an input method. partialStartOffset -1 marks the content as the full
 * text rather than a partial change, and startOffset 0 anchors the text at the start.
 * selection.min and selection.max normalize a reversed selection, so TextRange(7, 2) gives start 2
 * and end 7. The flag FLAG_SINGLE_LINE is set only when the text has no newline.
 */
public fun TextFieldValue.toExtractedText(): ExtractedText {
    val res = ExtractedText()
    res.text = annotatedString.text
    res.startOffset = 0
    res.partialEndOffset = annotatedString.text.length
    res.partialStartOffset = -1
    res.selectionStart = selection.min
    res.selectionEnd = selection.max
    res.flags = if ('\n' in annotatedString.text) 0 else ExtractedText.FLAG_SINGLE_LINE
    return res
}
