package com.ralvavik.school.core.media

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Log
import java.io.File

/**
 * A picked file sent from where it already is: either an app-private file, or a "vsrc_" reference
 * file whose text is the content uri of the original.
 */
object SourceRef {
    @SuppressLint("StaticFieldLeak")
    @Volatile var app: Context? = null

    fun init(context: Context) { app = context.applicationContext }

    fun isRef(file: File): Boolean = file.name.startsWith("vsrc_")

    fun uri(file: File): Uri? = if (isRef(file)) runCatching { Uri.parse(file.readText().trim()) }.getOrNull() else null

    /** Bytes of what [file] stands for. */
    fun length(file: File): Long {
        val uri = uri(file) ?: return file.length()
        return runCatching {
            app!!.contentResolver.openFileDescriptor(uri, "r")!!.use { it.statSize }
        }.getOrDefault(0L)
    }

    fun report(event: String, file: File, detail: String = "") {
        Log.i("SourceRef", "$event: ${file.name} ${length(file)} B $detail")
    }

    /** An app-private file the [uri] already points at, so no copy is needed. */
    fun instead(ctx: Context, uri: Uri, hd: Boolean): File? {
        if (uri.scheme != "file") return null
        val file = File(uri.path ?: return null)
        val own = listOf(ctx.filesDir, ctx.cacheDir).any { file.absolutePath.startsWith(it.absolutePath) }
        return file.takeIf { own && it.exists() && it.length() > 0L }
    }

    /** A failed copy leaves no partial file behind. */
    fun copyFailed(ctx: Context, uri: Uri, fallback: File, e: Throwable) {
        Log.w("SourceRef", "copy of $uri failed (free ${PhoneSpace.free(ctx) / 1_000_000} MB): ${e.message}")
        fallback.delete()
    }
}
