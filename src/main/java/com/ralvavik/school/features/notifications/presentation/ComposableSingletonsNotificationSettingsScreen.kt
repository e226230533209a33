package com.ralvavik.school.features.notifications.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

// Back arrow icon used by the notification settings screen.
internal val notificationSettingsBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
        contentDescription = tr("common.back", "Back"),
    )
}
