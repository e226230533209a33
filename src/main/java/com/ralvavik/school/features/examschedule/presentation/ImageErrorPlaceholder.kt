/*
 * Error slot for a SubcomposeAsyncImage that replaces any failed image load with the shared image
 * placeholder.
 */
package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

internal object ImageErrorPlaceholder {
    @Composable
    operator fun SubcomposeAsyncImageScope.invoke(
        state: AsyncImagePainter.State.Error,
    ) {
        ImagePlaceholder()
    }
}
