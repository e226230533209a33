package com.ralvavik.school.features.chatcommon.presentation

/**
 * Audio playback state for the currently playing message. [nowPlayingKey] is null when nothing
 * is loaded.
 */
data class AudioUiState(
    val nowPlayingKey: Int? = null,
    val progress: Float = 0f,
    val positionMs: Int = 0,
    val durationMs: Int = 0,
    val speed: Float = 1f,
    val buffering: Boolean = false
)
