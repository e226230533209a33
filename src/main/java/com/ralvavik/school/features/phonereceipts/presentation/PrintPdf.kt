/*
 * Prints the exported PDF by getting the file from vm.pdf(), putting a PdfPrintAdapter and the
 * file's base name into PrintActivity's shared pending fields, and then starting PrintActivity. A
 * null file returns without doing anything. Any exception is logged and shown as the pdfFailed
 * toast.
 */
package com.ralvavik.school.features.phonereceipts.presentation

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.ralvavik.school.features.transportcommon.export.PrintActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope

/** Send the exported PDF through the OS print service via [PrintActivity]. */
internal suspend fun CoroutineScope.printPdf(vm: PhoneReceiptsViewModel, ctx: Context, pdfFailed: String) {
    val f: File = vm.pdf() ?: return
    runCatching {
            PrintActivity.pendingHtml = null
            PrintActivity.pendingAdapter = PdfPrintAdapter(f)
            PrintActivity.pendingName = f.nameWithoutExtension
            // NEW_TASK is added because ctx may not be an Activity, and Android requires this flag
            // when starting an activity from a non-Activity context.
            ctx.startActivity(
                Intent(ctx, PrintActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }.onFailure { e ->
            Log.w("PhoneReceipts", "print failed", e)
            Toast.makeText(ctx, pdfFailed, Toast.LENGTH_LONG).show()
        }
}
