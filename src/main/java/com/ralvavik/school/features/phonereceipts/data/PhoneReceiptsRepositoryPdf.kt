/*
 * Returns a coroutine block that downloads a receipt PDF through api.pdf and writes it into the
 * app cache. Unlike the other blocks, it handles its own errors and yields a File or null instead
 * of going through call.
 */
package com.ralvavik.school.features.phonereceipts.data

import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

private const val TAG = "PhoneReceipts"

/**
 * Télécharge le PDF du reçu dans le cache (`receipts/receipt-<numéro>.pdf`, numéro
 * assaini, ou l'identifiant à défaut). Renvoie null en cas d'échec ; seule l'annulation
 * est relancée.
 */
internal fun PhoneReceiptsRepository.pdfBlock(receiptId: Long, number: String?): suspend CoroutineScope.() -> File? = {
        try {
            val response = api.pdf(receiptId)
            // A non-2xx status or a missing body yields null without touching the cache.
            if (!response.raw().isSuccessful || response.body() == null) {
                null
            } else {
                val dir = File(context.cacheDir, "receipts").apply { mkdirs() }
                val safeName = (number ?: receiptId.toString())
                    .replace(Regex("[^A-Za-z0-9-]"), "_")
                val destination = File(dir, "receipt-$safeName.pdf")
                // The !! relies on the null check above. use closes both streams even if the copy
                // throws, and an existing file with the same name is overwritten.
                response.body()!!.byteStream().use { input ->
                    FileOutputStream(destination).use { output -> input.copyTo(output) }
                }
                destination
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "pdf failed: ${e.message}")
            null
        }
    }
