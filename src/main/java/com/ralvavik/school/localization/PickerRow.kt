package com.ralvavik.school.localization

/**
 * File-private: only code in this file can create or read rows.
 */
private data class PickerRow(
    val code: String,
    val displayName: String,
    val nativeName: String,
    val emoji: String,
    val isRtl: Boolean,
)
