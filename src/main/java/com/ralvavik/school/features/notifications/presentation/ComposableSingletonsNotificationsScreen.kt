package com.ralvavik.school.features.notifications.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.t

// Back arrow icon used by the notifications screen.
internal val notificationsBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
        contentDescription = t("Back"),
    )
}
