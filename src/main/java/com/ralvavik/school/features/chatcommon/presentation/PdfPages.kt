package com.ralvavik.school.features.chatcommon.presentation

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.LruCache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File

internal object PdfPages {
    /** "path:mtime" → first-page bitmap, at most 12 entries. */
    private val memo = LruCache<String, Bitmap>(12)

    /**
     * Renders the FIRST PAGE of a PDF to a small [Bitmap] (480px wide, [PdfRenderer]).
     * Built-in, no 3rd party. Memoised by path+mtime.
     */
    suspend fun render(f: File): Bitmap? {
        // Cache hits return on the caller's context; only a miss switches to Dispatchers.IO.
        memo["${f.path}:${f.lastModified()}"]?.let { return it }
        return withContext(Dispatchers.IO) {
            val bmp = runCatching {
                // A missing or unreadable file throws here and runCatching turns it into null.
                ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY).use { pfd ->
                    PdfRenderer(pfd).use { renderer ->
                        if (renderer.pageCount == 0) return@use null
                        renderer.openPage(0).use { page ->
                            val targetW = 480
                            // Keeps the page aspect ratio at 480 wide, e.g. 612×792 gives 621.
                            // Clamped to 1..960; zero width counts as 1.
                            val targetH = ((targetW.toFloat() * page.height.toFloat() / page.width.coerceAtLeast(1).toFloat()).toInt()).coerceIn(1, 960)
                            val bmp = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888)
                            // Unpainted areas would otherwise stay transparent in the bitmap.
                            bmp.eraseColor(android.graphics.Color.WHITE) // paint white first
                            page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            bmp
                        }
                    }
                }
            }.getOrNull()  // any failure yields null
            // Only successes are cached, so a failing or empty PDF is retried on every call.
            if (bmp != null) memo.put("${f.path}:${f.lastModified()}", bmp)
            bmp
        }
    }
}
