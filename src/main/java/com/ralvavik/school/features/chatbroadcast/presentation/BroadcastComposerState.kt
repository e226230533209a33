package com.ralvavik.school.features.chatbroadcast.presentation

import com.ralvavik.school.features.chatbroadcast.data.BroadcastAudience
import com.ralvavik.school.features.chatbroadcast.data.BroadcastConfig
import com.ralvavik.school.features.chatbroadcast.data.BroadcastPreview
import java.io.File
import java.time.OffsetDateTime

/** All UI state for the composer flow. */
data class BroadcastComposerState(
    val step: Int,
    val config: BroadcastConfig?,
    val audience: BroadcastAudience,
    val scope: BroadcastPreview?,
    val scopeFailed: Boolean,
    val preview: BroadcastPreview?,                  // counts/validation for the current request
    val previewLoading: Boolean,
    val lists: List<BroadcastAudience>,
    val picked: Map<String, BroadcastAudience>,      // specific students/parents
    val query: String,
    val results: List<AudiencePerson>,
    val searching: Boolean,
    val text: String,
    val attachment: PickedAttachment?,
    val recording: Boolean,
    val recordingSeconds: Int,
    val voiceFile: java.io.File?,
    val voiceMs: Int,
    val sendAt: java.time.OffsetDateTime?,
    val confirming: Boolean,
    val sending: Boolean,
    val uploadProgress: Float?,
    val notice: BroadcastNotice?,
    val sent: Boolean,
) {
    // Text or attachment required, text within the configured limit (4000 without config), not already sending.
    val canSend: Boolean
        get() = (text.isNotBlank() || attachment != null) &&
            text.length <= (config?.maxText ?: 4000) && !sending
}
