package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope

/**
 * Shared state for the download/save/share flow of a media bubble (image or
 * video): whether a save or a share is running, and its progress.
 */
class MediaSaveState(internal val scope: CoroutineScope) {
    /**
     * Compose state, so readers recompose on change; internal setters keep writes within this
     * module.
     */
    var busy by mutableStateOf(false); internal set
    var sharing by mutableStateOf(false); internal set
    var percent by mutableStateOf(0f); internal set

    /**
     * True while either a save or a share is running.
     */
    val active: Boolean
        get() = busy || sharing
}
