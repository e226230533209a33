package com.ralvavik.school.features.checkzone.presentation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Icon + tint + strings + retry flag for an error block. */
internal data class ErrorPayload(
    val icon: ImageVector,
    val tint: Color,
    val title: String,
    val sub: String,
    val retry: Boolean,
)
