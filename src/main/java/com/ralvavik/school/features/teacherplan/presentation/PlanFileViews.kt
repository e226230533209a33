/*
 * Renders one plan attachment as a card and routes taps by the kind that kindOf derives from the
 * MIME type or file extension. PlanFileButton owns the busy, progress, error and dialog flags as
 * Compose state and passes setter lambdas into openWith and openPdf, which guard on busy and clear
 * it when their coroutine ends. For PDFs, openPdf runs downloadCached on the IO dispatcher and
 * places the file in PdfPreviewHolder before flipping showPdf. Non-PDF opens go through
 * PlanFileOpener.
 */
package com.ralvavik.school.features.teacherplan.presentation

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.features.attendanceregister.presentation.PdfPreviewHolder
import com.ralvavik.school.features.attendanceregister.presentation.PdfPreviewScreen
import com.ralvavik.school.features.chatcommon.presentation.ChatImageViewerDialog
import com.ralvavik.school.localization.t
import com.ralvavik.school.ui.FullScreenDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.net.URL

/**
 * File viewing for the plans module.
 *
 * PDFs render in the app in a full-screen reader, images in-app fullscreen,
 * and anything else opens with the device's own viewer apps. An explicit
 * "Open with" button is always available as well.
 */

private fun absUrl(fileUrl: String): String =
    if (fileUrl.startsWith("http", ignoreCase = true)) fileUrl
    else ApiConfig.BASE_URL.trimEnd(*charArrayOf()) + "/" + fileUrl.trimStart(*charArrayOf())

/**
 * Returns one of the tags "image", "pdf" or "other", which the composable compares as plain
 * strings. The extension comes from the file name and falls back to the URL when the name is null
 * or has no extension; for example "Lesson.PDF" gives "pdf".
 */
private fun kindOf(fileName: String?, mimeType: String?, url: String): String {
    val ext = (fileName?.substringAfterLast('.', "")?.ifBlank { url.substringAfterLast('.', "") }
        ?: url.substringAfterLast('.', "")).lowercase()
    return when {
        // Images are tested first, so an image MIME type wins even if the extension is "pdf".
        mimeType?.startsWith("image") == true || ext in listOf("jpg", "jpeg", "png", "", "heic", "gif") -> "image"
        mimeType == "application/pdf" || ext == "pdf" -> "pdf"
        else -> "other"
    }
}

/** Download [url] to the app cache with progress; a non-empty cached copy is reused. */
private suspend fun downloadCached(context: Context, url: String, fileName: String?, onProgress: (Float) -> Unit): File =
    withContext(Dispatchers.IO) {
        // Without a usable file name, the last URL path segment becomes the base of the cache file
        // name.
        val safeName = (fileName?.takeIf { it.isNotBlank() } ?: url.substringAfterLast('/'))
            .replace(Regex(""), "_")
        val dir = File(context.cacheDir, "planfiles").apply { mkdirs() }
        // The hex hash prefix keeps same-named files from different URLs apart. For example, a
        // hashCode of -1 becomes 4294967295 as a UInt, giving the prefix "ffffffff".
        val target = File(dir, "${url.hashCode().toUInt().toString(16)}_$safeName")
        // Only an existing, non-empty file counts as cached, so a zero-length leftover is
        // downloaded again.
        if (target.exists() && target.length() > 0) return@withContext target
        val conn = URL(url).openConnection().apply {
            // Connecting may take up to 15 s, and each read may wait up to 60 s before the call
            // throws.
            connectTimeout = 15000
            readTimeout = 60000
        }
        // URLConnection reports -1 when the server sends no length, and then no progress is
        // reported at all.
        val total = conn.contentLengthLong
        // Bytes go to a ".part" file first, so a download that throws midway never leaves a file
        // under the target name for the check above to reuse.
        val tmp = File(dir, "${target.name}.part")
        conn.inputStream.use { input ->
            FileOutputStream(tmp).use { output ->
                val buf = ByteArray(65536)
                var done = 0L
                while (true) {
                    val n = input.read(buf)
                    if (n < 0) break
                    output.write(buf, 0, n)
                    done += n
                    // Progress is the fraction of bytes received. For example, 65536 of 200000
                    // bytes reports about 0.33, clamped to 0..1 in case the server sent more than
                    // it announced.
                    if (total > 0) onProgress((done.toFloat() / total).coerceIn(0f, 1f))
                }
            }
        }
        // The rename happens only after the stream has been fully copied and both streams are
        // closed.
        tmp.renameTo(target)
        target
    }

@Composable
fun PlanFileButton(fileUrl: String, fileName: String?, mimeType: String?) {
    val context = LocalContext.current
    // The scope is tied to this composable, so coroutines launched by openWith and openPdf are
    // cancelled when the card leaves composition.
    val scope = rememberCoroutineScope()
    // Both remember calls are keyed on their inputs, so URL and kind are recomputed only when the
    // attachment changes.
    val url = remember(fileUrl) { absUrl(fileUrl) }
    val kind = remember(fileName, mimeType, fileUrl) { kindOf(fileName, mimeType, fileUrl) }
    // Set to true while openWith or openPdf is working; it disables both click targets and selects
    // which spinner is shown.
    var busy by remember { mutableStateOf(false) }
    var progress by remember { mutableStateOf(0f) }
    var showImage by remember { mutableStateOf(false) }
    // In-app PDF reader, shown as a fullscreen dialog.
    var showPdf by remember { mutableStateOf(false) }
    // Holds a failure message that replaces the subtitle until the next attempt clears it.
    var errorMsg by remember { mutableStateOf<String?>(null) }
    val cs = MaterialTheme.colorScheme
    // Messages are resolved here during composition and handed to the non-composable helpers as
    // plain strings.
    val txtOpenFailed = t("Could not open the file")
    val txtPdfFailed = t("Could not load the file - check the connection")

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .border(1.dp, cs.outlineVariant, RoundedCornerShape(16.dp))
    ) {
        // Image preview strip
        if (kind == "image") {
            // The preview strip is also tappable and opens the same fullscreen viewer as the row
            // below.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(220.dp)
                    .background(Color(0xFF111827))
                    .clickable { showImage = true },
                contentAlignment = Alignment.Center
            ) {
                // The request is sized to 1200 px rather than the full original, and the image is
                // cropped to fill the 220 dp strip.
                SubcomposeAsyncImage(
                    model = ImageRequest.Builder(context).data(url).crossfade(true).size(1200).build(),
                    contentDescription = fileName,
                    modifier = Modifier.fillMaxSize(),
                    loading = {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(modifier = Modifier.size(28.dp), color = Color.White, strokeWidth = 2.dp)
                        }
                    },
                    error = {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            // If the image fails to load, a generic document icon is shown
                            // instead.
                            Icon(Icons.Default.Description, null, Modifier.size(28.dp), Color.White)
                        }
                    },
                    contentScale = ContentScale.Crop
                )
                // A zoom badge sits in the bottom-right corner over the image.
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(10.dp)
                        .clip(RoundedCornerShape(50))
                        .background(Color.Black.copy(alpha = 0.55f))
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Default.ZoomIn, null, Modifier.size(16.dp), Color.White)
                    Spacer(Modifier.width(6.dp))
                    Text(t(""), color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = !busy) {
                    // The row tap shows the image viewer for images, downloads and opens the
                    // reader for PDFs, and hands anything else to openWith.
                    when (kind) {
                        "image" -> showImage = true
                        "pdf" -> openPdf(scope, busy, { busy = it }, { progress = it }, { errorMsg = it },
                            context, url, fileName, { showPdf = true }, txtPdfFailed)
                        else -> openWith(scope, busy, { busy = it }, { errorMsg = it }, context, url, fileName, txtOpenFailed)
                    }
                }
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val iconTint = when (kind) { "pdf" -> Color(0xFFC62828); "image" -> cs.primary; else -> Color(0xFF546E7A) }
            Box(
                modifier = Modifier.size(38.dp).clip(CircleShape).background(iconTint.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center
            ) {
                // Only the PDF path reports progress, so a determinate ring appears here just for
                // PDFs; other busy work shows its spinner in the Open-with button.
                if (busy && kind == "pdf") {
                    CircularProgressIndicator(progress = { progress }, modifier = Modifier.size(30.dp), strokeWidth = 2.5.dp)
                } else {
                    Icon(
                        when (kind) { "pdf" -> Icons.Default.PictureAsPdf; "image" -> Icons.Default.ZoomIn; else -> Icons.Default.Description },
                        null, Modifier.size(20.dp), iconTint
                    )
                }
            }
            Spacer(Modifier.width(10.dp))
            // The weight lets the text column take the remaining width, so a long name is
            // truncated with an ellipsis instead of pushing the button out.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    fileName ?: t("file"),
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1, overflow = TextOverflow.Ellipsis
                )
                // An error takes priority over every status line. Otherwise a busy PDF shows a
                // percentage; for example, a progress of 0.425 displays as 42%.
                val sub = errorMsg ?: when {
                    busy && kind == "pdf" -> t("Loading") + " ${(progress * 100).toInt()}%"
                    kind == "pdf" -> t("Tap to read here")
                    kind == "image" -> t("Photo - tap to zoom")
                    else -> t("Opens in another app")
                }
                Text(
                    sub, color = if (errorMsg != null) Color(0xFFC62828) else cs.onSurfaceVariant,
                    fontSize = 12.sp, maxLines = 1
                )
            }
            // Always-available explicit "Open with"
            IconButton(
                enabled = !busy,
                onClick = { openWith(scope, busy, { busy = it }, { errorMsg = it }, context, url, fileName, txtOpenFailed) }
            ) {
                // This spinner also appears when the Open-with button is used on an image, because
                // that path goes through openWith and sets busy.
                if (busy && kind != "pdf") {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                } else {
                    Icon(Icons.Default.OpenInNew, t("Open with"), Modifier.size(20.dp))
                }
            }
        }
    }

    // Image - fullscreen viewer shared with chat.
    if (showImage) {
        // Closing the viewer only resets the flag; nothing else is cleaned up.
        ChatImageViewerDialog(url = url, onDismiss = { showImage = false })
    }
    // PDF - in-app reader on the cached download.
    if (showPdf) {
        // The reader gets no file argument; it opens after openPdf has filled PdfPreviewHolder,
        // and dismissing it simply hides the dialog.
        FullScreenDialog(onDismissRequest = { showPdf = false }) {
            Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
                PdfPreviewScreen(onBack = { showPdf = false })
            }
        }
    }
}

/**
 * Opens the URL in another app through PlanFileOpener. The busy value is the snapshot taken at tap
 * time, and setBusy and setError write back into the composable's state.
 */
private fun openWith(
    scope: CoroutineScope,
    busy: Boolean,
    setBusy: (Boolean) -> Unit,
    setError: (String?) -> Unit,
    context: Context,
    url: String,
    fileName: String?,
    openFailedMsg: String,
) {
    // Ignores repeat taps while a previous open is still running.
    if (busy) return
    setBusy(true); setError(null)
    scope.launch {
        PlanFileOpener.open(context, url, fileName)
            .onFailure { setError(openFailedMsg) }
        // Busy is cleared after both success and failure.
        setBusy(false)
    }
}

/**
 * Downloads the PDF into the cache and, on success, calls onReady so the caller can show the
 * reader.
 */
private fun openPdf(
    scope: CoroutineScope,
    busy: Boolean,
    setBusy: (Boolean) -> Unit,
    setProgress: (Float) -> Unit,
    setError: (String?) -> Unit,
    context: Context,
    url: String,
    fileName: String?,
    onReady: () -> Unit,
    loadFailedMsg: String,
) {
    if (busy) return
    // Progress is reset before each attempt so the ring starts at zero instead of the previous
    // value.
    setBusy(true); setProgress(0f); setError(null)
    scope.launch {
        // runCatching turns any download exception, including a timeout, into the failure branch.
        runCatching { downloadCached(context, url, fileName, setProgress) }
            .onSuccess { file ->
                PdfPreviewHolder.file = file
                PdfPreviewHolder.title = fileName ?: "PDF"
                onReady()
            }
            .onFailure { setError(loadFailedMsg) }
        // Busy is cleared on both outcomes; on success this swaps the progress ring back to the
        // PDF icon.
        setBusy(false)
    }
}
