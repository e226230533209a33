package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable

// The comments sheet applies no window insets of its own.
private object CommentsSheetInsets : @Composable () -> WindowInsets {
    /**
     * All four sides are zero, so no system-bar padding is added here.
     */
    @Composable
    override fun invoke(): WindowInsets = WindowInsets(0, 0, 0, 0)
}
