/*
 * Holds an attachment's URL and type, with optional file name, size in bytes and duration in
 * seconds.
 */
package com.ralvavik.school.features.chatbroadcast.data

data class BroadcastAttachment(
    val url: String,
    val type: String,
    val fileName: String?,
    val sizeBytes: Long?,
    val durationSec: Int?,
)
