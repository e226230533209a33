package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.ui.graphics.LinearGradient

/**
 * Display data for one contact; imageUrl, role and brush may be null. details are label-value lines.
 */
internal data class ContactCard(
    val userId: Int,
    val name: String,
    val imageUrl: String?,
    val role: String?,
    val details: List<Pair<String, String>>,
    val canMessage: Boolean,
    val brush: LinearGradient?,
)
