package com.ralvavik.school.features.chatcommon.presentation

/** The quoted message above a reply: its id, sender, text and kind of attachment. */
data class UiReplyPreview(
    val id: Int,
    val senderName: String?,
    val text: String?,
    val attachmentType: UiAttachmentType? = null,
)
