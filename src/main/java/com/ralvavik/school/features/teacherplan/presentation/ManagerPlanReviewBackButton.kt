/*
 * Icon button that runs onBack when clicked; the AutoMirrored arrow flips for right-to-left
 * layouts, and the icon has no content description.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
private fun ManagerPlanReviewBackButton(onBack: () -> Unit) {
    IconButton(
        onClick = onBack,
        content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
    )
}
