/*
 * Displays the PDF that another screen left in PdfPreviewHolder. Every page is rendered to a
 * bitmap with Android's PdfRenderer on the IO dispatcher, and the bitmaps are listed in a
 * scrolling column. The pages state has three cases: null while rendering, empty when there is no
 * file or it could not be read, and the bitmaps otherwise. The header title also comes from the
 * holder, with "PDF" when it is blank.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosPage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Every page of [file] rendered 1080 px wide; an unreadable file gives no pages. */
private suspend fun renderPages(file: File): List<Bitmap> = withContext(Dispatchers.IO) {
    // Any exception while opening or rendering yields an empty list, which the screen shows as
    // "Nothing to show".
    runCatching {
        // use closes the descriptor, the renderer and each page. PdfRenderer allows only one open
        // page at a time, so each page is closed before the next one opens.
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { pfd ->
            PdfRenderer(pfd).use { r ->
                (0 until r.pageCount).map { i ->
                    r.openPage(i).use { page ->
                        val w = 1080
                        // Keeps the page's aspect ratio at a fixed 1080 px width. A 595 × 842
                        // point page gives 1080 × 842 / 595 ≈ 1528 px. Both coerceAtLeast calls
                        // keep a zero width or height from dividing by zero or making an empty
                        // bitmap.
                        val h = (w.toFloat() * page.height / page.width.coerceAtLeast(1)).toInt().coerceAtLeast(1)
                        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
                            // A new ARGB bitmap is transparent, so it is filled white first; areas
                            // the page leaves unpainted then show white.
                            it.eraseColor(android.graphics.Color.WHITE)
                            // A null clip and a null transform let the renderer scale the whole
                            // page to the bitmap's size.
                            page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        }
                    }
                }
            }
        }
    }.getOrDefault(emptyList())
}

/** In-app preview of the PDF left in [PdfPreviewHolder] by the screen that opened it. */
@Composable
fun PdfPreviewScreen(onBack: () -> Unit) {
    // Read straight from the holder, so the holder must be set before navigating here.
    val file = PdfPreviewHolder.file
    // Keyed on the file, so a different file resets pages to null and brings back the spinner.
    var pages by remember(file) { mutableStateOf<List<Bitmap>?>(null) }
    // Rendering suspends off the main thread. A null file gives an empty list at once.
    LaunchedEffect(file) { pages = file?.let { renderPages(it) } ?: emptyList() }
    IosPage {
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            IosHeader(PdfPreviewHolder.title.ifBlank { "PDF" }, file?.name, onBack)
            val list = pages
            when {
                list == null -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
                list.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) { Text(tr("pdf.empty", "Nothing to show")) }
                else -> LazyColumn(
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Each bitmap spans the full width, and FillWidth scales its height to match.
                    items(list) { bmp ->
                        IosCard(radius = 8.dp) {
                            Image(bmp.asImageBitmap(), null, Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth)
                        }
                    }
                }
            }
        }
    }
}
