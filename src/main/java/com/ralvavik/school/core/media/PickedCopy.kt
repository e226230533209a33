package com.ralvavik.school.core.media

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Checks that what was copied off the phone has the size the provider lists for the picked file.
 * A mismatch from the local media provider is refused, the copy is thrown away and the problem
 * said in plain terms.
 */
object PickedCopy {

    /** Set once a picked copy has been refused. */
    val _refused = MutableStateFlow(false)
    val refused = _refused
    /** Decides without throwing; flags the refusal when [onRefused] is set. */
    fun matches(context: Context, uri: Uri, copy: File, name: String?, onRefused: Boolean = true): Boolean {
        // A listed size of zero, a null column or a failed query all count as unknown, and an
        // unknown size is never refused.
        val offered = runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
                ?.use { cursor -> if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null }
        }.getOrNull()?.takeIf { it > 0 }
        // A "picker" path that does not name the system photopicker is treated as cloud; any other
        // "media" authority is local.
        val source = if (uri.authority == "media" && uri.pathSegments.firstOrNull()?.startsWith("picker") == true
            && "com.android.providers.media.photopicker" !in uri.pathSegments
        ) "cloud" else if (uri.authority == "media") "local" else "other"
        // Only a size mismatch from the local provider is refused; others are just logged.
        val refused = offered != null && offered != copy.length() && source == "local"
        // Any mismatch is logged as a warning, even when the source is not local and the copy
        // still goes.
        val level = if (offered != null && offered != copy.length()) Log.WARN else Log.INFO
        Log.println(level, "VideoPrep",
            "picked copy: authority ${uri.authority}, provider $source, $name, listed $offered, " +
                "copied ${copy.length()}, file ${VideoPrep.sourceStamp(context, uri)} -> ${if (refused) "REFUSED" else "goes"}")
        // With onRefused false the result is still returned, but the shared flag stays untouched.
        if (refused && onRefused) _refused.value = true
        return !refused
    }

    fun check(context: Context, uri: Uri, copy: File, name: String?) {
        if (matches(context, uri, copy, name)) return
        // The copy is deleted before Changed is thrown, so callers get no file to fall back on.
        runCatching { copy.delete() }
        throw Changed(
            "The phone gave an old version of this file, so it was not sent. " +
                "Restart the phone, then pick it again."
        )
    }

    class Changed(message: String) : Exception(message)
}
