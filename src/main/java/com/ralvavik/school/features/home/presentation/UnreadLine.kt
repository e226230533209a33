/*
 * Immutable holder pairing a label and count with an icon.
 */
package com.ralvavik.school.features.home.presentation

import androidx.compose.ui.graphics.vector.ImageVector

private data class UnreadLine(val label: String, val count: Int, val icon: ImageVector)
