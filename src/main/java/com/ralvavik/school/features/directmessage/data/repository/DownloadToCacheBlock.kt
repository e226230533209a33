package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.chatcommon.presentation.ChatFiles
import java.io.File

/** Returns the cached copy of the media at [absUrl], downloading it into the cache when it is
 * missing or empty. */
internal suspend fun downloadToCacheBlock(repository: DirectMessageRepository, suggestedName: String, absUrl: String): File? {
    val dir = File(repository.appContext.cacheDir, "dm_media").apply { mkdirs() }
        // The cache file name comes from the URL hash plus the extension of the suggested name.
        val ext = suggestedName.substringAfterLast('.', "").substringBefore('?')
            .lowercase().takeIf { it.isNotEmpty() && it.length <= 6 }?.let { ".$it" } ?: ""
        // A negative hash keeps its minus sign in hex, e.g. -255 gives "media_-ff". Different URLs
        // may share a hash and so a file.
        val target = File(dir, "media_${absUrl.hashCode().toLong().toString(16)}$ext")
        // An empty file counts as missing and is downloaded again.
        if (target.exists() && target.length() > 0L) return target
        // The shared download.
        return ChatFiles.download(target, repository.okHttp, absUrl)
}
