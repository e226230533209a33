/*
 * Bridges a media3 Transformer export to a coroutine: the deferred completes with the output file
 * on success or null on error.
 */
package com.ralvavik.school.features.feed.data.repository

import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer

import java.io.File

import kotlinx.coroutines.CompletableDeferred

class TransformerCompletionListener internal constructor(
    private val done: CompletableDeferred<File?>,
    private val out: File
) : Transformer.Listener {
    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
        done.complete(out)
    }

    override fun onError(composition: Composition, exportResult: ExportResult, exception: ExportException) {
        // The partial output is deleted before failure is signalled, so a null result leaves no
        // file behind.
        out.delete()
        done.complete(null)
    }
}
