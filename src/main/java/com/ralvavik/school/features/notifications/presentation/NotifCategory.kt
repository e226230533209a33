/*
 * Describes one notification category: its mute scope plus translation keys with fallback text.
 */
package com.ralvavik.school.features.notifications.presentation

data class NotifCategory(
    val scope: String,
    val titleKey: String,
    val titleFallback: String,
    val descKey: String,
    val descFallback: String,
)
