/*
 * A one-string callback that stores the given URL in shared state as the image viewer's target.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.runtime.MutableState

private class ImageViewerUrlAction(
    private val imageViewerUrl: MutableState<String?>,
) : kotlin.Function1<String, Unit> {
    override fun invoke(url: String): Unit {
        imageViewerUrl.value = url
    }
}
