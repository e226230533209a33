/*
 * Closed set of attachment kinds that UiAttachment.type picks from.
 */
package com.ralvavik.school.features.chatcommon.presentation

enum class UiAttachmentType { IMAGE, VIDEO, FILE, AUDIO }
