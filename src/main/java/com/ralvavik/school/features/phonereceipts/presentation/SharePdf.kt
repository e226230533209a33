/*
 * Shares the exported PDF by turning the file from vm.pdf() into a FileProvider URI and opening a
 * chooser around an ACTION_SEND intent. A null file returns without doing anything, and any
 * exception is logged and shown as the pdfFailed toast.
 */
package com.ralvavik.school.features.phonereceipts.presentation

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import kotlinx.coroutines.CoroutineScope

/** Share the exported PDF through the system share sheet via a FileProvider URI. */
internal suspend fun CoroutineScope.sharePdf(vm: PhoneReceiptsViewModel, ctx: Context, pdfFailed: String) {
    val f: File = vm.pdf() ?: return
    runCatching {
        // Walks down the ContextWrapper base contexts to the first Activity, and falls back to ctx
        // if there is none.
        val act = generateSequence(ctx) { (it as? ContextWrapper)?.baseContext }
            .filterIsInstance<Activity>().firstOrNull() ?: ctx
        // The authority must match a provider declared in the manifest, and the file must sit
        // under its configured paths, or this call throws.
        val uri = FileProvider.getUriForFile(act, "${act.packageName}.fileprovider", f)
        val send = Intent(Intent.ACTION_SEND)
            .setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .apply {
                clipData = ClipData.newRawUri(f.name, uri)
            }
        val shareChooser = Intent.createChooser(send, f.name)
            .also { if (act !is Activity) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        act.startActivity(shareChooser)
    }.onFailure { e ->
        Log.w("PhoneReceipts", "share failed", e)
        Toast.makeText(ctx, pdfFailed, Toast.LENGTH_LONG).show()
    }
}
