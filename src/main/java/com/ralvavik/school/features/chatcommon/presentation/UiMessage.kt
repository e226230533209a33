package com.ralvavik.school.features.chatcommon.presentation

import java.time.Instant

data class UiMessage(
    val id: Int,
    val mine: Boolean,
    val senderUserId: Int,
    val senderName: String?,
    val text: String?,
    val createdAt: Instant?,
    val status: UiSendStatus,
    val receiptStyle: ReceiptStyle,
    val readCount: Int = 0,
    val pinned: Boolean = false,
    val attachments: List<UiAttachment> = emptyList(),
    val attachmentCount: Int = 0,
    val uploadProgress: Float? = null,
    val replyTo: UiReplyPreview? = null,
    val reactions: List<UiReaction> = emptyList(),
    val editedAt: Instant? = null,
    val isDeleted: Boolean = false,
    val linkUrl: String? = null,
    val translation: String? = null,
    val translating: Boolean = false,
    val canForward: Boolean = true,
    val saved: Boolean = false,
    /** False where the room has reactions turned off; null leaves them on. */
    val reactionsEnabled: Boolean? = null,
) {
    val hasText: Boolean get() = !text.isNullOrBlank()
    val isEdited: Boolean get() = editedAt != null
    val isPending: Boolean get() = status == UiSendStatus.SENDING
    val isFailed: Boolean get() = status == UiSendStatus.FAILED
    /**
     * Requires at least one attachment and text that is null, empty or whitespace-only.
     */
    val mediaOnly: Boolean get() = attachments.isNotEmpty() && !hasText

    /** Returns this message with the given overlays applied, allocating only when a field
     *  actually changed; otherwise the same instance is returned. A deleted message never
     *  carries a translation and is never "translating". */
    fun withOverlays(
        uploadProgress: Float?,
        translation: String?,
        translating: Boolean,
        saved: Boolean,
    ): UiMessage {
        // A deleted message ignores the passed translation and translating values, so stale
        // overlays cannot reappear.
        val t = if (isDeleted) null else translation
        val tg = if (isDeleted) false else translating
        // The check compares the normalised values, so a deleted message given a translation still
        // returns this instance.
        if (uploadProgress == this.uploadProgress &&
            t == this.translation &&
            tg == this.translating &&
            saved == this.saved
        ) {
            // Returning the same instance avoids an allocation when nothing changed.
            return this
        }
        return copy(
            uploadProgress = uploadProgress,
            translation = t,
            translating = tg,
            saved = saved,
        )
    }
}
