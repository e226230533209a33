/*
 * Loading slot for a SubcomposeAsyncImage that shows a small white spinner while the image is
 * being fetched.
 */
package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

internal object ImageLoadingIndicator {
    @Composable
    operator fun SubcomposeAsyncImageScope.invoke(
        state: AsyncImagePainter.State.Loading,
    ) {
        // No progress value is passed, so the spinner is indeterminate, and the 2 dp stroke keeps
        // it light at 28 dp.
        CircularProgressIndicator(
            modifier = Modifier.size(28.dp),
            color = Color.White,
            strokeWidth = 2.dp,
        )
    }
}
