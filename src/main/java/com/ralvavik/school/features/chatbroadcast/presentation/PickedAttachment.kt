/*
 * Describes one picked attachment by its Uri; size and duration may be null.
 */
package com.ralvavik.school.features.chatbroadcast.presentation

import android.net.Uri

data class PickedAttachment(
    val uri: Uri,
    val type: String,
    val name: String,
    val sizeBytes: Long?,
    val durationSec: Int?,
)
