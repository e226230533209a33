package com.ralvavik.school.features.classchat.presentation

import java.io.File

/** A voice recording file and its duration. */
data class VoicePreview(val file: File, val durationMs: Int)
