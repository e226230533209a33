/*
 * Sends an existing PDF file to Android's print framework by copying its bytes unchanged. The
 * framework calls onLayout first, which describes one document named after the file, then onWrite,
 * which streams the file into the descriptor it supplies.
 */
package com.ralvavik.school.features.phonereceipts.presentation

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.io.copyTo

internal class PdfPrintAdapter(private val file: File) : PrintDocumentAdapter() {
    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal?,
        cb: LayoutResultCallback,
        extras: Bundle?
    ) {
        // A cancel that is already signalled ends the job here, before any document info is
        // reported.
        if (cancellationSignal?.isCanceled == true) {
            cb.onLayoutCancelled()
            return
        }
        val info = PrintDocumentInfo.Builder(file.name)
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .build()
        // Passing true reports the layout as changed, so the framework goes on to request a write.
        cb.onLayoutFinished(info, true)
    }

    override fun onWrite(
        pages: Array<out PageRange>?,
        dest: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal?,
        cb: WriteResultCallback
    ) {
        try {
            // use closes both streams even when the copy throws.
            FileInputStream(file).use { input ->
                FileOutputStream(dest.fileDescriptor).use { output ->
                    input.copyTo(output)
                }
            }
            // The whole file is written whatever pages were requested, so ALL_PAGES is reported.
            cb.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: Exception) {
            // Any failure, such as a missing file, ends the job with the exception message, which
            // may be null.
            cb.onWriteFailed(e.message)
        }
    }
}
