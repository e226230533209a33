package com.ralvavik.school.features.chatcommon.presentation

import android.net.Uri

/**
 * A picked attachment: its uri, type, and optional display name and size.
 */
data class CaptionItem(
    val uri: Uri,
    val type: UiAttachmentType,
    val name: String?,
    val size: Long?
)
