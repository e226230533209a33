/*
 * Copies a video story's URI into the cache through the repository and returns the cached file.
 */
package com.ralvavik.school.features.feed.data.repository

import android.net.Uri

import java.io.File

internal class VideoStoryRawCopy(
    private val repository: FeedExtrasRepository,
    private val videoUri: Uri
) {
    suspend operator fun invoke(): File = repository.copyUriToCache(videoUri)
}
