/*
 * Turns a media3 Transformer export outcome into a CompletableDeferred value that a coroutine can
 * await.
 */
package com.ralvavik.school.features.feed.data.repository

import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import java.io.File
import kotlinx.coroutines.CompletableDeferred

internal class CompressListener(private val done: CompletableDeferred<File?>, private val out: File) : Transformer.Listener {
    override fun onCompleted(composition: Composition, result: ExportResult) { done.complete(out) }
    /**
     * On error the output file is deleted before completing with null, so awaiters get null rather
     * than a partial file.
     */
    override fun onError(composition: Composition, result: ExportResult, exception: ExportException) { out.delete(); done.complete(null) }
}
