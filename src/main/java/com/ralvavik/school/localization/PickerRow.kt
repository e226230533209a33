package com.ralvavik.school.localization

/**
 * One row of the language picker.
 */
internal data class PickerRow(
    val code: String,
    val displayName: String,
    val nativeName: String,
    val emoji: String,
    val isRtl: Boolean,
)
