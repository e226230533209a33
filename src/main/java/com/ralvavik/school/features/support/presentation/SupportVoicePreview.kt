/*
 * Pairs a voice file with its duration in milliseconds.
 */
package com.ralvavik.school.features.support.presentation

import java.io.File

data class SupportVoicePreview(
    val file: File,
    val durationMs: Int
)
