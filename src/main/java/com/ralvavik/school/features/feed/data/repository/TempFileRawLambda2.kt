/*
 * Holds one Uri and a FeedRepository so copying that Uri into a cache File can run later as a
 * suspend call.
 */
package com.ralvavik.school.features.feed.data.repository

import android.net.Uri
import java.io.File

/**
 * Each invoke calls copyUriToCache again, since no result is kept between calls.
 */
class TempFileRawLambda2(private val repository: FeedRepository, private val uri: Uri) { suspend operator fun invoke(): File = repository.copyUriToCache(uri)
}
